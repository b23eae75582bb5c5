/*
 * Forwards to JViewport.setBackingStoreEnabled through a static method named after the class and
 * method it calls.
 */
package janus.tools;

import javax.swing.JViewport;

/**
 * Java 1.2 API calls.
 */
public class Java12Helper {

    private Java12Helper() {
    }

    public static void JViewport_setBackingStoreEnabled(JViewport viewport, boolean enabled) {
        viewport.setBackingStoreEnabled(enabled);
    }
}
