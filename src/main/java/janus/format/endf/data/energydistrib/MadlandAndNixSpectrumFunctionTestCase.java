package janus.format.endf.data.energydistrib;

import janus.data.ComputableFunctionTestSupport;
import janus.data.FunctionVariableValues;
import janus.data.Variable;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.DoubleRange;

import junit.swingui.TestRunner;

/**
 * TestCase for the <code>MadlandAndNixSpectrumFunction</code> class.
 * 
 */
public class MadlandAndNixSpectrumFunctionTestCase extends ComputableFunctionTestSupport {
	
	public MadlandAndNixSpectrumFunctionTestCase() {
		super();
	}

	public MadlandAndNixSpectrumFunctionTestCase(String name) {
		super(name);
	}

	public static void main(String[] args) {
		new TestRunner().start(new String[]{MadlandAndNixSpectrumFunctionTestCase.class.getName()});
	}

    /**
     * EFL and EFH go into C1 and C2 of the CONT record, followed by 1 interpolation range and 19
     * points. Law 5 is log-log, and the table covers E from 1.0E-5 to 3.0E+7.
     */
    public void setUp() {
        double EFL = 1029979.0;
        double EFH = 546729.7;
		ENDF_CONT cont = new ENDF_CONT( EFL , EFH , 0 , 0 , 1 , 19);
        ENDF_TAB1 tab1 = new ENDF_TAB1(cont);
        tab1.addInterpolationRange(19 , 5);
        // TM values repeat across the table, but every E is distinct, so the table has no
        // discontinuity.
        tab1.addData(1.0E-5, 1092064);
        tab1.addData(1.5E+6, 1120083);
        tab1.addData(3.0E+6, 1147419);
        tab1.addData(4.5E+6, 1174118);
        tab1.addData(6.5E+6, 1110822);
        tab1.addData(8.0E+6, 1138380);
        tab1.addData(9.5E+6, 1165286);
        tab1.addData(1.1E+7, 1191586);
        tab1.addData(1.3E+7, 1110822);
        tab1.addData(1.45E+7, 1138380);
        tab1.addData(1.6E+7, 1165286);
        tab1.addData(1.8E+7, 1092064);
        tab1.addData(1.95E+7, 1120083);
        tab1.addData(2.1E+7, 1147419);
        tab1.addData(2.25E+7, 1174118);
        tab1.addData(2.55E+7, 1101483);
        tab1.addData(2.7E+7, 1129269);
        tab1.addData(2.85E+7, 1156387);
        tab1.addData(3.0E+7, 1182884);
        this.function = new MadlandAndNixSpectrumFunction( tab1 );
	}
	/* ======================= Test methods =============================  */

	/* ================= Test availability values ========================= */
	public void testGetVariableAvailableValues() {
		// If both parameters are not fixed -> FULL
		assertGetVariableAvailableValues(Variable.X , FunctionVariableValues.FULL , Double.NaN , Double.NaN );
		// If Ep is in its range -> FULL
		assertGetVariableAvailableValues(Variable.X , FunctionVariableValues.FULL , Double.NaN , 1.0 );
		// If one parameter is not in it's range -> EMPTY
		assertGetVariableAvailableValues(Variable.X , FunctionVariableValues.EMPTY , Double.NaN , -2.0 );
		// If E is in its range -> FULL
		assertGetVariableAvailableValues(Variable.X , FunctionVariableValues.FULL , 1.0E+7 , Double.NaN );
		// If E is not in its range -> EMPTY
		assertGetVariableAvailableValues(Variable.X , FunctionVariableValues.EMPTY , 3.0E+8 , Double.NaN );
		// If both parameters are in their ranges -> FULL
		assertGetVariableAvailableValues(Variable.X , FunctionVariableValues.FULL , 1.0E+7 , 1.0 );
		// If one parameter is not in it's range -> EMPTY
		assertGetVariableAvailableValues(Variable.X , FunctionVariableValues.EMPTY , 3.0E+8 , 1.0 );
		// If one parameter is not in it's range -> EMPTY
		assertGetVariableAvailableValues(Variable.X , FunctionVariableValues.EMPTY , 1.0E+7 , -2.0 );
		// If parameters are not in their ranges -> EMPTY
		assertGetVariableAvailableValues(Variable.X , FunctionVariableValues.EMPTY , 3.0E+8 , -2.0 );
	}

	/**
	 * A fixed value of the requested variable E is ignored, so even NaN or -100.0 returns all 19
	 * tabulated points. A fixed E' below zero still gives EMPTY.
	 */
	public void testGetVariableAvailableValues_E() {
		double[] testingEValues = {Double.NaN , 1.0E+6, -100.0};
		for (int i = 0 ; i < testingEValues.length ; i++ ) {
			double[] avEValues = {1.0E-5,1.5E+6, 3.0E+6, 4.5E+6, 6.5E+6, 8.0E+6, 9.5E+6, 1.1E+7, 1.3E+7, 1.45E+7, 1.6E+7, 1.8E+7, 1.95E+7, 2.1E+7, 2.25E+7, 2.55E+7, 2.7E+7, 2.85E+7, 3.0E+7};
			// Parameters cases: (testingEValues[i],Double.NaN) <=> y=f(E)
			assertGetVariableAvailableValues(Variable.E , new FunctionVariableValues(1.0E-5 , 3.0E+7 , avEValues), testingEValues[i] , Double.NaN );
	        // (testingEValues[i],-100.0) <=> Ep < 0 -> EMPTY
	        assertGetVariableAvailableValues(Variable.E , FunctionVariableValues.EMPTY, testingEValues[i] , -100.0 );
	        // (testingEValues[i],Ep >= 0) <=> all values available
	        double Ep = 0.0;
	        assertGetVariableAvailableValues(Variable.E , new FunctionVariableValues(1.0E-5 , 3.0E+7 , avEValues) , testingEValues[i] , Ep );        
	        Ep = 10000.0;
	        assertGetVariableAvailableValues(Variable.E , new FunctionVariableValues(1.0E-5 , 3.0E+7 , avEValues) , testingEValues[i] , Ep );
	        Ep = 1.0E+6;
	        assertGetVariableAvailableValues(Variable.E , new FunctionVariableValues(1.0E-5 , 3.0E+7 , avEValues) , testingEValues[i] , Ep );
	        Ep = 5.0E+6;
	        assertGetVariableAvailableValues(Variable.E , new FunctionVariableValues(1.0E-5 , 3.0E+7 , avEValues) , testingEValues[i] , Ep );
	        Ep = 1.0E+7;
	        assertGetVariableAvailableValues(Variable.E , new FunctionVariableValues(1.0E-5 , 3.0E+7 , avEValues) , testingEValues[i] , Ep );
	        Ep = 2.0E+7;
	        assertGetVariableAvailableValues(Variable.E , new FunctionVariableValues(1.0E-5 , 3.0E+7 , avEValues) , testingEValues[i] , Ep );
	        // E' = 4.0E+7 still counts as in range because E' is only bounded below by zero.
	        Ep = 4.0E+7;
	        assertGetVariableAvailableValues(Variable.E , new FunctionVariableValues(1.0E-5 , 3.0E+7 , avEValues) , testingEValues[i] , Ep );
		}
	}

	/**
	 * Whatever E' is fixed to, E' itself answers [0, +inf), because the requested variable's fixed
	 * value is ignored. Only an E outside [1.0E-5, 3.0E+7] gives EMPTY.
	 */
	public void testGetVariableAvailableValues_Ep() {
		double[] testingEpValues = {Double.NaN , 1.0 , -12.0 };
		FunctionVariableValues EpValues = new FunctionVariableValues( 0.0 , Double.POSITIVE_INFINITY );
		for (int i = 0 ; i < testingEpValues.length ; i++ ) {
			// Parameters cases: (Double.NaN,testingEpValues[i]) <=> y=f(Ep)
			assertGetVariableAvailableValues(Variable.E_PRIME , EpValues , Double.NaN , testingEpValues[i] );
	        // (1.0E-6,testingEpValues[i]) <=> E out of TM range -> EMPTY
	        assertGetVariableAvailableValues(Variable.E_PRIME , FunctionVariableValues.EMPTY , 1.0E-6, testingEpValues[i] );
	        // (3.1E+7,testingEpValues[i]) <=> E out of TM range -> EMPTY
	        assertGetVariableAvailableValues(Variable.E_PRIME , FunctionVariableValues.EMPTY , 3.1E+7, testingEpValues[i] );
	        // (1.0E-5,testingEpValues[i]) <=> all values available
	        double E = 1.0E-5;
	        // Both ends of the TM table are inside the domain, so E = 1.0E-5 and E = 3.0E+7 both
	        // give the full E' range.
	        assertGetVariableAvailableValues(Variable.E_PRIME , EpValues , E, testingEpValues[i] );        
	        E = 100.0;
	        assertGetVariableAvailableValues(Variable.E_PRIME , EpValues , E, testingEpValues[i] );
	        E = 1.0E+7;
	        assertGetVariableAvailableValues(Variable.E_PRIME , EpValues , E, testingEpValues[i] );
	        E = 3.0E+7;
	        assertGetVariableAvailableValues(Variable.E_PRIME , EpValues , E, testingEpValues[i] );
	}
}
	// ---------------- Test domain ---------------     
    public void testConsistency_Range_AvailableValues() {
    	// Cancelled
    }

    public void testConsistency_Range_BiPoint() {
    	// Cancelled
    }

	// ---------------- Test ranges ---------------     
    public void testGetVariableRange() {
		// Variable.X is not a variable of the function, so an in-range query for it returns the
		// full real line.
		final DoubleRange FULL_RANGE = new DoubleRange(Double.NEGATIVE_INFINITY , Double.POSITIVE_INFINITY);
		final DoubleRange EMPTY_RANGE = new DoubleRange();
		final double eInside = 1.0E+7;
		// Above the last tabulated E of 3.0E+7.
		final double eOutside = 5.0E+7;
		final double epInside = 100.0;
		final double epOutside = -100.0;
		
		// If both parameters are not fixed -> FULL
		assertGetVariableRange(Variable.X, FULL_RANGE , Double.NaN , Double.NaN );
		// If Ep is in its range -> FULL
		assertGetVariableRange(Variable.X, FULL_RANGE , Double.NaN , epInside );
		// If one parameter is not in it's range -> EMPTY
		assertGetVariableRange(Variable.X, EMPTY_RANGE , Double.NaN , epOutside );
		// If E is in its range -> FULL
		assertGetVariableRange(Variable.X, FULL_RANGE , eInside , Double.NaN );
		// If one parameter is not in in it's range -> EMPTY
		assertGetVariableRange(Variable.X, EMPTY_RANGE , eOutside , Double.NaN );
		// If both parameters are in their ranges -> FULL
		assertGetVariableRange(Variable.X, FULL_RANGE , eInside , epInside );
		// If one parameter is not in it's range -> EMPTY
		assertGetVariableRange(Variable.X, EMPTY_RANGE , eOutside , epInside );
		// If one parameter is not in it's range -> EMPTY
		assertGetVariableRange(Variable.X, EMPTY_RANGE , eInside , epOutside );
		// If one parameter is not in it's range -> EMPTY
		assertGetVariableRange(Variable.X, EMPTY_RANGE , eInside , epOutside );
    }

    public void testGetVariableRange_E() {
		final DoubleRange EMPTY_RANGE = new DoubleRange();
		double[] testingEValues = {Double.NaN , 1.0E+6 , 5.0E+7};
		// Matches the first and last tabulated E of the TM table.
		final DoubleRange eRange = new DoubleRange(1.0E-5 , 3.0E+7);
		for (int i = 0 ; i < testingEValues.length ; i++ ) {
			// Parameters cases: (testingEValues[i],Double.NaN) <=> y=f(E)
			assertGetVariableRange(Variable.E , eRange  , testingEValues[i] , Double.NaN );
	        // (testingEValues[i],-100.0) <=> Ep < 0 -> EMPTY
	        assertGetVariableRange(Variable.E , EMPTY_RANGE, testingEValues[i] , -100.0 );
	        // (testingEValues[i],Ep >= 0) <=> all values available
	        double Ep = 0.0;
	        assertGetVariableRange(Variable.E , eRange , testingEValues[i] , Ep );        
	        Ep = 10000.0;
	        assertGetVariableRange(Variable.E , eRange , testingEValues[i] , Ep );
	        Ep = 1.0E+6;
	        assertGetVariableRange(Variable.E , eRange , testingEValues[i] , Ep );
	        Ep = 1.0E+7;
	        assertGetVariableRange(Variable.E , eRange , testingEValues[i] , Ep );
		}
	}

    public void testGetVariableRange_Ep() {
		final DoubleRange EMPTY_RANGE = new DoubleRange();
		double[] testingEpValues = {Double.NaN , 100.0 , -100.0 };
		for (int i = 0 ; i < testingEpValues.length ; i++ ) {
			// The E' range is [0, +inf) for any fixed E' value, including NaN and negative ones.
			final DoubleRange EpRange = new DoubleRange( 0.0 , Double.POSITIVE_INFINITY );	
			// Parameters cases: (Double.NaN,testingEpValues[i]) <=> y=f(Ep)
			assertGetVariableRange(Variable.E_PRIME , EpRange  , Double.NaN , testingEpValues[i] );
	        // (1.0E-7,testingEpValues[i]) <=> E out of TM range -> EMPTY
	        assertGetVariableRange(Variable.E_PRIME , EMPTY_RANGE, 1.0E-7 , testingEpValues[i] );
	        // (5.0E+7,testingEpValues[i]) <=> E out of TM range -> EMPTY
	        assertGetVariableRange(Variable.E_PRIME , EMPTY_RANGE , 5.0E+7, testingEpValues[i] );
	        // (1.0E-5,testingEpValues[i]) <=> all values available
	        double E = 1.0E-5;
	        assertGetVariableRange(Variable.E_PRIME , EpRange , E, testingEpValues[i] );        
	        E = 1.0E+6;
	        assertGetVariableRange(Variable.E_PRIME , EpRange , E, testingEpValues[i] );
	        E = 3.0E+7;
	        assertGetVariableRange(Variable.E_PRIME , EpRange, E, testingEpValues[i] );
		}
    }

	// ===================== Test values =====================   
	
    public void testGetY() {
        // The number of digits compared between expected and computed values.
        int NBDIGITS = 7;
        
        // ========= E == 1.0E-6 ===============
		double E = 1.0E-6;
        // E = 1.0E-6 is below the first tabulated E (1.0E-5), so every E' gives NaN.
        assertGetY( Double.NaN , E , -1.0 , NBDIGITS ); // out of range of Ep
        assertGetY( Double.NaN , E , 0.0 , NBDIGITS ); // TM is out of range
        assertGetY( Double.NaN , E , 100.0 , NBDIGITS ); // TM is out of range
        
        assertGetY( Double.NaN , E , 1000.0 , NBDIGITS ); // TM is out of range
        assertGetY( Double.NaN , E , 10000.0 , NBDIGITS ); // TM is out of range
        assertGetY( Double.NaN , E , 100000.0 , NBDIGITS ); // TM is out of range
        assertGetY( Double.NaN , E , 1.0E+6 , NBDIGITS ); // TM is out of range
        assertGetY( Double.NaN , E , 1.0E+7 , NBDIGITS ); // TM is out of range
        
        // ========= E == 1.0E-5 ===============
		E = 1.0E-5;
        // A negative E' gives NaN even when E is inside the table.
        assertGetY( Double.NaN , E , -1.0 , NBDIGITS ); // out of range of Ep
        // With E' = 0, u1 equals u2, so the function is exactly 0 at any E inside the table.
        assertGetY( 0.0 , E , 0.0 , NBDIGITS );
        assertGetY( 5.52098826804869E-09 , E , 100.0 , NBDIGITS );
        
        assertGetY( 1.74503723285981E-08 , E , 1000.0 , NBDIGITS );
        assertGetY( 5.49133951628641E-08 , E , 10000.0 , NBDIGITS );
        assertGetY( 1.65167135540313E-07 , E , 100000.0 , NBDIGITS );
        // Near E' = 1.0E+6 the values are the largest in this row and fall steeply beyond it.
        assertGetY( 3.09839803825823E-07 , E , 1.0E+6 , NBDIGITS );
        assertGetY( 1.82738240741326E-09 , E , 1.0E+7 , NBDIGITS );
        assertGetY( 1.35369500544509E-12 , E , 2.0E+7 , NBDIGITS );
        // Values near the tail, 1E-16 and below, are compared with fewer digits.
        assertGetY( 6.96772841765141E-16 , E , 3.0E+7 , 5 );
        assertGetY( 2.92296397298041E-19 , E , 4.0E+7 , 2 );
        assertGetY( 0.0 , E , 5.0E+7 , NBDIGITS  );
        // ========= E == 1.3E+7 ===============
		E = 1.3E+7;
        assertGetY( Double.NaN , E , -1.0 , NBDIGITS ); // out of range of Ep
        assertGetY( 0.0 , E , 0.0 , NBDIGITS );
        assertGetY( 5.45319975002983E-09 , E , 100.0 , NBDIGITS );
        
        assertGetY( 1.72360876389645E-08 , E , 1000.0 , NBDIGITS );
        assertGetY( 5.42383744413412E-08 , E , 10000.0 , NBDIGITS );
        assertGetY( 1.6312425088506E-07 , E , 100000.0 , NBDIGITS );
        assertGetY( 3.06797430268864E-07 , E , 1.0E+6 , NBDIGITS );
        assertGetY( 1.96725126623694E-09 , E , 1.0E+7 , NBDIGITS );
        assertGetY( 1.63451683706824E-12 , E , 2.0E+7 , NBDIGITS );
        assertGetY( 9.5121909055834E-16 , E , 3.0E+7 , 5 );
        assertGetY( 4.54158100525168E-19 , E , 4.0E+7 , 3 );
        assertGetY( 0.0 , E , 5.0E+7 , NBDIGITS  );
        // ========= E == 3.0E+7 ===============
		E = 3.0E+7;
        assertGetY( Double.NaN , E , -1.0 , NBDIGITS ); // out of range of Ep
        assertGetY( 0.0 , E , 0.0 , NBDIGITS );
        assertGetY( 5.20076697603764E-09 , E , 100.0 , NBDIGITS );
        
        assertGetY( 1.64381694854457E-08 , E , 1000.0 , NBDIGITS );
        assertGetY( 5.17261214362825E-08 , E , 10000.0 , NBDIGITS );
        assertGetY( 1.55554765627015E-07 , E , 100000.0 , NBDIGITS );
        assertGetY( 2.95588035841179E-07 , E , 1.0E+6 , NBDIGITS );
        assertGetY( 2.55522290425402E-09 , E , 1.0E+7 , NBDIGITS );
        assertGetY( 3.19196918786314E-12 , E , 2.0E+7 , NBDIGITS );
        assertGetY( 2.87208906131537E-15 , E , 3.0E+7 , NBDIGITS );
        assertGetY( 2.15217181374595E-18 , E , 4.0E+7 , 2 );
        assertGetY( 0.0 , E , 5.0E+7 , NBDIGITS  );
        // ========= E == 3.1E+7 ===============
		E = 3.1E+7;
        assertGetY( Double.NaN , E , -1.0 , NBDIGITS ); // out of range of Ep
        assertGetY( Double.NaN , E , 0.0 , NBDIGITS ); // TM is out of range
        assertGetY( Double.NaN , E , 100.0 , NBDIGITS ); // TM is out of range
        
        assertGetY( Double.NaN , E , 1000.0 , NBDIGITS ); // TM is out of range
        assertGetY( Double.NaN , E , 10000.0 , NBDIGITS ); // TM is out of range
        assertGetY( Double.NaN , E , 100000.0 , NBDIGITS ); // TM is out of range
        assertGetY( Double.NaN , E , 1.0E+6 , NBDIGITS ); // TM is out of range
        assertGetY( Double.NaN , E , 1.0E+7 , NBDIGITS ); // TM is out of range
        assertGetY( Double.NaN , E , 5.0E+7 , NBDIGITS ); // TM is out of range
	}
}
