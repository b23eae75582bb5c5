/*
 * JUnit tests for EvaporationSpectrumFunction, built in setUp from a five-point θ table over E
 * from 9.621E6 to 2E7 with U = 9.531E6. Each test hands the function to helpers inherited from
 * ComputableFunctionTestSupport. The helpers take the requested variable, the expected result,
 * then the fixed E and the fixed E' values, with NaN meaning not fixed. The tests cover available
 * values and continuous ranges for E, E' and an unrelated variable X, consistency checks against
 * ranges and bipoints, and getY inside and outside the allowed region.
 */
package janus.format.endf.data.energydistrib;

import janus.data.ComputableFunctionTestSupport;
import janus.data.FunctionVariableValues;
import janus.data.Variable;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.DoubleRange;

import junit.swingui.TestRunner;

public class EvaporationSpectrumFunctionTestCase
extends ComputableFunctionTestSupport {

	// members
	private double U;

	public EvaporationSpectrumFunctionTestCase() {
		super();
	}
	
	public EvaporationSpectrumFunctionTestCase(String name) {
		super(name);
	}
	
	public static void main(String args[]) {
        // Runs this class in the Swing JUnit runner, passing the class name resolved through the
        // cached class object.
        new TestRunner().start(new String[] 
                           {(evaporationSpectrumFunctionTestCaseClass != null ? evaporationSpectrumFunctionTestCaseClass
                                : (evaporationSpectrumFunctionTestCaseClass = loadClass("janus.format.endf.data.energydistrib.EvaporationSpectrumFunctionTestCase"))).getName()});
    }
	
	public void setUp() {
		// With this U, the table's first E leaves E − U = 90000 and its last leaves 1.0469E7;
		// these values explain many expected results below.
		U = 9.531E6;
		ENDF_CONT cont = new ENDF_CONT(0,0,0,0,1,5);
		ENDF_TAB1 tab1 = new ENDF_TAB1(cont);
		tab1.addInterpolationRange(5,2);
		// θ is constant between the first two points and rises after them. 9.621E6 differs from U,
		// so the first point stays among the available E values.
		tab1.addData(9.621E6,6.370E5);
		tab1.addData(1.359E7,6.370E5);
		tab1.addData(1.400E7,6.6160E5);
		tab1.addData(1.500E7,7.1730E5);
		tab1.addData(2.000E7,9.958E5);
		
		// test creating EvaporationSpectrumFunction
		this.function = new EvaporationSpectrumFunction(tab1,U);
	}
	
	public void testConsistency_Range_AvailableValues() {
		this.assertConsistencyRangeAvailableValues(new boolean[] {true,false});
	}
	
	public void testConsistency_Range_BiPoint() {
		this.assertConsistencyRangeYBiPoint(new boolean[] {true,false});
	}
	
	public void testGetVariableAvailableValues() {
		// X is not a variable of the function, so the answer is FULL unless a fixed value is out
		// of range, which makes it EMPTY.
		this.assertGetVariableAvailableValues(
				Variable.X,
				FunctionVariableValues.FULL,
				Double.NaN,
				Double.NaN);
		
		this.assertGetVariableAvailableValues(
				Variable.X,
				FunctionVariableValues.FULL,
				Double.NaN,
				1d);
		
		// E' = −2 is below the widest E' range 0..1.0469E7.
		this.assertGetVariableAvailableValues(
				Variable.X,
				FunctionVariableValues.EMPTY,
				Double.NaN,
				-2d);
		
		this.assertGetVariableAvailableValues(
				Variable.X,
				FunctionVariableValues.FULL,
				1.E7,
				Double.NaN);

		// E = 3E7 lies past the table's 2E7 end.
		this.assertGetVariableAvailableValues(
				Variable.X,
				FunctionVariableValues.EMPTY,
				3.E7,
				Double.NaN);
		
		this.assertGetVariableAvailableValues(
				Variable.X,
				FunctionVariableValues.FULL,
				1.E7,
				1d);
		
		this.assertGetVariableAvailableValues(
				Variable.X,
				FunctionVariableValues.EMPTY,
				3.E8,
				1d);
		
		// With E = 1E7 fixed, E' must lie in 0..469000, so −2 fails.
		this.assertGetVariableAvailableValues(
				Variable.X,
				FunctionVariableValues.EMPTY,
				1.E7,
				-2d);
		
		this.assertGetVariableAvailableValues(
				Variable.X,
				FunctionVariableValues.EMPTY,
				3.E8,
				-2d);
	}
	
	public void testGetVariableAvailableValues_E() {
		// E is the requested variable, so its fixed value is ignored; the loop checks that NaN, 1
		// and −12 all give the same result.
		double[] testingEValues = new double[] {
				Double.NaN,
				1d,
				-12,
		};
		for (int i = 0; i < testingEValues.length; i++) {
			
			double[] EValues = new double[]{
					9.621E6,
					1.359E7,
					1.400E7,
					1.500E7,
					2.000E7,
			};
			// fixed values : E
			this.assertGetVariableAvailableValues(
					Variable.E,
					new FunctionVariableValues(9.621E6,2.000E7,EValues),
					testingEValues[i],
					Double.NaN);
			
			// −10 is below zero and 1.1E7 is above the widest E' bound 1.0469E7, so both give
			// EMPTY.
			this.assertGetVariableAvailableValues(
					Variable.E,
					FunctionVariableValues.EMPTY,
					testingEValues[i],
					-10d);
			
			this.assertGetVariableAvailableValues(
					Variable.E,
					FunctionVariableValues.EMPTY,
					testingEValues[i],
					1.1E7);
			
			double Ep;
			
			// fixed values : E,Ep
			Ep = 0d;
			this.assertGetVariableAvailableValues(
					Variable.E,
					new FunctionVariableValues(9.621E6,2.000E7,EValues),
					testingEValues[i],
					Ep);
			
			Ep = 10000d;
			this.assertGetVariableAvailableValues(
					Variable.E,
					new FunctionVariableValues(9.621E6,2.000E7,EValues),
					testingEValues[i],
					Ep);
			
			// E' = 1E6 raises the lower bound to 1.0531E7, dropping 9.621E6.
			Ep = 1.E6;
			this.assertGetVariableAvailableValues(
					Variable.E,
					new FunctionVariableValues(1.0531E7,2.000E7,new double[]{
							1.359E7,
							1.400E7,
							1.500E7,
							2.000E7,
					}),
					testingEValues[i],
					Ep);
			
			// E' = 5E6 gives 1.4531E7, leaving only 1.5E7 and 2E7.
			Ep = 5.E6;
			this.assertGetVariableAvailableValues(
					Variable.E,
					new FunctionVariableValues(1.4531E7,2.000E7,new double[]{
							1.500E7,
							2.000E7,
					}),
					testingEValues[i],
					Ep);
			
			Ep = 1.E7;
			this.assertGetVariableAvailableValues(
					Variable.E,
					new FunctionVariableValues(1.9531E7,2.000E7,new double[]{
							2.000E7,
					}),
					testingEValues[i],
					Ep);
			
			// E' = 1.0469E7 puts the lower bound exactly on the last point, leaving a single
			// value.
			Ep = 1.0469E7;
			this.assertGetVariableAvailableValues(
					Variable.E,
					new FunctionVariableValues(2.000E7,2.000E7,new double[]{
							2.000E7,
					}),
					testingEValues[i],
					Ep);
		}
	}
	
	public void testGetVariableAvailableValues_Ep() {
		// E' is requested, so its fixed value is ignored, and each of the three values must give
		// the same answer.
		double[] testingEpValues = new double[] {
				Double.NaN,
				1d,
				-12,
		};
		for (int i = 0; i < testingEpValues.length; i++) {
			// fixed values : Ep
			this.assertGetVariableAvailableValues(
					Variable.E_PRIME,
					new FunctionVariableValues(0d,2.E7-U),
					Double.NaN,
					testingEpValues[i]);
			
			// A fixed E past the table end leaves no E'.
			this.assertGetVariableAvailableValues(
					Variable.E_PRIME,
					FunctionVariableValues.EMPTY,
					3.E7,
					testingEpValues[i]);
			
			double E;
			
			// fixed values : E,Ep
			E = 9.621E6;
			this.assertGetVariableAvailableValues(
					Variable.E_PRIME,
					new FunctionVariableValues(0d,E-U),
					E,
					testingEpValues[i]);
			
			E = 1.1E7;
			this.assertGetVariableAvailableValues(
					Variable.E_PRIME,
					new FunctionVariableValues(0d,E-U),
					E,
					testingEpValues[i]);
			
			E = 2.E7;
			this.assertGetVariableAvailableValues(
					Variable.E_PRIME,
					new FunctionVariableValues(0d,E-U),
					E,
					testingEpValues[i]);
		}
	}
	
	public void testGetVariableRange() {
		DoubleRange FULL_RANGE = new DoubleRange(Double.NEGATIVE_INFINITY,Double.POSITIVE_INFINITY);
		DoubleRange EMPTY_RANGE = new DoubleRange();
		
		// Points inside and outside the table's E range, and inside and below the widest E' range.
		double eInside = 1.4E7;
		double eOutside = 9.E6;
		double epInside = 1d;
		double epOutside = -12d;
		this.assertGetVariableRange(
				Variable.X,
				FULL_RANGE,
				Double.NaN,
				Double.NaN);
		
		this.assertGetVariableRange(
				Variable.X,
				FULL_RANGE,
				Double.NaN,
				epInside);

		this.assertGetVariableRange(
				Variable.X,
				EMPTY_RANGE,
				Double.NaN,
				epOutside);
		
		this.assertGetVariableRange(
				Variable.X,
				FULL_RANGE,
				eInside,
				Double.NaN);
		
		// 9E6 lies below the table start, so fixing it empties the range.
		this.assertGetVariableRange(
				Variable.X,
				EMPTY_RANGE,
				eOutside,
				Double.NaN);
		
		this.assertGetVariableRange(
				Variable.X,
				FULL_RANGE,
				eInside,
				epInside);
		
		this.assertGetVariableRange(
				Variable.X,
				EMPTY_RANGE,
				eOutside,
				epInside);
		
		// Both values fixed, with E inside the table but E' negative, gives EMPTY.
		this.assertGetVariableRange(
				Variable.X,
				EMPTY_RANGE,
				eInside,
				epOutside);
							
		this.assertGetVariableRange(
				Variable.X,
				EMPTY_RANGE,
				eInside,
				epOutside);
	}
	
	public void testGetVariableRange_E() {
		DoubleRange EMPTY_RANGE = new DoubleRange();
		// The fixed E values, including the table edge 2E7 and a point past it, are ignored
		// because E is requested.
		double[] testingEValues = new double[] {
				Double.NaN,
				2.E7, // Bord
				3.E7,
		};
		DoubleRange eRange = new DoubleRange(9.621E6,2.E7);
		
		for (int i = 0; i < testingEValues.length; i++) {
			// fixed values : none
			this.assertGetVariableRange(
					Variable.E,
					eRange,
					testingEValues[i],
					Double.NaN);
			
			this.assertGetVariableRange(
					Variable.E,
					EMPTY_RANGE,
					testingEValues[i],
					-1d);
			
			// An E' just 100 above the widest bound 2E7 − U is rejected by isInRanges before any
			// range is built.
			this.assertGetVariableRange(
					Variable.E,
					EMPTY_RANGE,
					testingEValues[i],
					2.E7-U+100d);
			
			// fixed values : E,Ep
			double Ep;
			Ep = 0d;
			// The expected range is capped at 2E7 instead of the infinite bound the function uses;
			// intersecting with eRange makes the two the same.
			this.assertGetVariableRange(
					Variable.E,
					eRange.intersection(new DoubleRange(Ep+U,2.E7)),
					testingEValues[i],
					Ep);
			
			Ep = 10000d;
			this.assertGetVariableRange(
					Variable.E,
					eRange.intersection(new DoubleRange(Ep+U,2.E7)),
					testingEValues[i],
					Ep);
			
			Ep = 1.E6;
			this.assertGetVariableRange(
					Variable.E,
					eRange.intersection(new DoubleRange(Ep+U,2.E7)),
					testingEValues[i],
					Ep);
						
			Ep = 1.E7;
			this.assertGetVariableRange(
					Variable.E,
					eRange.intersection(new DoubleRange(Ep+U,2.E7)),
					testingEValues[i],
					Ep);
			
			// E' = 1.0469E7 gives E' + U = 2E7, so the expected range shrinks to the single point
			// 2E7.
			Ep = 1.0469E7;
			this.assertGetVariableRange(
					Variable.E,
					eRange.intersection(new DoubleRange(Ep+U,2.E7)),
					testingEValues[i],
					Ep);
			
		}
	}
	
	public void testGetVariableRange_Ep() {
		DoubleRange EMPTY_RANGE = new DoubleRange();
		double[] testingEpValues = new double[] {
				Double.NaN,
				1d,
				-12,
		};
		for (int i = 0; i < testingEpValues.length; i++) {
			DoubleRange EpRange;
			// fixed values : Ep
			EpRange = new DoubleRange(0d,2.E7-U);
			this.assertGetVariableRange(
					Variable.E_PRIME,
					EpRange,
					Double.NaN,
					testingEpValues[i]);
			
			// E = 1E-7 is far below the table start, so the range is empty.
			this.assertGetVariableRange(
					Variable.E_PRIME,
					EMPTY_RANGE,
					1.E-7,
					testingEpValues[i]);
			
			double E;
			
			// fixed values : E,Ep
			E = 9.621E6;
			EpRange = new DoubleRange(0d,E-U);
			this.assertGetVariableRange(
					Variable.E_PRIME,
					EpRange,
					E,
					testingEpValues[i]);
			
			E = 1.1E7;
			EpRange = new DoubleRange(0d,E-U);
			this.assertGetVariableRange(
					Variable.E_PRIME,
					EpRange,
					E,
					testingEpValues[i]);
			
			E = 2.E7;
			EpRange = new DoubleRange(0d,E-U);
			this.assertGetVariableRange(
					Variable.E_PRIME,
					EpRange,
					E,
					testingEpValues[i]);
		}
	}
	
	public void testGetY() {
		double E;
		// 9.6E6 is just below the table start 9.621E6, so every E' gives NaN, even E − U.
		E = 9.6E6;
		
		this.assertGetY(
				Double.NaN,
				E,
				-1d);
		this.assertGetY(
				Double.NaN,
				E,
				0d);
		this.assertGetY(
				Double.NaN,
				E,
				100d);
		this.assertGetY(
				Double.NaN,
				E,
				1000d);
		this.assertGetY(
				Double.NaN,
				E,
				10000d);
		this.assertGetY(
				Double.NaN,
				E,
				50000d);
		this.assertGetY(
				Double.NaN,
				E,
				60000d);
		this.assertGetY(
				Double.NaN,
				E,
				E-U);
		this.assertGetY(
				Double.NaN,
				E,
				70000d);
		
		E = 9.621E6;
		this.assertGetY(
				Double.NaN,
				E,
				-1d);
		// E' = 0 gives 0 because the numerator factor is E' itself.
		this.assertGetY(
				0.,
				E,
				0d);
		// While E' is small against θ the exponential stays near one, so the expected values grow
		// almost tenfold per tenfold E'.
		this.assertGetY(
				2.711073804E-8,
				E,
				100d);
		this.assertGetY(
				2.707246106E-7,
				E,
				1000d);
		this.assertGetY(
				2.669265105E-6,
				E,
				10000d);
		this.assertGetY(
				5.255377228E-6,
				E,
				20000d);
		this.assertGetY(
				1.253402262E-5,
				E,
				50000d);
		this.assertGetY(
				1.913185266E-5,
				E,
				80000d);
		this.assertGetY(
				2.118808665E-5,
				E,
				E-U);
		// 91000 exceeds E − U = 90000, so the result is NaN.
		this.assertGetY(
				Double.NaN,
				E,
				91000d);
		
		E = 1.5E7;
		
		this.assertGetY(
				Double.NaN,
				E,
				-1d);
		this.assertGetY(
				0.,
				E,
				0d);
		this.assertGetY(
				1.951510480E-10,
				E,
				100d);
		this.assertGetY(
				1.949063445E-9,
				E,
				1000d);
		this.assertGetY(
				1.924761225E-8,
				E,
				10000d);
		this.assertGetY(
				1.697796794E-7,
				E,
				100000d);
		this.assertGetY(
				2.953724465E-7,
				E,
				200000d);
		this.assertGetY(
				4.470010330E-7,
				E,
				400000d);
		// At the upper edge E' = E − U = 5.469E6 the value is still defined; 5.5E6, just past it,
		// gives NaN.
		this.assertGetY(
				5.213071521E-9,
				E,
				E-U);
		this.assertGetY(
				Double.NaN,
				E,
				5.5E6);
		
		E = 2.E7;
		
		this.assertGetY(
				Double.NaN,
				E,
				-1d);
		this.assertGetY(
				0d,
				E,
				0d);
		this.assertGetY(
				1.008667553E-10,
				E,
				100d);
		this.assertGetY(
				1.007756335E-9,
				E,
				1000d);
		this.assertGetY(
				9.986893095E-9,
				E,
				10000d);
		this.assertGetY(
				9.123869018E-8,
				E,
				100000d);
		this.assertGetY(
				3.695434009E-7,
				E,
				1000000d);
		this.assertGetY(
				4.390657341E-10,
				E,
				10000000d);
		this.assertGetY(
				2.870063796E-10,
				E,
				E-U);
		// 11E6 exceeds E − U = 1.0469E7.
		this.assertGetY(
				Double.NaN,
				E,
				11000000d);
		
		E = 2.1E7;
		
		// 2.1E7 is past the table end 2E7, so every E' gives NaN.
		this.assertGetY(
				Double.NaN,
				E,
				-1d);
		this.assertGetY(
				Double.NaN,
				E,
				0d);
		this.assertGetY(
				Double.NaN,
				E,
				100);
		this.assertGetY(
				Double.NaN,
				E,
				1000);
		this.assertGetY(
				Double.NaN,
				E,
				10000);
		this.assertGetY(
				Double.NaN,
				E,
				100000);
		this.assertGetY(
				Double.NaN,
				E,
				1000000);
		this.assertGetY(
				Double.NaN,
				E,
				10000000);
		this.assertGetY(
				Double.NaN,
				E,
				E-U);
		this.assertGetY(
				Double.NaN,
				E,
				12000000);
	}
    /**
     * Cached class object for main, loaded by name on first use.
     */
    static Class evaporationSpectrumFunctionTestCaseClass;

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
