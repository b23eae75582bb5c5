package janus.data.calculus;

import janus.data.ComputableData;
import janus.data.ComputableFunction;
import janus.data.DataFunction;
import janus.data.DataLeafId;
import janus.data.Function;
import janus.data.VariableDimension;
import janus.math.units.Unit;

/**
 * Virtual data.
 * Virtual data is not attached to a real file, but is created on the fly from other data.<br>
 * Content computation will be postponed until content request.<br> 
 */
public abstract class DataFunctionVirtual
extends DataFunction
implements ComputableData
{
    public static final long serialVersionUID = 5350643909130537284L;
    
    /** 
     * Function giving the physical value as a function of environmental parameters.
     * It is created the first time "getFunction" is called.
     */
    protected transient ComputableFunction computableFunction;
	
	
	/* *******************************************************************
	 * Datas
	 *********************************************************************/
	
	public DataFunctionVirtual(DataLeafId id, VariableDimension[] xDimensions, Unit yUnit)
	{
		super(id, xDimensions, yUnit);
		// State starts at 1. Subclasses set 2 once the function is built and 3 on failure.
		this.state = 1;
	}
	
	public abstract ComputableFunction getComputableFunction()
	throws MissingOperandException;
	
	public Function getFunction()
	throws MissingOperandException
	{
		// May trigger the lazy build, and so may throw MissingOperandException.
		return getComputableFunction();
	}

	/**
	 * Notifies listeners when the state changes.
	 */
	public void setState(int newState)
	{
		if (newState != state)
		{
			// The new state is stored first, so listeners read it.
			state = newState;
			getEventSender().fireStateChanged();
		}
	}
}
