/*
 * Abstract base for serializable viewer settings; each subclass supplies its own copy.
 */
package janus.view;

import java.io.Serializable;

/**
 * Viewer-side settings a producer renders with. Value objects: they serve as cache keys.
 */
public abstract class RenderingViewerParameters implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /** A copy of this. */
    public abstract RenderingViewerParameters newInstance();
}
