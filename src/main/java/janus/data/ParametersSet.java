package janus.data;

import janus.debug.Assertion;
import janus.tools.DoubleFormat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

 /**
 * Describes a set of parameters values: for each variable, an array of double values.
 * The set can be iterated over every combination of these values.
 */
public class ParametersSet {

 
    /**
     * The values of the parameters.
     * The key is the variable and the value is the array of values of this variable.
     */
    private SortedMap fixedParameters;

    /**
     * <p>Iterates over every combination of the values of the parameters.</p>
     * <p>The first variable of the order changes fastest; when every variable has
     * gone through all its values, the iteration ends.</p>
     */
    public class ParametersSetIterator implements java.util.Iterator {

        private Variable[] variablesOrder;
        private int[] currentIndices;

        private Parameters next;

        public ParametersSetIterator() {
            int i;
            boolean available = true;

            int nbVariables = fixedParameters.size();
            variablesOrder = new Variable[nbVariables];
            i = 0;
            Variable v;
            double[] values;

            // TreeMap returns keys in sorted order, so the smallest variable changes fastest.
            for (Iterator it = fixedParameters.keySet().iterator(); it.hasNext();) {
                v = (Variable) it.next();
                variablesOrder[i++] = v;
                values = (double[]) fixedParameters.get(v);
                // One variable without values means no combination exists. The loop stops early
                // and leaves later slots of variablesOrder null, which is never read because next
                // stays null.
                if (values.length <= 0) {
                    available = false;
                    break;
                }
            }

            currentIndices = new int[nbVariables];
            for (i = 0; i < nbVariables; i++)
                currentIndices[i] = 0;

            if (available)
                buildNext();
            else
                next = null;
        }

        public ParametersSetIterator(Variable[] givenVariablesOrder) {
            int i;
            boolean available = true;

            // givenVariablesOrder must list each variable of this set once. A longer array throws
            // ArrayIndexOutOfBoundsException, and a variable with no entry fails at values.length.
            int nbVariables = fixedParameters.size();
            variablesOrder = new Variable[nbVariables];
            // the given order is stored reversed, so the last given variable changes fastest
            for (i = 0; i < givenVariablesOrder.length; i++)
                variablesOrder[nbVariables - i - 1] = givenVariablesOrder[i];

            Variable v;
            double[] values;
            for (i = 0; i < variablesOrder.length; i++) {
                v = variablesOrder[i];
                values = (double[]) fixedParameters.get(v);
                if (values.length <= 0)
                    available = false;
            }

            currentIndices = new int[nbVariables];
            for (i = 0; i < nbVariables; i++)
                currentIndices[i] = 0;

            if (available)
                buildNext();
            else
                next = null;
        }

        /**
         * Values are read from the set on every call, so arrays replaced in the set during
         * iteration show up in later combinations.
         */
        private void buildNext() {
            Variable v;
            Map valuesMap = new HashMap();
            for (int i = 0; i < currentIndices.length; i++) {
                v = variablesOrder[i];
                valuesMap.put(v, new Double(getValue(v, currentIndices[i])));
            }
            next = new Parameters(valuesMap);
        }

        public Object next() {
            return nextParameters();
        }

        public Parameters nextParameters() {
            // The result is taken from the current combination before the indices advance, because
            // buildNext then replaces next with the following one.
            Parameters result = new Parameters(next);

            // Odometer step: the first index that can still grow is incremented and every earlier
            // one is reset to 0. With 2 and 3 values the order is (0,0), (1,0), (0,1), (1,1),
            // (0,2), (1,2).
            for (int i = 0; i < currentIndices.length; i++) {
                if (currentIndices[i] + 1 < getValuesCount(variablesOrder[i])) {
                    currentIndices[i] = currentIndices[i] + 1;
                    buildNext();
                    return result;
                } else {
                    currentIndices[i] = 0;
                }
            }

            // Every index has wrapped back to 0, so the last combination has just been returned.
            // With no variables the loop never runs and exactly one empty combination is produced.
            next = null;
            return result;
        }

        public boolean hasNext() {
            return (next != null);
        }

        public void remove() {
            throw new UnsupportedOperationException(getClass().toString() + ".remove");
        }
    }

    /**
     * Each variable starts with an empty array of values.
     */
    public ParametersSet(Variable[] variables) {
        // Every variable starts without values, so the set has zero combinations until each one
        // has at least one value.
        this.fixedParameters = new TreeMap();
        for (int i = 0; i < variables.length; i++) {
            this.fixedParameters.put(variables[i], new double[0]);
        }
    }

    /**
     * The map is used as given, not copied; both callers pass a freshly built map.
     */
    private ParametersSet(SortedMap fixedParameters) {
        this.fixedParameters = fixedParameters;
    }

    /**
     * Creates a new set of parameter values corresponding to the current object where
     * it has no value for a specific parameter.
     */
    public ParametersSet constructUnder(Variable variableToRemove) {
        SortedMap fixedParametersMap = new TreeMap();
        for (Iterator it = fixedParameters.keySet().iterator(); it.hasNext();) {
            Variable v = (Variable) it.next();
            double[] values = (double[]) fixedParameters.get(v);

            if (!v.equals(variableToRemove)) {
                // Arrays are copied so that this set and the new one can be changed independently.
                double[] valuesCopy = new double[values.length];
                System.arraycopy(values, 0, valuesCopy, 0, values.length);
                fixedParametersMap.put(v, valuesCopy);
            }
        }

        return new ParametersSet(fixedParametersMap);
    }

    /**
     * Returns how many combinations of parameters values does it exist.
     * It's the product of the numbers of values for each parameter
     *
     */
    public int getCombinationsCount() {
        // For example, 2, 3 and 4 values give 24, any variable without values gives 0, and a set
        // with no variables gives 1.
        int result = 1;

        for (Iterator it = fixedParameters.keySet().iterator(); it.hasNext();) {
            Variable v = (Variable) it.next();
            double[] values = (double[]) fixedParameters.get(v);
            result *= values.length;
        }
        return result;
    }

    /**
     * Returns the only value of a specific variable; the variable must have exactly one value.
     */
    public double getSingleValue(Variable v) {
        double[] values = (double[]) fixedParameters.get(v);
        Assertion.verify(values.length == 1, "values.length != 1");
        return values[0];
    }

    /**
     * Return the set of parameters values for a specific variable.
     */
    public double[] getValues(Variable v) {
        // Returns the stored array itself, so writing into it changes this set.
        return (double[]) fixedParameters.get(v);
    }

    /**
     * Return the parameters values with a specific index in the list of values.
     */
    public double getValue(Variable v, int valueIndex) {
        double[] values = (double[]) fixedParameters.get(v);
        // valueIndex must be in [0, getValuesCount(v)); otherwise ArrayIndexOutOfBoundsException
        // is thrown.
        return values[valueIndex];
    }

    /**
     * Returns the number of values chosen for a parameter.
     */
    public int getValuesCount(Variable v) {
        double[] values = (double[]) fixedParameters.get(v);
        return values.length;
    }

    /**
     * Returns true if the parameter has exactly one value.
     */
    public boolean isSingleValue(Variable v) {
        double[] values = (double[]) fixedParameters.get(v);
        return (values.length == 1);
    }

    /**
     * Returns a new ParametersSetIterator over all the combinations of values.
     */
    public java.util.Iterator iterator() {
        return new ParametersSetIterator();
    }

    /**
     * Returns a new ParametersSetIterator, whose nextParameters() returns
     * the combinations of values.
     */
    public ParametersSetIterator iteratorParameters() {
        return new ParametersSetIterator();
    }

    /**
     * Returns a new ParametersSetIterator. Returns by calling nextParameters() on the
     * ParametersSetIterator a element corresponding given order.
     */
    public ParametersSetIterator iteratorParameters(Variable[] variablesOrder) {
        return new ParametersSetIterator(variablesOrder);
    }

    /**
     * Multiply the values of a variable by a fixed value, in a new set.
     */
    public ParametersSet multVariable(Variable variableToMultiply, double k) {
        // If variableToMultiply is not in the set, the result is a plain copy.
        SortedMap fixedParametersMap = new TreeMap();
        for (Iterator it = fixedParameters.keySet().iterator(); it.hasNext();) {
            Variable v = (Variable) it.next();
            double[] values = (double[]) fixedParameters.get(v);
            double[] valuesCopy = new double[values.length];

            if (v.equals(variableToMultiply)) {
                for (int i = 0; i < values.length; i++)
                    valuesCopy[i] = values[i] * k;
            } else {
                System.arraycopy(values, 0, valuesCopy, 0, values.length);
            }

            fixedParametersMap.put(v, valuesCopy);
        }

        return new ParametersSet(fixedParametersMap);
    }

    /**
     * Set a set of values for a parameter.
     */
    public void setMultipleValues(Variable v, double[] parameterValues) {
        // The array is stored without copying, so later writes by the caller change this set. A
        // variable not yet present is added.
        fixedParameters.put(v, parameterValues);
    }

    /**
     * Set a single value for a parameter.
     */
    public void setSingleValues(Variable v, double parameterValue) {
        fixedParameters.put(v, new double[] { parameterValue });
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        DoubleFormat df = new DoubleFormat(1, 6);

        buffer.append("[");
        int i = 0;
        for (Iterator it = fixedParameters.keySet().iterator(); it.hasNext();) {
            Variable v = (Variable) it.next();
            double[] values = (double[]) fixedParameters.get(v);

            if (i > 0)
                buffer.append(", ");

            buffer.append(v.getSymbol());
            buffer.append("=");
            // A single value is printed bare; several values, or none, are printed in parentheses,
            // so a variable without values shows as "()".
            if (values.length == 1) {
                buffer.append(df.format(values[0]));
            } else {
                buffer.append("(");
                for (int j = 0; j < values.length; j++) {
                    if (j > 0)
                        buffer.append(", ");
                    buffer.append(df.format(values[j]));
                }
                buffer.append(")");
            }
            i++;
        }

        buffer.append("]");

        return buffer.toString();
    }
}
