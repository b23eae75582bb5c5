/*
 * A value known only as a range. The smaller bound is kept in the inherited value field and the
 * larger in max. getValue returns the midpoint, getError returns the half-width, and table cells
 * hold the two raw bounds.
 */
package janus.format.x4c.data;

import janus.math.units.DoubleValue;
import janus.math.units.Unit;
import janus.math.units.Value;

public class FloatMinMax extends GenericFloat 
{
	public static final long serialVersionUID = 5350643909130537284L;

	private DoubleValue max;

	public FloatMinMax(float min, float max,Unit unit)
	{
		// The bounds may arrive swapped: (5, 3) stores min 3 and max 5, giving value 4 and error
		// 1.
		super(Math.min(min,max),unit);
		this.max = new DoubleValue((double)Math.max(min,max),unit);
	}

	public Object[] buildTableCells(double normalizationCoeff) {
	    return new Object[]{value.multiply(normalizationCoeff), this.max.multiply(normalizationCoeff)};
	}

	public String[] buildTableHeaders(String variableName) {
	    return new String[]{variableName + " min", variableName + " max"};
	}

	public Value getError() {
	    // The error is half the range, (max - min) * 0.5, so the range 3 to 5 gives 1.
	    return this.max.subtract(this.value).multiply(0.5D);
	}

	public Value getMaxValue() {
	    return this.max;
	}

	public Value getMinValue() {
	    return this.value;
	}

	public int getType() {
	    return GenericFloat.FLOAT_MIN_MAX;
	}

	public Value getValue() {
	    return this.value.add(this.max).multiply(0.5D);
	}

	@Override
	public String toString() {
	    return "FloatMinMax(min=" + this.value + " max=" + this.max + ")";
	}
}
