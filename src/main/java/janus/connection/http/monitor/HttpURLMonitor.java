/*
 * A Swing label that shows whether one HTTP URL is reachable, using a background color and text.
 * start creates a background checker thread. That thread repeatedly opens a connection to the URL
 * and reads the response code. It records either OK with the code or FAILED with the exception
 * message, then pauses 200 ms before the next probe. updateGUI reads the state and message the
 * thread last recorded and recolors and relabels the label, without doing any network work itself.
 * start must run before updateGUI, because only start sets checkerThread.
 */
package janus.connection.http.monitor;

import janus.tools.ColorToolbox;

import java.awt.Color;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JLabel;

/**
 * Label showing the state of an HTTP URL.
 *
 */
public class HttpURLMonitor extends JLabel {

    private URL testURL;
    private String label;
    private CheckerThread checkerThread;

    /**
     * Thread that check the server.
     *
     * All network calls are isolated in this thread.
     * GUI updates are avoided here.
     *
     */
    private static class CheckerThread extends Thread {

        public static final int UNKNOWN = 0;
        public static final int OK = 1;
        public static final int FAILED = 2;

        private int state;
        private String message;
        private final HttpURLMonitor monitor;

        public CheckerThread(HttpURLMonitor monitor) {
            // The thread name carries the monitor's label, so each monitor's checker thread can be
            // told apart.
            super("HttpURLMonitor{" + monitor.label + "}");
            this.monitor = monitor;
            // Until the first probe finishes, updateGUI shows a gray background and text such as
            // "db:?".
            state = UNKNOWN;
            message = "?";
        }


        @Override
        public void run() {
            while (true) {
                HttpURLConnection httpConn = null;
                try {
                    URLConnection urlConn = monitor.testURL.openConnection();
                    httpConn = (HttpURLConnection) urlConn;
                    // getResponseCode sends the request. Any response code, 404 and 500 included,
                    // counts as OK; only an IOException leads to FAILED.
                    int httpRespCode = httpConn.getResponseCode();
                    state = OK;
                    message = Integer.toString(httpRespCode);
                }
                catch (IOException e) {
                    state = FAILED;
                    message = e.getMessage();
                }
                finally {
                    if (httpConn != null) {
                        // Disconnecting in finally releases the connection whether the probe
                        // succeeded or threw.
                        httpConn.disconnect();
                    }
                }
                try {
                    // An interrupt only cuts this pause short; the probing loop keeps running.
                    sleep(200);
                }
                catch (InterruptedException ignored) {
                }
            }
        }

        public int getCheckerThreadState() {
            return state;
        }

        public String getMessage() {
            return message;
        }
    }

    public HttpURLMonitor(String label, URL testURL) {

        super(label);
        setOpaque(true);
        this.label = label;
        this.testURL = testURL;
    }

    public void start() {
        checkerThread = new CheckerThread(this);
        checkerThread.start();
    }
    
    public void updateGUI() {
        
        switch (checkerThread.getCheckerThreadState()) {
            case CheckerThread.UNKNOWN : setBackground(Color.gray); break;
            case CheckerThread.OK : setBackground(Color.green); break;
            case CheckerThread.FAILED : setBackground(Color.red); break;
        }
        // The foreground is derived from the chosen background so the text stays readable on gray,
        // green or red.
        setForeground(ColorToolbox.getContrastColor(getBackground()));
        // For example, label "db" with response 200 gives "db:200"; on failure the exception
        // message follows the colon.
        setText(label + ":" + checkerThread.getMessage());
        
        repaint();
    }

}
