/*
 * Checked exception for rejected import parameters, carrying a message and optionally the
 * underlying cause that made them unusable.
 */
package janus.format.tools;

/**
 * Bad import parameters (command line or parameters file).
 */
public class ImportParametersException extends Exception {

    public static final long serialVersionUID = 5350643909130537284L;

    public ImportParametersException(String message) {
        super(message);
    }

    public ImportParametersException(String message, Throwable cause) {
        super(message, cause);
    }
}
