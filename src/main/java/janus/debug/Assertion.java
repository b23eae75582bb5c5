/*
 * Global on/off switch for runtime checks, plus the two checks that read it. A failing check turns
 * the current stack into text and hands it, with the message, to JanisErrorHandler. Control then
 * returns to the caller.
 */
package janus.debug;

import janus.JanisErrorHandler;

import org.apache.log4j.Logger;

/**
 * Runtime checks, switched on or off from the command line (-assertions:true|false). A failed
 * check is reported to JanisErrorHandler; it does not throw.
 */
public final class Assertion {

    /**
     * Checks run from startup until setEnabled(false) is called. The flag is static, so it is
     * shared by the whole process.
     */
    private static boolean enabled = true;

    private Assertion() {
    }

    public static void setEnabled(boolean b) {
        enabled = b;
    }

    public static void printState(Logger logger) {
        logger.info("Assertions " + (enabled ? "enabled" : "disabled"));
    }

    public static void verify(boolean condition, String message) {
        if (enabled && !condition) {
            failed(message);
        }
    }

    public static void verifyIndex(int index, int min, int max, String message) {
        // Both bounds are inclusive: verifyIndex(10, 0, 9, "m") reports "m (index 10 not in [0,
        // 9])", while 9 passes.
        if (enabled && (index < min || index > max)) {
            failed(message + " (index " + index + " not in [" + min + ", " + max + "])");
        }
    }

    private static void failed(String message) {
        // The Throwable is built only to capture the current call stack; it is never thrown.
        String stackTrace = StackTrace.getStackTrace(new Throwable("Assertion failed: " + message));
        JanisErrorHandler.assertionFailed(stackTrace, message);
    }
}
