/*
 * Evaluates a function of incident energy E and outgoing energy E' as g(E'/theta(E)), built from
 * two TAB1 tables: theta over E, and g over a reduced variable X. getY looks up theta at E and
 * then g at the ratio. The range and available-value queries translate between the two domains: E'
 * limits are g's X limits scaled either by the single theta(E) when E is fixed or by the whole
 * range of theta otherwise. isInRanges screens fixed values first, so out-of-domain queries get
 * empty answers. Both tables resolve discontinuities to their left value and log a warning.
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

import org.apache.log4j.Logger;

/**
 * f(E,E') = g(x) <BR>
 * with x = E'/theta(E) <BR>
 */
public class GeneralEvaporationSpectrumFunction
		extends ENDF_Function {
	public static final long serialVersionUID = 5350643909130537284L;

	/**
	 * Static fields initialize in textual order; the cache field declared at the bottom has no
	 * initializer, so the Class stored here is not reset afterwards.
	 */
	private static final Logger logger = Logger.getLogger(GeneralEvaporationSpectrumFunction.generalEvaporationSpectrumFunctionClass == null ? (GeneralEvaporationSpectrumFunction.generalEvaporationSpectrumFunctionClass = classForName("janus.format.endf.data.energydistrib.GeneralEvaporationSpectrumFunction")) : GeneralEvaporationSpectrumFunction.generalEvaporationSpectrumFunctionClass);
	private ENDF_Tabulated1 theta_E;
	private ENDF_Tabulated1 g_x;

	// ************************************************************************
	// CONSTRUCTION
	// ************************************************************************
	public GeneralEvaporationSpectrumFunction(ENDF_TAB1 tab1_theta, ENDF_TAB1 tab1_g) {

		// Two input variables, E and E'; X exists only inside g.
		super(new Variable[]{Variable.E, Variable.E_PRIME});

		theta_E = new ENDF_Tabulated1(
			new Variable[]{Variable.E},
			tab1_theta);

		g_x = new ENDF_Tabulated1(
			new Variable[]{Variable.X},
			tab1_g);
	}

	private double getGX(double X) {
		BiPoint bp = g_x.getYBiPoint(X);
		// At a discontinuity both sides exist; the left one is used and a warning is logged.
		if (bp.isDiscontinuity()) {
			logger.warn("getGX : discontinuity");
		}
		return bp.getYLeft();
	}

	private double getThetaE(double E) {
		BiPoint bp = theta_E.getYBiPoint(E);
		if (bp.isDiscontinuity()) {
			logger.warn("getThetaE : discontinuity [" + bp + "]");
		}
		return bp.getYLeft();	
	}
	
	/**
	 * Requests E with nothing fixed, over an unbounded abscissa range, so the result spans every
	 * theta value in the table.
	 */
	private DoubleRange getThetaERange() {
		 VariableValuesFunctionQuery vvfq = new VariableValuesFunctionQuery(theta_E.getVariables());
		 vvfq.setRequestedVariable(Variable.E);
		 return theta_E.getYRange(vvfq, 
				 new DoubleRange(Double.NEGATIVE_INFINITY, 
					      Double.POSITIVE_INFINITY));
	}

	public FunctionVariableValues getVariableAvailableValues(
			VariableValuesFunctionQuery query) {
		// NaN marks a variable that is not fixed. The requested variable is never read as fixed,
		// even if the query holds a value for it.
		double EValue = Double.NaN, EpValue = Double.NaN;
		if (!query.getRequestedVariable().equals(Variable.E) && query.isFixed(Variable.E)) {
			EValue = query.getFixedValue(Variable.E);
		}
		if (!query.getRequestedVariable().equals(Variable.E_PRIME) && query.isFixed(Variable.E_PRIME)) {
			EpValue = query.getFixedValue(Variable.E_PRIME);
		}
		if (!isInRanges(EValue, EpValue)) {
			// Fixed values outside the domain give EMPTY; a requested variable this function does
			// not have is unconstrained, so FULL.
			return FunctionVariableValues.EMPTY;
		} else if (!hasVariable(query.getRequestedVariable())) {
			return FunctionVariableValues.FULL;
		} else {
			Variable v = query.getRequestedVariable();
			if (v.equals(Variable.E)) {
				FunctionVariableValues result;
				if (Double.isNaN(EpValue)) {
					// With E' free, theta's own E grid is the answer.
					result = theta_E.getVariableAvailableValues(true);
				} else {
					// keep the tabulated E for which E'/theta(E) lies in the domain of g
					double[] EValuesGiven = theta_E.getX();
					double[] EValuesInside = new double[EValuesGiven.length];
					int iEValuesInside = 0;
					for (int i=0;i<EValuesGiven.length;i++) {
						// For example, E' = 2e6 and theta = 1e6 give x = 2, and the E point is
						// kept only if g is defined at 2.
						double x = EpValue / theta_E.getY()[i];
						if (g_x.isPointDefined(new double[]{x})) {
							EValuesInside[iEValuesInside++] = EValuesGiven[i];
						}
					}
					if (iEValuesInside == 0) {
						return FunctionVariableValues.EMPTY;
					}
					double[] EValuesRetained = new double[iEValuesInside];
					System.arraycopy(EValuesInside, 0, EValuesRetained, 0, iEValuesInside);
					// The minimum and maximum are the first and last retained points, in theta's
					// tabulated order.
					result = new FunctionVariableValues(EValuesRetained[0], EValuesRetained[EValuesRetained.length - 1], EValuesRetained);
				}
				return result;
			} else if (v.equals(Variable.E_PRIME)) {
				FunctionVariableValues result;
				if (Double.isNaN(EValue)) {
					DoubleRange thetaERange = getThetaERange();
					// With E free, the E' range combines g's X range with the range of theta over
					// the whole table.
					DoubleRange EpRange = g_x.getXRange().mult(thetaERange);
					result = new FunctionVariableValues(EpRange.getMin(), EpRange.getMax());
				} else {
					FunctionVariableValues xValues = g_x.getVariableAvailableValues(true);
					// With E fixed, g's X values are scaled by theta at that E.
					result = xValues.scalarProduct(getThetaE(EValue));
				}
				return result;
			} else {
				throw new RuntimeException("Should not be here");
			}
		}
	}

	public DoubleRange getVariableRange(VariableValuesFunctionQuery query) {
		double EValue = Double.NaN, EpValue = Double.NaN;
		if (!query.getRequestedVariable().equals(Variable.E) && query.isFixed(Variable.E)) {
			EValue = query.getFixedValue(Variable.E);
		}
		if (!query.getRequestedVariable().equals(Variable.E_PRIME) && query.isFixed(Variable.E_PRIME)) {
			EpValue = query.getFixedValue(Variable.E_PRIME);
		}
		if (! isInRanges(EValue, EpValue)) {
			// A default DoubleRange is the answer when the fixed values fall outside the domain.
			return new DoubleRange();
		} else {
			if ( ! hasVariable(query.getRequestedVariable())) {
				return new DoubleRange(
					Double.NEGATIVE_INFINITY, 
					Double.POSITIVE_INFINITY);
			} else {
				Variable v = query.getRequestedVariable();
				if (v.equals(Variable.E)) {
					DoubleRange result;
					if (Double.isNaN(EpValue)) {
						result = theta_E.getXRange();
					} else {
						DoubleRange xRange = g_x.getXRange();
						DoubleRange thetaERange = xRange.invert().scalMult(EpValue);
						result = thetaERange;
					}
					return theta_E.getXRange();
				} else if (v.equals(Variable.E_PRIME)) {
					DoubleRange result;
					if (Double.isNaN(EValue)) {
						DoubleRange thetaERange = getThetaERange();
						result = g_x.getXRange().mult(thetaERange);
					} else {
						double thetaE = getThetaE(EValue);
						// E' = x * theta(E), so g's X range scaled by theta(E) bounds E'.
						result = g_x.getXRange().scalMult(thetaE);
					}
					return result;
				} else {
					throw new RuntimeException("Should not be here");
				}
			}	
		}
	}

	public double getY(Parameters params) {
		double E = params.getValue(Variable.E);
		double E2 = params.getValue(Variable.E_PRIME);
		double thetaE = getThetaE(E);
		// A NaN theta means E could not be resolved, so NaN is returned without consulting g.
		if (Double.isNaN(thetaE)) {
			return Double.NaN;
		} else {
			return getGX(E2 / getThetaE(E));
		}
	}

	public double[] getNeededXs(
		VariableValuesFunctionQuery query,
		DoubleRange xRange) {
		Variable requestedVar = query.getRequestedVariable();
		if (requestedVar.equals(Variable.E)) {
			// E is sampled at theta's tabulated points.
			return theta_E.getNeededXs(query, xRange);
		} else if (requestedVar.equals(Variable.E_PRIME) && query.isFixed(Variable.E)) {
			// E' = x * theta(E): ask g for its needed x values and scale them back
			double E = query.getFixedValue(Variable.E);
			double thetaE = getThetaE(E);
			VariableValuesFunctionQuery subQuery = new VariableValuesFunctionQuery(g_x.getVariables()); 
			subQuery.setRequestedVariable(g_x.getVariables()[0]);
			// For example, an E' range of [1e5, 1e6] with theta = 2e5 becomes x in [0.5, 5]. If g
			// needs x = {0.5, 1, 5}, the loop below returns E' = {1e5, 2e5, 1e6}.
			DoubleRange gxRange = xRange.scalMult(1. / thetaE);
			double[] gxValues = g_x.getNeededXs(subQuery, gxRange);
			double[] result = new double[gxValues.length];
			for (int i=0;i<result.length;i++) {
				result[i] = gxValues[i] * thetaE;
			}
			return result;
		} else {
			// Every other case, including E' with E not fixed, uses the base class behaviour.
			return super.getNeededXs(query, xRange);
		}
	}

	/**
	 * Returns true when neither value is fixed. E alone is checked against theta's E range, E'
	 * alone against the widest possible E' range, and both together against theta(E) at that E.
	 */
	private boolean isInRanges(double EValue, double EpValue) {
		if (!Double.isNaN(EValue) && Double.isNaN(EpValue)) {
			DoubleRange ERange = theta_E.getXRange();
			if (! ERange.isInRange(EValue)) {
				return false;
			}
		}
		if (Double.isNaN(EValue) && !Double.isNaN(EpValue)) {
			DoubleRange theta_E_range = getThetaERange();
			DoubleRange EpRange = g_x.getXRange().mult(theta_E_range);
			if ( ! EpRange.isInRange(EpValue)) {
				return false;
			}
		}
		if (!Double.isNaN(EValue) && !Double.isNaN(EpValue)) {
			DoubleRange ERange = theta_E.getXRange();
			if ( ! ERange.isInRange(EValue)) {
				return false;
			}
			// This local shadows the field of the same name for the rest of the block.
			double theta_E = getThetaE(EValue);
			DoubleRange EpRange = g_x.getXRange().scalMult(theta_E);
			if (! EpRange.isInRange(EpValue)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError so it can be
	 * used inside the logger's static initializer.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException exception) {
			NoClassDefFoundError error =
				new NoClassDefFoundError(exception.getMessage());
			throw error;
		}
	}

	/**
	 * Cache for the class lookup; it is filled while the logger is being initialized.
	 */
	static Class generalEvaporationSpectrumFunctionClass;
}
