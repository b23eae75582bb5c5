/*
 * Wraps a single upper bound, printed with a "< " prefix, and reports no range. getValue hands
 * back the bound itself, so ValueFormat.formatBestUnit chooses the unit from it. Scaling and
 * conversion each return a new ValueMax.
 */
package janus.math.units;

import java.text.DecimalFormat;

public class ValueMax extends AbstractValue {

    private Value max;

    public ValueMax(Value max) {
        this.max = max;
    }

    public String toString() {
        return "< " + max.toString(); 
    }
    
    public String toString(DecimalFormat df) {
        return "< " + max.toString(df); 
    }
    public boolean isRange() {
        return false;
    }
    
    public ValueRange getRange() {
        return new ValueRange(max);
    }
    public Value getValue() {
        return max;
    }
    
    public AbstractValue scalMult(double coef) {
        return new ValueMax(max.multiply(coef));
    }
    
    public AbstractValue convertTo(Unit u) {
        return new ValueMax(max.convertToValue(u));
    }
}
