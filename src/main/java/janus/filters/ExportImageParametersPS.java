/*
 * Adds PostScript page and font options to the image parameters. The orientation starts as
 * portrait, fonts start unembedded, and the font type starts at 1.
 */
package janus.filters;

import org.freehep.graphicsio.PageConstants;

/**
 * Parameters of a PS or EPS export: page orientation, and whether (and as which font type, 1 or
 * 3) the fonts are embedded.
 */
public class ExportImageParametersPS extends ExportImageParameters {

    /**
     * Kept as the freehep PageConstants string, so it can be passed to the PostScript graphics as
     * it is.
     */
    private String orientation = PageConstants.PORTRAIT;

    private boolean fontsEmbedded;

    /**
     * Meant to hold 1 or 3; nothing in this class checks the value.
     */
    private int fontType = 1;

    /**
     * The value for PSGraphics2D.ORIENTATION: PageConstants.PORTRAIT or LANDSCAPE.
     */
    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public boolean areFontsEmbedded() {
        return fontsEmbedded;
    }

    public void setFontsEmbedded(boolean fontsEmbedded) {
        this.fontsEmbedded = fontsEmbedded;
    }

    /**
     * 1 for Type1 fonts, 3 for Type3.
     */
    public int getFontType() {
        return fontType;
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
    }
}
