/*
 * Reads a plain-text spectrum of whitespace-separated X and Y columns and turns it into a
 * tabulated function that the rest of the ENDF data code can query. The constructor builds an ENDF
 * TAB1 record with one interpolation law for all points and wraps it in an ENDF_Tabulated1, which
 * most query methods then simply forward to. getY adds a range check and picks the left value at
 * discontinuities, and getIntegral integrates the spectrum over its first variable.
 */
package janus.format.endf.data.weighting;

import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.ParametersSet;
import janus.data.VariableValuesFunctionQuery;
import janus.data.calculus.Integral;
import janus.data.calculus.NonConvergentIntegralException;
import janus.format.endf.data.ENDF_Interpolator;
import janus.format.endf.data.ENDF_Tabulated1;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.BiPoint;
import janus.math.DoubleRange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

import org.apache.log4j.Logger;

public class XYSpectrum extends ENDF_Spectrum {
	
	public static final long serialVersionUID = 5350643909130537284L;
	
	private static final Logger logger = Logger.getLogger(XYSpectrum.class);
	
	private ENDF_Tabulated1 spectrum;

	public XYSpectrum(String fileName, ENDF_Interpolator i) throws BadSpectrumException {
		super(null);
		try {
			LineNumberReader in = new LineNumberReader(new BufferedReader(new FileReader(new File(fileName))));
			Vector xs = new Vector();
			Vector ys = new Vector();
			int nbValues = 0;
			String currentLine = null;
			while ((currentLine = in.readLine()) != null) {
				currentLine = currentLine.trim();
				
				// The split is at the first space of the trimmed line, so a blank line has no
				// space and is rejected; tab-only separators are rejected too.
				int separation = currentLine.indexOf(' ');
				if (separation == -1) throw new BadSpectrumException("The file " + fileName + " is not a regular spectrum file. (line " + in.getLineNumber() + ", missing space to separate X and Y columns)", 6);
				String xString = currentLine.substring(0, separation).trim();
				// The Y part keeps the leading spaces after the split point and is trimmed, so
				// "1.0   2.5" gives X "1.0" and Y "2.5".
				String yString = currentLine.substring(separation).trim();
				try {
					xs.add(Double.valueOf(xString));
				} catch (NumberFormatException nfe) {
					throw new BadSpectrumException("The file " + fileName + " is not a regular spectrum file. (line " + in.getLineNumber() + ", X column)", 6);
				}
				try {
					ys.add(Double.valueOf(yString));
					// Counted only once both columns parse, so nbValues always equals the number
					// of stored pairs.
					nbValues++;
				} catch (NumberFormatException nfe) {
					throw new BadSpectrumException("The file " + fileName + " is not a regular spectrum file. (line " + in.getLineNumber() + ", Y column)", 6);
				}
				
			}
			// In ENDF TAB1 terms N1 is the number of interpolation ranges and N2 the number of
			// points, so this declares one range over nbValues points.
			ENDF_TAB1 tab1 = new ENDF_TAB1(new ENDF_CONT(0,0,0,0,1,nbValues));
			// The single range ends at the last point, so the interpolator's law applies between
			// every pair of points.
			tab1.addInterpolationRange(nbValues, i.getINTCode());
			for (int j = 0; j < nbValues; j++) tab1.addData(((Double)xs.get(j)).doubleValue(), ((Double)ys.get(j)).doubleValue());
			spectrum = new ENDF_Tabulated1(variables, tab1);
			// The X span of the table becomes the domain that getY checks.
			definitionRange = spectrum.getXRange();
		} catch (IOException ioe) {
			throw new BadSpectrumException("Unable to open the file \"" + fileName + "\".", 6);
		}

	}

	public String getName() {
		return "XY spectrum";
	}

	public double[] getNeededXs(VariableValuesFunctionQuery q, DoubleRange variableRange) {
		return spectrum.getNeededXs(q, variableRange);
	}

	public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery q) {
		return spectrum.getVariableAvailableValues(q);
	}

	public DoubleRange getVariableRange(VariableValuesFunctionQuery q) {
		return spectrum.getVariableRange(q);
	}

	/**
	 * Returns the spectrum value at E.
	 */
	public double getY(Parameters params) {
		double E = params.getValue(variables[0]);
		// Energies outside the tabulated X span yield NaN rather than an extrapolated value.
		if (!definitionRange.isInRange(E)) return Double.NaN;
		
		BiPoint bp = spectrum.getYBiPoint(params);
		if (bp.isDiscontinuity()) logger.warn("discontinuity in xy spectrum (for E=" + E + ")");
		// At a discontinuity the left-hand value is used, after the warning above.
		return bp.getYLeft();
	}

	public BiPoint getYBiPoint(Parameters ps) {
		return spectrum.getYBiPoint(ps);
	}

	public BiPoint[] getYs(ParametersSet vv) {
		return spectrum.getYs(vv);
	}

	public double getIntegral(DoubleRange yRange, double yPrecision) throws NonConvergentIntegralException {
		// The query names the first variable as the one to vary, so the integration samples along
		// E.
		VariableValuesFunctionQuery q = new VariableValuesFunctionQuery(variables);
		q.setRequestedVariable(variables[0]);
		return Integral.getValue(this, q, yRange, yPrecision);
	}

}
