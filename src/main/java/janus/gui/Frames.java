package janus.gui;

import janus.settings.Settings;
import janus.tools.Java12Helper;
import janus.tools.Java13Helper;
import janus.tools.WindowToolbox;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/** <p>Singleton used to manage Swing components (JFrame, JDialog...).</p>
 * <p>It mainly contains static helper methods. The only "real" entry point
 * is the method triggerUpdateComponentTreeUI().</p>
 */
public class Frames {
    /**
     * Cached class object used to build the logger.
     */
    static Class framesClass;
    private static final Logger logger = Logger.getLogger(
    		 framesClass == null
    		 ? (framesClass = loadClass("janus.gui.Frames"))
    		 : framesClass);
    /**
     * Private constructor.
     * This is a singleton.
     */
    private Frames() {}
    /**
     * Unique instance of this singleton.
     *
     */
    public final static Frames instance = new Frames();
    /**
     * Frames managed by this object. It should be retrieved by using
     * trigger method.
     */
    private List framesList = new LinkedList();

    /**
     * Dialogs managed by this object. It should be retrieved by using
     * trigger method.
     */
    private List dialogsList = new LinkedList();
    /**
     * Initializes new created JDialog :
     *	<ul>
     *		<li>Center the window on screen</li>
     *		<li>Add ESC handler to the dialog</li>
     *		<li>Restore saved position/size (if any)</li>
     *		<li>Put a weak reference reference to it in dialog list</li>
     *	</ul>
     */
    public static void initializeJDialog(JDialog jDialog) {
        // Center the new dialog on screen
        WindowToolbox.centerWindowOnScreen (jDialog);

        // Add to dialogs list
        instance.dialogsList.add (new WeakReference(jDialog));

		// Make it close on ESC
		WindowToolbox.addESCHandler(jDialog);
		
        // Set size & position from previous state
        initialValues(jDialog, null, null);
    }

    /**
     * Initializes new created JFrame :
     *	<ul>
     *		<li>Set the frame icon</li>
     *		<li>Restore saved position/size (if any)</li>
     *		<li>Put a weak reference reference to it in frames list</li>
     *	</ul>
     */
    public static boolean initializeJFrame (
        JFrame jFrame, JSplitPane jSplit1, JSplitPane jSplit2
    ) {
        // Set icon on the new frame
    	String fileName = "/images/nea32x32.gif" ;
        // The leading slash makes the path absolute from the classpath root, resolved through the
        // class loader of the frame's concrete class. A missing icon only logs a warning and the
        // frame keeps its default icon.
        URL iconURL = jFrame.getClass().getResource(fileName);
        if (iconURL == null) {
            logger.warn("Can't find icon 32x32");
        } else {
            jFrame.setIconImage(new ImageIcon(iconURL).getImage());
        }

        // Only a weak reference is kept, so this list never keeps a frame alive. Stale entries
        // stay until triggerUpdateComponentTreeUI prunes them.
        instance.framesList.add(new WeakReference(jFrame));
        // Any split pane may be null. Frames without split panes only restore their bounds.
        return initialValues(jFrame, jSplit1, jSplit2);
    }

    public static boolean initializeJFrame (
        JFrame jFrame, JSplitPane jSplit
    ) {
        return initializeJFrame (jFrame, jSplit, null);
    }

    public static boolean initializeJFrame (JFrame jFrame) {
        return initializeJFrame(jFrame, null, null);
    }
    /**
     * <p>Updates components managed by this object.</p>
     * <p>This method enumerates each element contained into different lists.
     * Objects referenced by these lists are weakly referenced. If an associated
     * object has been reclaimed (because associated frame/dialog has been
     * disposed for example), it is removed from the list. Otherwise the
     * method calls :<pre>
     * SwingUtilities.updateComponentTreeUI (xxx);
     * </pre> 
     *</p>
     * <p>Note that this method must be called
     * from Swing Event Dispatch Thread only.</p> 
     */
    public void triggerUpdateComponentTreeUI() {
        // One iterator is reused for both passes. Removing through it instead of through the list
        // avoids ConcurrentModificationException while pruning.
        Iterator it;
        // Update all JFrame
        for (it = framesList.iterator(); it.hasNext();) {
            // Entries are reclaimed between calls, so each one is checked for null before use.
            WeakReference ref = (WeakReference) it.next();
            Object o = ref.get();
            if (o == null) {
                // Remove from list. JFrame/JDialog has been reclaimed 
                // by garbage collector.
                it.remove();
            } else {
		        // Only initializeJFrame adds to this list, so every live referent here is a
		        // JFrame.
		        JFrame jFrame = (JFrame) o;
                SwingUtilities.updateComponentTreeUI(jFrame);
            }
        }
              
        // Update all JDialog
        for (it = dialogsList.iterator(); it.hasNext();) {
            WeakReference ref = (WeakReference) it.next();
            Object o = ref.get();
            if (o == null) {
                // Remove from list. JFrame/JDialog has been reclaimed 
                // by garbage collector.
                it.remove();
            } else {
		        // Only initializeJDialog adds to this list, so every live referent here is a
		        // JDialog.
		        JDialog jDialog = (JDialog) o;
        		SwingUtilities.updateComponentTreeUI(jDialog);
            }
        }
    }

    /**
     * Helper method enabling the backing store and the blit scroll mode
     * on the given viewport.
     */
	public static void scrollModeHelper(JViewport jViewport) {
	    Java12Helper.JViewport_setBackingStoreEnabled(jViewport, true);
	    Java13Helper.JViewport_setScrollMode(jViewport, janus.Janis.preferredScrollMode);
	}
    /**
     * Restores window size and location saved in settings.
     *
     * @param window	window to restore.
     */
    public static boolean initialValues(Component window) {
        return initialValues(window, null, null);
    }
    public static boolean initialValues(Component window, JSplitPane jSplit1, JSplitPane jSplit2) {
    	try {
    		// Prepare root of path to access
    		String windowRadical = "windows." + window.getName() + ".";
    
            // The keys are "windows.<name>.x" and so on, and must match what saveValues writes. A
            // null component name gives the literal segment "null", so unnamed windows share one
            // entry.
            int x = Settings.getInt(windowRadical + "x");
            int y = Settings.getInt(windowRadical + "y");
            int width = Settings.getInt(windowRadical + "width");
            int height = Settings.getInt(windowRadical + "height");
            Rectangle screenSize = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
    		Rectangle windowBounds = new Rectangle(x, y, width, height);
    		// TEST First if we may restore full size and location
    		if (screenSize.contains(windowBounds)) {
    			logger.debug(
    				"Restore size and position [" 
                    + window.getName()
                    + "] : " 
                    + windowBounds);
    			window.setBounds(windowBounds);
    		} else {
    			// Try to keep size & check if fit resolution
    			if (screenSize.contains(0, 0, width, height)) {
    				logger.debug(
    					"Restore size only (center) [" 
                        + window.getName()
                        + "] : " 
                        + windowBounds.getSize()); 
    				window.setSize(windowBounds.getSize());
    				// Center the new dialog on screen
    				WindowToolbox.centerWindowOnScreen(window);
    			} else {
    				// Reset direcly size
    				logger.debug("Cannot restore size (center) [" + window.getName() + "]");
    				// The window is shrunk to fill the whole screen. The split ratios below then
    				// scale dividers down accordingly.
    				window.setBounds(screenSize);
    			}
    		}
    
    		// Compute width/height ratio
    		float widthRatio,  heightRatio;
    		// The cast forces float division. Integer division would give only 0 or 1. Example:
    		// saved 1600x1200 reset to a 1280x1024 screen gives ratios 0.8 and about 0.853. When
    		// the bounds are restored unchanged, both ratios are 1.
    		widthRatio = (float) window.getWidth() / width;
    		heightRatio = (float) window.getHeight() / height;
    
    		// Manage splitpane if any
    		if (jSplit1 != null) {
    			// Split panes are restored after the window has its final size, because the ratios
    			// depend on it.
    			restoreJSplitPaneDividerLocation(jSplit1, windowRadical, widthRatio, heightRatio);
    		}
    		if (jSplit2 != null) {
    			restoreJSplitPaneDividerLocation(jSplit2, windowRadical, widthRatio, heightRatio);
    		}
    	} catch (RuntimeException e) {
    		// A failure falls back to centering and reports false. Bounds already applied before
    		// the failure are kept.
    		logger.error(e);
    		WindowToolbox.centerWindowOnScreen(window);
    		return false;
    	}
    	return true;
    }

    /**
     * Restore the jSplit divider relative position.
     * This method extract from settings, relative divider to current JSplitPane.
     * It then update it depending on given width/height ratio.
     * @param jSplit Jsplitpane to restore divider location.
     * @param windowRadical radical string to find divider value into settings.
     * @param widthRatio actual window width vs settings last window width ratio.
     * @param heightRatio actual window height vs settings last window height ratio.
     */
    private static void restoreJSplitPaneDividerLocation(
    								JSplitPane jSplit,
                                    String windowRadical,
                                    float widthRatio,
                                    float heightRatio) {
    	String splitRadical = windowRadical + jSplit.getName() + ".";
    	// The key is "windows.<window>.<split>.divider". Two split panes with the same name in one
    	// window share this key.
    	int location = Settings.getInt(splitRadical + "divider");
    	switch (jSplit.getOrientation()) {
    		case JSplitPane.VERTICAL_SPLIT :
    			// A vertical split divides the height, so the height ratio applies. Example:
    			// divider 400 with ratio 0.8 becomes 320.
    			location = Math.round(location * heightRatio);
    			break;
    		case JSplitPane.HORIZONTAL_SPLIT:
    			location = Math.round(location * widthRatio);
    			break;
    		default:
    			// For any other orientation the saved location is applied unscaled.
    			logger.error(
                    "Unexpected JSplitPAne orientation : " 
                    + jSplit.getOrientation()
                );
    	}
    	logger.debug(
    		"Restore splitpane divider location [" 
            + jSplit.getName() 
            + "] : " 
            + location
        );
    	jSplit.setDividerLocation(location);
    }


    /**
     * The key layout must stay in step with initialValues and restoreJSplitPaneDividerLocation.
     */
    public static void saveValues(Component window, JSplitPane jSplit1, JSplitPane jSplit2) {
        String windowRadical = "windows." + window.getName() + ".";
        Settings.setInt(windowRadical + "x", window.getX());
        Settings.setInt(windowRadical + "y", window.getY());
        Settings.setInt(windowRadical + "width", window.getWidth());
        Settings.setInt(windowRadical + "height", window.getHeight());

        // Save splitpane, if any
        if (jSplit1 != null) {
            String splitRadical = windowRadical + jSplit1.getName() + ".";
            Settings.setInt(splitRadical + "divider", jSplit1.getDividerLocation());
        }
        if (jSplit2 != null) {
            String splitRadical = windowRadical + jSplit2.getName() + ".";
            Settings.setInt(splitRadical + "divider", jSplit2.getDividerLocation());
        }
        Settings.save(); // Be sure to flush to persistent storage
    }

    public static void saveValues(Component window, JSplitPane jSplit1) {
        saveValues(window, jSplit1, null);
    }

    public static void saveValues(Component window){
        saveValues(window, null, null);
    }
      
    static Class loadClass(String className){
		try {
			// The logger initializer calls this while the class is still being initialized, so
			// framesClass is null at that point and is set here.
			return Class.forName(className);
	    } catch (ClassNotFoundException e) {
			// This turns the checked exception into an Error so it can be thrown from a static
			// field initializer.
			throw new NoClassDefFoundError(e.getMessage());
	    }
    }

}
