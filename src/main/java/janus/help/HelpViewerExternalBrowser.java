/*
 * Picks a help id by walking up from a component to the nearest HelpBroker, falling back to the
 * index. It then builds a URL from the help.url setting and the id and opens it in the external
 * browser. URL and browser errors go to the error handler instead of to the caller.
 */
package janus.help;

import janus.JanisErrorHandler;
import janus.settings.Settings;
import janus.tools.ExternalBrowser;

import java.awt.Component;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Opens help pages (&lt;help.url&gt;/&lt;helpId&gt;.html, index.html) in the external browser. A relative
 * help.url (file:help/) is taken from the working directory, so the browser is given a full URL.
 */
public class HelpViewerExternalBrowser implements HelpViewer {

    private static final String INDEX_ID = "index";

    public HelpViewerExternalBrowser() {
    }

    public void showHelp(Component component) {
        // nearest ancestor naming a help page
        Component c = component;
        // A null component, or one with no such ancestor, gets the index.
        while (c != null && !(c instanceof HelpBroker)) {
            c = c.getParent();
        }
        open(c == null ? INDEX_ID : ((HelpBroker) c).getHelpId());
    }

    public void showHelpIndex() {
        open(INDEX_ID);
    }

    private void open(String helpId) {
        try {
            URL workingDir = new File(System.getProperty("user.dir")).toURI().toURL();
            // help.url is resolved against the working directory, then the page against that: with
            // working directory /work and help.url "file:help/", the id "index" becomes
            // file:/work/help/index.html.
            URL url = new URL(new URL(workingDir, Settings.getString("help.url")), helpId + ".html");
            ExternalBrowser.openURL(url);
        } catch (MalformedURLException e) {
            JanisErrorHandler.catchError(e);
        } catch (ExternalBrowser.Exception e) {
            JanisErrorHandler.catchError(e);
        }
    }
}
