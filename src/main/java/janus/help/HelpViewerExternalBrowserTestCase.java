/*
 * Checks help pages end to end. loggingBrowser points the internet.browser setting at a shell
 * script in a fresh temp directory, and the script writes its first argument to a log file. The
 * viewer is then asked for a page, and shownURL waits for and reads that log. Whatever the
 * outcome, finally restores the setting and empties the directory.
 */
package janus.help;

import janus.gui.viewer.plot.PlotterPropertyEditor;
import janus.settings.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URI;

import javax.swing.JButton;

import junit.framework.TestCase;

/**
 * Help > Contents and the help of a window part: the page handed to the browser of the setting
 * internet.browser (here a script that writes down the URL it is given) exists.
 */
public class HelpViewerExternalBrowserTestCase extends TestCase {

    public void testHelpPagesExist() throws Exception {
        // createTempFile gives a unique name; deleting the file and creating a directory in its
        // place turns that name into a private scratch directory.
        File dir = File.createTempFile("janis-help", "");
        dir.delete();
        dir.mkdirs();
        // Saved so the real browser setting comes back after the test.
        String factory = Settings.getString("internet.browser");
        try {
            File log = loggingBrowser(dir);
            new HelpViewerExternalBrowser().showHelpIndex();
            assertEquals("index.html", shownPage(log).getName());
            PlotterPropertyEditor editor = new PlotterPropertyEditor();
            JButton inside = new JButton();
            editor.add(inside);
            // The button itself names no page, so the expected page must come from the nearest
            // ancestor, the editor it was added to.
            new HelpViewerExternalBrowser().showHelp(inside);
            assertEquals("plotter_property_editor.html", shownPage(log).getName());
        } finally {
            Settings.setString("internet.browser", factory);
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
            dir.delete();
        }
    }

    /**
     * Sets internet.browser to a script in dir that writes the URL it is given to the returned
     * file.
     */
    public static File loggingBrowser(File dir) throws Exception {
        File log = new File(dir, "url.txt");
        File browser = new File(dir, "browser.sh");
        FileWriter w = new FileWriter(browser);
        // The script needs a POSIX shell and must be executable.
        w.write("#!/bin/sh\necho \"$1\" > " + log.getPath() + "\n");
        w.close();
        browser.setExecutable(true);
        Settings.setString("internet.browser", browser.getPath());
        return log;
    }

    /** The URL the browser was given (waits for it); the log is emptied. */
    public static String shownURL(File log) throws Exception {
        // Polls up to 50 times at 100 ms, about five seconds, because the script writes the log on
        // its own.
        for (int i = 0; i < 50 && log.length() == 0; i++) {
            Thread.sleep(100);
        }
        BufferedReader r = new BufferedReader(new FileReader(log));
        String url = r.readLine();
        r.close();
        // Deleting the log makes the next call wait for a fresh URL instead of reading this one
        // again.
        log.delete();
        return url;
    }

    /** The existing file whose URL the browser was given. */
    private static File shownPage(File log) throws Exception {
        String url = shownURL(log);
        // The URL must be a file: URI, which new File(URI) requires.
        File page = new File(new URI(url));
        assertTrue(url, page.isFile());
        return page;
    }
}
