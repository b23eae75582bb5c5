package janus.filters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * An exportable that can draw itself as an image (plot, picture).
 */
public interface ImageExportable extends Exportable {

    /**
     * Draws the image on the given graphics, in an area of the given size.
     */
    public void imageRender(Graphics2D g, Dimension size);

    /**
     * The color of the margins around the image; null means transparent.
     */
    public Color getExportMarginColor();
}
