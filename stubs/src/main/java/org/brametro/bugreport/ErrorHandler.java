// Stand-in for the org.brametro.bugreport error-reporting client library (not on Maven Central):
// only the members Janis calls, written from its callers.
package org.brametro.bugreport;

/**
 * Pluggable error sink.
 */
public interface ErrorHandler {

    void catchError(Throwable t);

    void assertionFailed(String stackTrace, String message);
}
