/*
 * Image-export parameters added to the output file of ExportParameters. getSourceDimension falls
 * back to the target size, and getTransform uses both sizes to fit the drawing into the output
 * image.
 */
package janus.filters;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;

/**
 * Parameters common to the image exports: the size of the image to write (target), the size the
 * exportable is drawn at (source) and whether the aspect ratio of the source is kept.
 */
public class ExportImageParameters extends ExportParameters {

    private Dimension targetDimension;

    private Dimension sourceDimension;

    private boolean keepAspectRatio;

    public Dimension getTargetDimension() {
        return targetDimension;
    }

    public void setTargetDimension(Dimension targetDimension) {
        this.targetDimension = targetDimension;
    }

    /**
     * The size the exportable is drawn at when the aspect ratio is kept; the target size when
     * none was given.
     */
    public Dimension getSourceDimension() {
        return sourceDimension != null ? sourceDimension : targetDimension;
    }

    public void setSourceDimension(Dimension sourceDimension) {
        this.sourceDimension = sourceDimension;
    }

    public boolean isKeepAspectRatio() {
        return keepAspectRatio;
    }

    public void setKeepAspectRatio(boolean keepAspectRatio) {
        this.keepAspectRatio = keepAspectRatio;
    }

    /**
     * Maps the source area onto the target: one scale for both axes (the smaller of the two
     * ratios) and the scaled source centred in the target.
     */
    public AffineTransform getTransform() {
        Dimension source = getSourceDimension();
        Dimension target = getTargetDimension();
        // Math.max(1, ...) keeps a zero-width or zero-height source from dividing by zero. The
        // target size must be set before this call, since both lines read it.
        double sx = (double) target.width / Math.max(1, source.width);
        double sy = (double) target.height / Math.max(1, source.height);
        // Worked example: a 400x300 source into an 800x800 target gives sx 2.0, sy about 2.67 and
        // a scale of 2.0, so the drawing becomes 800x600.
        double scale = Math.min(sx, sy);
        AffineTransform result = new AffineTransform();
        // The translation is applied before the scale, so its offsets are in target pixels. In the
        // example they are (800 - 800)/2 = 0 across and (800 - 600)/2 = 100 down, which centres
        // the 800x600 drawing vertically.
        result.translate((target.width - source.width * scale) / 2,
                (target.height - source.height * scale) / 2);
        result.scale(scale, scale);
        return result;
    }
}
