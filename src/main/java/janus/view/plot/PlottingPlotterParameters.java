/*
 * Plotter state that plots are computed against: axis ranges, scale types, pixel size and the
 * sqrt(x) switch, added to the x variable kept by the superclass. The copy constructor, used by
 * newInstance, yields a separate holder that shares the range objects. equals and hashCode cover
 * every field plus superclass equality, so holders with the same settings compare equal and hash
 * alike.
 */
package janus.view.plot;

import janus.math.units.ValueRange;
import janus.view.RenderingViewer2DParameters;
import janus.view.RenderingViewerParameters;

/**
 * State of a plotter a plot is computed for: axis ranges and scales, size in pixels, sqrt(x)
 * multiplication mode.
 */
public class PlottingPlotterParameters extends RenderingViewer2DParameters {

    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * Ranges start as ValueRange.EMPTY rather than null, so equals, hashCode and toString can use
     * them unless a setter stores null.
     */
    private ValueRange xRange = ValueRange.EMPTY;

    private ValueRange yRange = ValueRange.EMPTY;

    private ScaleType xScaleType = ScaleType.LIN_SCALE;

    private ScaleType yScaleType = ScaleType.LIN_SCALE;

    private int pixelsWidth;

    private int pixelsHeight;

    /** Plot y * sqrt(x) instead of y */
    private boolean sqrtXMult;

    public PlottingPlotterParameters() {
        super();
    }

    public PlottingPlotterParameters(PlottingPlotterParameters toCopy) {
        // From the superclass side only the x variable is copied; range references are assigned,
        // not duplicated.
        super();
        setXVariable(toCopy.getXVariable());
        this.xRange = toCopy.xRange;
        this.yRange = toCopy.yRange;
        this.xScaleType = toCopy.xScaleType;
        this.yScaleType = toCopy.yScaleType;
        this.pixelsWidth = toCopy.pixelsWidth;
        this.pixelsHeight = toCopy.pixelsHeight;
        this.sqrtXMult = toCopy.sqrtXMult;
    }

    public RenderingViewerParameters newInstance() {
        return new PlottingPlotterParameters(this);
    }

    public ValueRange getXRange() {
        return xRange;
    }

    public void setXRange(ValueRange xRange) {
        this.xRange = xRange;
    }

    public ValueRange getYRange() {
        return yRange;
    }

    public void setYRange(ValueRange yRange) {
        this.yRange = yRange;
    }

    public ScaleType getXScaleType() {
        return xScaleType;
    }

    public void setXScaleType(ScaleType xScaleType) {
        this.xScaleType = xScaleType;
    }

    public ScaleType getYScaleType() {
        return yScaleType;
    }

    public void setYScaleType(ScaleType yScaleType) {
        this.yScaleType = yScaleType;
    }

    public int getPixelsWidth() {
        return pixelsWidth;
    }

    public void setPixelsWidth(int pixelsWidth) {
        this.pixelsWidth = pixelsWidth;
    }

    public int getPixelsHeight() {
        return pixelsHeight;
    }

    public void setPixelsHeight(int pixelsHeight) {
        this.pixelsHeight = pixelsHeight;
    }

    public boolean isSqrtXMult() {
        return sqrtXMult;
    }

    public void setSqrtXMult(boolean sqrtXMult) {
        this.sqrtXMult = sqrtXMult;
    }

    /** A log x axis can only show positive values. */
    public boolean displayOnlyPositiveXValues() {
        // Only LOG_SCALE counts, so LIN_INT_SCALE still allows negative values; == works because
        // ScaleType keeps one instance per kind.
        return xScaleType == ScaleType.LOG_SCALE;
    }

    /** A log y axis can only show positive values. */
    public boolean displayOnlyPositiveYValues() {
        return yScaleType == ScaleType.LOG_SCALE;
    }

    public boolean equals(Object o) {
        // super.equals must hold too, so the x variable and any other base state must also match.
        if (!(o instanceof PlottingPlotterParameters) || !super.equals(o))
            return false;
        PlottingPlotterParameters other = (PlottingPlotterParameters) o;
        return xRange.equals(other.xRange) && yRange.equals(other.yRange)
            && xScaleType == other.xScaleType && yScaleType == other.yScaleType
            && pixelsWidth == other.pixelsWidth && pixelsHeight == other.pixelsHeight
            && sqrtXMult == other.sqrtXMult;
    }

    public int hashCode() {
        // Starts from the base hash, then folds in each field with factor 31 and adds 1 for
        // sqrtXMult. These are the fields equals compares, and ScaleType hashes by identity, which
        // holds for its singletons.
        int result = 27 * super.hashCode();
        result = 31 * result + xRange.hashCode();
        result = 31 * result + yRange.hashCode();
        result = 31 * result + xScaleType.hashCode();
        result = 31 * result + yScaleType.hashCode();
        result = 31 * result + pixelsWidth;
        result = 31 * result + pixelsHeight;
        return result + (sqrtXMult ? 1 : 0);
    }

    public String toString() {
        return super.toString() + " xRange=" + xRange + " yRange=" + yRange + " xScale=" + xScaleType
            + " yScale=" + yScaleType + " pixels=" + pixelsWidth + "x" + pixelsHeight + " sqrtXMult=" + sqrtXMult;
    }
}
