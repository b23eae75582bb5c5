/*
 * Static wrappers for two JDK facilities: the temporary directory property, and a viewport's
 * scroll mode chosen by name.
 */
package janus.tools;

import java.io.File;

import javax.swing.JViewport;

/**
 * Java 1.3 API calls.
 */
public class Java13Helper {

    private Java13Helper() {
    }

    public static File getTempDir() {
        // new File throws NullPointerException if the java.io.tmpdir property is unset.
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /** modeName: "BLIT_SCROLL_MODE", "BACKINGSTORE_SCROLL_MODE" or "SIMPLE_SCROLL_MODE". */
    public static void JViewport_setScrollMode(JViewport viewport, String modeName) {
        // Names must match exactly, case included; anything else, null among them, ends in the
        // IllegalArgumentException.
        if ("BLIT_SCROLL_MODE".equals(modeName)) {
            viewport.setScrollMode(JViewport.BLIT_SCROLL_MODE);
        } else if ("BACKINGSTORE_SCROLL_MODE".equals(modeName)) {
            viewport.setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
        } else if ("SIMPLE_SCROLL_MODE".equals(modeName)) {
            viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        } else {
            throw new IllegalArgumentException("Unknown scroll mode [" + modeName + "]");
        }
    }
}
