/*
 * Static helpers for the DVD connection wizard. One picks a help text from the os.name system
 * property, one finds the installation directory from where this class was loaded, and one checks
 * that a chosen path looks like the DVD.
 */
package janus.gui.connection.wizard;

import java.io.File;
import java.net.URL;
import java.security.CodeSource;

/**
 * Helpers of the DVD wizard.
 */
public class ConnectionWizardTools {

    private ConnectionWizardTools() {
    }

    /**
     * How to find the path of the DVD drive on this system.
     */
    public static String getCDRomPathHelpString() {
        // The property is lower-cased and defaults to empty, so a missing property gets the
        // generic mount-point text.
        String os = System.getProperty("os.name", "").toLowerCase();
        if (os.startsWith("windows"))
            return "The DVD drive is a drive letter, for example D:\\";
        if (os.startsWith("mac"))
            return "The DVD is mounted under /Volumes, for example /Volumes/JANIS";
        return "The DVD is mounted in a directory, for example /media/cdrom or /mnt/cdrom";
    }

    /**
     * The directory Janis is installed in: the one holding its jar (or its classes directory);
     * the user's home directory when it cannot be found.
     */
    public static File determineJanisInstallationRootPath() {
        try {
            CodeSource source = ConnectionWizardTools.class.getProtectionDomain().getCodeSource();
            if (source != null) {
                URL location = source.getLocation();
                // Only a file: location maps to a local path; other protocols, or a failed URI
                // conversion caught below, fall back to the home directory.
                if (location != null && "file".equals(location.getProtocol())) {
                    File f = new File(location.toURI());
                    // A jar is a file, so its folder is taken; a classes directory is taken as it
                    // is.
                    File dir = f.isFile() ? f.getParentFile() : f;
                    if (dir != null && dir.isDirectory())
                        return dir;
                }
            }
        } catch (Exception e) {
            // fall back to the home directory
        }
        return new File(System.getProperty("user.home"));
    }

    /**
     * Whether the given path holds the Janis DVD: its "database" and "data" folders.
     */
    public static boolean checkDVD(File root) {
        // A null root is never the DVD; both folders must exist as directories.
        return root != null
            && new File(root, "database").isDirectory()
            && new File(root, "data").isDirectory();
    }
}
