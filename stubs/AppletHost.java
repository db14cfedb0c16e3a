import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * A stand-in for the browser or applet viewer that hosts ViewPlots as an applet, since no applet
 * host runs on current Java. It does the host's part and no more.
 *
 * Usage: AppletHost <page URL> [name=value ...]
 * The page URL is the document base; each name=value is a param of the applet tag.
 */
public class AppletHost implements AppletStub, AppletContext {
    private URL       itsDocumentBase;
    private Hashtable itsParams = new Hashtable();

    public static void main(String[] argv) throws Exception {
        AppletHost host = new AppletHost();
        host.itsDocumentBase = new URL(argv[0]);
        for(int i = 1; i < argv.length; i++) {
            int eq = argv[i].indexOf('=');
            host.itsParams.put(argv[i].substring(0, eq), argv[i].substring(eq + 1));
        }

        ViewPlots applet = new ViewPlots();
        applet.setStub(host);
        applet.init();

        Frame frame = new Frame("ViewPlots");
        frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
        });
        frame.add(applet);
        frame.pack();
        frame.setVisible(true);
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return itsDocumentBase; }
    public URL getCodeBase() { return itsDocumentBase; }
    public String getParameter(String name) { return (String) itsParams.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) {}

    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public AudioClip getAudioClip(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    public void showDocument(URL url) {}
    public void showDocument(URL url, String target) {}
    public void showStatus(String status) {}
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
