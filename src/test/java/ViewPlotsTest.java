/*
 * Exercises ViewPlots as an application started with Ui.app in the working directory holding the
 * images from Ui.makeImages. Tests fire AWT events through Ui and read the list, timer and image
 * fields by reflection. After every test, close stops playback and disposes the window. One test
 * runs the class in a child JVM to check its exit status, and the last calls findExp directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The application's jobs, each started through ViewPlots.main in the working directory, which
 * holds the images that Ui makes.
 */
public class ViewPlotsTest {
    /**
     * Comma-separated label:pattern pairs. Images matches image*.gif but drops names with old, and
     * Plots is the second entry of the filter list.
     */
    private static final String FILTERS = "filters=Images:image*.gif/old,Plots:plot";
    private Ui ui;

    @BeforeClass
    public static void makeImages() throws Exception {
        Ui.makeImages();
    }

    @After
    public void close() throws Exception {
        if(ui != null) {
            ui.close();
        }
    }

    @Test
    public void startShowsButtonsListsAndFirstImage() throws Exception {
        ui = Ui.app("show_dirs=true", FILTERS);
        assertEquals(Ui.BUTTONS, ui.labels());
        assertEquals(Arrays.asList("Images", "Plots"), ui.items("itsFilterList"));
        assertEquals(Arrays.asList("20261201/", "20261202/"), ui.items("itsDirList"));
        assertTrue(ui.list("itsDirList").isShowing() && ui.list("itsImageList").isShowing());
        assertEquals("image_a.gif", ui.shown());
        // Closed first because Ui takes the last showing frame, and a second open window could be
        // taken instead.
        ui.close();

        ui = Ui.app("show_dirs=true", "date_chng=false");
        assertFalse(ui.labels().contains("Change Date"));
        // No filters are given here, so the filter list is not shown.
        assertFalse(ui.list("itsFilterList").isShowing());
    }

    @Test
    public void badArgumentsPrintUsageAndExit255() throws Exception {
        // One unknown name and one argument without a value. The check runs in a child JVM because
        // the exit would otherwise end the test run.
        for(String arg : new String[] {"speed=2", "show_dirs"}) {
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                           "-cp", System.getProperty("java.class.path"),
                                           "ViewPlots", arg).start();
            // Stderr is read to the end before waitFor, so the child never blocks on a full pipe.
            String err = new String(p.getErrorStream().readAllBytes());
            assertEquals(255, p.waitFor());
            assertTrue(err, err.startsWith("Illegal arguments; looking for the following:"));
        }
    }

    @Test
    public void imageListLeavesOutBackGifAndOtherFiles() throws Exception {
        // back.gif, goback.gif and notes.txt are left out, and without show_dirs no folders are
        // listed.
        ui = Ui.app();
        assertEquals(Arrays.asList("image_a.gif", "image_b.gif", "plot_c.jpg"),
                     ui.items("itsImageList"));
        assertEquals("image_a.gif", ui.shown());
    }

    @Test
    public void selectingAnEntryShowsIt() throws Exception {
        ui = Ui.app();
        ui.pick("itsImageList", 2);
        assertEquals("plot_c.jpg", ui.shown());
    }

    @Test
    public void playWrapsFromLastToFirstAndStopHalts() throws Exception {
        ui = Ui.app();
        ui.pick("itsImageList", 2);
        long start = System.currentTimeMillis();
        ui.click("Play");
        assertEquals("image_a.gif", ui.nextShown("plot_c.jpg"));
        // The first step waits one delay, 400 ms by default, so 350 leaves room for timing jitter.
        assertTrue(System.currentTimeMillis() - start >= 350);
        assertEquals("image_b.gif", ui.nextShown("image_a.gif"));
        ui.click("Stop");
        // The first sleep lets any tick already under way land before the image is read; nothing
        // must change in the next 900 ms.
        Thread.sleep(500);
        String stopped = ui.shown();
        Thread.sleep(900);
        assertEquals(stopped, ui.shown());

        // Play again while the stopped thread still sleeps: only one thread ticks.
        ui.click("Play");
        Thread.sleep(100);
        ui.click("Stop");
        ui.click("Play");
        Thread.sleep(600);
        // A second live thread would add another step within the 600 ms, so exactly one step,
        // modulo the three top images, is expected; from image_b.gif that is plot_c.jpg.
        assertEquals(Ui.FILES[(Arrays.asList(Ui.FILES).indexOf(stopped) + 1) % 3], ui.shown());
    }

    @Test
    public void fasterAndSlowerStepBy50Within50And1500() throws Exception {
        ui = Ui.app();
        ui.click("Slower");
        // One Slower from 400 gives 450. Ten Faster would go below zero but stop at 50, and forty
        // Slower from 50 would reach 2050 but stop at 1500.
        assertEquals(450, ui.timer().getDelay());
        for(int i = 0; i < 10; i++) {
            ui.click("Faster");
        }
        assertEquals(50, ui.timer().getDelay());
        for(int i = 0; i < 40; i++) {
            ui.click("Slower");
        }
        assertEquals(1500, ui.timer().getDelay());
    }

    @Test
    public void backAndForwardStopPlaybackAndWrap() throws Exception {
        ui = Ui.app();
        ui.click("Play");
        // Back One from the first entry stops the timer and wraps to the last; the 500 ms wait,
        // longer than the delay, shows that no tick follows.
        ui.click("Back One");
        assertFalse(ui.timer().isRunning());
        assertEquals("plot_c.jpg", ui.shown());
        Thread.sleep(500);
        assertEquals("plot_c.jpg", ui.shown());
        ui.click("Forwad One");
        assertEquals("image_a.gif", ui.shown());
    }

    @Test
    public void controlSelectionLimitsPlayToTheRange() throws Exception {
        ui = Ui.app();
        ui.pick("itsImageList", 1);
        // With Control held, the second pick extends the selection to entries 1 and 2 without
        // changing the shown image, so Play cycles only those two.
        ui.control(true);
        ui.pick("itsImageList", 2);
        assertEquals("image_b.gif", ui.shown());
        ui.click("Play");
        assertEquals("plot_c.jpg", ui.nextShown("image_b.gif"));
        assertEquals("image_b.gif", ui.nextShown("plot_c.jpg"));
        ui.click("Stop");
        Thread.sleep(500);

        ui.control(false);
        // Once Control is released, a pick ends the range, and Forwad One wraps from the last
        // entry to the first.
        ui.pick("itsImageList", 2);
        ui.click("Forwad One");
        assertEquals("image_a.gif", ui.shown());
    }

    @Test
    public void filtersSearchOneLevelDownAtTheTopAndBelowInAFolder() throws Exception {
        ui = Ui.app("show_dirs=true", FILTERS);
        ui.pick("itsFilterList", 0);
        // At the top a filter looks only one level down, so plot_c.jpg is not matched and matches
        // carry their folder prefix.
        assertEquals(Arrays.asList("20261201/image_1.gif"), ui.items("itsImageList"));
        assertEquals("20261201/image_1.gif", ui.shown());
        ui.pick("itsFilterList", 1);
        assertEquals(Arrays.asList("20261202/plot_3.jpg"), ui.items("itsImageList"));

        ui.pick("itsDirList", 0);
        ui.pick("itsFilterList", 0);
        assertEquals(Arrays.asList("image_1.gif", "run01/image_5.gif"), ui.items("itsImageList"));
        ui.pick("itsImageList", 1);
        assertEquals("20261201/run01/image_5.gif", ui.shown());
    }

    @Test
    public void foldersAreEnteredAndRootDirStartsInOne() throws Exception {
        ui = Ui.app("show_dirs=true");
        ui.pick("itsDirList", 0);
        assertEquals(Arrays.asList("image_1.gif", "image_old2.gif"), ui.items("itsImageList"));
        assertEquals("20261201/image_1.gif", ui.shown());
        // A folder's own sub-folders replace the top folder list, and entering run01 shows its
        // image with the full path.
        assertEquals(Arrays.asList("run01/"), ui.items("itsDirList"));
        ui.pick("itsDirList", 0);
        assertEquals(Arrays.asList("image_5.gif"), ui.items("itsImageList"));
        assertEquals("20261201/run01/image_5.gif", ui.shown());
        ui.close();

        ui = Ui.app("show_dirs=true", "root_dir=20261201/");
        assertEquals(Arrays.asList("image_1.gif", "image_old2.gif"), ui.items("itsImageList"));
        assertEquals("20261201/image_1.gif", ui.shown());
    }

    @Test
    public void changeDateReturnsToTheTop() throws Exception {
        ui = Ui.app("show_dirs=true", "root_dir=20261201/run01/");
        ui.click("Change Date");
        assertEquals(Arrays.asList("20261201/", "20261202/"), ui.items("itsDirList"));
        assertEquals(Arrays.asList("image_a.gif", "image_b.gif", "plot_c.jpg"),
                     ui.items("itsImageList"));
        assertEquals("image_a.gif", ui.shown());
    }

    @Test
    public void changeDateWithAFilterListsSubFolderImagesWithTheirFolder() throws Exception {
        ui = Ui.app("show_dirs=true", FILTERS);
        ui.pick("itsFilterList", 0);
        ui.click("Change Date");
        assertEquals(Arrays.asList("20261201/image_1.gif", "image_a.gif", "image_b.gif"),
                     ui.items("itsImageList"));
        ui.pick("itsImageList", 0);
        assertEquals("20261201/image_1.gif", ui.shown());
    }

    /**
     * The whole string must match: * takes any run, including an empty one, and ? takes exactly
     * one character. So "* *blobs" matches "aXXX blobs" with the second * empty, and "???" cannot
     * match a seven-character string.
     */
    @Test
    public void findExpMatchesWholeStringsWithWildcards() {
        ViewPlots vp = new ViewPlots(false);
        for(String[] c : new String[][] {{"*blobs", "aXXXbblobs"}, {"* *blobs", "aXXX bblobs"},
                                         {"* *blobs", "aXXX blobs"}, {"?XXblobs", "aXXblobs"},
                                         {"*", ""}, {"", ""}}) {
            assertTrue(c[0] + " ~ " + c[1], vp.findExp(c[0], c[1]));
        }
        for(String[] c : new String[][] {{"*blobs", "aXXXb"}, {"* *blobs", "aXXX bb"},
                                         {"* *blobs", "aXXXb bb"},
                                         {"? X?? ?bloobs", "16 1Xdd2bbXXloobs"},
                                         {"?XXbloobs", "a1Xxbloobs"}, {"???", "alhjewh"}}) {
            assertFalse(c[0] + " ~ " + c[1], vp.findExp(c[0], c[1]));
        }
    }
}
