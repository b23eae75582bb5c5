package janus.data.calculus;

import janus.data.ComputableFunction;

/**
 * Derived data.
 * Its real content is computed only when the content is requested (lazy calculation).
 */
public class DataFunctionProductSqrtE extends DataFunctionComputed
{
	/**
	 * Tag for version compatibility.
	 */
    public static final long serialVersionUID = 5350643909130537284L;
    
	/**
	 * Creates a new derive of data. 
	 * @param operand Data multiplied by sqrt(E)
	 */
	public DataFunctionProductSqrtE(DataFunctionVirtual operand)
	{
		// There is one operand, so the common y unit is that operand's unit. The sqrt(E) factor
		// does not change it.
		super(new Id("x sqrt(E)"), new DataFunctionVirtual[] { operand });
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
			// A coefficient of 1.0 gives operand(x) times sqrt(E), with no extra scaling.
			computableFunction = new ProductFunction(new ComputableFunction[] { operandsFunctions[0], new SqrtEFunction() }, 1.0);
			setState(2);
		}
		return computableFunction;
	}
}
