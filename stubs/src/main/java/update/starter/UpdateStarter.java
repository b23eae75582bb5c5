// Stand-in for the live-update client library (packages update, update.starter; not on Maven
// Central): only the members Janis calls, written from its callers.
package update.starter;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

import update.UpdateException;

/**
 * Checks a version descriptor for a newer version, asks the user and starts the updater.
 * <p>
 * The running version is the "version" entry of the classpath resource
 * /&lt;appName&gt;_version.properties. The descriptor at the given URL (http:, file:...) is a
 * properties text: "version" (required) and "updater" (command started to install the new
 * version; the application's arguments are appended to it).
 * <p>
 * Unless forced, the server is asked at most once a day (time of the last check in
 * ~/.&lt;appName&gt;_update_check).
 */
public class UpdateStarter {

    private static final Logger logger = Logger.getLogger(UpdateStarter.class);

    public static final int NO_UPDATE_THIS_TIME = 1;

    public static final int UPDATER_LAUNCHED = 2;

    public static final int NO_UPDATE_NEEDED = 3;

    private static final long CHECK_INTERVAL_MILLIS = 24L * 3600L * 1000L;

    private final Class confirmDialogClass;

    public UpdateStarter(Class confirmDialogClass) {
        this.confirmDialogClass = confirmDialogClass;
    }

    /**
     * @return 1 = no update this time (not due, or declined), 2 = updater started (the caller
     *         should exit), 3 = no update needed
     */
    public int checkUpdate(String appName, String[] args, boolean forceNow, URL url) throws UpdateException {
        File stamp = new File(System.getProperty("user.home"), "." + appName + "_update_check");
        if (!forceNow && stamp.exists()
                && System.currentTimeMillis() - stamp.lastModified() < CHECK_INTERVAL_MILLIS) {
            logger.info("Update check not due");
            return NO_UPDATE_THIS_TIME;
        }

        String runningVersion = load(UpdateStarter.class.getResource("/" + appName + "_version.properties"),
                "running version").getProperty("version");
        if (runningVersion == null) {
            throw new UpdateException("No running version known for " + appName);
        }
        Properties descriptor = load(url, "version descriptor");
        String newVersion = descriptor.getProperty("version");
        if (newVersion == null) {
            throw new UpdateException("No version in " + url);
        }
        touch(stamp);

        if (compareVersions(newVersion.trim(), runningVersion.trim()) <= 0) {
            logger.info("Version " + runningVersion + " is up to date (server: " + newVersion + ")");
            return NO_UPDATE_NEEDED;
        }
        if (GraphicsEnvironment.isHeadless()) {
            logger.warn("Version " + newVersion + " is available; can't ask to update without a display");
            return NO_UPDATE_THIS_TIME;
        }
        if (!ask(appName, runningVersion, newVersion)) {
            return NO_UPDATE_THIS_TIME;
        }
        String updater = descriptor.getProperty("updater");
        if (updater == null || updater.trim().length() == 0) {
            throw new UpdateException("No updater given in " + url);
        }
        List cmd = new ArrayList();
        for (StringTokenizer st = new StringTokenizer(updater); st.hasMoreTokens();) {
            cmd.add(st.nextToken());
        }
        for (int i = 0; args != null && i < args.length; i++) {
            cmd.add(args[i]);
        }
        try {
            Runtime.getRuntime().exec((String[]) cmd.toArray(new String[cmd.size()]));
        } catch (IOException e) {
            throw new UpdateException("Can't start the updater [" + updater + "]: " + e.getMessage(), e);
        }
        return UPDATER_LAUNCHED;
    }

    private boolean ask(String appName, String runningVersion, String newVersion) throws UpdateException {
        try {
            UpdateConfirmDialog dialog = (UpdateConfirmDialog) confirmDialogClass.newInstance();
            return dialog.confirm(appName, runningVersion, newVersion);
        } catch (InstantiationException e) {
            throw new UpdateException("Can't create " + confirmDialogClass.getName(), e);
        } catch (IllegalAccessException e) {
            throw new UpdateException("Can't create " + confirmDialogClass.getName(), e);
        }
    }

    /**
     * Compares version texts part by part (parts split at '.', '-', '_' and spaces); numeric
     * parts compare as numbers, a missing part counts as 0.
     * 
     * @return negative, 0 or positive as v1 is older, the same or newer than v2
     */
    public static int compareVersions(String v1, String v2) {
        String[] p1 = split(v1);
        String[] p2 = split(v2);
        for (int i = 0; i < Math.max(p1.length, p2.length); i++) {
            String a = i < p1.length ? p1[i] : "0";
            String b = i < p2.length ? p2[i] : "0";
            int c;
            if (isNumber(a) && isNumber(b)) {
                c = new java.math.BigInteger(a).compareTo(new java.math.BigInteger(b));
            } else {
                c = a.compareTo(b);
            }
            if (c != 0) return c;
        }
        return 0;
    }

    private static String[] split(String v) {
        List parts = new ArrayList();
        for (StringTokenizer st = new StringTokenizer(v, ".-_ "); st.hasMoreTokens();) {
            parts.add(st.nextToken());
        }
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    private static boolean isNumber(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) return false;
        }
        return s.length() > 0;
    }

    private static Properties load(URL url, String what) throws UpdateException {
        if (url == null) {
            throw new UpdateException("No " + what + " found");
        }
        Properties p = new Properties();
        try {
            InputStream in = url.openStream();
            try {
                p.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new UpdateException("Can't read " + what + " at " + url + ": " + e.getMessage(), e);
        }
        return p;
    }

    private static void touch(File stamp) {
        try {
            if (stamp.exists()) {
                stamp.setLastModified(System.currentTimeMillis());
            } else {
                new FileOutputStream(stamp).close();
            }
        } catch (IOException e) {
            logger.warn("Can't record the update check in " + stamp);
        }
    }
}
