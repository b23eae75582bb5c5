/*
 * Specializes the evaporation spectrum for the simple fission law by replacing two hooks: the
 * normalization constant at the incident energy, and the outgoing-energy factor, which becomes
 * sqrt(E'). The theta table and U come from the parent, through its constructor and getThetaE.
 */
package janus.format.endf.data.energydistrib;

import janus.format.endf.records.ENDF_TAB1;
import janus.math.JMath;

/**
 * Simple fission spectrum (MF5 LF=7) over E and E': y = sqrt(E')/I(E) * exp(-E'/theta(E)), with
 * I = theta^(3/2) * [sqrt(pi)/2 * erf(sqrt(x)) - sqrt(x) * exp(-x)] and x = (E-U)/theta. Its
 * domain is the evaporation spectrum's: 0 <= E' <= E - U with E inside the theta table.
 */
public class SimpleFissionSpectrumFunction
extends EvaporationSpectrumFunction {

	public static final long serialVersionUID = 5350643909130537284L;

	public SimpleFissionSpectrumFunction(ENDF_TAB1 tab1,double U) {
		super(tab1,U);
	}

	protected double computeNormalizationConstant(double E) {
		double thetaE = getThetaE(E);
		// x is (E-U)/theta, so E = U gives x = 0 and a normalization constant of 0.
		double x = (E-U)/thetaE;
		return Math.pow(thetaE, 1.5)
		* (Math.sqrt(Math.PI)/2d*JMath.erf(Math.sqrt(x)) - Math.sqrt(x)*Math.exp(-x));
	}

	protected double energyFactor(double E2) {
		return Math.sqrt(E2);
	}
}
