/*
 * Routes caught errors and failed assertions to one replaceable ErrorHandler, which is kept in a
 * static field that is read and written under the class lock.
 */
package janus;

import org.brametro.bugreport.ErrorHandler;
import org.brametro.bugreport.client.ErrorHandlerConsole;

/**
 * Global error sink: every caught error goes to the installed ErrorHandler (console until
 * another one is set).
 */
public final class JanisErrorHandler {

    private static ErrorHandler errorHandler = new ErrorHandlerConsole();

    private JanisErrorHandler() {
    }

    public static synchronized void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    public static void catchError(Throwable t) {
        ErrorHandler handler;
        // The handler is read under the lock but called outside it, so a slow handler never holds
        // up setErrorHandler or other callers.
        synchronized (JanisErrorHandler.class) {
            handler = errorHandler;
        }
        handler.catchError(t);
    }

    public static void assertionFailed(String stackTrace, String message) {
        ErrorHandler handler;
        synchronized (JanisErrorHandler.class) {
            handler = errorHandler;
        }
        handler.assertionFailed(stackTrace, message);
    }
}
