// Stand-in for the org.brametro.bugreport error-reporting client library (not on Maven Central):
// only the members Janis calls, written from its callers.
package org.brametro.bugreport.client;

import org.brametro.bugreport.ErrorHandler;

/**
 * Prints errors and failed assertions on the standard error stream.
 */
public class ErrorHandlerConsole implements ErrorHandler {

    public ErrorHandlerConsole() {
    }

    public void catchError(Throwable t) {
        System.err.println("Error: " + t);
        t.printStackTrace();
    }

    public void assertionFailed(String stackTrace, String message) {
        System.err.println("Assertion failed: " + message);
        System.err.println(stackTrace);
    }
}
