/*
 * Exception a producer raises when rendering fails, with a message or a wrapped cause.
 */
package janus.view;

/**
 * A producer failed to render.
 */
public class RenderingException extends Exception {

    public static final long serialVersionUID = 5350643909130537284L;

    public RenderingException(String message) {
        super(message);
    }

    public RenderingException(Throwable cause) {
        // The cause's message becomes this message, and a null cause gives a null message.
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
