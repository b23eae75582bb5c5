package janus.data.calculus;

import janus.data.ComputableFunction;
import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.ParametersSet;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.debug.Assertion;
import janus.math.BiPoint;
import janus.math.DoubleRange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Cette classe represente une fonction dont le domaine de definition est etendu
 * par un nouveau rang.
 */
public class ExtendedRangeFunction extends ComputableFunction implements
		Serializable {

	public static final long serialVersionUID = 5350643909130537284L;

	private HashMap globalRangesMap;

	private ComputableFunction underFunction;

	private double defaultValue;

	public ExtendedRangeFunction(Map newRangesMap,
			ComputableFunction toExtend, double newDefaultValue) {
		super(toExtend.getVariables());
		// One range per variable, keyed by Variable.
		Assertion
				.verify(newRangesMap.size() == toExtend.getNbVariables(),
						"newRanges.length != toExtend.nbVariables");
		this.underFunction = toExtend;
		// Copied so later edits to the caller's map have no effect here.
		this.globalRangesMap = new HashMap(newRangesMap);
		this.defaultValue = newDefaultValue;
	}

	public double[] getNeededXs(VariableValuesFunctionQuery query,
			janus.math.DoubleRange xRange) {
		return underFunction.getNeededXs(query, xRange);
	}

	public FunctionVariableValues getVariableAvailableValues(
			VariableValuesFunctionQuery query) {
		// A variable not in this function is unbounded.
		if (!this.hasVariable(query.getRequestedVariable()))
			return FunctionVariableValues.FULL;
		DoubleRange globalRange = (DoubleRange) globalRangesMap.get(query
				.getRequestedVariable());
		FunctionVariableValues boundsVariableValues = new FunctionVariableValues(
				globalRange.getMin(), globalRange.getMax());
		FunctionVariableValues underVariableValues = underFunction
				.getVariableAvailableValues(query);
		FunctionVariableValues result = boundsVariableValues
				.intersection(underVariableValues);
		return result;
	}

	public DoubleRange getVariableRange(VariableValuesFunctionQuery query) {
		if (!this.hasVariable(query.getRequestedVariable()))
			return new DoubleRange(-Double.MAX_VALUE, Double.MAX_VALUE);
		DoubleRange globalRange = (DoubleRange) globalRangesMap.get(query
				.getRequestedVariable());
		// The global range is returned whatever the fixed values in the query.
		return globalRange;
	}

	public double getY(Parameters params) {
		// Only the two-sided BiPoint form is defined here.
		throw new RuntimeException(getClass().toString()
				+ ".getY : no sense !");
	}

	public BiPoint getYBiPoint(Parameters params) {
		for (int i = 0; i < variables.length; i++) {
			Variable v = variables[i];
			DoubleRange dr = (DoubleRange) globalRangesMap.get(v);
			// Outside the widened bounds the value is undefined (NaN).
			if (!dr.isInRange(params.getValue(v))) {
				// On est hors des bornes
				return new BiPoint(Double.NaN);
			}
		}
		// la position du point param est DANS les bornes globales.
		BiPoint bp = underFunction.getYBiPoint(params);
		if (bp.isEmpty()) {
			// Il faut etendre vers le vide
			return new BiPoint(defaultValue);
		}
		// Le point param est DANS la fonction sous-jacente.
		for (int iVar = 0; iVar < variables.length; iVar++) {
			// For each variable, the others are fixed at the point and the wrapped function's
			// range for that variable is asked. Exact equality with a bound splits the point.
			// Example: inner X in [-1,1] with value 2 and default 4 gives (4,2) at X=-1. Only the
			// first variable found on a bound is handled.
			double vIVarValue = Double.NaN;
			VariableValuesFunctionQuery query = new VariableValuesFunctionQuery(
					variables);
			for (int i = 0; i < variables.length; i++) {
				Variable v = variables[i];
				if (i != iVar) {
					query.setFixedValue(v, params.getValue(v));
				} else {
					query.setRequestedVariable(v);
					vIVarValue = params.getValue(v);
				}
			}
			DoubleRange underFunctionDefinitionRange = underFunction
					.getVariableRange(query);
			if (underFunctionDefinitionRange.getMin() == vIVarValue) {
				// La variable I est au min de la fct sous-jacente => Il faut
				// etendre vers la gauche
				return new BiPoint(defaultValue, bp.getYRight());
			}
			if (underFunctionDefinitionRange.getMax() == vIVarValue) {
				// La variable I est au max de la fct sous-jacente => Il faut
				// etendre vers la droite
				return new BiPoint(bp.getYLeft(), defaultValue);
			}
		}
		// le point est dedans la fonc. sous-jacente.
		return bp;
	}

	public BiPoint[] getYs(ParametersSet values) {
		return super.getYs(values);
	}

}
