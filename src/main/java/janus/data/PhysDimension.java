/*
 * Describes a physical quantity by a name, a display symbol and a Unit, all fixed at construction.
 * toString shows the name followed by the unit in parentheses.
 */
package janus.data;

import janus.math.units.Unit;

import java.io.Serializable;

/**
 * A physical quantity (name, symbol and unit), e.g. the y axis of a function.
 */
public class PhysDimension implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    private String name;

    private String symbol;

    private Unit unit;

    /** The symbol is the name. */
    public PhysDimension(String name, Unit unit) {
        // The two-argument form repeats the name as the symbol, so getSymbol and getName return
        // the same string.
        this(name, name, unit);
    }

    public PhysDimension(String name, String symbol, Unit unit) {
        this.name = name;
        this.symbol = symbol;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public Unit getUnit() {
        return unit;
    }

    public String toString() {
        return name + " (" + unit + ")";
    }
}
