/*
 * Turns a Throwable into a String holding the same text printStackTrace would print.
 */
package janus.debug;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Throwable to text.
 */
public final class StackTrace {

    private StackTrace() {
    }

    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        // Flushing before reading makes sure all printed text has reached the StringWriter.
        pw.flush();
        return sw.toString();
    }
}
