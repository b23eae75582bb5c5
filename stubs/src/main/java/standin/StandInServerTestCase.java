// Test of the bug-report job against the stand-in server (see StandInServer): an error caught by
// the org.brametro.bugreport client's dialog, sent with "Send report", stored by the receiver.
package standin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import org.brametro.bugreport.client.ErrorHandlerDialog;

public class StandInServerTestCase extends TestCase {

    private File reports;

    private StandInServer server;

    public StandInServerTestCase(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        reports = File.createTempFile("bug_reports", "");
        reports.delete();
        server = new StandInServer(0, reports, reports, reports);
        server.start();
    }

    protected void tearDown() {
        server.stop();
        File[] files = reports.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        reports.delete();
    }

    public void testErrorReportArrives() throws Exception {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println("StandInServerTestCase: the report is sent from a dialog; needs a display");
            return;
        }
        final String url = "http://localhost:" + server.getPort() + "/bug_report";
        ErrorHandlerDialog handler = new ErrorHandlerDialog("janis", "5.4.636", new Preferences(url));
        handler.catchError(new IllegalStateException("stand-in receiver check"));

        click("janis - error", "Send report");
        File[] stored = waitForReports();
        click("janis", "OK"); // "Report sent."

        assertEquals(1, stored.length);
        String text = read(stored[0]);
        assertTrue(text, text.indexOf("application: janis\n") >= 0);
        assertTrue(text, text.indexOf("version: 5.4.636\n") >= 0);
        assertTrue(text, text.indexOf("message: java.lang.IllegalStateException: stand-in receiver check\n") >= 0);
        assertTrue(text, text.indexOf("at standin.StandInServerTestCase.testErrorReportArrives") >= 0);
    }

    private File[] waitForReports() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            File[] files = reports.listFiles();
            if (files != null && files.length > 0) {
                return files;
            }
            Thread.sleep(100);
        }
        fail("no report stored in " + reports);
        return null;
    }

    /** Waits for a showing dialog of that title with a button of that text, clicks it on the event thread. */
    private static void click(String title, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++) {
                if (windows[w].isShowing() && windows[w] instanceof Dialog
                        && title.equals(((Dialog) windows[w]).getTitle())) {
                    final AbstractButton button = findButton(windows[w], text);
                    if (button != null) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                button.doClick();
                            }
                        });
                        return;
                    }
                }
            }
            Thread.sleep(100);
        }
        fail("no button [" + text + "] shown");
    }

    private static AbstractButton findButton(Container c, String text) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
                return (AbstractButton) children[i];
            }
            if (children[i] instanceof Container) {
                AbstractButton b = findButton((Container) children[i], text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static String read(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        byte[] bytes = new byte[(int) f.length()];
        int n = 0;
        while (n < bytes.length) {
            n += in.read(bytes, n, bytes.length - n);
        }
        in.close();
        return new String(bytes, "UTF-8");
    }

    /** The preferences of an application that doesn't ask the user for a name. */
    private static class Preferences implements ErrorHandlerDialog.ApplicationPreferences {
        private final String url;

        Preferences(String url) {
            this.url = url;
        }

        public ImageIcon getApplicationIcon() {
            return null;
        }

        public String getBugReportServerUrlStr() {
            return url;
        }

        public boolean retrievePromptUser() {
            return false;
        }

        public void storePromptUser(boolean b) {
        }

        public String retrieveUserName() {
            return null;
        }

        public void storeUserName(String userName) {
        }

        public String retrieveUserEmail() {
            return null;
        }

        public void storeUserEmail(String email) {
        }
    }
}
