import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * This class is responsible for browsing over a series of Plots and
 * animating them within a GUI.
 *
 * The Plots are viewed in series, by name. If the files are
 * chronologically ordered, one can easily watch a time-series
 * (flipping like a book). In addition to animation, one may play
 * the Plots forward single-stepping:
 *    The Plots can animate as fast or as slow as demanded by the user.
 *    The Plots can animate between a given start/finish Plot.
 *    The Plots can be changed by choosing any one of them as the current Plot.
 *
 * File names may be filtered with patterns using the wildcards ? and *.
 * The ViewPlots module will be able to use the following OPTIONAL arguments:
 *
 *  show_dirs - Do I show the users the directory listing?
 *  date_chng - Does the user have the ability to move forward/back days?
 *  root_dir  - Where should I start looking for dates/Plots?
 *  filters   - What are the prewritten pattern file filters
 *              that the use may select.  These may be given
 *              in the form:
 *                <Filter Name>:<Filter String>/<Anti-String>
 *              The Anti-String, in addition to the Filter String,
 *              will be used to filter out those plots that match
 *              the Filter String, but the user does NOT wish to
 *              display.
 *
 *  As an application, these arguments should be given in this form:
 *     show_dirs = [true|false]<Do I show the directory pane or not?>
 *     date_chng = [true|false]<Do I show the ability to back up days?>
 *     root_dir =  <where the 'root' of this display tree is>
 *     filters =   <File Filter 1>,<File Filter 2>,<File Filter 3>...
 *           Where a <File Filter> is of the form:
 *             "<Filter Name>:<Filter String>"
 *           <Filter String> is a string with wildcard chars
 *              '?' (one character) and '*' (any characters).
 *
 * The applet version reads the same names from the param tags within the
 * applet tag, in the form <param name = "paramName" value = "param value">.
 *
 */
public class ViewPlots extends Applet implements ActionListener,
                                                 ItemListener,
                                                 KeyListener {
    //Making the display panels have a one pixel gap between
    //the display parts.
    private static final int    itsGap        = 1;

    /**
     * True while Control is held in a list; selections are then extended instead of replaced.
     */
    private boolean             itsModKey     = false;
    private boolean             itsAppletFlag = false;

    private AList               itsDirList;
    private AList               itsImageList;
    private AList               itsFilterList;
    private AnImage             itsImage;
    private Vector              itsFilters;
    private Panel               itsListPane;
    private Timer               itsTimer;
    private int                 itsIndex          = 0;
    /**
     * Either empty, meaning the whole list plays, or exactly two entries: the first and last index
     * of the range.
     */
    private int[]               itsSelectedIndices= new int[0];
    /**
     * Set while this class changes list contents or selection itself, so itemStateChanged ignores
     * the resulting events.
     */
    private boolean             itsUpdateFlag     = false;
    /**
     * The path below the root, appended to itsRootDir or the document directory.
     */
    private String              itsSubDir         = "";
    /**
     * Directory reads that fail exit the process unless this is "."
     */
    private String              itsRootDir        = ".";
    private Environment         itsEnvironment    = new Environment();

    /**
     * Construct an applet version of ViewPlots.
     */
    public ViewPlots() {
        this(true);
    }

    /**
     * CTOR
     * @param   theAppletFlag  Am I supposed to be an applet or not?
     * @pre     true
     */
    public ViewPlots(boolean theAppletFlag) {
        itsAppletFlag = theAppletFlag;
        // Playback starts at 400 ms between frames.
        itsTimer      = new Timer(400, this);
    }

    /**
     * Start up the GUI. No arguments are necessary.
     * @param   argv  Optional arguments of the form key=value.
     * @pre     true
     */
    public static void main(String[] argv) {
        Frame    frame   = new Frame("Application version: ViewPlots Applet");

        frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
        });

        ViewPlots vPlot = new ViewPlots(false);
        try{
            // Environment is an inner class and needs this instance. Any exception while parsing,
            // such as an argument without '=', ends in errorHalt.
            vPlot.itsEnvironment = vPlot.new Environment(argv);
        } catch(Exception ex) {
            errorHalt();
        }
        // makeContentPane reads itsEnvironment, so the environment has to be set first.
        frame.add(vPlot.makeContentPane());
        frame.pack();
        frame.setVisible(true);
        frame.pack();
    }

    private static void errorHalt() {
        System.err.println("Illegal arguments; looking for the following:");
        System.err.println("\"show_dirs = [true|false]<Do I show the directory pane or not?>\"");
        System.err.println("\"date_chng = [true|false]<Do I show the ability to back up days?>\"");
        System.err.println("\"root_dir =  <where the 'root' of this display tree is>\"");
        System.err.println("\"filters = <File Filter 1>,<File Filter 2>,<File Filter 3>...\"");
        System.err.println("Where a <File Filter> is of the form:");
        System.err.println("  \"<FilterName>:<FilterString>[/<FilterExclusion>]\"");
        System.err.println("  FilterName - The name to display to the user when selecting filters.");
        System.err.println("  FilterString - String with optional wildcard chars '?','*' for matching file names.");
        System.err.println("  FilterExclusion - An optional string to search for files that will NOT be matched.");
        System.exit(-1);
    }

    /**
     * Start up the applet. No arguments first. The applet will obtain
     * its arguments from the applet via the getParameter() bag.
     * @pre     true
     */
    public void init() {
        add(makeContentPane());
        setSize(1000, 1000);
    }

    /**
     * Show the image at the current index in the ImageList.
     * @pre     true.
     */
    private void showImage() {
        //Initialize with the range of the entire list of images.
        int pB      = 0;
        // An empty image list gives -1 here.
        int pE      = itsImageList.getItemCount() - 1;

        //There are no images to provide if the list is empty, so
        //return gracefully.
        if(pE == -1) {
            return;
        }

        // A remembered range limits playback to its first and last index; otherwise the whole list
        // is used.
        if(itsSelectedIndices.length != 0) {
            pB = itsSelectedIndices[0];
            pE = itsSelectedIndices[1];
        }

        //Move the index if needed.
        if(itsIndex > pE) {
            // The index wraps at either end. With a range of 3..7, index 8 becomes 3 and index 2
            // becomes 7.
            itsIndex = pB;
        } else if(itsIndex < pB) {
            itsIndex = pE;
        }

        //Show the image at this index if it is selected.
        itsUpdateFlag = true;
        // The flag marks this reselect as made here, so itemStateChanged does not treat it as a
        // user click.
        itsImageList.deselectAll();
        itsImageList.select(itsIndex);
        itsUpdateFlag = false;

        // The old image is kept so it can be flushed after the new one is set, releasing its pixel
        // data.
        Image image  = itsImage.itsScreenImage;
        try {
            if(itsAppletFlag) {
                // In applet mode the path is resolved against the document base: sub directory
                // "run01/" and item "a.gif" give "run01/a.gif" beside the page.
                URL image_url = new URL(getDocumentBase(),
                    itsSubDir + itsImageList.getSelectedItem());
                itsImage.setImage(getImage(image_url));
            } else {
                // In application mode root, separator, sub directory and item are joined: "." +
                // "/" + "run01/" + "a.gif" gives "./run01/a.gif".
                itsImage.setImage(Toolkit.getDefaultToolkit().getImage(
                itsRootDir + File.separatorChar + itsSubDir +
                                            itsImageList.getSelectedItem()));
            }
        } catch(MalformedURLException e) {
            System.err.println("Unable to get URL for image:\n" + e);
            e.printStackTrace();
        }

        if(image != null) {
            image.flush();
        }
        image = null;
    }

    /**
     * Process all ActionEvents here.  This method alters the behavior
     * of the Buttons on the top.  Events from itsTimer carry no command
     * and advance to the next image.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // Every button sets an action command, so a null command comes only from a timer tick. It
        // advances one image, and showImage wraps the index.
        if(cmd == null) {
            itsIndex++;
            showImage();
        } else if (cmd.equalsIgnoreCase("play")) {
            if(!itsTimer.isRunning()) {
                itsTimer.start();
            }
        } else if (cmd.equalsIgnoreCase("stop")) {
              itsTimer.stop();
        } else if (cmd.equalsIgnoreCase("faster")) {
            // The delay moves in 50 ms steps and stays within 50 to 1500 ms. From the initial 400
            // ms, 7 presses of Faster reach 50, and 22 presses of Slower reach 1500.
            if(itsTimer.getDelay() > 50) {
                itsTimer.setDelay(itsTimer.getDelay() - 50);
            }
        } else if (cmd.equalsIgnoreCase("slower")) {
              if(itsTimer.getDelay() < 1500) {
                  itsTimer.setDelay(itsTimer.getDelay() + 50);
              }
        } else if (cmd.equalsIgnoreCase("back")) {
            // Stepping stops playback first, so the next tick does not move the index again.
            itsTimer.stop();
            itsIndex--;
            showImage();
        } else if (cmd.equalsIgnoreCase("forward")) {
            itsTimer.stop();
            itsIndex++;
            showImage();
        } else if (cmd.equalsIgnoreCase("View")) {
            // The flag is raised so selection events fired while the lists are refilled are
            // ignored. "View" returns to the top directory (itsSubDir "") and the first image.
            itsUpdateFlag = true;
            itsTimer.stop();
            itsSubDir           = "";
            itsIndex            = 0;
            //Show the files on the screen.
            if(itsFilterList.getSelectedIndex() != -1) {
                // The filter text is everything after the first ':' of the stored entry, trimmed.
                // "Trial: image*.gif/old" gives "image*.gif/old", which addListData splits at '/'.
                itsImageList.setListData(getAllImages(),
                                        ((String)itsFilters.elementAt(itsFilterList.getSelectedIndex())).
                                            substring(((String)itsFilters.elementAt(itsFilterList.
                                            getSelectedIndex())).indexOf(':') + 1).trim());
            } else {
                itsImageList.setListData(getMenu(false));
            }
            if(itsImageList.getItemCount() < 1) {
                // Empty lists are taken out of the pane and put back once they have entries.
                // getParent() is null exactly when the list is not in the pane.
                itsListPane.remove(itsImageList);
            } else if(itsImageList.getParent() == null) {
                itsListPane.add(itsImageList);
            }

            //Show the folders and put them on the screen.
            itsDirList.setListData(getMenu(true));
            if(itsDirList.getItemCount() < 1) {
                itsListPane.remove(itsDirList);
            } else if(itsDirList.getParent() == null) {
                // The directory list goes below the filter list when that list is shown, otherwise
                // on top.
                if(itsFilterList.getParent() == null) {
                    itsListPane.add(itsDirList, 0);
                } else {
                    itsListPane.add(itsDirList, 1);
                }
            }

            //Force the changes on the screen.
            itsListPane.validate();
            itsUpdateFlag = false;
            showImage();
        }
    }

    /**
     * Check the selected lists from the GUI for selections/deselections
     * and update accordingly.
     * @param   e  An ItemEvent instance generated when something in the list
     *             is select and/or deselected.
     * @pre     true
     */
    public void itemStateChanged(ItemEvent e) {
        try {
            // Only AList instances register this listener, so the cast holds.
            AList alist  = (AList) e.getSource();
            int i        = alist.getSelectedIndex();
            String fname = null;
            int index    = -1;

            // getSelectedIndex() is -1 when several items are selected. The newly clicked item is
            // then taken to be the first selected index that differs from the current image.
            if(i == -1 && !itsModKey) {
                for(int k = 0; k < alist.getSelectedIndexes().length; k++) {
                    if(alist.getSelectedIndexes()[k] != itsIndex) {
                        index = alist.getSelectedIndexes()[k];
                        break;
                    }
                }
            } else {
                index = i;
            }

            // With Control held, fname stays null, so the event only updates the selection range
            // below and shows nothing.
            if(!itsModKey) {
                fname = alist.getItem(index);
            }

            //Unless the modifier key is held, keep only the clicked
            //item selected.
            if(!itsModKey && !itsUpdateFlag) {
                itsUpdateFlag = true;
                alist.deselectAll();
                alist.select(index);
                itsUpdateFlag = false;
            }

            // The range is only replaced while stopped, so a running playback keeps the range it
            // started with.
            if(!itsTimer.isRunning()) {
                //Remember the selected range to play through.
                if(alist.getSelectedIndexes().length > 1) {
                    // There are always two entries, the lowest and highest selected index; items
                    // between them are played even if not selected.
                    itsSelectedIndices    = new int[2];
                    itsSelectedIndices[0] = alist.getMinSelectionIndex();
                    itsSelectedIndices[1] = alist.getMaxSelectionIndex();
                } else {
                    itsSelectedIndices    = new int[0];
                }
            }

            // Nothing is done for events raised by this class's own list updates or for Control
            // selections.
            if(itsUpdateFlag || fname == null) {
                //Do nothing at this point.
            } else if(alist == itsImageList && isImage(fname)
                                          && !itsTimer.isRunning() &&
                                             itsSelectedIndices.length == 0) {
                // A single click on an image shows it, but only when stopped and no range is
                // selected.
                itsIndex = index;
                showImage();
            } else if(alist == itsFilterList){
                itsUpdateFlag = true;
                itsIndex      = 0;
                // At the top level a filter runs over the images in each subdirectory of the root.
                // Inside a subdirectory it runs over that directory and the directories one level
                // below it.
                if(itsSubDir.equals("")) {
                    itsImageList.setListData(getRecursiveMenu(),
                                             ((String)itsFilters.elementAt(index)).
                                                substring(((String)itsFilters.
                                                elementAt(index)).indexOf(':') + 1).trim());
                    if(itsImageList.getItemCount() < 1) {
                        itsListPane.remove(itsImageList);
                    } else if(itsImageList.getParent() == null) {
                        itsListPane.add(itsImageList);
                    }
                } else {
                    //Perform images searches based on filters.
                    itsImageList.setListData(getAllImages(),
                                             ((String)itsFilters.elementAt(index)).
                                                substring(((String)itsFilters.
                                                elementAt(index)).indexOf(':') + 1).trim());
                    if(itsImageList.getItemCount() < 1) {
                        itsListPane.remove(itsImageList);
                    } else if(itsImageList.getParent() == null) {
                        itsListPane.add(itsImageList);
                    }
                }

                //Force the changes on the screen.
                itsListPane.validate();
                itsUpdateFlag = false;
                showImage();
            } else if(alist == itsDirList && isDir(fname)) {
                // Entering a directory clears the filter choice and appends the entry to
                // itsSubDir. Directory entries end with '/', so with itsSubDir "" the entry
                // "run01/" makes it "run01/".
                itsUpdateFlag = true;
                itsFilterList.deselectAll();
                itsSubDir = itsSubDir + fname;
                itsDirList.setListData(getMenu(true));
                itsIndex      = 0;
                if(itsDirList.getItemCount() < 1) {
                    itsListPane.remove(itsDirList);
                } else if(itsDirList.getParent() == null) {
                    itsListPane.add(itsDirList, 0);
                }
                itsImageList.setListData(getMenu(false));
                if(itsImageList.getItemCount() < 1) {
                    itsListPane.remove(itsImageList);
                } else if(itsImageList.getParent() == null) {
                    itsListPane.add(itsImageList);
                }
                itsListPane.validate();
                itsUpdateFlag = false;
                showImage();
            }
            fname = null;
            alist = null;
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Build the GUI and the lists of images in the selected directories.
     * @pre     true
     */
    private Container makeContentPane() {
        DoublePanel pane = new DoublePanel(this);
        BorderLayout brdrLayout = new BorderLayout();
            brdrLayout.setHgap(itsGap);
            brdrLayout.setVgap(itsGap);
            pane.setLayout(brdrLayout);
            pane.setSize(1000, 1000);

        // The sub directory starts at root_dir, or "" when that is not given.
        itsSubDir = itsEnvironment.getRootDir();

        //All buttons go here.
        DoublePanel buttonPane = new DoublePanel(this);
        buttonPane.setLayout(new GridLayout(1, 0, itsGap, itsGap));
        Button button  = new Button("Play");
               button.setActionCommand("Play");
               button.addActionListener(this);
        buttonPane.add(button);
               button  = new Button("Stop");
               button.setActionCommand("Stop");
               button.addActionListener(this);
        buttonPane.add(button);
               button  = new Button("Faster");
               button.setActionCommand("Faster");
               button.addActionListener(this);
        buttonPane.add(button);
               button  = new Button("Slower");
               button.setActionCommand("Slower");
               button.addActionListener(this);
        buttonPane.add(button);
               button  = new Button("Back One");
               button.setActionCommand("Back");
               button.addActionListener(this);
        buttonPane.add(button);
               button  = new Button("Forwad One");
               button.setActionCommand("Forward");
               button.addActionListener(this);
        buttonPane.add(button);

        // "Change Date" sends the "View" command, which refills itsDirList, so it is only offered
        // when that list exists.
        if(itsEnvironment.getShowDirs() && itsEnvironment.getDateChange()) {
            button = new Button("Change Date");
            button.setActionCommand("View");
            button.addActionListener(this);
            buttonPane.add(button);
        }
        //Add them all to the screen.
        pane.add(buttonPane, BorderLayout.NORTH);

        //Add all lists to the right pane.
        itsListPane = new DoublePanel(this);
        itsListPane.setLayout(new GridLayout(0, 1, itsGap, itsGap));
        itsListPane.setSize(new Dimension(200, 750));

        //Prepare the filters.
        itsFilters        = itsEnvironment.getFilters();
        itsFilterList     = new AList(this, 10);
        itsFilterList.addKeyListener(this);
        itsFilterList.setMultipleMode(false);
        itsFilterList.addItemListener(this);
        if(itsFilters.size() > 0) {
            for(int i = 0; i < itsFilters.size(); i++) {
                String tmp     = (String) itsFilters.elementAt(i);
                // Every filter entry must contain ':', or substring(0, -1) throws. The list shows
                // only the name, and its indices match those of itsFilters.
                itsFilterList.add(tmp.substring(0, tmp.indexOf(':')));
            }
            itsFilterList.setSize(new Dimension(200, 125));
            itsListPane.add(itsFilterList);
        }

        //List the subdirectories and add to the right panel.
        if(itsEnvironment.getShowDirs()) {
            // itsDirList is only created when show_dirs is true; otherwise it stays null.
            itsDirList = new AList(this, 20, getMenu(true));
            itsDirList.addKeyListener(this);
            itsDirList.setMultipleMode(false);
            itsDirList.addItemListener(this);
            itsDirList.setSize(new Dimension(200, 250));
            if(itsDirList.getItemCount() > 0) {
                itsListPane.add(itsDirList);
            }
        }

        //Prepare the file names.
        itsImageList = new AList(this, 30, getMenu(false));
        itsImageList.addKeyListener(this);
        // Multiple mode lets the user mark a range to play through.
        itsImageList.setMultipleMode(true);
        itsImageList.addItemListener(this);
        itsImageList.requestFocus();
        itsImageList.setSize(new Dimension(200, 375));
        if(itsImageList.getItemCount() > 0) {
            itsListPane.add(itsImageList);
        }
        pane.add(itsListPane, BorderLayout.EAST);

        //Add the image container to the center pane.
        itsImage  = new AnImage(this, this);
        itsImage.setSize(new Dimension(800, 800));
        pane.add(itsImage, BorderLayout.CENTER);

        // This must follow the creation of itsImage, which showImage uses. It shows the first
        // image of the list.
        showImage();
        return pane;
    }

    /**
     * Get the file names that match what I am looking for.
     * @return  A Vector of all file names (with relative path) for
     *          the default directory that match my query.
     * @pre     true
     */
    private Vector getMenu(boolean dirFlag) {
        Vector menuEntries = new Vector();
        InputStreamReader streamReader = null;
        BufferedReader  localReader   = null;
        InputStream urlStream         = null;

        try {
            // In applet mode the listing is fetched over HTTP from the document's own directory
            // plus itsSubDir. A document "/plots/view.html" gives "/plots/" + itsSubDir. The
            // server must answer with an HTML index whose lines carry the links.
            if(itsAppletFlag) {
                String tmp  = getDocumentBase().getFile();
                tmp         = tmp.substring(0, tmp.lastIndexOf("/"));
                URL url = new URL("http", getDocumentBase().getHost(),
                                   tmp + "/"  + itsSubDir);
                urlStream   = url.openStream();
            } else {
                // In application mode, opening a file URL on a directory yields its entry names,
                // one per line.
                URL url      = new URL("file", "", itsRootDir + "/" + itsSubDir);
                urlStream    = url.openStream();
            }
            streamReader      = new InputStreamReader(urlStream);
            localReader      = new BufferedReader(streamReader);
            String tmp    = "";
            while((tmp = localReader.readLine()) != null) {
                // Each HTML line is reduced to its first href. Lines without one become empty and
                // are skipped.
                if(itsAppletFlag) {
                    tmp = extractReference(tmp);
                }
                // dirFlag picks directories instead of images. The length check comes first
                // because isDir reads the last character.
                if(!dirFlag && (tmp != null && tmp.length() > 0 && isImage(tmp))) {
                     menuEntries.addElement(tmp);
                } else if(dirFlag && tmp != null && tmp.length() > 0 && isDir(tmp)) {
                    // Application directory entries get the '/' that index entries end with.
                    menuEntries.addElement(itsAppletFlag ? tmp : tmp + "/");
                }
            }
        } catch(IOException ioe) {
            // A read failure ends the process unless the root is "." In that case whatever was
            // collected so far is returned.
            if(itsRootDir != null && !itsRootDir.equals(".")) {
                System.err.println("Unkown root diretory (" + itsRootDir + ") choosen as starting point.");
                System.exit(-1);
            }
            System.err.println("Exception caught in directory read:");
            ioe.printStackTrace();
        } finally {
            try{ if(urlStream   != null){ urlStream.close(); } } catch(Exception e){}
            try{ if(streamReader   != null){ streamReader.close(); } } catch(Exception e){}
            try{ if(localReader   != null){ localReader.close(); } } catch(Exception e){}
        }

        urlStream       = null;
        streamReader     = null;
        localReader     = null;
        return menuEntries;
    }

    /**
     * Get the file names that match what I am looking for.
     * @return  A Vector of all file names (with relative path) for
     *          the default directory that match my query.
     * @pre     true
     */
    private Vector getAllImages() {
        Vector menuEntries = new Vector();
        InputStreamReader streamReader = null;
        BufferedReader  localReader   = null;

        InputStream urlStream         = null;
        InputStream subStream      = null;
        InputStreamReader subStreamReader  = null;
        BufferedReader  subReader  = null;
        try {
            // Lists the images of the current directory together with images one level down in
            // each of its subdirectories, those prefixed with their directory entry.
            if(itsAppletFlag) {
                String tmp  = getDocumentBase().getFile();
                tmp         = tmp.substring(0, tmp.lastIndexOf("/"));
                URL url = new URL("http", getDocumentBase().getHost(),
                                   tmp + "/"  + itsSubDir);
                urlStream   = url.openStream();
            } else {
                URL url      = new URL("file", "", itsRootDir + "/" + itsSubDir);
                urlStream    = url.openStream();
            }
            streamReader      = new InputStreamReader(urlStream);
            localReader      = new BufferedReader(streamReader);
            String tmp    = "";
            while((tmp    = localReader.readLine()) != null) {
                if(itsAppletFlag) {
                    tmp = extractReference(tmp);
                }

                if(tmp != null && tmp.length() > 0 && isImage(tmp)) {
                    menuEntries.addElement(tmp);
                } else if(tmp != null && tmp.length() > 0 && isDir(tmp)){
                    String fileName  = itsAppletFlag ? tmp : tmp + "/";
                    if(itsAppletFlag) {
                        String tmp2  = getDocumentBase().getFile();
                        tmp2         = tmp2.substring(0, tmp2.lastIndexOf("/"));
                        URL url = new URL("http", getDocumentBase().getHost(),
                                           tmp2 + "/" + itsSubDir + fileName);
                        subStream   = url.openStream();
                    } else {
                        URL url      = new URL("file", "", itsRootDir + "/" + itsSubDir + fileName);
                        subStream    = url.openStream();
                    }
                    subStreamReader      = new InputStreamReader(subStream);
                    subReader = new BufferedReader(subStreamReader);
                    while((tmp   = subReader.readLine()) != null) {
                        if(itsAppletFlag) {
                            tmp = extractReference(tmp);
                        }
                        if(tmp != null && tmp.length() > 0 && isImage(tmp)) {
                             menuEntries.addElement(fileName + tmp);
                        }
                    }
                }
                // The sub-listing readers are closed after each entry, so only one sub-listing is
                // open at a time.
                if(subStreamReader != null) {
                    subStreamReader.close();
                    subStreamReader = null;
                }
                if(subReader != null) {
                    subReader.close();
                    subStreamReader = null;
                }
            }
        } catch(IOException ioe) {
            if(itsRootDir != null && !itsRootDir.equals(".")) {
                System.err.println("Unkown root diretory (" + itsRootDir + ") choosen as starting point.");
                System.exit(-1);
            }
            System.err.println("Exception caught in directory read:");
            ioe.printStackTrace();
        } finally {
            try{ if(urlStream    != null) { urlStream.close(); } } catch(Exception e){}
            try{ if(streamReader    != null) { streamReader.close(); } } catch(Exception e){}
            try{ if(localReader    != null) { localReader.close(); } } catch(Exception e){}
            try{ if(subStream    != null) { subStream.close(); } } catch(Exception e){}
            try{ if(subStreamReader      != null) { subStreamReader.close(); } } catch(Exception e){}
            try{ if(subReader    != null) { subReader.close(); } } catch(Exception e){}
        }

        urlStream       = null;
        streamReader     = null;
        localReader     = null;
        subStream    = null;
        subStreamReader      = null;
        subReader    = null;
        return menuEntries;
    }

    /**
     * Get the file names that match what I am looking for.
     * @return  A Vector of all file names (with relative path) for
     *          the default directory that match my query.
     * @pre     true
     */
    private Vector getRecursiveMenu() {
        Vector menuEntries = new Vector();
        String fileName    = "";
        InputStreamReader streamReader = null;
        BufferedReader  localReader   = null;

        InputStream urlStream         = null;
        InputStream subStream      = null;
        InputStreamReader subStreamReader  = null;
        BufferedReader  subReader  = null;
        try {
            // Starts at the root (the document directory or itsRootDir), ignoring itsSubDir, and
            // descends only one level.
            if(itsAppletFlag) {
                String tmp  = getDocumentBase().getFile();
                tmp         = tmp.substring(0, tmp.lastIndexOf("/"));
                URL url = new URL("http", getDocumentBase().getHost(),
                                   tmp);
                urlStream   = url.openStream();
            } else {
                URL url         = new URL("file", "", itsRootDir);
                urlStream       = url.openStream();
            }
            streamReader         = new InputStreamReader(urlStream);
            localReader         = new BufferedReader(streamReader);
            String tmp          = "";
            while((tmp    = localReader.readLine()) != null) {
                if(itsAppletFlag) {
                    tmp = extractReference(tmp);
                }
                if(tmp != null && tmp.length() > 0 && isDir(tmp)){
                    fileName = itsAppletFlag ? tmp : tmp + "/";
                    if(itsAppletFlag) {
                        String tmp2  = getDocumentBase().getFile();
                        tmp2         = tmp2.substring(0, tmp2.lastIndexOf("/"));
                        URL url = new URL("http", getDocumentBase().getHost(),
                                           tmp2 + "/" + tmp);
                        subStream   = url.openStream();
                    } else {
                        URL url      = new URL("file", "", itsRootDir + "/" + fileName);
                        subStream = url.openStream();
                    }
                    subStreamReader      = new InputStreamReader(subStream);
                    subReader = new BufferedReader(subStreamReader);
                    while((tmp   = subReader.readLine()) != null) {
                        if(itsAppletFlag) {
                            tmp = extractReference(tmp);
                        }
                        if(tmp != null && tmp.length() > 0 && isImage(tmp)) {
                             // Entries are prefixed with the directory entry, which ends with '/',
                             // so addListData can take the file name after the last '/'.
                             menuEntries.addElement(fileName + tmp);
                        }
                    }
                    // Each sub-listing is closed before the next one is opened.
                    subReader.close();
                }
            }
            if(subStream    != null) { subStream.close(); subStream = null; }
            if(subStreamReader      != null) { subStreamReader.close(); subStreamReader = null; }
            if(subReader    != null) { subReader.close(); subReader = null; }
        } catch(IOException ioe) {
            if(itsRootDir != null && !itsRootDir.equals(".")) {
                System.err.println("Unkown root diretory (" + itsRootDir + ") choosen as starting point.");
                System.exit(-1);
            }
            System.err.println("Exception caught in directory read:");
            ioe.printStackTrace();
        } finally {
            try{ if(urlStream    != null) { urlStream.close(); } } catch(Exception e){}
            try{ if(streamReader    != null) { streamReader.close(); } } catch(Exception e){}
            try{ if(localReader    != null) { localReader.close(); } } catch(Exception e){}
            try{ if(subStream    != null) { subStream.close(); } } catch(Exception e){}
            try{ if(subStreamReader      != null) { subStreamReader.close(); } } catch(Exception e){}
            try{ if(subReader    != null) { subReader.close(); } } catch(Exception e){}
        }

        urlStream       = null;
        streamReader     = null;
        localReader     = null;
        subStream    = null;
        subStreamReader      = null;
        subReader    = null;
        fileName        = null;
        return menuEntries;
    }
    /**
     * Returns true if the path contains a .jpg/.jpeg/.gif file name
     * (other than back.gif).
     * @param p  A file prefixed by some path.
     * @return   true if the path contains .jpg, .jpeg or .gif.
     * @pre      true
     */
    private static boolean isImage(String p) {
        // The test is a substring match, not a suffix: "x.gif.txt" passes. Only all-lower or
        // all-upper extensions count, so "a.Gif" fails. Any name containing "back.gif", such as
        // "goback.gif", is rejected.
        if((p.indexOf(".jpg") != -1  ||
            p.indexOf(".JPG") != -1  ||
            p.indexOf(".jpeg") != -1 ||
            p.indexOf(".JPEG") != -1 ||
            p.indexOf(".gif") != -1  ||
            p.indexOf(".GIF") != -1) && p.indexOf("back.gif") == -1) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the path is a directory.  Note that, if the
     * user is running as an applet, a directory must have the
     * following two characteristics:
     *  a) It must end with the character '/'.
     *  b) It must contain a '0' character.
     * If the files contains ONLY the '/', then one must assume
     * that the element is actually neither a file nor a directory.
     * If it contains BOTH, then you can assume it is a dir.
     *
     * Only images or directories will be put into List, so we must restrict
     * those elements added.
     * @param p  A directory/file prefixed by some path.
     * @return   true if the path is a directory.
     * @pre      true
     */
    private boolean isDir(String p) {
        if(itsAppletFlag) {
            // p must not be empty, since charAt(length - 1) is read; callers check the length
            // first.
            return p.charAt(p.length() - 1) == '/' && p.indexOf("0") != -1;
        } else {
            // Resolved against the root and the current sub directory.
            return (new File(itsRootDir + "/" + itsSubDir + p)).isDirectory();
        }
    }

    /**
     * extractReference():  Given a line of HTML source a chunk of
     * the form:
     *   <a href="Trial/image__1.gif">Trial/image__1.gif</a><a href="X">X</a>
     * The chunk extracted is "Trial/image__1.gif".
     * @param text  A line of HTML reference.
     * @return      The reference found in the reference field associated
     *              with the first link on the line.
     * @pre      true
     */
    private static String extractReference(String text) {
        String start  = "<a href=\"";
        String end    = "\"";

        // With no anchor, indexOf gives -1, so startIndex is one less than the marker length and
        // the check returns "". Only this exact lowercase form with one space is found.
        int startIndex      = text.indexOf(start) + start.length();
        if(startIndex < start.length()) {
            return "";
        }
        String modText          = text.substring(startIndex);
        // A closing quote must follow the href on the same line; otherwise indexOf gives -1 and
        // substring throws.
        return modText.substring(0, modText.indexOf(end));
    }

    /**
     * This function tells if a regular expression (with * and ? wildcards)
     * matches a string exactly, i.e.
     * 	findExp() does NOT look for a substring match.
     *
     *  The following are some test cases to check out if the function is working:
     *   !findExp("*blobs", "aXXXb"))
     *   !findExp("* *blobs", "aXXX bb"))
     *   !findExp("* *blobs", "aXXXb bb"))
     *   findExp("*blobs", "aXXXbblobs"))
     *   findExp("* *blobs", "aXXX bblobs"))
     *   !findExp("? X?? ?bloobs", "16 1Xdd2bbXXloobs"));
     *   !findExp("?XXbloobs", "a1Xxbloobs"));
     *   !findExp("???","alhjewh"));
     *   findExp("* *blobs", "aXXX blobs"))
     *   findExp("?XXblobs", "aXXblobs"))
     * @return  true if expr matches str, false otherwise.
     * @pre     true
     */
    public boolean findExp(String expr, String str) {
        try {
            // An empty pattern matches only an empty string, and a lone "*" matches anything,
            // including an empty string.
            if((expr.equals("") && str.equals("")) || expr.equals("*")) {
                return true;
            }
            // A '?' consumes exactly one character. On an empty string substring(1) throws, and
            // the catch below turns that into false.
            if(expr.charAt(0) == '?') {
                return findExp(expr.substring(1), str.substring(1));
            }
            // A literal must equal the next character exactly, case included. An empty pattern
            // against a non-empty string throws on charAt(0) and so yields false.
            if(expr.charAt(0) != '*') {
                if(expr.charAt(0) == str.charAt(0)) {
                    return findExp(expr.substring(1), str.substring(1));
                }
                return false;
            } else {
                if(expr.charAt(0) != '*') {
                    return false;
                }

                // Wildcards right after a '*' are folded in before recursing. Each '?' consumes
                // one character of str, and surplus '*' are dropped. For "*?*x" against "abx", the
                // '?' eats "a", the second '*' is dropped, and the call becomes findExp("*x",
                // "bx").
                String newExpr  = expr.substring(1);
                if(newExpr.charAt(0) == '?' || newExpr.charAt(0) == '*') {
                    do {
                    } while(newExpr.length() >= 1  && newExpr.charAt(0) == '?' &&
                            ((newExpr = newExpr.substring(1)) != null) &&
                            ((str = str.substring(1)) != null));
                    do {
                    } while(newExpr.length() >= 1 && newExpr.charAt(0) == '*' &&
                                          (newExpr = newExpr.substring(1)) != null);
                    return findExp("*" + newExpr, str);
                }
                //Mandating that all wild cards must be flanked by * on the left
                //side, we must create the expression transition into any such wild
                //card.
                int endIndex = newExpr.length();
                if(newExpr.indexOf('?') != -1) {
                    if(newExpr.indexOf('*') != -1) {
                        endIndex = Math.min(newExpr.indexOf('?'), newExpr.indexOf('*'));
                    } else {
                        endIndex = newExpr.indexOf('?');
                    }
                } else if(newExpr.indexOf('*') != -1) {
                    endIndex = newExpr.indexOf('*');
                }
                String usingExpr = newExpr.substring(0, endIndex);

                //Now I need to advance the string to this point, whether it is the end or not.
                if(str.indexOf(usingExpr) == -1) {
                    // The literal must appear somewhere in the remaining string.
                    return false;
                } else if(usingExpr.equals(newExpr) && str.endsWith(usingExpr)) {
                    // A final literal with no wildcard after it matches when the string ends with
                    // it, e.g. "*blobs" against "aXXXbblobs".
                    return true;
                }
                // Otherwise the string is advanced past each occurrence of the literal in turn,
                // until the rest matches. The new pattern drops the '*' and the literal, so it
                // starts with the next wildcard or is empty.
                for(int at = str.indexOf(usingExpr); at != -1; at = str.indexOf(usingExpr, at + 1)) {
                    if(findExp(expr.substring(1 + usingExpr.length()),
                               str.substring(at + usingExpr.length()))) {
                        return true;
                    }
                }
                return false;
            }
        } catch(Exception e){
        }

        //This point helps to prune bogus cases.
        return false;
    }

    /**
     * Remember that the Control key is held down, so that
     * selections may be extended.
     * @param   e  A key event.
     * @pre     true
     */
    public void keyPressed(KeyEvent e) {
        // Only the three lists register this listener, so Control counts only while one of them
        // has focus.
        if(e.isControlDown()) {
            itsModKey = true;
        }
    }

    /**
     * Clear the modifier flag once the Control key is released.
     * @param   e  A key event.
     * @pre     true
     */
    public void keyReleased(KeyEvent e) {
        // Cleared on the release of any key once Control is no longer down.
        if(!e.isControlDown()) {
            itsModKey = false;
        }
    }

    /**
     * Inherited from the KeyListener interface.
     * @param   e  A key event.
     * @pre     true
     */
    public void keyTyped(KeyEvent e) {
        return;
    }

    /**
     * Finalize an instance of this class.
     * @pre     true
     */
    public void finalize() throws Throwable {
        itsImage           = null;
        itsTimer           = null;
        itsDirList         = null;
        itsImageList       = null;
        itsFilterList      = null;
        itsFilters         = null;
        itsListPane        = null;
        itsRootDir         = null;
        itsEnvironment     = null;
    }
/************************        Classes      **********************************/

    /**
     * Construct a double buffering panel by inheriting from
     * the Panel, which will be used as a panel with the following properties:
     *   a)  All drawing and displays are performed using an
     *       offscreen buffer, the image of which is flushed
     *       to the screen at the end of update().
     */
    static class DoublePanel extends Panel {
        private Image    itsScreenBuffer;
        private Graphics itsBuffer;
        private final ViewPlots viewPlots;

        /**
         * Create a DoublePanel for the given ViewPlots.
         * @pre    true
         */
        DoublePanel(ViewPlots viewPlots) {
                this.viewPlots = viewPlots;
                itsScreenBuffer = null;
        }

        /**
         * Override the Component update()
         * method to double buffer.
         * @pre    true
         */
        public void update(Graphics g) {
            // The buffer is made again whenever the panel's size differs from it.
            if(itsScreenBuffer == null || itsScreenBuffer.getWidth(null) != getSize().width
                                       || itsScreenBuffer.getHeight(null) != getSize().height) {
                itsScreenBuffer = createImage(getSize().width, this.getSize().height);
                itsBuffer      = itsScreenBuffer.getGraphics();
            }

            // Clearing with the background here takes the place of the clearing that
            // Component.update does, since update is overridden.
            itsBuffer.setColor(getBackground());
            itsBuffer.fillRect(0, 0, this.getSize().width, this.getSize().height);
            itsBuffer.setColor(getForeground());
            paint(itsBuffer);

            // The finished buffer reaches the screen in a single drawImage.
            g.drawImage(itsScreenBuffer, 0, 0, this);
            itsScreenBuffer.flush();
        }

        /**
         * Finalize an instance of this class. Get rid of the sceen buffer
         * for glory hole.
         * @pre     true
         */
        public void finalize() throws Throwable {
            itsScreenBuffer.flush();
            itsScreenBuffer = null;
            itsBuffer.dispose();
            itsBuffer = null;
        }
    }

    /**
     * A fixed size component that draws a single image.
     */
    static class AnImage extends Component {
        private Image         itsScreenImage;
        private ImageObserver itsObserver;
        private int           itsWidth;
        private int           itsHeight;
        private final ViewPlots viewPlots;

        /**
         * How big am I?
         * @pre    true
         */
        public AnImage(ViewPlots viewPlots, ImageObserver observer) {
            this.viewPlots  = viewPlots;
            itsScreenImage  = null;
            // A fixed 800x800, used for the preferred, minimum and maximum sizes.
            itsWidth        = 800;
            itsHeight       = 800;
            itsObserver     = observer;
            this.setSize(new Dimension(itsWidth, itsHeight));
        }

        /**
         * Set the image of this AnImage.
         * @pre    true
         */
        public void setImage(Image image) {
            itsScreenImage = image;
            // prepareImage starts loading. The MediaTracker wait then blocks the caller until the
            // image has loaded or failed, so the next frame is only requested once this one is
            // ready. An interrupt ends the wait early without notice.
            Toolkit.getDefaultToolkit().prepareImage(itsScreenImage, 0, 0, this);
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(itsScreenImage, 0);
            try{ tracker.waitForID(0); } catch(InterruptedException e){}
            tracker = null;
            repaint();
        }

        /**
         * Just show the image on the screen.
         * @pre    true
         */
        public void paint(Graphics g) {
            super.paint(g);
            if(itsScreenImage != null) {
                // The image is drawn unscaled at the top left, and parts beyond 800x800 are cut
                // off.
                g.drawImage(itsScreenImage, 0, 0, itsObserver);
            }
        }

        /**
         * Show the ages as big as this...
         * @pre    true
         */
        public Dimension getPreferredSize() {
            return new Dimension(itsWidth, itsHeight);
        }

        /**
         * Show the image at this size (or cut it off if too small).
         * @pre    true
         */
        public Dimension getMinimumSize() {
            return new Dimension(itsWidth, itsHeight);
        }

        /**
         * Show the image at this size (or cut it off if too large).
         * @pre    true
         */
        public Dimension getMaximumSize() {
            return new Dimension(itsWidth, itsHeight);
        }

        /**
         * Finalize this by killing off the image.  'Tis a glory hole,
         * if anythin.
         * @pre    true
         */
        public void finalize() throws Throwable {
            itsScreenImage.flush();
            itsScreenImage = null;
            itsObserver    = null;
        }
    }

/*************************************************************
 ************************* Timer  ***************************
 *************************************************************
 *************************************************************
 *************************************************************
 *************************************************************/

    /**
     * TimerThread:  This is essentially the runner for ITS use only,
     * i.e. Timer Instances use only.
     */
    class TimerThread implements Runnable {
        public volatile boolean    itsRunningFlag;
        public long                itsInterval;
        private ActionListener     itsListener = null;

        /**
         * Main loop for the thread. Will execute the code of the given
         * ActionListener after sleeping for the interval specified.
         * @pre      true
         */
        public void run() {
            // The flag is tested after each sleep, so a tick that wakes after stop() is dropped.
            do {
                try {
                    // The thread sleeps before each tick, so the first frame change comes one full
                    // interval after start(). A delay changed by setDelay takes effect from the
                    // next sleep.
                    Thread.sleep(itsInterval);
                    // The null command is what actionPerformed takes as a timer tick. This runs on
                    // the timer thread, not the AWT event thread. Any exception is swallowed, so
                    // one failed tick does not end playback.
                    if(itsRunningFlag) {
                        itsListener.actionPerformed(new ActionEvent(this,
                                              0, null));
                    }
                 } catch(Exception exc) {}
            } while(itsRunningFlag);
        }
    }

    /**
     * Timer:  Responsible for providing a TimerThread and then starting
     * the timer when the start() tag is given.
     */
    class Timer {
        /**
         * Each start() runs a new TimerThread with its own flag, so a thread still sleeping after
         * stop() ends when it wakes.
         */
        private TimerThread        itsThread = new TimerThread();

        public Timer(long milliInterval, ActionListener aL) {
            itsThread.itsInterval  = milliInterval;
            itsThread.itsListener  = aL;
        }

        public long getDelay() {
            return itsThread.itsInterval;
        }

        public void setDelay(long newDelay) {
            itsThread.itsInterval = newDelay;
        }

        public boolean isRunning() {
            return itsThread.itsRunningFlag;
        }

        public void stop() {
            itsThread.itsRunningFlag = false;
        }

        public void start() {
            if(itsThread.itsRunningFlag) {
                return;
            }
            TimerThread next      = new TimerThread();
            next.itsInterval      = itsThread.itsInterval;
            next.itsListener      = itsThread.itsListener;
            itsThread             = next;
            // The flag is set before the thread starts, so a repeated start() while running
            // returns early.
            itsThread.itsRunningFlag = true;
            (new Thread(itsThread)).start();
        }
    }

/*************************************************************
 ************************* List  ***************************
 *************************************************************
 *************************************************************
 *************************************************************
 *************************************************************/

    static class AList extends List {
        private final ViewPlots viewPlots;

        public AList(ViewPlots viewPlots, int numElems, Vector names) {
            super(numElems);
            this.viewPlots = viewPlots;
            setListData(names);
        }

        public AList(ViewPlots viewPlots, int numElems) {
            super(numElems);
            this.viewPlots = viewPlots;
        }

        public void setListData(Vector names) {
            // Replaces the contents; a null vector leaves the list empty.
            removeAll();
            if(names == null) {
                return;
            }

            for(int i = 0; i < names.size(); i++) {
                add((String) names.elementAt(i));
            }
        }

        /**
         * @pre      true
         */
        public void setListData(Vector names, String filter) {
            removeAll();
            addListData(names, filter);
        }

        /**
         * @pre      true
         */
        public void addListData(Vector names, String filter) {
            //We must split up this filter into two parts:
            //  a) The first part is the search part
            //  b) The second part is the not search part.
            //We search for all files that match the first part
            //but exclude those that contain the second part.
            String searchPattern    = filter;
            String excludePattern   = "";

            // The filter is split at the first '/'. With "image*.gif/old", the name in
            // "run01/image_old3.gif" matches "image*.gif" but is excluded because it contains
            // "old". Without a '/', nothing is excluded.
            int mIndex              = filter.indexOf('/');
            if(mIndex != -1) { //Perform the actions above.
                searchPattern           = filter.substring(0, mIndex).trim();
                excludePattern          = filter.substring(mIndex + 1).trim();
            }

            if(names == null) {
                return;
            }

            for(int i = 0; i < names.size(); i++) {
                String path        = (String) names.elementAt(i);
                String fileName    = path.substring(path.lastIndexOf('/') + 1);
                // Without wildcards, the search text may occur anywhere in the full path. With
                // wildcards, it must match the whole file name after the last '/'. The exclusion
                // is always a substring test on the file name.
                if((searchPattern.indexOf('?') == -1 && searchPattern.indexOf('*') == -1)) {
                    //Pick only those files that match the search and
                    //not the exclude pattern (if such exists).
                    if(path.indexOf(searchPattern) != -1 && (excludePattern.equals("") ||
                                                             fileName.indexOf(excludePattern) == -1)) {
                        add(path);
                    }
                } else if(viewPlots.findExp(searchPattern, fileName) && (excludePattern.equals("")
                                                             || fileName.indexOf(excludePattern) == -1)) {
                    //Similar filters take place here.
                    add(path);
                }
            }
        }

        /**
         * Return true if at least one of a list of comma delimitted
         * string patterns are found in a string.
         * @param ref The reference string to search for a pattern.
         * @param stringPatterns Patterns to search for.
         * @pre      true
         */
        private boolean contains(String ref, String stringPatterns) {
            StringTokenizer st  = new StringTokenizer(stringPatterns, ",");
            while(st.hasMoreTokens()) {
                if(ref.indexOf(st.nextToken().trim()) != -1) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Get the lowest selected index.
         * @pre      true
         */
        public int getMinSelectionIndex() {
            // Needs at least one selected item; the only caller uses it with two or more.
            return getSelectedIndexes()[0];
        }

        /**
         * Get the highest selected index.
         * @pre      true
         */
        public int getMaxSelectionIndex() {
            int [] indices = getSelectedIndexes();
            return indices[indices.length - 1];
        }

        /**
         * Deselects all of the highlighted selections.
         * @pre      true
         */
        public void deselectAll() {
            // Deselects from a snapshot of the indices taken before the loop.
            int [] indices = getSelectedIndexes();
            for(int i = 0; i < indices.length; i++) {
                deselect(indices[i]);
            }
        }
    }

    /**
     * Get the arguments passed in potentially from the command line
     * (in cases of starting up standalone) or the applet arguements
     * (when one is given).
     */
    class Environment {
        /**
         * This is null in applet mode; the getters read it only when not running as an applet.
         */
        Hashtable itsHash = null;

        /**
         * CTOR for an applet environment.
         * @pre      true
         */
        public Environment() {
        }

        /**
         * CTOR for a standalone env. args. come in. Fill the hashtable.
         * @pre      true
         */
        public Environment(String[] args) {
            itsHash   = new Hashtable();
            for(int i = 0; i < args.length; i++) {
                // Each argument must be a single key=value word; "show_dirs = true" split over
                // three arguments fails. Text after a second '=' is dropped: "a=b=c" gives the
                // value "b".
                StringTokenizer tok = new StringTokenizer(args[i].trim(), "=");

                // An empty argument stops parsing, and later arguments are ignored.
                if(!tok.hasMoreTokens()) {
                    break;
                }
                String key   = tok.nextToken().trim();
                // A key with no value throws NoSuchElementException here, which main turns into
                // errorHalt.
                String value = tok.nextToken().trim();
                // Unknown keys halt the program. A repeated key keeps the last value.
                if(key.equals("show_dirs") || key.equals("root_dir") || key.equals("filters") ||
                                                                key.equals("date_chng")) {
                   itsHash.put(key, value);
                } else {
                    errorHalt();
                }
            }
        }

        /**
         * Get me the root dir.
         * @pre      true
         */
        public String getRootDir() {
            String rootDir = "";
            if(!itsAppletFlag) {
                Object value = itsHash.get("root_dir");
                if(value != null) {
                    rootDir = (String) value;
                }
            } else {
                rootDir =  getParameter("root_dir");
            }

            // A missing root_dir gives "".
            if(rootDir == null) {
                rootDir = "";
            }

            return rootDir;
        }

        /**
         * Should I show the directories of the file system or not?
         * @pre      true
         */
        public boolean getShowDirs() {
            // Off unless the value is "true", in any case.
            boolean bool  = false;
            if(!itsAppletFlag) {
                Object value = itsHash.get("show_dirs");
                if(value != null && ((String) value).equalsIgnoreCase("true")) {
                    bool = true;
                }
            } else {
                bool = getParameter("show_dirs") != null &&
                              getParameter("show_dirs").equalsIgnoreCase("true");
            }
            return bool;
        }

        /**
         * Should I show the user the ability to move between days?
         * @pre      true
         */
        public boolean getDateChange() {
            // On unless some value other than "true" is given.
            boolean bool  = true;
            if(!itsAppletFlag) {
                Object value = itsHash.get("date_chng");
                if(value != null && !((String) value).equalsIgnoreCase("true")) {
                    bool = false;
                }
            } else {
                bool = getParameter("date_chng") == null ||
                              getParameter("date_chng").equalsIgnoreCase("true");
            }
            return bool;
        }

        /**
         * Strip out all filters from the input, whether from command line
         * or applet.
         * @pre      true
         */
        public Vector getFilters() {
            Vector filters = new Vector();

            String arrFilters = null;
            if(!itsAppletFlag) {
                Object value = itsHash.get("filters");
                if(value != null) {
                    arrFilters = (String) value;
                }
            } else if(getParameter("filters") != null) {
                arrFilters = getParameter("filters");
            }

            if(arrFilters == null) {
                return filters;
            }

            // Filters are separated by ',', so a filter cannot contain one. Empty entries are
            // skipped.
            StringTokenizer st  = new StringTokenizer(arrFilters.trim(), ",");
            while(st.hasMoreTokens()) {
                filters.add(st.nextToken().trim());
            }

            return filters;
        }
    }
}
