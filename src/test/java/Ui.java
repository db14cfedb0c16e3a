import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import javax.imageio.ImageIO;

/**
 * Test helper: makes the plot folder in the working directory, finds the window that a start
 * opened, and fires the events that the buttons, lists and key listeners of makeContentPane get.
 */
class Ui {
    /** Image k is 10 + k pixels wide, so the width of the shown image tells which one it is. */
    static final String[] FILES = {"image_a.gif", "image_b.gif", "plot_c.jpg", "back.gif",
        "goback.gif", "20261201/image_1.gif", "20261201/image_old2.gif",
        "20261201/run01/image_5.gif", "20261202/plot_3.jpg"};

    /** The buttons of a start that shows folders, in their order. */
    static final java.util.List<String> BUTTONS = Arrays.asList("Play", "Stop", "Faster",
        "Slower", "Back One", "Forwad One", "Change Date");

    final Frame     frame;
    final ViewPlots vp;

    static void makeImages() throws Exception {
        for(int k = 0; k < FILES.length; k++) {
            File file = new File(".", FILES[k]);
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(10 + k, 10, BufferedImage.TYPE_INT_RGB),
                          FILES[k].endsWith(".jpg") ? "jpg" : "gif", file);
        }
        new File("notes.txt").createNewFile();
    }

    /** Takes the window that the last start opened. */
    Ui() {
        Frame shown = null;
        for(Frame f : Frame.getFrames()) {
            if(f.isShowing()) {
                shown = f;
            }
        }
        frame = shown;
        vp    = (ViewPlots) button("Play").getActionListeners()[0];
    }

    static Ui app(String... args) {
        ViewPlots.main(args);
        return new Ui();
    }

    void close() throws Exception {
        click("Stop");
        frame.dispose();
    }

    Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    List list(String name) throws Exception {
        return (List) field(vp, name);
    }

    ArrayList<String> items(String name) throws Exception {
        return new ArrayList<String>(Arrays.asList(list(name).getItems()));
    }

    ViewPlots.Timer timer() throws Exception {
        return (ViewPlots.Timer) field(vp, "itsTimer");
    }

    /** The file whose image is on the screen. */
    String shown() throws Exception {
        Image image = (Image) field(field(vp, "itsImage"), "itsScreenImage");
        return image == null ? null : FILES[image.getWidth(null) - 10];
    }

    ArrayList<String> labels() {
        ArrayList<String> labels = new ArrayList<String>();
        for(Button b : buttons(frame, new ArrayList<Button>())) {
            labels.add(b.getLabel());
        }
        return labels;
    }

    private ArrayList<Button> buttons(Container c, ArrayList<Button> found) {
        for(Component child : c.getComponents()) {
            if(child instanceof Button) {
                found.add((Button) child);
            } else if(child instanceof Container) {
                buttons((Container) child, found);
            }
        }
        return found;
    }

    Button button(String label) {
        for(Button b : buttons(frame, new ArrayList<Button>())) {
            if(b.getLabel().equals(label)) {
                return b;
            }
        }
        return null;
    }

    void click(String label) throws Exception {
        Button b = button(label);
        EventQueue.invokeAndWait(() -> b.dispatchEvent(
            new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
    }

    /** A click on entry i: selects it, as a click in a list adds to a multiple selection. */
    void pick(String name, int i) throws Exception {
        List l = list(name);
        EventQueue.invokeAndWait(() -> {
            l.select(i);
            l.dispatchEvent(new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED, i, ItemEvent.SELECTED));
        });
    }

    /** Presses or releases Control while the image list has the focus. */
    void control(boolean down) throws Exception {
        List l = list("itsImageList");
        KeyEvent e = new KeyEvent(l, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0,
                                  down ? InputEvent.CTRL_DOWN_MASK : 0, KeyEvent.VK_CONTROL,
                                  KeyEvent.CHAR_UNDEFINED);
        EventQueue.invokeAndWait(() -> {
            if(down) {
                l.getKeyListeners()[0].keyPressed(e);
            } else {
                l.getKeyListeners()[0].keyReleased(e);
            }
        });
    }

    /** Waits up to five seconds for the shown image to change from the given one. */
    String nextShown(String from) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while(from.equals(shown()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return shown();
    }
}
