/*
 * Adds to the image parameters one flag telling the export whether the background stays
 * transparent.
 */
package janus.filters;

/**
 * Parameters of an EMF, EMZ or WMF export: sizes and whether the background stays transparent.
 */
public class ExportImageParametersEMF extends ExportImageParameters {

    private boolean transparent;

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }
}
