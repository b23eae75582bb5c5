package janus.format.x4c.data;

import janus.data.Variable;
import janus.math.units.CommonUnit;
import janus.math.units.DoubleValue;
import janus.math.units.NuclearUnit;
import janus.math.units.Value;
import janus.math.units.ValueRange;

/**
 * The class X4C_SelectionRanges stand for containing the desired cover by the selection in the differents axis of an X4C exforFunction.
 */
public class X4C_SelectionRanges {
	
	/**
	 * One range for E and one for Ang. The E2 range is shared by E_PRIME, E_LEVEL, Q_VALUE and
	 * EXCITATION_E.
	 */
	private ValueRange eRange=null;
	private ValueRange angRange=null;
	private ValueRange  e2Range=null;
		
	/**
	 * constructor
	 * initializing the ranges so that it does filter nothing.
	 */
	public X4C_SelectionRanges() {
		super();
		
				
		// Unbounded in eV and degrees, so a new instance filters out no point.
		eRange = new ValueRange(
			new DoubleValue(Double.NEGATIVE_INFINITY, NuclearUnit.ELECTRONVOLT),
			new DoubleValue(Double.POSITIVE_INFINITY, NuclearUnit.ELECTRONVOLT)
		);		
	
		e2Range = new ValueRange(
			new DoubleValue(Double.NEGATIVE_INFINITY, NuclearUnit.ELECTRONVOLT),
			new DoubleValue(Double.POSITIVE_INFINITY, NuclearUnit.ELECTRONVOLT)
		);		
		
		angRange = new ValueRange(
			new DoubleValue(Double.NEGATIVE_INFINITY, CommonUnit.DEGREE),
			new DoubleValue(Double.POSITIVE_INFINITY, CommonUnit.DEGREE)
		);
	}
	
	/**
	 * Change the range to fix one precise variable to the given value.
	 * This method is usefull to select the exforFunction to plot a selected variable against another.
	 * <BR>usage example:
	 * <BR>variable = Variable.ANG;
	 * <BR>value = 30.0 degree
	 * <BR>will select a fonction E=f(E') including only the points that have 
	 * an angle of 30 degree. 	 
	 * @param variable
	 * @param value
	 */
	public void fixVariable(Variable variable, Value value){
		// A point range, so only points equal to this value are kept on that axis.
		ValueRange pointRange = new ValueRange(value);
		setVariableRange(variable, pointRange);		
	}
	
	public ValueRange getAngRange() {
		return angRange;
	}

	public ValueRange getE2Range() {
		return e2Range;
	}

	public ValueRange getERange() {
		return eRange;
	}

	/**
	 * The given reference is stored as is, and null is not rejected.
	 */
	public void setAngRange(ValueRange newAngRange) {
		angRange = newAngRange;
	}

	public void setE2Range(ValueRange newE2Range) {
		e2Range = newE2Range;
	}

	public void setERange(ValueRange newERange) {
		eRange = newERange;
	}

	public void setVariableRange(Variable variable, ValueRange newRange){
		
		// Variables not handled below are ignored silently. The four E2-like variables all
		// overwrite the same range, so the last call wins.
		if (variable.equals(Variable.E)){
			eRange = newRange;
		}
		else if (variable.equals(Variable.ANG)){
			angRange = newRange;
		}
		else if (
			variable.equals(Variable.E_PRIME) || 
			variable.equals(Variable.E_LEVEL) || 
			variable.equals(Variable.Q_VALUE) ||  
			variable.equals(Variable.EXCITATION_E)  
		){
			e2Range = newRange;
		}		
	}
}
