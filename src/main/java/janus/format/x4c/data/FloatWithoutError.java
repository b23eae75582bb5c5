/*
 * A bare value with no uncertainty. The minimum and maximum both return the stored value, the
 * error is zero, and tables get a single column.
 */
package janus.format.x4c.data;

import janus.math.units.DoubleValue;
import janus.math.units.Unit;
import janus.math.units.Value;

public class FloatWithoutError extends GenericFloat {
	public static final long serialVersionUID = 5350643909130537284L;

	public FloatWithoutError(float value, Unit unit) {
	    super(value,unit);
	}

	public Object[] buildTableCells(double normalizationCoeff) {
	    return new Object[]{value.multiply(normalizationCoeff)};
	}

	public String[] buildTableHeaders(String variableName) {
	    return new String[]{variableName};
	}

	public Value getError() {
	    // A new zero is built on each call, carrying the same unit as the value.
	    return new DoubleValue(0.D,this.value.getUnit());
	}

	public Value getMaxValue() {
	    return this.value;
	}

	public Value getMinValue() {
	    return this.value;
	}

	public int getType() {
	    return GenericFloat.FLOAT_WITHOUT_ERROR;
	}

	@Override
	public String toString() {
	    return "FloatWithoutError(value=" + this.value + ")";
	}

}
