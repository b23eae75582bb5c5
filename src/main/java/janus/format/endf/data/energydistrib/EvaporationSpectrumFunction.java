/*
 * Evaluates the distribution p(E,E') = E'·exp(−E'/θ(E))/C(E), where θ is read from a one-variable
 * table over E. U bounds the outgoing energy to 0 ≤ E' ≤ E − U. getY checks these bounds, then
 * combines energyFactor, getThetaE and computeNormalizationConstant. getVariableAvailableValues
 * and getVariableRange answer the same query about the allowed values of one variable given a
 * fixed value of the other, and both first reject bad fixed values through isInRanges. A logger
 * created in the static block reports table discontinuities.
 */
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

public class EvaporationSpectrumFunction
extends ENDF_Function {

	public static final long serialVersionUID = 5350643909130537284L;

    private static final Logger logger;
	private ENDF_Tabulated1 theta_E;
	protected double U;

	public EvaporationSpectrumFunction(ENDF_TAB1 tab1,double U) {
		super(new Variable[]{Variable.E,Variable.E_PRIME});
		this.theta_E = new ENDF_Tabulated1(new Variable[]{Variable.E}
		,tab1);
		this.U = U;
	}

	/**
	 * C(E) = θ²(1 − e^−x(1+x)) with x = (E−U)/θ is the integral of E'·e^(−E'/θ) over 0..E−U, so
	 * getY integrates to one over E'; at E = U it is zero.
	 */
	protected double computeNormalizationConstant(double E) {
		double thetaE = getThetaE(E);
		return JMath.sqr(thetaE)
		* (1d-Math.exp(-(E-U)/thetaE)*(1d+(E-U)/thetaE));
	}

	protected double getThetaE(double E) {
		BiPoint bp = theta_E.getYBiPoint(E);
		
		// At a jump in the table the left value is used, and only a warning is logged.
		if (bp.isDiscontinuity()) {
			logger.warn("getThetaE : discontinuity");
		}
		return bp.getYLeft();
	}

	public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query) {
		double EValue = Double.NaN;
		double EpValue = Double.NaN;
		// A fixed value is read only for the variable not being requested; NaN marks it as free.
		if (!query.getRequestedVariable().equals(Variable.E) && query.isFixed(Variable.E)) {
			EValue = query.getFixedValue(Variable.E);
		}
		if (!query.getRequestedVariable().equals(Variable.E_PRIME) && query.isFixed(Variable.E_PRIME)) {
			EpValue = query.getFixedValue(Variable.E_PRIME);
		}
		// check that fixed values are in ranges
		if (!isInRanges(EValue,EpValue)) {
			return FunctionVariableValues.EMPTY;
		}
		
		// The fixed values were valid, so a variable this function does not depend on is
		// unrestricted.
		if (!this.hasVariable(query.getRequestedVariable())) {
			return FunctionVariableValues.FULL;
		}
		Variable v = query.getRequestedVariable();
		if (v.equals(Variable.E)) {
			boolean firstValueAvailable = true;
			// When the table starts at E = U the normalization there is zero, so that first point
			// is left out.
			if (theta_E.getX()[0]==U) {
				firstValueAvailable = false;
			}
			FunctionVariableValues EValues = theta_E.getVariableAvailableValues(firstValueAvailable);
			if (Double.isNaN(EpValue)) {
				return EValues;
			}
			// take into account first variable restriction
			return EValues.intersection(new FunctionVariableValues(EpValue+U,Double.POSITIVE_INFINITY));
		}
		if (v.equals(Variable.E_PRIME)) {
			
			FunctionVariableValues E2Values;
			if (Double.isNaN(EValue)) {
				// Without a fixed E, the widest E' range uses the table's largest E.
				double EMax = theta_E.getXRange().getMax();
				E2Values = new FunctionVariableValues(0.,EMax-U);
			}
			else {
				E2Values = new FunctionVariableValues(0.,EValue-U);
			}
			return E2Values;
		}
		// Reached only if hasVariable accepts a variable other than E and E'.
		throw new RuntimeException("Should not be here");
	}

	public DoubleRange getVariableRange(
			VariableValuesFunctionQuery query) 
	{
		double EValue = Double.NaN;
		double EpValue = Double.NaN;
		if (!query.getRequestedVariable().equals(Variable.E) && query.isFixed(Variable.E)) {
			EValue = query.getFixedValue(Variable.E);
		}
		if (!query.getRequestedVariable().equals(Variable.E_PRIME) && query.isFixed(Variable.E_PRIME)) {
			EpValue = query.getFixedValue(Variable.E_PRIME);
		}
		// check that fixed values are in ranges
		if (!isInRanges(EValue,EpValue)) {
			return new DoubleRange();
		}
		
		if (!this.hasVariable(query.getRequestedVariable())) {
			return new DoubleRange(Double.NEGATIVE_INFINITY,Double.POSITIVE_INFINITY);
		}
		Variable v = query.getRequestedVariable();
		if (v.equals(Variable.E)) {
			DoubleRange ERange = theta_E.getXRange();
			if (Double.isNaN(EpValue)) {
				return ERange;
			}
			// take into account first variable restriction
			return ERange.intersection(new DoubleRange(EpValue+U,Double.POSITIVE_INFINITY));
		}
		if (v.equals(Variable.E_PRIME)) {
			
			DoubleRange E2Range;
			if (Double.isNaN(EValue)) {
				double EMax = theta_E.getXRange().getMax();
				E2Range = new DoubleRange(0.,EMax-U);
			}
			else {
				E2Range = new DoubleRange(0.,EValue-U);
			}
			return E2Range;
		}
		throw new RuntimeException("Should not be here");
	}

	public double getY(Parameters params) {
		double E = params.getValue(Variable.E);
		double E2 = params.getValue(Variable.E_PRIME);
		// check ranges
		if (!theta_E.getXRange().isInRange(E)) {
			return Double.NaN;
		}
		if (E<U) {
			return Double.NaN;
		}
		if (E2<0) {
			return Double.NaN;
		}
		if (E-U<E2) {
			return Double.NaN;
		}
		// θ is looked up twice, once inside computeNormalizationConstant and once for the
		// exponent.
		return energyFactor(E2)/computeNormalizationConstant(E)*Math.exp(-E2/getThetaE(E));
	}

	/** The factor of E' before the exponential: E' itself. */
	protected double energyFactor(double E2) {
		// Because the factor is E' itself, getY returns 0 at E' = 0.
		return E2;
	}

	private boolean isInRanges(double EValue, double EpValue) {
		// With neither value fixed there is nothing to check, and true is returned.
		if (!Double.isNaN(EValue)
				&& Double.isNaN(EpValue)) {
			// E is fixed
			DoubleRange ERange = theta_E.getXRange();
			if (!ERange.isInRange(EValue)) {
				return false;
			}
		}
		// Only E' fixed: it must fit the widest range, 0 to the table's largest E minus U.
		if (Double.isNaN(EValue)
				&& !Double.isNaN(EpValue)) {
			// Ep is fixed
			double EMax = theta_E.getXRange().getMax();
			DoubleRange EpRange = new DoubleRange(0.,EMax-U);
			if (!EpRange.isInRange(EpValue)) {
				return false;
			}
		}
		if (!Double.isNaN(EValue)
				&& !Double.isNaN(EpValue)) {
			// Both fixed: E must be in the table, and E' must be within 0..E − U for that E.
			DoubleRange ERange = theta_E.getXRange();
			if (!ERange.isInRange(EValue)) {
				return false;
			}
			DoubleRange EpRange = new DoubleRange(0.,EValue-U);
			if (!EpRange.isInRange(EpValue)) {
				return false;
			}
		}
		return true;
	}
	static {

        // init logger
       logger = Logger.getLogger(EvaporationSpectrumFunction.evaporationSpectrumFunctionClass != null ? EvaporationSpectrumFunction.evaporationSpectrumFunctionClass
                : (EvaporationSpectrumFunction.evaporationSpectrumFunctionClass = loadClass("janus.format.endf.data.energydistrib.EvaporationSpectrumFunction")));
	}
    /**
     * Cached class object used to name the logger, loaded on first static initialisation.
     */
    static Class evaporationSpectrumFunctionClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException exception) {
            // A missing class becomes an unchecked error.
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
