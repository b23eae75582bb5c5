/*
 * Holds the SI base units, plus radian and steradian, as BaseUnit constants created once when the
 * class initializes. NuclearUnit uses them as factors of its derived units. The class is never
 * instantiated.
 */
package janus.math.units;

/**
 * SI units
 */
public class SIUnit {
        
    /**
     * For serialization.
     */
    public static final long serialVersionUID = 5350643909130537284L;
    
    public static final Unit METER = new BaseUnit("meter", "m");
    public static final Unit KILOGRAM = new BaseUnit("kilogram", "kg");    
    public static final Unit SECOND = new BaseUnit("second", "s");
    public static final Unit AMPERE = new BaseUnit("ampere", "A");
    public static final Unit KELVIN = new BaseUnit("kelvin", "K");
    public static final Unit MOLE = new BaseUnit("mole", "mol");
    public static final Unit CANDELA = new BaseUnit("candela", "cd");
    public static final Unit RADIAN = new BaseUnit("radian", "r");
    public static final Unit STERADIAN = new BaseUnit("steradian", "sr");

    /**
     * Private constructor.
     * (no need for instances).
     */
    private SIUnit() {
    }
}
