/*
 * Unchecked error whose message names both unit symbols, e.g. "Units not homogeneous: [m] and
 * [s]".
 */
package janus.math.units;

/**
 * A value can't be converted: its unit and the wanted one are not homogeneous.
 */
public class UnitException extends RuntimeException {

    public static final long serialVersionUID = 5350643909130537284L;

    public UnitException(Unit from, Unit to) {
        super("Units not homogeneous: [" + from.getSymbol() + "] and [" + to.getSymbol() + "]");
    }
}
