package janus.format.endf.data.energydistrib;

import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.format.endf.data.ENDF_Function;
import janus.format.endf.data.ENDF_Tabulated1;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.BiPoint;
import janus.math.DoubleRange;
import janus.math.JMath;

import org.apache.log4j.Logger;

/**
 * g(E', E) function of the Madland and Nix spectrunm.
 * 
 * The <code>MadlandAndNixSpectrumFunction</code> is a function that gives the energy distribution
 * of the emitted neutrons in the Madland and Nix model.
 * <br>
 * g(E -> E') = 1/2( g(E,E',EFL) + g(E,E',EFH) )
 * <br>
 * 
 * with
 * <br>
 * g(E,E',EF) = 1/3sqrt(EF*TM)*( u2^(3/2)E1(u2) - u1^(3/2)E1(u1) + Y(3/2,u2) - Y(3/2,u1) )
 * <br>
 * with EFL and EFH given in the ENDF file (C1 and C2 of the TM record)
 * <br>
 * u1 = 1/TM*(sqrt(E') - sqrt(EF) )^2 // u1 = 1/TM*( E' - 2 sqrt(E'*EF) + EF ) // u1 >= 0
 * <br>
 * u2 = 1/TM*(sqrt(E') + sqrt(EF) )^2 // u2 = 1/TM*( E' + 2 sqrt(E'*EF) + EF )
 * <br>
 * Y and E1 are incomplete gamma and exponential integral
 * <br>
 */
public class MadlandAndNixSpectrumFunction extends ENDF_Function {

	public static final long serialVersionUID = 5350643909130537284L;
	
    private static final Logger logger = Logger.getLogger(MadlandAndNixSpectrumFunction.class);
    
    /** EFL and EFH energies (C1 and C2 of the TM record) */
    private double EFL , EFH;
    /** TM(E) Tabulated1 */
    private ENDF_Tabulated1 TM_E;

	/**
	 * The TAB1 record supplies EFL and EFH as C1 and C2, and its table is TM as a function of E
	 * only. E' is not tabulated; its only limit is E' >= 0, so the domain of E comes entirely from
	 * this table.
	 */
	public MadlandAndNixSpectrumFunction(ENDF_TAB1 tab1TM) {
		super(new Variable[]{Variable.E, Variable.E_PRIME});
		this.EFL = tab1TM.getC1();
		this.EFH = tab1TM.getC2();
		this.TM_E = new ENDF_Tabulated1(new Variable[]{Variable.E}, tab1TM);
	}

	/** g(E,E',EF) with TM taken at E (mean value of both sides on a discontinuity) */
	private double g( double E , double Ep , double EF ) {
		double g = 0.0;
        double u1 , u2 , u1_ , u2_ , TM;
		// At a tabulated discontinuity, TM is the mean of the left and right values. A warning is
		// logged on every call that lands there.
		BiPoint bp = TM_E.getYBiPoint( E );
        if (bp.isDiscontinuity() == false) {
    	    TM = bp.getY();
    	} else { // discontinuity
        	logger.warn("discontinuity in TM for E="+E);
    	    TM = (bp.getYLeft() + bp.getYRight())/2.0;
        }
        // u1 is a square divided by TM, so it is never negative when TM is positive. It is 0 when
        // E' equals EF. A zero or negative TM makes u1, u2 or the prefactor infinite or NaN.
        u1 = JMath.sqr( Math.sqrt(Ep) - Math.sqrt(EF) ) / TM;
        u2 = JMath.sqr( Math.sqrt(Ep) + Math.sqrt(EF) ) / TM;
        u1_ = ( Ep - 2.0 * Math.sqrt(Ep*EF) + EF ) / TM;
        u2_ = ( Ep + 2.0 * Math.sqrt(Ep*EF) + EF ) / TM;
        JMath.igamma(3.0/2.0, u2);
        JMath.igamma(3.0/2.0, u1);
        JMath.expint(1, u2);
        JMath.expint(1, u1);
        Math.pow( u2 , 3.0/2.0 );
        Math.pow( u1 , 3.0/2.0 );
		// When E' = 0, u1 = u2 = EF/TM, so both differences cancel and g is exactly 0. For
		// example, EFL = 1029979 and TM = 1092064 give u1 = u2 ≈ 0.943.
		g =  1 / ( 3.0 * Math.sqrt(EF*TM) ) * ( 
    	   Math.pow( u2 , 3.0/2.0 ) * JMath.expint(1, u2) - 
    	   Math.pow( u1 , 3.0/2.0 ) * JMath.expint(1, u1) +
    	   JMath.igamma(3.0/2.0, u2) - JMath.igamma(3.0/2.0 , u1) );
		return g;
	}

	/**
	 * A fixed value of the requested variable itself is ignored. NaN stands for "not fixed".
	 */
	public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query) {
		/* Retrieve parameters values if fixed */
		double EValue = Double.NaN;
		double EpValue = Double.NaN;
		if ( (query.getRequestedVariable().equals(Variable.E) == false) && 
			 (query.isFixed(Variable.E) == true) ) {
			EValue = query.getFixedValue(Variable.E);
		}
		if ( (query.getRequestedVariable().equals(Variable.E_PRIME) == false) && 
				 (query.isFixed(Variable.E_PRIME) == true) ) {
				EpValue = query.getFixedValue(Variable.E_PRIME);
		}
		/* Return EMPTY if parameters are not in the range */
		if (this.isInRanges(EValue, EpValue) == false) {
			return FunctionVariableValues.EMPTY;
		}
		// Tested after the range check, so a fixed value out of range gives EMPTY even for a
		// variable this function does not have.
		if (this.hasVariable(query.getRequestedVariable()) == false) {
			return FunctionVariableValues.FULL;
		}
		Variable v = query.getRequestedVariable();

		if (v.equals(Variable.E)) {
			/* E is in TM function */
			return TM_E.getVariableAvailableValues( true );
		} else if (v.equals(Variable.E_PRIME)) {
			// E' has no upper bound.
			FunctionVariableValues E2Values = new FunctionVariableValues(0.0 , Double.POSITIVE_INFINITY);
			return E2Values;
		} else {
			throw new RuntimeException("Should not be here");
		}
	}

	public DoubleRange getVariableRange(VariableValuesFunctionQuery query) {
		/* Retrieve parameters values if fixed */
		double EValue = Double.NaN;
		double EpValue = Double.NaN;
		if ( (query.getRequestedVariable().equals(Variable.E) == false) && 
			 (query.isFixed(Variable.E) == true) ) {
			EValue = query.getFixedValue(Variable.E);
		}
		if ( (query.getRequestedVariable().equals(Variable.E_PRIME) == false) && 
				 (query.isFixed(Variable.E_PRIME) == true) ) {
				EpValue = query.getFixedValue(Variable.E_PRIME);
		}
		/* Return EMPTY if parameters are not in the range */
		if (this.isInRanges(EValue, EpValue) == false) {
			return new DoubleRange();
		}
		if (this.hasVariable(query.getRequestedVariable()) == false) {
			return new DoubleRange(Double.NEGATIVE_INFINITY , Double.POSITIVE_INFINITY);
		}
		Variable v = query.getRequestedVariable();
		if (v.equals(Variable.E)) {
			return TM_E.getXRange();
		} else if (v.equals(Variable.E_PRIME)) {
			DoubleRange E2Range = new DoubleRange( 0.0 , Double.POSITIVE_INFINITY );
			return E2Range;
		} else {
			throw new RuntimeException("Should not be here");
		}
	}

	/**
	 * Returns NaN when E is outside the TM table or E' is below zero. A large E' is still
	 * evaluated.
	 */
	public double getY( Parameters params ) {
		double E = params.getValue(Variable.E);
		double E2 = params.getValue(Variable.E_PRIME);
		DoubleRange ERange = this.TM_E.getXRange();
		if (ERange.isInRange(E) == false) {
			return Double.NaN;
		}
		if (E2 < 0.0) {
			return Double.NaN;
		}
		g(E,E2,EFL);
		g(E,E2,EFH);
		// The result is the plain average of the EFL and EFH contributions.
		double result = 0.5 * ( g(E,E2,EFL) + g(E,E2,EFH) );
		return 0.5 * ( g(E,E2,EFL) + g(E,E2,EFH) );
	}

	/**
	 * Check if E and E' values are inside the ENDF function's domain. NaN values are by-pass, that is
	 * result is true even if EValue or EpValue are equal to Double.NaN (they are just ignored). 
	 * @param EValue 
	 * @param EpValue 
	 * @return true if value(s) is/are inside the ENDF function's domain
	 */
	private boolean isInRanges( double EValue , double EpValue ) {
		// Each value is checked only when it is not NaN. E is checked against the TM table's
		// x-range. E' is checked only for sign.
		if ( (Double.isNaN(EValue) == false) && (Double.isNaN(EpValue) == true) ) {
			DoubleRange ERange = this.TM_E.getXRange();
			if (ERange.isInRange(EValue) == false) {
				return false;
			}
		}
		if ( (Double.isNaN(EValue) == true) && (Double.isNaN(EpValue) == false) ) {
			if (EpValue < 0.0) { // Ep has nothing to do with TM range
				return false;
			}
		}
		if ( (Double.isNaN(EValue) == false) && (Double.isNaN(EpValue) == false) ) {
			DoubleRange ERange = this.TM_E.getXRange();
			if (ERange.isInRange(EValue) == false) {
				return false;
			}
			if (EpValue < 0.0) { // Ep has nothing to do with TM range
				return false;
			}
		}
		return true;
	}		
}
