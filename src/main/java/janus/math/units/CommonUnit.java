/*
 * Holds DEGREE, looked up by symbol from Units when the class is first loaded; the class can't be
 * instantiated.
 */
package janus.math.units;

/**
 * Common units outside SI (taken from units.properties).
 */
public class CommonUnit {

    public static final long serialVersionUID = 5350643909130537284L;

    public static final Unit DEGREE = Units.getInstance().getFromSymbol("deg");

    private CommonUnit() {
    }
}
