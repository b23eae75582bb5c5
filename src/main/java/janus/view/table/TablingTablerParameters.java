package janus.view.table;

import janus.math.units.AbstractValue;
import janus.math.units.ValueRange;
import janus.tools.ArraysToolbox;
import janus.view.RenderingViewer2DParameters;
import janus.view.RenderingViewerParameters;

import java.util.Arrays;

/**
 * Extension of classic RenderingViewer2DParameters by incorporating the data specificities to tabling renderings.
 */
public class TablingTablerParameters extends RenderingViewer2DParameters {

    //
    // Attributes
    //

    /**
     * The Sampler giving the samples for X axis (like energy, slowing down, time, ...).
     */
    private Sampler xSampler;

    /**
     * This is the ranges for the range of the values sampled.
     */
    private ValueRange range;

    /** Array of values for samplers for X. */
    private AbstractValue[] xValues;

    //
    // Constructor(s)
    //

    /** Create a new empty, with all default values. */
    public TablingTablerParameters() {
        super();
        // Defaults leave no field null: the empty sampler, an empty range and no x values.
        this.xSampler = NullSampler.INSTANCE;
        this.range = ValueRange.EMPTY;
        this.xValues = new AbstractValue[0];
    }

    /**
     * Copy constructor.
     * @param toCopy instance to copy
     */
    public TablingTablerParameters(TablingTablerParameters toCopy) {
        super();
        // Only the sampler goes through newInstance; range and the xValues array are the same
        // references as in toCopy, so changing an element of the array affects both.
        this.xSampler = toCopy.xSampler.newInstance();
        this.range = toCopy.range;
        this.xValues = toCopy.xValues;
    }

    //
    // Interface RenderingViewer2DParameters
    //

    /** Returns a new instance identical to this. */
    public RenderingViewerParameters newInstance() {
        return new TablingTablerParameters(this);
    }

    /** Returns true only if this is of class TablingTablerParameters, and every field is equal. */
    public boolean equals(Object o) {
        if (!(o instanceof TablingTablerParameters))
            return false;
        TablingTablerParameters other = (TablingTablerParameters) o;
        // The sampler is compared by identity, so a copy equals its source only when the sampler's
        // newInstance returns the same object, as NullSampler does.
        return super.equals(o)
        && xSampler == other.xSampler && range.equals(other.range) && Arrays.equals(xValues, other.xValues);
    }

    /** Returns a hashCode based on all internal field values. */
    public int hashCode() {
        int result = 27 * super.hashCode();
        result += xSampler.hashCode();
        result += range.hashCode();
        result += Arrays.hashCode(xValues);
        return result;
    }

    /** @return A String describing the same data as this. */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("xSampler=");
        sb.append(xSampler);
        sb.append(" range=");
        sb.append(range);
        sb.append(" xValues=");
        // Only the number of x values is printed, not the values.
        sb.append(xValues.length);
        sb.append(" values");
        return sb.toString();
    }

    //
    // Property accessors
    //

    /**
     * Gets the xSampler.
     * @return Returns a Sampler
     */
    public Sampler getXSampler() {
        return xSampler;
    }

    /**
     * Sets the xSampler.
     * @param xS The xSampler to set
     */
    public void setXSampler(Sampler xS) {
        xSampler = xS;
    }

    /**
     * Gets the range of values.
     * @return Returns a ValueRange
     */
    public ValueRange getRange() {
        return range;
    }

    /**
     * Sets the range of values.
     * @param range The range to set
     */
    public void setRange(ValueRange range) {
        this.range = range;
    }

    /**
     * Returns the xValues array.
     * @return Returns an array of AbstractValues that is the wanted x values
     */
    public AbstractValue[] getXValues() {
        // Returns the internal array itself, so changes to its elements reach this object.
        return xValues;
    }

    /**
     * This is a setter for the values corresponding to the
     * Sampler. The array must be sorted.
     * @param v The array to set
     * @throws IllegalArgumentException if given array is not sorted
     */
    public void setXValues(AbstractValue[] v) {
        xValues = v;
        if (!ArraysToolbox.isSorted(v)) {
            throw new IllegalArgumentException("values array must be sorted");
        }
    }

}
