/*
 * Checked failure a Sampler raises when a range would need more samples than its limit.
 */
package janus.view.table;

/**
 * A sampler would give more samples than allowed.
 */
public class TooManySamplesException extends Exception {

    public static final long serialVersionUID = 5350643909130537284L;

    public TooManySamplesException(String message) {
        super(message);
    }
}
