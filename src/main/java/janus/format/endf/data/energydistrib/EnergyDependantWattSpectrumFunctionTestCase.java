/*
 * Exercises the energy-dependent Watt spectrum function through the support superclass's assert
 * helpers, after setUp builds it from two ten-point tables spanning 1.0E-5 to 2.0E7 with U =
 * -3.0E7. Because U is negative, the upper bound E - U of E' lies 3.0E7 above E, so E' spans [0,
 * 5.0E7] when E is free. Each test compares available values, ranges or y values against bounds
 * worked out by hand from these tables. When a variable is requested, the function ignores any
 * fixed value for that same variable, which is why loops over several such values expect one
 * result.
 */
package janus.format.endf.data.energydistrib;

import janus.data.ComputableFunctionTestSupport;
import janus.data.FunctionVariableValues;
import janus.data.Variable;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.DoubleRange;

import junit.swingui.TestRunner;

/**
 * Test Case for EnergyDependantWattSpectrumFunction objects.
 * 
 */
public class EnergyDependantWattSpectrumFunctionTestCase extends
        ComputableFunctionTestSupport {

    /**
     * Shared between setUp and the expected values; kept negative so that E - U is E plus 3.0E7.
     */
    private double U;

    public EnergyDependantWattSpectrumFunctionTestCase() { }

    public EnergyDependantWattSpectrumFunctionTestCase(String name) {
        super(name);
    }
    
    /**
     * Runs this test class in the Swing JUnit runner.
     */
    public static void main(String[] args)
    {
        new TestRunner().start(new String[] {
                EnergyDependantWattSpectrumFunctionTestCase.class.getName()
               });
    }

    public void setUp() 
    {
    	 U = -0.3E08;
         // Head record whose last two integers, 1 and 10, agree with the single interpolation
         // range and the ten points added below.
         ENDF_CONT cont = new ENDF_CONT(0.0, 0.0, 0, 0, 1, 10);

         ENDF_TAB1 tab1A = new ENDF_TAB1(cont);
         // One interpolation range with code 2, covering all ten points of a(E).
         tab1A.addInterpolationRange(10, 2);
         tab1A.addData(1.0E-5, 1.088800E+06);
         tab1A.addData(5.5e+06, 1.20310E+06);
         tab1A.addData(6.0e+06, 1.20150E+06);
         tab1A.addData(6.5e+06, 1.14850E+06);
         tab1A.addData(7.0e+06, 1.14E+06);
         tab1A.addData(1.1e+07, 1.19770E+06);
         tab1A.addData(1.3e+07, 1.16690E+06);
         tab1A.addData(1.4e+07, 1.170E+06);
         tab1A.addData(1.5e+07, 1.16850E+06);
         tab1A.addData(2.0e+07, 1.21310E+06);
         
         // b(E) uses the same ten energies, so both tables share the range 1.0E-5 to 2.0E7, and
         // that is also the function's E range.
         ENDF_TAB1 tab1B = new ENDF_TAB1(cont);
         tab1B.addInterpolationRange(10, 2);
         tab1B.addData(1.0E-5, 1.68710E-06);
         tab1B.addData(5.5e+06, 1.38170E-06);
         tab1B.addData(6.0e+06, 1.38540E-06);
         tab1B.addData(6.5e+06, 1.51620E-06);
         tab1B.addData(7.0e+06, 1.53890E-06);
         tab1B.addData(1.1e+07, 1.39420E-06);
         tab1B.addData(1.3e+07, 1.46880E-06);
         tab1B.addData(1.4e+07, 1.461E-06);
         tab1B.addData(1.5e+07, 1.46480E-06);
         tab1B.addData(2.0e+07, 1.35910E-06);
         
         // Stored in the inherited field that the assert calls below work on.
         function =  new EnergyDependantWattSpectrumFunction(tab1A, tab1B,U);
    }
    
    public void testConsistency_Range_AvailableValues() {
        assertConsistencyRangeAvailableValues(new boolean[] { true, false });
    }
    
    public void testConsistency_Range_BiPoint() {
        assertConsistencyRangeYBiPoint(new boolean[] { true, false });
    }
    
    /**
     * Tests retrieving the available values of the variables.
     */
    public void testGetVariableAvailableValues() {
        // X is not a variable of the function, so the answer is FULL unless a fixed E or E' lies
        // outside its range: E' = -2.0 falls below 0, and E = 3.0E7 or 3.0E8 lies above the last
        // tabulated energy, giving EMPTY.
        assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.FULL, Double.NaN, Double.NaN);
        assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.FULL, Double.NaN, 1.0);
        assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY, Double.NaN, -2.0);
        assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.FULL, 1.0E4, Double.NaN);
        assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY, 3.00E07 , Double.NaN);
        assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.FULL, 1.0E4, 1.0);
        assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY, 3.0E08, 1.0);
        assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY, 1.0E4, -2.0);
        assertGetVariableAvailableValues(Variable.X, FunctionVariableValues.EMPTY, 3.0E08, -2.0);
    }

    
    /**
     * Tests retrieving the available values of the variable.
     */
    public void testGetVariableAvailableValues_E() {
    	double[] testingEValues = { Double.NaN, 1.0, -12.0 };
    	for (int i=0; i<testingEValues.length; i++){
    		// Neither table starts at U, so the first energy stays available and every tabulated
    		// energy is listed.
    		double EValues [] = {1.E-5, 5.5e+06,6.e+06,6.5e+06,7.e+06, 1.1e+07,1.3e+07, 1.4e+07,1.5e+07,2.e+07};
    		assertGetVariableAvailableValues(Variable.E, new FunctionVariableValues(1.E-5,2.e+07,EValues), testingEValues[i], Double.NaN);
    		// With E free, E' must lie in [0, 5.0E7]; -10.0 and 5.1E7 fail and yield EMPTY.
    		assertGetVariableAvailableValues(Variable.E, FunctionVariableValues.EMPTY, testingEValues[i], -10.0);
    		assertGetVariableAvailableValues(Variable.E, FunctionVariableValues.EMPTY, testingEValues[i], 0.51E08);
    		// A fixed E' adds the lower bound E' + U on E; for E' of 0, 1.0E4 and 3.0E7 that bound
    		// is at most 0 and removes nothing.
    		double Ep = 0.0;
    		assertGetVariableAvailableValues(Variable.E, new FunctionVariableValues(1.E-5,2.e+07,EValues), testingEValues[i], Ep);
    		Ep = 1.E4;
    		assertGetVariableAvailableValues(Variable.E, new FunctionVariableValues(1.E-5,2.e+07,EValues), testingEValues[i], Ep);
    		Ep = 3.E7;
    		assertGetVariableAvailableValues(Variable.E, new FunctionVariableValues(1.E-5,2.e+07,EValues), testingEValues[i], Ep);
    		Ep = 3.5E7;
    		// E' = 3.5E7 gives the bound 5.0E6, dropping the first energy 1.0E-5 and starting the
    		// range at 5.0E6.
    		double [] EVal = {5.5e+06,6.e+06,6.5e+06,7.e+06, 1.1e+07,1.3e+07, 1.4e+07,1.5e+07,2.e+07};
    		assertGetVariableAvailableValues(Variable.E, new FunctionVariableValues(0.5E7,2.e+07,EVal), testingEValues[i], Ep);
    		Ep = 4.E7;
    		// E' = 4.0E7 gives the bound 1.0E7, so the energies from 1.1E7 on remain.
    		double [] EVal2 = {1.1e+07,1.3e+07, 1.4e+07,1.5e+07,2.e+07};
    		assertGetVariableAvailableValues(Variable.E, new FunctionVariableValues(1.E7,2.e+07,EVal2), testingEValues[i], Ep);
    		Ep = 0.5E8;
    		// E' = 5.0E7 gives the bound 2.0E7, leaving only the last energy as a single-point
    		// set.
    		double [] EVal3= {2.0E07};
    		assertGetVariableAvailableValues(Variable.E, new FunctionVariableValues(2.0E07,2.e+07,EVal3), testingEValues[i], Ep);
    	}
    }
    
    /**
     * Tests retrieving the available values of the variable.
     */
    public void testGetVariableAvailableValues_Ep() {
    	double[] testingEpValues = { Double.NaN, 1.0, -12.0 };
    	for (int i=0; i<testingEpValues.length; i++){
    		// With E free, the E' upper bound is the smaller table maximum, 2.0E7, minus U, that
    		// is 5.0E7.
    		assertGetVariableAvailableValues(Variable.E_PRIME, new FunctionVariableValues(0.0,2.e+07-U), Double.NaN, testingEpValues[i]);	
    		// E = 3.0E7 is above both tables, so isInRanges rejects it before the E' bounds are
    		// built.
    		assertGetVariableAvailableValues(Variable.E_PRIME, FunctionVariableValues.EMPTY, 3.0E07, testingEpValues[i]);
    		double E = 1.0E-5;
    		// With E fixed, E' runs from 0 to E - U, here just over 3.0E7.
    		assertGetVariableAvailableValues(Variable.E_PRIME, new FunctionVariableValues(0.0,E-U), E, testingEpValues[i]);
    		E = 1.0E5;
    		assertGetVariableAvailableValues(Variable.E_PRIME, new FunctionVariableValues(0.0,E-U), E, testingEpValues[i]);
    		E = 2.0E07;
    		assertGetVariableAvailableValues(Variable.E_PRIME, new FunctionVariableValues(0.0,E-U), E, testingEpValues[i]);
    	}
    }
    
    /**
     * Tests retrieving the range of values of the variable.
     */
    public void testGetVariableRange()
    {
    	DoubleRange FULL_RANGE = new DoubleRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        DoubleRange EMPTY_RANGE = new DoubleRange();
        
        double eInside = 1.E5;
        // Below the first tabulated energy 1.0E-5, so any query fixing it returns an empty range.
        double eOutside = 0.1E-6;
        double epInside = 1.0;
        double epOutside = -12.0;
       
        assertGetVariableRange(Variable.X, FULL_RANGE, Double.NaN, Double.NaN);
        assertGetVariableRange(Variable.X, FULL_RANGE, Double.NaN, epInside);
        assertGetVariableRange(Variable.X, EMPTY_RANGE, Double.NaN, epOutside);
        
        assertGetVariableRange(Variable.X, FULL_RANGE, eInside, Double.NaN);
        assertGetVariableRange(Variable.X, EMPTY_RANGE, eOutside, Double.NaN);
        
        assertGetVariableRange(Variable.X, FULL_RANGE, eInside, epInside);
        assertGetVariableRange(Variable.X, EMPTY_RANGE, eOutside, epInside);
        assertGetVariableRange(Variable.X, EMPTY_RANGE, eInside, epOutside);
        assertGetVariableRange(Variable.X, EMPTY_RANGE, eInside, epOutside);

    }

    /**
     * Tests retrieving the range of values of the variables.
     */
    public void testGetVariableRange_E()
    {
    	DoubleRange EMPTY_RANGE = new DoubleRange();
    	double[] testingEValues = { Double.NaN, 2.0E07, 3.0E07 };
        
    	for (int i=0; i<testingEValues.length; i++){
    		// The expected intervals close at 2.0E7 where the function uses positive infinity; the
    		// result is the same because the table range already ends there.
    		assertGetVariableRange(Variable.E, new DoubleRange(1.0E-5, 2.0E07), testingEValues[i], Double.NaN);
    		assertGetVariableRange(Variable.E, EMPTY_RANGE, testingEValues[i], -1.0);
    		// 5.0E7 plus 100 exceeds the largest E' of 5.0E7, so the range is empty.
    		assertGetVariableRange(Variable.E, EMPTY_RANGE, testingEValues[i], 2.0E07 - U+1.E2);
    		double Ep = 0.0;
    		assertGetVariableRange(Variable.E, new DoubleRange(1.0E-5, 2.0E07).intersection(new DoubleRange((Ep + U), 2.0E07)), testingEValues[i],Ep);
    		Ep = 1.0E4;
    		assertGetVariableRange(Variable.E, new DoubleRange(1.0E-5, 2.0E07).intersection(new DoubleRange((Ep + U), 2.0E07)), testingEValues[i],Ep);
    		Ep = 1.0E6;
    		assertGetVariableRange(Variable.E, new DoubleRange(1.0E-5, 2.0E07).intersection(new DoubleRange((Ep + U), 2.0E07)), testingEValues[i],Ep);
    		// E' = 4.0E7 requires E of at least 1.0E7, giving [1.0E7, 2.0E7]; E' = 5.0E7 below
    		// shrinks this to the single point 2.0E7.
    		Ep = 4.0E07;
    		assertGetVariableRange(Variable.E, new DoubleRange(1.0E-5, 2.0E07).intersection(new DoubleRange((Ep + U), 2.0E07)), testingEValues[i],Ep);
    		Ep = 5.0E07;
    		assertGetVariableRange(Variable.E, new DoubleRange(1.0E-5, 2.0E07).intersection(new DoubleRange((Ep + U), 2.0E07)), testingEValues[i],Ep);
    	}
    }

    
    /**
     * Tests retrieving the range of values of the variable.
     */
    public void testGetVariableRange_Ep()
    {
    	DoubleRange EMPTY_RANGE = new DoubleRange();
    	double[] testingEpValues = { Double.NaN, 1.0, -12.0 };
    	
    	for (int i=0; i<testingEpValues.length; i++){
    		// 5.0E7 when E is free, as in the available-values test.
    		DoubleRange EpRange = new DoubleRange(0.0, 2.0E7-U);
    		assertGetVariableRange(Variable.E_PRIME, EpRange, Double.NaN, testingEpValues[i]);
    		
    		// 1.0E-7 lies below the tables, so isInRanges returns false.
    		assertGetVariableRange(Variable.E_PRIME, EMPTY_RANGE, 1.0E-7, testingEpValues[i]);
    		double E = 1.0E-5;
    		EpRange = new DoubleRange(0.0, E-U);
    		assertGetVariableRange(Variable.E_PRIME, EpRange, E, testingEpValues[i]);
    		E = 1.0E5;
    		EpRange = new DoubleRange(0.0, E-U);
    		assertGetVariableRange(Variable.E_PRIME, EpRange, E, testingEpValues[i]);
    		E = 2.0E07;
    		EpRange = new DoubleRange(0.0, E-U);
    		assertGetVariableRange(Variable.E_PRIME, EpRange, E, testingEpValues[i]);
    		
    	}
    }
    
    /**
     * Tests the method GetY().
     */
    public void testGetY()
    { 
    	// E lies below the first tabulated energy of the a and b tables, so every E' is expected
    	// to give NaN.
    	double E = 1.E-6;
    	assertGetY(Double.NaN, E, -1.0);
    	assertGetY(Double.NaN, E, 0.0);
    	assertGetY(Double.NaN, E, 1.E2);
    	assertGetY(Double.NaN, E, 1.E3);
    	assertGetY(Double.NaN, E, 1.E4);
    	assertGetY(Double.NaN, E, 1.E5);
    	assertGetY(Double.NaN, E, 1.E6);
    	assertGetY(Double.NaN, E, 1.E7);
    	assertGetY(Double.NaN, E, E-U);
    	assertGetY(Double.NaN, E, 3.1E07);
    	E = 1.E-5;
    	// A negative E' returns NaN; E' = 0 gives 0.0 because sinh(0) is 0.
    	assertGetY(Double.NaN, E, -1.0);
    	assertGetY(0.0, E, 0.0);
		assertGetY(6.274292476E-09, E, 1.E2);
		assertGetY(1.982967839E-08, E, 1.E3);
		assertGetY(6.234823575E-08, E, 1.E4);
		assertGetY(1.861438454E-07, E, 1.E5);
		assertGetY(3.270548618E-07, E, 1.E6);
		assertGetY(1.50648685E-09, E, 1.E7);
		// E' = E - U is the largest allowed value, since getY only rejects E' strictly above E -
		// U.
		assertGetY(3.209607541E-16, E, (E-U));
    	// 3.1E7 exceeds E - U = 3.00000001E7, so the result is NaN.
    	assertGetY(Double.NaN, E, 3.1E07);
    	E = 7.E6;
    	assertGetY(Double.NaN, E, -1.0);
    	assertGetY(0.0, E, 0.0);
		assertGetY(5.978539849E-09, E, 1.E2);
		assertGetY(1.889524419E-08, E, 1.E3);
		assertGetY(5.941906406E-08, E, 1.E4);
		assertGetY(1.776676756E-07, E, 1.E5);
		assertGetY(3.175691904E-07, E, 1.E6);
		assertGetY(1.887565285E-09, E, 1.E7);
		assertGetY(3.660742958E-18, E, (E-U));
    	// E - U is 3.7E7 here, so 3.8E7 is out of range.
    	assertGetY(Double.NaN, E, 3.8E07);
    	
    	E = 2.E7;
    	assertGetY(Double.NaN, E, -1.0);
    	assertGetY(0.0, E, 0.0);
		assertGetY(5.59211683E-09, E, 1.E2);
		assertGetY(1.767431396E-08, E, 1.E3);
		assertGetY(5.559112514E-08, E, 1.E4);
		assertGetY(1.665693613E-07, E, 1.E5);
		assertGetY(3.046953359E-07, E, 1.E6);
		assertGetY(2.515961701E-09, E, 1.E7);
		assertGetY(1.147763363E-21, E, E-U);
    	// E - U is 5.0E7, so 5.1E7 is out of range.
    	assertGetY(Double.NaN, E, 5.1E07);
    	
    	
    	// Above the last tabulated energy 2.0E7, so every E' gives NaN.
    	E = 3.E7;
    	assertGetY(Double.NaN, E, -1.0);
    	assertGetY(Double.NaN, E, 0.0);
    	assertGetY(Double.NaN, E, 1.E2);
    	assertGetY(Double.NaN, E, 1.E3);
    	assertGetY(Double.NaN, E, 1.E4);
    	assertGetY(Double.NaN, E, 1.E5);
    	assertGetY(Double.NaN, E, 1.E6);
    	assertGetY(Double.NaN, E, 1.E7);
    	assertGetY(Double.NaN, E, E-U);
    	assertGetY(Double.NaN, E, 3.1E07);
    }
}
