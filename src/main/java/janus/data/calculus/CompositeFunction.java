/*
 * Combines several computable sub-functions into one function whose variables are the union of
 * theirs, collected before the sub-function array is stored. Queries about sampling points,
 * available values and variable ranges are sent to each sub-function in array order and the
 * answers merged. Sampling points are concatenated, sorted and de-duplicated, while available
 * values and ranges are folded by union or intersection as the calling subclass chooses. Plain
 * single-value evaluation is refused, so values come from the subclass's getYBiPoint.
 */
package janus.data.calculus;

import janus.data.ComputableFunction;
import janus.data.Function;
import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.math.BiPoint;
import janus.math.DoubleRange;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Mathematic function.
 */
public abstract class CompositeFunction extends ComputableFunction
{
	/**
	 * Tag for version compatibility.
	 */
    public static final long serialVersionUID = 5350643909130537284L;
	
    protected ComputableFunction[] subFunctions;
	
	
		
	/* *******************************************************************
	 * Datas
	 *********************************************************************/
	
	public CompositeFunction(ComputableFunction[] subFunctions)
	{
		// The superclass call must come first, so the variable list is built by a static helper
		// from the argument array rather than from the field.
		super(getUnionAllVariables(subFunctions));
		this.subFunctions = subFunctions;
	}
	
	public double[] getNeededXs(VariableValuesFunctionQuery query, DoubleRange xRange)
	{
		// At least one sub-function is required, since element 0 is read without a length check.
		double[] result = subFunctions[0].getNeededXs(query, xRange);
		for (int i = 1; i < subFunctions.length; i++) {
			double[] sub = subFunctions[i].getNeededXs(query, xRange);

			// While the accumulated array is still empty, the next non-empty answer is adopted
			// unchanged, without sorting or de-duplication.
			if (result.length == 0) {
				result = sub;
			} else {
				if (sub.length > 0) {
					// Concatenate
					double[] concatenated = new double[result.length + sub.length];
					System.arraycopy(result, 0, concatenated, 0, result.length);
					System.arraycopy(sub, 0, concatenated, result.length, sub.length);

					// Sort
					Arrays.sort(concatenated);

					// Remove duplicates
					double[] withoutDuplicates = new double[concatenated.length];
					int iWithout = 0;
					// Safe to seed from element 0 because this branch runs only when result is
					// non-empty.
					withoutDuplicates[0] = concatenated[0];
					for (int j = 0; j < concatenated.length; j++) {
						// The sorted order means only values strictly above the last kept one are
						// appended, so repeats drop out; e.g. {1,3} and {2,3} give {1,2,3,3}, then
						// {1,2,3}.
						if (concatenated[j] > withoutDuplicates[iWithout]) {
							withoutDuplicates[++iWithout] = concatenated[j];
						}
					}
					// iWithout is the index of the last kept value, so the trimmed copy holds
					// iWithout + 1 entries.
					result = new double[iWithout + 1];
					System.arraycopy(withoutDuplicates, 0, result, 0, result.length);
				}
			}
		}
		return result;
	}
	
	/**
	 * Union of all the variables of the given function.
	 */
	protected static Variable[] getUnionAllVariables(Function[] functions)
	{
		// contains compares with equals, so a variable shared by several functions appears once,
		// in order of first appearance.
		ArrayList al = new ArrayList();
		
		for (int i = 0; i < functions.length; i++)
		{
			Variable[] vars = functions[i].getVariables();
			for (int j = 0; j < vars.length; j++)
				if (!al.contains(vars[j]))
					al.add(vars[j]);
		}
		
		Variable[] result = (Variable[]) ((Variable[]) al.toArray(new Variable[al.size()]));
		
		return result;
	}
	
	protected FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query, boolean performOnUnion)
	{
		// A variable this function doesn't use imposes no restriction, so the full set of values
		// is reported without asking the sub-functions.
		if (!hasVariable(query.getRequestedVariable()))
			return FunctionVariableValues.FULL;
		// Each later sub-function's answer is folded into the running result, either widening it
		// by union or narrowing it by intersection.
		FunctionVariableValues result = subFunctions[0].getVariableAvailableValues(query);
		for (int i = 1; i < subFunctions.length; i++)
		{
			FunctionVariableValues vv = subFunctions[i].getVariableAvailableValues(query);
			if (performOnUnion)
				result = result.union(vv);
			else
				result = result.intersection(vv);
		}
		return result;
	}
	
	protected DoubleRange getVariableRange(VariableValuesFunctionQuery query, boolean performOnUnion)
	{
		// As with available values, an unused variable gets the widest finite range a double
		// allows.
		if (!hasVariable(query.getRequestedVariable()))
			return new DoubleRange(-Double.MAX_VALUE, Double.MAX_VALUE);
		DoubleRange result = subFunctions[0].getVariableRange(query);
		for (int i = 1; i < subFunctions.length; i++)
		{
			DoubleRange vr = subFunctions[i].getVariableRange(query);
			if (performOnUnion)
				result = result.union(vr);
			else
				result = result.intersection(vr);
		}
		return result;
	}
	
	public double getY(Parameters params)
	{
		// Always throws; a composite value must be read through getYBiPoint.
		throw new RuntimeException(getClass().toString() + ".getY : no sense !");
	}
	
	public abstract BiPoint getYBiPoint(Parameters params);
}
