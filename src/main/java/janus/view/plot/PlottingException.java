/*
 * Checked failure while building a plot; as a RenderingException it is caught by handlers of that
 * type.
 */
package janus.view.plot;

import janus.view.RenderingException;

/**
 * A plot cannot be built.
 */
public class PlottingException extends RenderingException {

    public static final long serialVersionUID = 5350643909130537284L;

    public PlottingException(String message) {
        super(message);
    }

    public PlottingException(Throwable cause) {
        super(cause);
    }
}
