/*
 * Holds a user equation as data: its name, x axes, y unit, compiled root node, and the rule for
 * combining the domains of its operands. rangesMethod is either RANGES_INTERSECTION or
 * RANGES_UNION. With RANGES_UNION, rangesMap gives the domain, and outsideValue is used for an
 * operand evaluated outside its own domain. toString prints the name followed by the tree.
 */
package janus.data.calculus;

import janus.data.VariableDimension;
import janus.math.units.Unit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A user equation over other data: its name, axes, y unit, compiled tree and how the domains of
 * its operands combine.
 */
public class Equation implements Serializable
{
	public static final long serialVersionUID = 5350643909130537284L;

	/** The equation is defined where all its operands are (intersection of their domains). */
	public static final int RANGES_INTERSECTION = 1;
	/**
	 * The equation is defined on the ranges map (e.g. the union of the operands' domains); an
	 * operand outside its own domain takes the outside value.
	 */
	public static final int RANGES_UNION = 2;

	private String name;
	private VariableDimension[] xDimensions;
	private Unit yUnit;
	private EquationCompiler.Node rootNode;
	private int rangesMethod;
	/** Variable -> DoubleRange, used with RANGES_UNION. */
	private Map rangesMap;
	private double outsideValue;

	public Equation(String name, VariableDimension[] xDimensions, Unit yUnit, EquationCompiler.Node rootNode,
			int rangesMethod, Map rangesMap, double outsideValue)
	{
		this.name = name;
		this.xDimensions = xDimensions;
		this.yUnit = yUnit;
		this.rootNode = rootNode;
		this.rangesMethod = rangesMethod;
		// A null map becomes an empty one, and a given map is copied, so later changes by the
		// caller do not reach the equation.
		this.rangesMap = rangesMap == null ? new HashMap() : new HashMap(rangesMap);
		this.outsideValue = outsideValue;
	}

	public String getName()
	{
		return name;
	}

	public VariableDimension[] getXDimensions()
	{
		// The stored array itself is returned, so writes into it reach this equation.
		return xDimensions;
	}

	public Unit getYUnit()
	{
		return yUnit;
	}

	public EquationCompiler.Node getRootNode()
	{
		return rootNode;
	}

	public int getRangesMethod()
	{
		return rangesMethod;
	}

	public Map getRangesMap()
	{
		// The stored map itself is returned, so changes made through it reach this equation.
		return rangesMap;
	}

	public double getOutsideValue()
	{
		return outsideValue;
	}

	public String toString()
	{
		// For 2*a + 1 named eq this prints eq = ((2.0*a)+1.0).
		return name + " = " + rootNode;
	}
}
