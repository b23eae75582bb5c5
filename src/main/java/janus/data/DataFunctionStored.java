/*
 * Keeps a Function object in memory as the content of a DataFunction, and gives a table the x
 * values that the function's range bounds supply.
 */
package janus.data;

import janus.math.units.AbstractValue;
import janus.math.units.Unit;
import janus.view.table.TablingDataParameters;
import janus.view.table.TablingTablerParameters;

/**
 * DataFunction whose Function is held in memory (read from a file or a base).
 */
public abstract class DataFunctionStored extends DataFunction {

    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * Not assigned in this class, so getFunction returns null until other code sets it.
     */
    protected Function function;

    public DataFunctionStored(DataLeafId id, VariableDimension[] xDimensions, Unit yUnit) {
        super(id, xDimensions, yUnit);
    }

    public Function getFunction() {
        return function;
    }

    /**
     * The x values of the table that come from the data itself: those of a ComputableFunction
     * (the bounds of its range), none for another kind of function.
     */
    public AbstractValue[] getDataXValues(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
        // A null function also fails the instanceof test, so an unset function yields an empty
        // array rather than an exception.
        if (function instanceof ComputableFunction)
            return ((ComputableFunction) function).getDataXValues(tablerParams, dataParams, getXDimensions());
        return new AbstractValue[0];
    }
}
