package janus.format.exfor;

import janus.format.FormatException;

/**
 * EXFOR specific format exception.
 */
public class EXFOR_Exception extends FormatException {

    /** Serial UID. */
    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * Create an EXFOR format exception.
     * @param msg message describing the issue
     */
    public EXFOR_Exception(final String msg) {
        super(msg);
    }

    /**
     * Create an EXFOR format exception.
     * @param msg message describing the issue
     * @param cause cause of the exception
     */
    public EXFOR_Exception(final String msg, final Throwable cause) {
        // Keeps the underlying failure as the cause so it stays visible in the stack trace.
        super(msg, cause);
    }

}
