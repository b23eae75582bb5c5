/*
 * Builds one ComputableFunction from an equation tree by folding the nodes, visited in postfix
 * order, onto a stack of functions. An operand reference is resolved through the superclass's
 * findFunction and pushed, possibly wrapped so it is defined over the configured ranges. A
 * constant becomes a function with no variables. Each operator node pops its one or two arguments
 * and pushes the combined function. After a complete walk of one expression, the caller reads
 * getStackSize, which should be 1, and takes the result with pop.
 */
package janus.data.calculus;

import janus.connection.pool.JanisReadConnections;
import janus.data.ComputableFunction;
import janus.data.Function;
import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.db.AbsoluteRefs;
import janus.db.RelativesRefs;
import janus.math.BiPoint;
import janus.math.DoubleRange;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Folds an equation tree (visited in postfix order) into one ComputableFunction: operands and
 * constants are pushed, operations pop their arguments and push the combined function.
 */
public class EquationResolverFunction extends EquationPostfixVisitor
{
	/**
	 * Only Equation.RANGES_UNION triggers domain extension in visit(RelativesRefs); any other
	 * value pushes operands unchanged.
	 */
	private int rangesMethod;
	/**
	 * Maps Variable to DoubleRange. A null map turns extension off, even under RANGES_UNION.
	 */
	private Map rangesMap;
	/**
	 * Passed to ExtendedRangeFunction as the value used where the wrapped operand has no
	 * definition.
	 */
	private double outsideValue;
	/**
	 * Raw Stack of Function objects; popping from it casts to Function or to ComputableFunction.
	 */
	private Stack stack = new Stack();

	public EquationResolverFunction(JanisReadConnections rConnections, AbsoluteRefs anchorAbsoluteRefs,
			int rangesMethod, Map rangesMap, double outsideValue)
	{
		super(rConnections, anchorAbsoluteRefs);
		this.rangesMethod = rangesMethod;
		this.rangesMap = rangesMap;
		this.outsideValue = outsideValue;
	}

	public int getStackSize()
	{
		return stack.size();
	}

	/**
	 * Intended for the caller once the walk is over. java.util.Stack throws EmptyStackException if
	 * nothing was pushed.
	 */
	public Function pop()
	{
		return (Function) stack.pop();
	}

	private ComputableFunction popComputable()
	{
		return (ComputableFunction) stack.pop();
	}

	/**
	 * With {@link Equation#RANGES_UNION}, the operand is extended to the ranges map, taking the
	 * outside value where it is not defined.
	 */
	public void visit(RelativesRefs refs) throws EquationCompiler.NodeVisitorException
	{
		// findFunction may give any Function, but only computable ones can be combined by the
		// operator visits below.
		Function f = findFunction(refs);
		if (!(f instanceof ComputableFunction))
			throw new EquationCompiler.NodeVisitorException("[" + refs + "] cannot be computed");
		ComputableFunction cf = (ComputableFunction) f;
		// Each variable of the operand gets a range: the one from rangesMap when present,
		// otherwise the operand's own range for that variable.
		if (rangesMethod == Equation.RANGES_UNION && rangesMap != null)
		{
			Map ranges = new HashMap();
			Variable[] variables = cf.getVariables();
			for (int i = 0; i < variables.length; i++)
			{
				// For example, with rangesMap {E: [1, 10]} and an operand on E and T, E takes [1,
				// 10], while T falls back to the range the operand reports for T.
				DoubleRange r = (DoubleRange) rangesMap.get(variables[i]);
				if (r == null)
				{
					// The query lists all of the operand's variables and requests the missing one,
					// so the operand answers for that variable alone.
					VariableValuesFunctionQuery query = new VariableValuesFunctionQuery(variables);
					query.setRequestedVariable(variables[i]);
					r = cf.getVariableRange(query);
				}
				ranges.put(variables[i], r);
			}
			// The wrapper replaces the operand on the stack, so every later operation sees the
			// extended domain.
			cf = new ExtendedRangeFunction(ranges, cf, outsideValue);
		}
		stack.push(cf);
	}

	public void visit(EquationCompiler.Constant node)
	{
		// A constant has no variables, so it combines with any operand without adding to the
		// variable set.
		stack.push(new ConstantFunction(node.getValue()));
	}

	public void visit(EquationCompiler.Plus node)
	{
		binary(OperationFunction.PLUS);
	}

	public void visit(EquationCompiler.Minus node)
	{
		binary(OperationFunction.MINUS);
	}

	/**
	 * Multiplication goes through ProductFunction with coefficient 1 instead of OperationFunction.
	 * Right is popped first so the factors keep their written order.
	 */
	public void visit(EquationCompiler.Mult node)
	{
		ComputableFunction right = popComputable();
		ComputableFunction left = popComputable();
		stack.push(new ProductFunction(new ComputableFunction[] { left, right }, 1.0));
	}

	public void visit(EquationCompiler.Divide node)
	{
		binary(OperationFunction.DIVIDE);
	}

	public void visit(EquationCompiler.Pow node)
	{
		binary(OperationFunction.POW);
	}

	public void visit(EquationCompiler.Neg node)
	{
		// Negation is a one-factor product with coefficient -1, so -f is computed as -1 * f.
		stack.push(new ProductFunction(new ComputableFunction[] { popComputable() }, -1.0));
	}

	public void visit(EquationCompiler.Sin node)
	{
		// Unary: exactly one operand is popped, and OperationFunction applies Math.sin to both of
		// its limits.
		stack.push(new OperationFunction(OperationFunction.SIN, new ComputableFunction[] { popComputable() }));
	}

	public void visit(EquationCompiler.Cos node)
	{
		stack.push(new OperationFunction(OperationFunction.COS, new ComputableFunction[] { popComputable() }));
	}

	/**
	 * Catch-all for binary node classes that have no more specific visit. It reports the class
	 * name and does not touch the stack.
	 */
	public void visit(EquationCompiler.BinaryOperation node) throws EquationCompiler.NodeVisitorException
	{
		throw new EquationCompiler.NodeVisitorException("Unknown operation " + node.getClass().getName());
	}

	public void visit(EquationCompiler.UnaryOperation node) throws EquationCompiler.NodeVisitorException
	{
		throw new EquationCompiler.NodeVisitorException("Unknown operation " + node.getClass().getName());
	}

	/**
	 * Catch-all for any other node type; it fails with the node's class name.
	 */
	public void visit(EquationCompiler.Node node) throws EquationCompiler.NodeVisitorException
	{
		throw new EquationCompiler.NodeVisitorException("Unknown node " + node.getClass().getName());
	}

	/**
	 * Postfix order pushes the left operand before the right one, so the first pop is the right
	 * operand. For 5 - 3: push 5, push 3, pop right = 3, pop left = 5, push 5 - 3.
	 */
	private void binary(int operation)
	{
		ComputableFunction right = popComputable();
		ComputableFunction left = popComputable();
		stack.push(new OperationFunction(operation, new ComputableFunction[] { left, right }));
	}

	/**
	 * A constant, defined everywhere.
	 */
	private static class ConstantFunction extends ComputableFunction
	{
		public static final long serialVersionUID = 5350643909130537284L;

		private double value;

		ConstantFunction(double value)
		{
			// No variables, so domain questions never concern it; the range methods report the
			// full double line for any query.
			super(new Variable[0]);
			this.value = value;
		}

		public double getY(Parameters parameters)
		{
			return value;
		}

		public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query)
		{
			return FunctionVariableValues.FULL;
		}

		public DoubleRange getVariableRange(VariableValuesFunctionQuery query)
		{
			// Bounded by ±Double.MAX_VALUE instead of infinities, like SqrtEFunction's
			// unrestricted range.
			return new DoubleRange(-Double.MAX_VALUE, Double.MAX_VALUE);
		}
	}

	/**
	 * An operation on one or two functions, computed apart on the left and right limits, over
	 * the intersection of the operands' domains.
	 */
	private static class OperationFunction extends CompositeFunction
	{
		public static final long serialVersionUID = 5350643909130537284L;

		/**
		 * Operation codes read by apply. SIN and COS use only the first operand; the others use
		 * two.
		 */
		static final int PLUS = 1, MINUS = 2, DIVIDE = 3, POW = 4, SIN = 5, COS = 6;

		private int operation;

		OperationFunction(int operation, ComputableFunction[] operands)
		{
			super(operands);
			this.operation = operation;
		}

		/**
		 * The left and right limits are combined separately: left with left, right with right. If
		 * either operand gives an empty point, the whole result is BiPoint.NaN.
		 */
		public BiPoint getYBiPoint(Parameters params)
		{
			BiPoint a = subFunctions[0].getYBiPoint(params);
			if (a.isEmpty())
				return BiPoint.NaN;
			// In the unary case, 0 fills the unused second argument of apply.
			if (subFunctions.length == 1)
				return new BiPoint(apply(a.getYLeft(), 0), apply(a.getYRight(), 0));
			BiPoint b = subFunctions[1].getYBiPoint(params);
			if (b.isEmpty())
				return BiPoint.NaN;
			return new BiPoint(apply(a.getYLeft(), b.getYLeft()), apply(a.getYRight(), b.getYRight()));
		}

		private double apply(double a, double b)
		{
			switch (operation)
			{
				case PLUS: return a + b;
				case MINUS: return a - b;
				// Division by zero gives NaN instead of an infinity. So 1 / 0 is NaN, and Integral
				// treats that point as undefined.
				case DIVIDE: return b == 0 ? Double.NaN : a / b;
				case POW: return Math.pow(a, b);
				case SIN: return Math.sin(a);
				case COS: return Math.cos(a);
				// A code outside PLUS..COS fails at the first evaluation, not at construction.
				default: throw new IllegalStateException("operation " + operation);
			}
		}

		/**
		 * Both domain queries go to the CompositeFunction helpers with false, the same as
		 * ProductFunction.
		 */
		public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query)
		{
			return getVariableAvailableValues(query, false);
		}

		public DoubleRange getVariableRange(VariableValuesFunctionQuery query)
		{
			return getVariableRange(query, false);
		}
	}
}
