// Stand-in for the live-update client library (packages update, update.starter; not on Maven
// Central): only the members Janis calls, written from its callers.
package update;

/**
 * The update check failed.
 */
public class UpdateException extends Exception {

    public static final long serialVersionUID = 5350643909130537284L;

    public UpdateException(String message) {
        super(message);
    }

    public UpdateException(String message, Throwable cause) {
        super(message, cause);
    }
}
