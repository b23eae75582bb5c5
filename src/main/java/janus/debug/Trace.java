/*
 * Holds the shared logger for user-action traces and writes one debug line when initialized.
 */
package janus.debug;

import org.apache.log4j.Logger;

/**
 * Trace of the user's actions, written to its own log4j logger ("janus.trace.user").
 */
public final class Trace {

    public static final Logger user = Logger.getLogger("janus.trace.user");

    private Trace() {
    }

    public static void initialize() {
        // This line appears only when the logger's configured level lets debug messages through.
        user.debug("Trace initialized");
    }
}
