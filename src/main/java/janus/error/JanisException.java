/*
 * Checked exception carrying only a message; callers must declare it or catch it.
 */
package janus.error;

/**
 * Base checked exception of Janis.
 */
public class JanisException extends Exception {

    public static final long serialVersionUID = 5350643909130537284L;

    public JanisException(String message) {
        super(message);
    }
}
