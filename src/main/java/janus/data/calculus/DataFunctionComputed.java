/*
 * Base for derived data whose values come from combining other virtual data functions, its
 * operands. The x dimensions are the set of all operand dimensions, and the y unit is either one
 * shared by all operands or one given by the subclass, such as the product of operand units. The
 * computable function starts null and is built by subclasses from getOperandsFunctions on first
 * request. Plot and table requests go to that function with this data's x dimensions and y unit,
 * and a missing operand is reported as a PlottingException. setOrigin passes the connection and
 * references on to every operand so each can find its own source.
 */
package janus.data.calculus;

import janus.connection.JanisReadConnection;
import janus.data.ComputableData;
import janus.data.ComputableFunction;
import janus.data.DataLeafId;
import janus.data.PhysDimension;
import janus.data.Variable;
import janus.data.VariableDimension;
import janus.db.AbsoluteRefs;
import janus.db.JanisNode;
import janus.math.units.AbstractValue;
import janus.math.units.Unit;
import janus.view.plot.ContinuousPlotProperty;
import janus.view.plot.Plot;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotProperty;
import janus.view.plot.PlotType;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingException;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.plot.ScaleType;
import janus.view.table.Table;
import janus.view.table.TableProducer;
import janus.view.table.TableType;
import janus.view.table.TablingDataParameters;
import janus.view.table.TablingTablerParameters;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;

/**
 * Data function produced by a computable function.
 * All computations if any will be postponed until really getting the data.
 */
public abstract class DataFunctionComputed extends DataFunctionVirtual
implements PlotProducer, ComputableData, TableProducer
{
	/**
	 * Tag for version compatibility.
	 */
    public static final long serialVersionUID = 5350643909130537284L;
	
    /**
     * Each operand receives this data's origin in setOrigin and supplies one sub-function, in
     * array order, to getOperandsFunctions.
     */
    protected DataFunctionVirtual[] operands;
	
		
	/* *******************************************************************
	 * Datas
	 *********************************************************************/

	public DataFunctionComputed(DataLeafId id, DataFunctionVirtual[] operands)
	{
		// All operands must share one y unit; a mismatch throws a RuntimeException.
		this(id, operands, commonYUnit(operands));
	}
	
	public DataFunctionComputed(DataLeafId id, DataFunctionVirtual[] operands, Unit yUnit)
	{
		// The x dimensions are gathered before the operands field is set, as the superclass call
		// must come first.
		super(id, getAllXDimensions(operands), yUnit);
		
		this.operands = operands;

		for (int i = 0; i < this.operands.length; i++)
		{
		}
		
		// Left null so the subclass's getComputableFunction builds it on first use.
		this.computableFunction = null;
	}

	private static VariableDimension[] getAllXDimensions(DataFunctionVirtual[] operands)
	{
		// The set drops dimensions that are equal, so a dimension shared by two operands appears
		// once, and the array order is not tied to operand order.
		Set result = new HashSet();
		for (int i = 0; i < operands.length; i++) {
			DataFunctionVirtual op = operands[i];
			VariableDimension[] opDims = op.getXDimensions();
			for (int j = 0; j < opDims.length; j++) {
				result.add(opDims[j]);
			}
		}
		return (VariableDimension[])(result.toArray(new VariableDimension[0]));
	}

	private static Unit commonYUnit(DataFunctionVirtual[] operands)
	{
		// At least one operand is required; the loop also compares the first operand with itself,
		// which always matches.
		Unit result = operands[0].getYUnit();
		for (int i = 0; i < operands.length; i++)
			if (!operands[i].getYUnit().equals(result))
				throw new RuntimeException("TODO");
		return result;
	}

	protected static Unit productYUnits(DataFunctionVirtual[] operands)
	{
		// Units are multiplied left to right, e.g. three operands give
		// u0.multiply(u1).multiply(u2).
		Unit result = operands[0].getYUnit();
		for (int i = 1; i < operands.length; i++)
			result = result.multiply(operands[i].getYUnit());
		return result;
	}
	
	public PlotProperty getDefaultPlotProperty()
	{
		return new ContinuousPlotProperty();
	}
	
	/**
	 * Returns the functions corresponding to each operand.
	 * @throws MissingOperandException 
	 */
	protected ComputableFunction[] getOperandsFunctions() throws MissingOperandException
	{
		ComputableFunction[] result = new ComputableFunction[operands.length];
		for (int i = 0; i < operands.length; i++)
		{
			result[i] = operands[i].getComputableFunction();
			// A missing function stops the loop with a zero-based index in the message, e.g. "#2"
			// for the third operand, so a returned array never holds null.
			if (result[i] == null)
				throw new MissingOperandException("Can't find operand #" + (i));
		}
		return result;
	}
	
	public Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams) throws PlottingException
	{
		try {
			// Building the function can fail when an operand has no source; that failure is
			// wrapped so callers see only PlottingException.
			return getComputableFunction().getPlot(plotterParams, dataParams, getXDimensions(), getYUnit());
		} catch (MissingOperandException e) {
			throw new PlottingException(e);
		}
	}
	
	/**
	 * Caution : if the operands aren't linked to a real data source, the operands functions doesn't exist
	 * and so we can't create a plot type.
	 */
	public PlotType getPlotTypeNeeded() throws PlottingException
	{
		try {
		   // getFunction goes through getComputableFunction and so can throw
		   // MissingOperandException when an operand is missing.
		   Variable[] variables = getFunction().getVariables();
		   PlotType result = new PlotType(variables, new PhysDimension("Computed function", yUnit));
		   result.setTitle("Computed data");
		   result.setXScaleType(ScaleType.LOG_SCALE);
		   result.setYScaleType(ScaleType.LOG_SCALE);
		   // The last variable is preferred for the x axis.
		   result.setPreferedXVariable(variables[variables.length - 1]);
			// The square-root mode is allowed only when E is the sole variable.
			if ((variables.length == 1) &&  variables[0].equals(Variable.E))
			result.setSqrtModeAllowed(true);
		   return result;
		} catch (MissingOperandException e) {
			// Only the message is kept here, whereas getPlot wraps the whole exception.
			throw new PlottingException(e.getMessage());
		}
	}
	
	public JPanel getPropertyEditor()
	{
		return null;
	}
	
	/**
	 * Propagate to operands
	 */
	public void setOrigin(JanisReadConnection rConnection, AbsoluteRefs refs)
	{
		// The origin is stored here first, then copied to every operand so each can resolve its
		// own data.
		super.setOrigin(rConnection, refs);
		for (int i = 0; i < operands.length; i++)
			operands[i].setOrigin(rConnection, refs);
	}

	public void setParent(JanisNode parent) {
		super.setParent(parent);
	}
    
	
    /* *****************************************************************
     * ComputableData
     ********************************************************************/

    public AbstractValue[] getDataXValues(TablingTablerParameters tablerParams, TablingDataParameters dataParams)
    {
        // Delegates to the computable function with this data's x dimensions.
        return getComputableFunction().getDataXValues(tablerParams, dataParams, getXDimensions());
    }

    public Table getTable(TablingTablerParameters tablerParams, TablingDataParameters dataParams)
    {
        // throws nullPointerException if computableFunction is null
        return getComputableFunction().getTable(
            tablerParams, dataParams, getXDimensions(), new PhysDimension("Computed function", yUnit));
    }
    
    public TableType getTableTypeNeeded()
    {
        // Unlike the plot type, the table prefers the first variable for x.
        Variable[] variables = getComputableFunction().getVariables();
        TableType result = new TableType(variables, false);
        result.setPreferedXVariable(variables[0]);
        result.setTitle("Computed data");
        return result;
    }
    
    
	/* ********************************************************************
	 * Nested classes
	 **********************************************************************/
	
	/**
	 * Specifies a derived data.
	 */
	public static class Id extends DataLeafId
	{
		/**
		 * Tag for version compatibility.
		 */
        public static final long serialVersionUID = 5350643909130537284L;
		
        /** Name */
		private String name;
		
		/**
		 * Creates a new derived data identifier. 
		 * @param name Name of the data
		 */
		public Id(String name)
		{
			// The name alone defines equality and the printed form.
			this.name = name;
		}
		
		public boolean isProducer(Class producerInterface)
		{
			// The Class object is looked up on the first call and cached in a static field; the
			// result is true when producerInterface is DataFunctionComputed or one of its
			// supertypes, such as PlotProducer or TableProducer.
			return producerInterface.isAssignableFrom
				(classDataFunctionComputed
				==null?
				(classDataFunctionComputed=classForName("janus.data.calculus.DataFunctionComputed"))
				:classDataFunctionComputed);
		}
		
		public boolean equals(Object o)
		{
			// Two ids are equal when both are this Id type and their names are equal.
			if (o == this) return true;
			if (!(o instanceof Id)) return false;
			Id oId = (Id)o;
			if(!name.equals(oId.name)) return false;
			return true;
		}
		
		public String toString()
		{
			return name;
		}
	}


	/**
	 * Shared by all Id instances, so the class lookup in isProducer runs at most once while the
	 * cache stays set.
	 */
	static Class classDataFunctionComputed;
	static Class classForName(String pClassName)
	{
		try
		{
			return Class.forName(pClassName);
		}
		catch (ClassNotFoundException eClassNotFound)
		{
			// The checked lookup failure becomes an unchecked error, so isProducer needs no throws
			// clause.
			throw new NoClassDefFoundError(eClassNotFound.getMessage());
		}
	}// classForName
	
}
