/*
 * A measured value with a symmetric uncertainty, both stored as DoubleValue in the same unit. The
 * minimum and maximum are the value minus and plus the error. Table output gives a value column
 * and an error column, both scaled by one coefficient.
 */
package janus.format.x4c.data;

import janus.math.units.DoubleValue;
import janus.math.units.Unit;
import janus.math.units.Value;

public class FloatDelta extends GenericFloat {
	public static final long serialVersionUID = 5350643909130537284L;

	private DoubleValue error;

	public FloatDelta(float newValue, float newError, Unit unit) {
	    super(newValue,unit);
	    // A negative delta is flipped, so -0.5 is stored as 0.5; this keeps getMinValue at or
	    // below getMaxValue.
	    if (newError < 0) {
	        this.error = new DoubleValue((double) (-newError),unit);
	    } else {
	        this.error = new DoubleValue((double) newError,unit);
	    }
	}

	public Object[] buildTableCells(double normalizationCoeff) {
	    // Both cells are scaled alike: a coefficient of 2.0 turns 10 with error 1 into cells 20
	    // and 2.
	    return new Object[]{value.multiply(normalizationCoeff),
	                        error.multiply(normalizationCoeff)};
	}

	public String[] buildTableHeaders(String variableName) {
	    return new String[]{variableName, variableName + " error"};
	}

	public Value getError() {
	    return this.error;
	}

	public Value getMaxValue() {
	    return this.value.add(this.error);
	}

	public Value getMinValue() {
	    return this.value.subtract(this.error);
	}

	public int getType() {
	    return GenericFloat.FLOAT_VALUE_DELTA;
	}

	@Override
	public String toString() {
	    return "FloatDelta(value=" + this.value + " delta=" + this.error + ")";
	}
	
}
