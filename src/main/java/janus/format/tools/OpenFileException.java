/*
 * Checked exception for a failed quick open; catchIO wraps an IOException, prefixing its message
 * with "I/O error : " and keeping it as the cause.
 */
package janus.format.tools;

import java.io.IOException;

/**
 * A file could not be opened for a quick look.
 */
public class OpenFileException extends Exception {

    public static final long serialVersionUID = 5350643909130537284L;

    public OpenFileException(String message, Throwable cause) {
        super(message, cause);
    }

    public static OpenFileException catchIO(IOException e) {
        return new OpenFileException("I/O error : " + e.getMessage(), e);
    }
}
