/*
 * JUnit tests that run the real Settings against a throwaway home directory. setUp points
 * user.home at a fresh temporary directory so save() writes there, and tearDown restores the
 * property and removes the directory. Settings keeps one static session across tests, so a test
 * that changes a value puts the factory value back in finally.
 */
package janus.settings;

import java.io.File;
import java.lang.reflect.Constructor;

import junit.framework.TestCase;

/**
 * Settings: a missing value, user values over the factory ones, save and reload (in a temporary home).
 */
public class SettingsTestCase extends TestCase {

    private String savedHome;

    private File home;

    public SettingsTestCase(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        savedHome = System.getProperty("user.home");
        // createTempFile only reserves a unique name; the file is then deleted and recreated as a
        // directory with that name.
        home = File.createTempFile("janis_home", "");
        home.delete();
        home.mkdir();
        System.setProperty("user.home", home.getPath());
    }

    protected void tearDown() {
        System.setProperty("user.home", savedHome);
        File[] files = home.listFiles();
        // Deletes only the files directly inside; listFiles returns null if the directory is gone,
        // which the loop guard covers.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        home.delete();
    }

    public void testMissingNumberThrows() {
        try {
            Settings.getInt("windows.noSuchWindow.x");
            fail("a missing int setting must throw");
        } catch (RuntimeException e) {
            // expected: callers fall back on a default
        }
        assertFalse(Settings.getBoolean("no.such.boolean"));
    }

    public void testUserValueSavedAndReloaded() throws Exception {
        String key = "internet.browser";
        String factory = FactorySettings.instance.getString(key);
        assertEquals(factory, Settings.getString(key));
        try {
            Settings.setString(key, "my-browser");
            Settings.setInt("windows.test.width", 640);
            assertEquals("my-browser", Settings.getString(key));
            Settings.save();

            assertTrue(new File(home, "janis_636_settings.txt").isFile());
            // a new load of the user's file (as at the next start)
            Constructor c = PersistentSettings.class.getDeclaredConstructor(new Class[0]);
            c.setAccessible(true);
            PersistentSettings reloaded = (PersistentSettings) c.newInstance(new Object[0]);
            assertEquals("my-browser", reloaded.getString(key));
            assertEquals("640", reloaded.getString("windows.test.width"));
        } finally {
            Settings.setString(key, factory);
        }
    }
}
