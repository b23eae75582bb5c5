/*
 * Wraps a single lower bound, printed with a "> " prefix, and reports no range. getValue hands
 * back the bound, so ValueFormat.formatBestUnit picks the unit from it. Scaling and conversion
 * each build a new ValueMin.
 */
package janus.math.units;

import java.text.DecimalFormat;

public class ValueMin extends AbstractValue {

    private Value min;
    
    public ValueMin(Value min) {
        this.min = min;
    }

    public String toString() {
        return "> " + min.toString(); 
    }

    public String toString(DecimalFormat df) {
        return "> " + min.toString(df); 
    }

    public boolean isRange() {
        return false;
    }
    
    public ValueRange getRange() {
        return new ValueRange(min);
    }

    public Value getValue() {
        return min;
    }

    public AbstractValue scalMult(double coef) {
        return new ValueMin(min.multiply(coef));
    }
    
    public AbstractValue convertTo(Unit u) {
        return new ValueMin(min.convertToValue(u));
    }

}
