/*
 * Runs ViewPlots as an applet through AppletHost, whose document base is a local Python HTTP
 * server serving the working directory where Ui.makeImages writes the images. The class-level
 * setup writes the images, starts the server and waits until it accepts connections, and the
 * class-level teardown ends the server. Each test opens a fresh applet with start, and close
 * disposes that window after every test. The expected lists are what the applet reads from the
 * server.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.Socket;
import java.util.Arrays;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The applet, started by the stand-in host against Python's web server on port 80 of this
 * machine, serving the working directory.
 */
public class AppletTest {
    private static Process itsServer;
    private Ui ui;

    @BeforeClass
    public static void serve() throws Exception {
        Ui.makeImages();
        // The server's output and errors both go to http.log, so they are not left in an unread
        // pipe.
        itsServer = new ProcessBuilder("python3", "-m", "http.server", "80", "--bind", "127.0.0.1")
            .redirectOutput(new File("http.log")).redirectErrorStream(true).start();
        // Tries a connection every 100 ms; after 101 failed tries, about ten seconds, the last
        // error is rethrown and the whole class fails.
        for(int i = 0; ; i++) {
            try {
                new Socket("127.0.0.1", 80).close();
                return;
            } catch(Exception e) {
                if(i == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stop() {
        // Ends the Python process so the server does not outlive the tests.
        itsServer.destroy();
    }

    @After
    public void close() throws Exception {
        if(ui != null) {
            ui.close();
        }
    }

    private static Ui start(String... params) throws Exception {
        String[] argv = new String[params.length + 1];
        argv[0] = "http://127.0.0.1/";
        System.arraycopy(params, 0, argv, 1, params.length);
        AppletHost.main(argv);
        return new Ui();
    }

    @Test
    public void initListsServedImagesAndDateFolders() throws Exception {
        ui = start("show_dirs=true");
        assertEquals(Ui.BUTTONS, ui.labels());
        assertEquals(Arrays.asList("image_a.gif", "image_b.gif", "plot_c.jpg"),
                     ui.items("itsImageList"));
        assertEquals(Arrays.asList("20261201/", "20261202/"), ui.items("itsDirList"));
        assertEquals("image_a.gif", ui.shown());
        // Entering a folder lists names relative to it, while the shown file keeps the folder
        // prefix.
        ui.pick("itsDirList", 0);
        assertEquals(Arrays.asList("image_1.gif", "image_old2.gif"), ui.items("itsImageList"));
        assertEquals("20261201/image_1.gif", ui.shown());
    }

    @Test
    public void filtersInAFolderAndChangeDateListImagesWithTheirFolder() throws Exception {
        // The /old part of the filter keeps image_old2.gif out, and inside a folder the search
        // also reaches run01.
        ui = start("show_dirs=true", "root_dir=20261201/", "filters=Images:image*.gif/old");
        ui.pick("itsFilterList", 0);
        assertEquals(Arrays.asList("image_1.gif", "run01/image_5.gif"), ui.items("itsImageList"));
        ui.pick("itsImageList", 1);
        assertEquals("20261201/run01/image_5.gif", ui.shown());

        // Back at the top, the still-chosen filter leaves the sub-folder image listed with its
        // folder, next to the top images.
        ui.click("Change Date");
        assertEquals(Arrays.asList("20261201/image_1.gif", "image_a.gif", "image_b.gif"),
                     ui.items("itsImageList"));
        ui.pick("itsImageList", 0);
        assertEquals("20261201/image_1.gif", ui.shown());
        ui.pick("itsFilterList", 0);
        assertEquals(Arrays.asList("20261201/image_1.gif"), ui.items("itsImageList"));
    }
}
