package janus.data.calculus;

import janus.data.ComputableFunction;

/**
 * Derived data.
 * Its real content is computed only when the content is requested (lazy calculation).
 */
public class DataFunctionProduct extends DataFunctionComputed
{
	/**
	 * Tag for version compatibility.
	 */
    public static final long serialVersionUID = 5350643909130537284L;
    
    /** Coefficient of the product */
	private double coef;

	/**
	 * Creates a new derive of data. 
	 * @param coef Coeff for the product
	 */
	public DataFunctionProduct(String name, DataFunctionVirtual[] operands, double coef)
	{
		// The y unit is the product of the operand units. coef only scales values and does not
		// change the unit.
		super(new Id(name), operands, productYUnits(operands));
		this.coef = coef;
	}
	
	public ComputableFunction getComputableFunction()
	throws MissingOperandException
	{
		if (computableFunction == null)
		{
			ComputableFunction[] operandsFunctions = getOperandsFunctions();
			if (operandsFunctions == null)
			{
				setState(3);
				return null;
			}
			// Built once and cached. A missing operand propagates MissingOperandException from
			// getOperandsFunctions.
			computableFunction = new ProductFunction(operandsFunctions, coef);
			setState(2);
		}
		return computableFunction;
	}
}
