/*
 * Holds one point of a function's domain as a map from Variable to Double. The copy constructor
 * and the derived-copy methods constructUnder and multVariable each build a fresh HashMap, so a
 * returned Parameters never shares its map with the receiver. A variable without a value reads as
 * NaN. toString lists the entries through a sorted copy, so the output order does not depend on
 * hashing.
 */
package janus.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * One point of a function's domain: a value for each variable.
 */
public class Parameters implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /** Variable -> Double */
    private Map values;

    /** @param values Variable -> Double; it is copied */
    public Parameters(Map values) {
        this.values = new HashMap(values);
    }

    public Parameters(Parameters toCopy) {
        this.values = new HashMap(toCopy.values);
    }

    /** The value of v, NaN if v has none. */
    public double getValue(Variable v) {
        Double d = (Double) values.get(v);
        // An absent variable and a stored NaN both read as NaN, so callers cannot tell them apart
        // through this method.
        return (d == null) ? Double.NaN : d.doubleValue();
    }

    public void setValue(Variable v, double value) {
        values.put(v, new Double(value));
    }

    /** Number of variables. */
    public int getParameterNumber() {
        return values.size();
    }

    /** A copy without the value of v. */
    public Parameters constructUnder(Variable v) {
        Parameters result = new Parameters(this);
        result.values.remove(v);
        return result;
    }

    /** A copy where the value of v is multiplied by k. */
    public Parameters multVariable(Variable v, double k) {
        Parameters result = new Parameters(this);
        // If v has no value, getValue gives NaN, so the copy gains v with NaN * k = NaN; with v =
        // 2.0 and k = 3 the copy holds 6.0.
        result.setValue(v, getValue(v) * k);
        return result;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("[");
        Map sorted = new TreeMap(values);
        for (Iterator it = sorted.keySet().iterator(); it.hasNext();) {
            Variable v = (Variable) it.next();
            // Anything beyond the opening bracket means an entry was already written, so the
            // separator goes only between entries: [E=1.0, T=2.0].
            if (sb.length() > 1)
                sb.append(", ");
            sb.append(v.getSymbol()).append("=").append(sorted.get(v));
        }
        sb.append("]");
        return sb.toString();
    }
}
