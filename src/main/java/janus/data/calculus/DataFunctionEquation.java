/*
 * Derived data defined by an Equation, whose computable function is built on first request by
 * visiting the equation's tree in postfix order with an EquationResolverFunction. The resolver is
 * given the read connections and origin references set through setOrigin, plus the equation's
 * ranges method, ranges map and outside value. A successful visit must leave exactly one function
 * on the resolver's stack; it is cached and the state set to 2. A failed visit is passed to the
 * error handler, the state becomes 3, and later requests return null without trying again.
 * Plotting delegates to the resolved function and reports an unresolved equation as a
 * PlottingException.
 */
package janus.data.calculus;

import janus.JanisErrorHandler;
import janus.connection.pool.JanisReadConnections;
import janus.data.ComputableData;
import janus.data.ComputableFunction;
import janus.data.DataLeafId;
import janus.data.PhysDimension;
import janus.data.Variable;
import janus.db.AbsoluteRefs;
import janus.view.plot.ContinuousPlotProperty;
import janus.view.plot.Plot;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotProperty;
import janus.view.plot.PlotType;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingException;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.plot.ScaleType;

import javax.swing.JPanel;

/**
 * Data function produced by a computable function.
 * All computations if any will be postponed until really getting the data.
 */
public class DataFunctionEquation
	extends DataFunctionVirtual
	implements PlotProducer, ComputableData
{
		/**
	 * Tag for version compatibility.
	 */
    public static final long serialVersionUID = 5350643909130537284L;
	
    /**
     * Transient, so it is null after deserialization until setOrigin is called again; the resolver
     * is built with whatever value it holds at that point.
     */
    private transient JanisReadConnections	rConnections	= null;
    /** Equation */
    private Equation equation;
	
		
	/* *******************************************************************
	 * Datas
	 *********************************************************************/

	public DataFunctionEquation(Equation equation)
	{
		// The id takes the equation's name, and the x dimensions and y unit come from the equation
		// itself.
		super(new Id(equation.getName()), equation.getXDimensions(), equation.getYUnit());
		this.equation = equation;
	}
	
	public ComputableFunction getComputableFunction()
	{
		// State 3 marks an earlier failed resolution, so a failed equation is not resolved again
		// and null is returned.
		if ( (computableFunction == null) && (state!=3) )
		{
			EquationResolverFunction resolver = new EquationResolverFunction(rConnections,
				getOriginRefs(),
				equation.getRangesMethod(), equation.getRangesMap(), equation.getOutsideValue());
			
			try
			{
				// Postfix order visits children before their parent, so operands are pushed on the
				// resolver's stack before an operator consumes them.
				equation.getRootNode().acceptPostfix(resolver);
			}
			catch(EquationCompiler.NodeVisitorException vsitorExc)
			{
				Throwable    nestedExc = vsitorExc.getNested();
				// The cause inside the visitor exception is passed on rather than the wrapper.
				JanisErrorHandler.catchError(nestedExc);
				setState(3);
				return null;
			}
			// Any stack depth other than one throws here, leaving the state unchanged.
			if (resolver.getStackSize() != 1)
				throw new RuntimeException("Stack depth = " + resolver.getStackSize());
			computableFunction = (ComputableFunction)resolver.pop();
			setState(2);
		}
		
		return computableFunction;
	}
	
	public PlotProperty getDefaultPlotProperty()
	{
		return new ContinuousPlotProperty();
	}
	
	public Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams)
	throws PlottingException
	{
		ComputableFunction function = getComputableFunction();
		// A null function means the equation failed to resolve earlier or just now.
		if (function == null)
			throw new PlottingException("Equation " + equation.getName() + " can't be resolved");
		return function.getPlot(plotterParams, dataParams, getXDimensions(), getYUnit());
	}
	
	public PlotType getPlotTypeNeeded()
	throws PlottingException
	{
		try {
		   // getFunction returns null once the state is 3, so that case is checked before the
		   // variables are read.
		   if (getFunction() == null)
			   throw new PlottingException("Equation " + equation.getName() + " can't be resolved");
		   Variable[] variables = getFunction().getVariables();
		   PlotType result = new PlotType(variables, new PhysDimension("Computed function", yUnit));
		   result.setTitle("Computed");
		   result.setXScaleType(ScaleType.LOG_SCALE);
		   result.setYScaleType(ScaleType.LOG_SCALE);
		   // As for other computed data, the last variable is the preferred x axis and the
		   // square-root mode needs E as the sole variable.
		   result.setPreferedXVariable(variables[variables.length - 1]);
			if ((variables.length == 1) &&  variables[0].equals(Variable.E))
			result.setSqrtModeAllowed(true);
		   return result;
		}catch(MissingOperandException mop){
			throw new PlottingException(mop);
		}
	}
	
	public JPanel getPropertyEditor()
	{
		return null;
	}
	
	public void setOrigin(JanisReadConnections rConnections, AbsoluteRefs refs)
	{
		// The superclass gets no single connection; the pool is kept here for the resolver
		// instead.
		super.setOrigin(null, refs);
		this.rConnections = rConnections;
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
			this.name = name;
		}
		
		public boolean isProducer(Class producerInterface)
		{
			// The class is looked up once and cached in a static field; true when
			// producerInterface is DataFunctionEquation or a supertype such as PlotProducer.
			return producerInterface.isAssignableFrom
				(classDataFunctionEquation
				==null?
				(classDataFunctionEquation=classForName("janus.data.calculus.DataFunctionEquation"))
				:classDataFunctionEquation);
		}
		
		public boolean equals(Object o)
		{
			// Ids match by name only.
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
	 * Shared by all Id instances of this class.
	 */
	static Class classDataFunctionEquation;
	static Class classForName(String pClassName)
	{
		try
		{
			return Class.forName(pClassName);
		}
		catch (ClassNotFoundException eClassNotFound)
		{
			// Turns the checked lookup failure into an unchecked error.
			throw new NoClassDefFoundError(eClassNotFound.getMessage());
		}
	}// classForName
	
}
