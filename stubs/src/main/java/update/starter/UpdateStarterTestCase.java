// Test of the live-update client stand-in (see UpdateStarter).
package update.starter;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import junit.framework.TestCase;
import update.UpdateException;

public class UpdateStarterTestCase extends TestCase {

    /** Declines every update (used only when a display is there). */
    public static class Decline extends UpdateConfirmDialog {
        public static final long serialVersionUID = 1L;

        public boolean confirm(String appName, String runningVersion, String newVersion) {
            return false;
        }
    }

    private String savedHome;

    private File home;

    private String running;

    public UpdateStarterTestCase(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        savedHome = System.getProperty("user.home");
        home = File.createTempFile("janis_home", "");
        home.delete();
        home.mkdir();
        System.setProperty("user.home", home.getPath());
        Properties p = new Properties();
        InputStream in = getClass().getResourceAsStream("/janis_version.properties");
        p.load(in);
        in.close();
        running = p.getProperty("version");
    }

    protected void tearDown() {
        System.setProperty("user.home", savedHome);
        File[] files = home.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        home.delete();
    }

    private URL descriptor(String version) throws Exception {
        File f = new File(home, "descriptor.properties");
        FileWriter w = new FileWriter(f);
        w.write("version=" + version + "\n");
        w.close();
        return f.toURI().toURL();
    }

    public void testCompareVersions() {
        assertTrue(UpdateStarter.compareVersions("5.4.10", "5.4.9") > 0);
        assertTrue(UpdateStarter.compareVersions("2", "10") < 0);
        assertEquals(0, UpdateStarter.compareVersions("1.0", "1.0.0"));
        assertTrue(UpdateStarter.compareVersions("1.0-b", "1.0-a") > 0);
    }

    public void testCheckUpdate() throws Exception {
        UpdateStarter starter = new UpdateStarter(Decline.class);
        // same version on the server: nothing to do
        assertEquals(3, starter.checkUpdate("janis", new String[0], false, descriptor(running)));
        // checked less than a day ago: not due unless forced
        assertEquals(1, starter.checkUpdate("janis", new String[0], false, descriptor(running + ".1")));
        // newer version, declined (or no display to ask)
        assertEquals(1, starter.checkUpdate("janis", new String[0], true, descriptor(running + ".1")));
        // older version on the server
        assertEquals(3, starter.checkUpdate("janis", new String[0], true, descriptor("0.1")));
    }

    public void testBadDescriptor() throws Exception {
        UpdateStarter starter = new UpdateStarter(Decline.class);
        try {
            starter.checkUpdate("janis", null, true, new File(home, "missing").toURI().toURL());
            fail("an unreadable descriptor must throw");
        } catch (UpdateException e) {
            // expected
        }
    }
}
