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
 * The energy dependent Watt Spectrum.
 * 
 */
public class EnergyDependantWattSpectrumFunction extends ENDF_Function
{
	/** Generated serial version UID. */
	public static final long serialVersionUID = 5350643909130537284L;
	/**
	 * P(E,E') = exp(-E'/a(E)) * sinh(sqrt(b(E)*E')) / I(E), where I(E) is the integral of the
	 * numerator over 0 <= E' <= E - U.
	 */
	private static final Logger logger = Logger.getLogger(
			EnergyDependantWattSpectrumFunction.class);
	
	/**
	 * The parameter a(Ei).
	 */
	private ENDF_Tabulated1 a_E;

	/**
	 * The parameter b(Ei).
	 */
	private ENDF_Tabulated1 b_E;

	/**
	 * The parameter U; the outgoing energy E' is limited to E - U.
	 */
	private double U;
	
	/**
	 * Constructs a Energy dependent Watt spectrum function.
	 * 
	 * @param tab1A the tab1 record containing the a parameter
	 * @param tab1B the tab1 record containing the b parameter
	 * @param newU the U parameter
	 */
	public EnergyDependantWattSpectrumFunction(ENDF_TAB1 tab1A, ENDF_TAB1 tab1B, double newU)
	{
		// The function depends on E and E'; a and b are each tabulated over E only.
		super(new Variable[] { Variable.E, Variable.E_PRIME });
		a_E = new ENDF_Tabulated1(new Variable[] { Variable.E }, tab1A);
		b_E = new ENDF_Tabulated1(new Variable[] { Variable.E }, tab1B);
		U = newU;
	}

	/**
	 * Computes the integral of P(E,E') over E', used as normalisation constant.
	 * 
	 * @param E incoming energy
	 * @param aE parameter aE
	 * @param bE parameter bE
	 * @return the normalisation constant
	 */
	private double computeNormalizationConstant(double E, double aE, double bE)
	{
		// Closed form of the integral of exp(-x/a) sinh(sqrt(b x)) for x from 0 to E - U. It needs
		// E - U >= 0 and aE > 0, or the square roots give NaN. At E = U the erf terms cancel and d
		// is zero, so the result is 0.
		double a = 0.5 * Math.sqrt(Math.PI * Math.pow(aE, 3) * bE / 4.0)
				* Math.exp(aE * bE / 4.0);
		double b = JMath.erf(Math.sqrt(((E - U) / aE))
				- Math.sqrt(((aE * bE) / 4.0)));
		double c = JMath.erf(Math.sqrt(((E - U) / aE))
				+ Math.sqrt(((aE * bE) / 4.0)));
		double d = aE * Math.exp(-((E - U) / aE))
				* JMath.sinh(Math.sqrt(bE * (E - U)));
		double n = a * (b + c) - d;
		return n;
	}

	/**
	 * Returns the a(Ei) parameter for a given energy Ei.
	 * 
	 * @param E the incoming neutron energy in eV
	 * @return the value of the a parameter
	 */
	private double getA(double E)
	{
		// At a discontinuity the left-hand value is used, and a warning is logged on every call.
		BiPoint bp = a_E.getYBiPoint(E);

		if (bp.isDiscontinuity())
			logger.warn("getA : discontinuity");
		return bp.getYLeft();
	}

	/**
	 * Returns the b(Ei) parameter for a given energy Ei.
	 * 
	 * @param E the incoming neutron energy in eV
	 * @return the value of the b parameter
	 */
	private double getB(double E)
	{
		BiPoint bp = b_E.getYBiPoint(E);

		if (bp.isDiscontinuity())
			logger.warn("getB : discontinuity");
		return bp.getYLeft();
	}

	/**
	 * @see janus.data.ComputableFunction#getVariableAvailableValues(janus.data.VariableValuesFunctionQuery)
	 */
	public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query)
	{
		double EValue = Double.NaN;
		double EpValue = Double.NaN;
		// NaN means "not fixed". A fixed value for the requested variable itself is ignored, so
		// only the other variable constrains the result.
		if (!query.getRequestedVariable().equals(Variable.E) && query.isFixed(Variable.E))
			EValue = query.getFixedValue(Variable.E);
		if (!query.getRequestedVariable().equals(Variable.E_PRIME)
				&& query.isFixed(Variable.E_PRIME))
			EpValue = query.getFixedValue(Variable.E_PRIME);
		
		if (!isInRanges(EValue, EpValue))
			return FunctionVariableValues.EMPTY;
		
		// A variable the function does not depend on is unconstrained once the fixed values are in
		// range.
		if (!hasVariable(query.getRequestedVariable()))
			return FunctionVariableValues.FULL;

		Variable v = query.getRequestedVariable();
		if (v.equals(Variable.E))
		{
			boolean firstValueAvailable = true;
			// If a table starts at E = U, the normalisation constant is zero there, so that first
			// point is excluded.
			if (a_E.getX()[0] == U) 
				firstValueAvailable = false;
			if (b_E.getX()[0] == U) 
				firstValueAvailable = false;
			FunctionVariableValues aValues = a_E.getVariableAvailableValues(firstValueAvailable);
			FunctionVariableValues bValues = b_E.getVariableAvailableValues(firstValueAvailable);
			if (Double.isNaN(EpValue)){
				return aValues.intersection(bValues);
			}
			else
				return aValues.intersection(bValues).intersection(new FunctionVariableValues(EpValue+U, Double.POSITIVE_INFINITY));
		} else if (v.equals(Variable.E_PRIME))
		{
			FunctionVariableValues E2Values;
			if (Double.isNaN(EValue)){
				// With E free, the bound uses the smaller table maximum, the largest E both tables
				// cover.
				double aMax = a_E.getXRange().getMax();
				double bMax = b_E.getXRange().getMax();
				double EMax = Math.min(aMax, bMax);
				E2Values = new FunctionVariableValues(0.0, EMax-U);
			}
			else
				E2Values = new FunctionVariableValues(0.0, EValue-U);
			return E2Values;
		}
		else throw new RuntimeException("Should not be here");
			
	}

	/**
	 * @see janus.data.ComputableFunction#getVariableRange(janus.data.VariableValuesFunctionQuery)
	 */
	public DoubleRange getVariableRange(VariableValuesFunctionQuery query)
	{
		// This mirrors getVariableAvailableValues with ranges instead of point sets, and the two
		// must agree.
		double EValue = Double.NaN;
		double EpValue = Double.NaN;
		if (!query.getRequestedVariable().equals(Variable.E) && query.isFixed(Variable.E))
			EValue = query.getFixedValue(Variable.E);
		if (!query.getRequestedVariable().equals(Variable.E_PRIME)
				&& query.isFixed(Variable.E_PRIME))
			EpValue = query.getFixedValue(Variable.E_PRIME);
		
		if (!isInRanges(EValue, EpValue))
			return new DoubleRange();
		
		if (!hasVariable(query.getRequestedVariable()))
			return new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);

		Variable v = query.getRequestedVariable();
		if (v.equals(Variable.E))
		{
			DoubleRange aRange = a_E.getXRange();
			DoubleRange bRange = b_E.getXRange();
			if (Double.isNaN(EpValue))
				return aRange.intersection(bRange);
			else
				return aRange.intersection(bRange).intersection(new DoubleRange((EpValue+U),Double.POSITIVE_INFINITY));
		} else if (v.equals(Variable.E_PRIME))
		{
			if (Double.isNaN(EValue)){
				double aMax = a_E.getXRange().getMax();
				double bMax = b_E.getXRange().getMax();
				double EMax = Math.min(aMax, bMax);
				return new DoubleRange(0.0, EMax-U);
			}
			else
				return new DoubleRange(0.0, EValue-U);
		}
		else
			throw new RuntimeException("Should not be here");
	}

	/**
	 * @see janus.data.ComputableFunction#getY(janus.data.Parameters)
	 */
	public double getY(Parameters params)
	{
		double E = params.getValue(Variable.E);
		double E2 = params.getValue(Variable.E_PRIME);
		// a and b are checked first, so an E outside the tables yields NaN whatever E' is.
		double aE = getA(E);
		if (Double.isNaN(aE))
			return Double.NaN;
		double bE = getB(E);
		if (Double.isNaN(bE))
			return Double.NaN;
		// Outside 0 <= E' <= E - U the result is NaN, not zero. At E' = 0, sinh(0) makes the
		// result 0.
		if (E2<0.0)
			return Double.NaN;
		if ((E - U) < E2)
			return Double.NaN;
        return (Math.exp((-(E2)/getA(E)))/
        		computeNormalizationConstant(E,aE,bE))*
                JMath.sinh(Math.sqrt(E2 * getB(E)));
	}
	
	/**
	 * Checks the values E and E' are both in range
	 * @param EValue
	 * @param EpValue
	 * @return true if values are in range
	 */
	private boolean isInRanges(double EValue, double EpValue)
	{
		// Each branch handles one combination of fixed values; with neither fixed, everything is
		// in range.
		if(!Double.isNaN(EValue) && Double.isNaN(EpValue))
		{
			DoubleRange aRange = a_E.getXRange();
			DoubleRange bRange = b_E.getXRange();
			if(!aRange.isInRange(EValue))
				return false;
			if(!bRange.isInRange(EValue))
				return false;
		}
		if(Double.isNaN(EValue) && !Double.isNaN(EpValue))
		{
			// Only E' is fixed: it must lie in [0, Emax - U], where Emax is the largest E both
			// tables cover.
			double EMax = Math.min(a_E.getXRange().getMax(), b_E.getXRange().getMax());
			DoubleRange EpRange = new DoubleRange(0.0, EMax-U);
			
			if(!EpRange.isInRange(EpValue))
				return false;
		}
		if(!Double.isNaN(EValue) && !Double.isNaN(EpValue))
		{
			DoubleRange aRange = a_E.getXRange();
			DoubleRange bRange = b_E.getXRange();
			if(!aRange.isInRange(EValue))
				return false;
			if(!bRange.isInRange(EValue))
				return false;
			DoubleRange EpRange = new DoubleRange(0.0, EValue-U);
			if(!EpRange.isInRange(EpValue))
				return false;
		}
		return true;
	}
}
