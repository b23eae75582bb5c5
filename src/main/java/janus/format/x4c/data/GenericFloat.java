/*
 * Base of the three kinds of number read from X4C data: no error, symmetric delta, or min-max
 * range, each tagged by a constant that getType returns. Subclasses keep the central value, or for
 * ranges the lower bound, in the protected value field. buildGenericFloat picks the subclass from
 * the format type and from whether a second number is present.
 */
package janus.format.x4c.data;

import janus.debug.Assertion;
import janus.math.units.DoubleValue;
import janus.math.units.Unit;
import janus.math.units.Value;

import java.io.Serializable;

public abstract class GenericFloat implements Serializable
{
	public static final long serialVersionUID = 5350643909130537284L;

	protected DoubleValue value;
	
	public static final int FLOAT_WITHOUT_ERROR = 1;
	
	public static final int FLOAT_VALUE_DELTA = 2;
	
	public static final int FLOAT_MIN_MAX = 3;
	
	public GenericFloat(float value,Unit unit)
	{
		// Only the first number is checked for NaN here. A NaN second number instead steers
		// buildGenericFloat.
		Assertion.verify(!Float.isNaN(value),"GenericFloat : value must'nt be NaN");
		this.value=new DoubleValue((double)value,unit);
	}

	/**
	 * A NaN val2 means no second number, so (1.0, NaN) gives FloatWithoutError for every
	 * formatType. FLOAT_MIN_MAX with a second number gives FloatMinMax, and every other
	 * formatType, unknown values included, gives FloatDelta.
	 */
	public static GenericFloat buildGenericFloat(float value1, float val2, Unit unit, int formatType) 
	{
	  switch (formatType) 
	  	{
	    	case FLOAT_MIN_MAX : 
	    	{
	      		if (Float.isNaN(val2)) 
	      		{
	      			return new FloatWithoutError(value1,unit);
	      		}
	      		else 
	      		{
	      			return new FloatMinMax(value1, val2,unit);
	      		}
	    	}
	    	default : 
	    	{
	      		if (Float.isNaN(val2)) 
	      		{
		        	return new FloatWithoutError(value1,unit);
	      		} 
	      		else 
	      		{
		        	return new FloatDelta(value1, val2,unit);
	      		}
	    	}
	  	}
	}

	public abstract Object[] buildTableCells(double normalizationCoeff);

	public abstract String[] buildTableHeaders(String variableName);

	public abstract Value getError();

	public abstract Value getMaxValue();

	public abstract Value getMinValue();

	public abstract int getType();

	public Value getValue() 
	{
		return this.value;
	}

	public abstract String toString();

}
