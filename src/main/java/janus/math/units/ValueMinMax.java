/*
 * Holds a lower and an upper bound, printed as "min - max". Unlike ValueMin and ValueMax, it
 * reports a range, and scalMult and convertTo apply to both ends in a new ValueMinMax.
 */
package janus.math.units;

import java.text.DecimalFormat;

public class ValueMinMax extends AbstractValue {
    
    private Value min;
    private Value max;
    
    public ValueMinMax(Value min, Value max) {
        this.min = min;
        this.max = max;
    }

    public String toString() {
        return min.toString() + " - " + max.toString(); 
    }

    public String toString(DecimalFormat df) {
        return min.toString(df) + " - " + max.toString(df); 
    }

    public boolean isRange() {
        return true;
    }
    
    public ValueRange getRange() {
        return new ValueRange(min, max);
    }

    /**
     * Callers must test isRange first. ValueFormat.formatBestUnit does so and uses the end with
     * the larger magnitude.
     */
    public Value getValue() {
        throw new IllegalStateException("getValue for ValueMinMax");
    }
    
    public AbstractValue scalMult(double coef) {
        return new ValueMinMax(min.multiply(coef), max.multiply(coef));
    }
    
    public AbstractValue convertTo(Unit u) {
        return new ValueMinMax(min.convertToValue(u), max.convertToValue(u));
    }

}
