/*
 * Virtual data that stands for another data function, located through relative references from
 * this data's origin. On first request the relative references are resolved against the origin
 * references, the target node is fetched through the origin connection, and its function is cached
 * as the computable function with state 2. If the target can't be fetched, the state becomes 3 and
 * a MissingOperandException naming the references is thrown. Because the cache stays null after
 * such a failure, every later request tries the lookup again.
 */
package janus.data.calculus;

import janus.connection.JanisConnectionException;
import janus.connection.JanisReadConnection;
import janus.data.ComputableData;
import janus.data.ComputableFunction;
import janus.data.Data;
import janus.data.DataFunction;
import janus.data.DataLeafId;
import janus.data.Function;
import janus.data.VariableDimension;
import janus.db.AbsoluteRefs;
import janus.db.RelativesRefs;
import janus.math.units.Unit;

import javax.swing.JPanel;

/**
 * Data function produced by a computable function.
 * All computations if any will be postponed until really getting the data.
 */
public class DataFunctionLink
	extends DataFunctionVirtual
	implements ComputableData
{
	/**
	 * Tag for version compatibility.
	 */
    public static final long serialVersionUID = 5350643909130537284L;
	
    /**
     * Path to the target, relative to the origin set on this data.
     */
    private RelativesRefs relativeRefs;
	
		
	/* *******************************************************************
	 * Datas
	 *********************************************************************/

	public DataFunctionLink(RelativesRefs relativeRefs, VariableDimension[] xDimensions, Unit yUnit)
	{
		// The id is built from the same references, so two links to the same relative path have
		// equal ids.
		super(new Id(relativeRefs), xDimensions, yUnit);
		this.relativeRefs = relativeRefs;
	}

	public DataFunctionLink(RelativesRefs relativeRefs, VariableDimension xDimension, Unit yUnit)
	{
		// Convenience form for a target with a single x dimension.
		this(relativeRefs, new VariableDimension[] { xDimension }, yUnit);
	}

	public ComputableFunction getComputableFunction()
	throws MissingOperandException
	{
		if (computableFunction == null)
		{
			// A null target means the lookup failed in getTargetData.
			DataFunction dataFunction = getTargetData();
			if (dataFunction == null)
			{
				setState(3);
				throw new MissingOperandException("Can't find " + relativeRefs);
			}
			Function function = dataFunction.getFunction();
			// The target's function must be a ComputableFunction, or this cast throws
			// ClassCastException.
			computableFunction = (ComputableFunction)function;
			setState(2);
		}
		return computableFunction;
	}
    
	public JPanel getPropertyEditor()
	{
		return null;
	}
	
	private DataFunction getTargetData()
	{
		// Converts relative refs to absolute refs
		AbsoluteRefs originRefs = getOriginRefs();
		// The relative path is applied to the origin references to give the absolute location of
		// the target.
		AbsoluteRefs absoluteRefs = relativeRefs.computeAbsoluteRefs(originRefs);
		
		try
		{
			// Gets target node
			JanisReadConnection connection = getOriginConnection();
			// The fetched node is cast to Data and then to DataFunction, so a node of another type
			// throws ClassCastException.
			Data data = (Data)connection.getJanisNode(absoluteRefs);
			return (DataFunction)data;
		}
		catch (JanisConnectionException e)
		{
			// Connection failures are printed and returned as null, which getComputableFunction
			// turns into a MissingOperandException.
			e.printStackTrace();
			return null;
		}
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
		
        private RelativesRefs relativeRefs;
		
		public Id(RelativesRefs relativeRefs)
		{
			this.relativeRefs = relativeRefs;
		}
		
		public boolean isProducer(Class producerInterface)
		{
			return producerInterface.isAssignableFrom
				(classDataFunctionLink
				==null?
				(classDataFunctionLink=classForName("janus.data.calculus.DataFunctionLink"))
				:classDataFunctionLink);
		}
		
		public boolean equals(Object o)
		{
			if (o == this) return true;
			if (!(o instanceof Id)) return false;
			Id oId = (Id)o;
			// Ids match when their relative references are equal.
			return relativeRefs.equals(oId.relativeRefs);
		}
		
		public String toString()
		{
			// Printed in the short form of the references.
			return "Link to " + relativeRefs.toShortString();
		}
	}


	/**
	 * Cached once by isProducer and shared by all Id instances.
	 */
	static Class classDataFunctionLink;
	static Class classForName(String pClassName)
	{
		try
		{
			return Class.forName(pClassName);
		}
		catch (ClassNotFoundException eClassNotFound)
		{
			throw new NoClassDefFoundError(eClassNotFound.getMessage());
		}
	}// classForName
	
}
