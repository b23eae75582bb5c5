package janus.view.table;

import janus.math.units.AbstractValue;
import janus.view.Producer2D;

/**
 * Defines the additional abstract methods of Producer for a Table,
 * meaning a Producer that will always return a Table, given
 * some instance of TablingTablerParameters.
 *
 */
public interface TableProducer extends Producer2D {

    /**
     * Returns the TableType needed by this Producer.
     *
     * @return the TableType that this Producer can provide
     */
    TableType getTableTypeNeeded();

    /**
     * Return the array of sampled x values from par & dataPar.
     * The corresponding values in y may be got calling getTable. If the only thing you need
     * is the x values, you may prefer just call this method rather than get the whole
     * table by getTable().
     *
     * @param par TablingTablerParameters that may be usefull for this request
     * @param dataPar TablingDataParameters that may be usefull for this request too
     * @return an array of the x values for par,dataPar
     */
    AbstractValue[] getDataXValues(TablingTablerParameters par, TablingDataParameters dataPar);

    /**
     * Return a table from par & dataPar.
     *
     * @param par TablingTablerParameters that may be usefull for this request
     * @param dataPar TablingDataParameters that may be usefull for this request too
     * @return a table for given TablingTablerParameters(Parameters) & TablingDataParameters(DataParameters)
     */
    Table getTable(TablingTablerParameters par, TablingDataParameters dataPar);

}
