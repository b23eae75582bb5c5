package janus.format.endf.data;

import janus.data.FunctionVariableValues;
import janus.data.Variable;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_LIST;
import janus.math.BiPoint;
import janus.math.DoubleRange;

import junit.swingui.TestRunner;

/**
 * Test case for ENDF_Polynomial
 */
public class ENDF_PolynomialTestCase extends ENDF_TabulableFunctionTestSupport{

/**
 * Sample data points
 */ 
	private final static double x1=-10;
	private final static double x2=-4;
	private final static double x3=-2;
	private final static double x4=-2;
	private final static double x5=2;
	private final static double x6=2;
	private final static double x7=4;
	private final static double x8=6;
	private final static double x9=8;
	private final static double x10=10;
	private final static double y1=1;
	private final static double y2=2;
	private final static double y3=3;
	private final static double y4=1;
	private final static double y5=2;
	private final static double y6=3;
	private final static double y7=2.5;
	private final static double y8=2;
	private final static double y9=2.1;
	private final static double y10=1;
	
	
	/**
	 * Allows to run test from command line
	 */
	public static void main(String args[]) {
		new TestRunner().start(new String[] { ENDF_PolynomialTestCase.class.getName() });
	}
	public ENDF_PolynomialTestCase(){
		super();
	}
	public ENDF_PolynomialTestCase(String name){
		super(name);
	}
	/**
	 * Sets up for test definition
	 */
	public void setUp(){
		ENDF_CONT cont  ;
		ENDF_LIST list ;

		//Test function (will be used just to set TestSupport...)
		cont = new ENDF_CONT(0, 0, 0, 0, 4, 0) ;
		list = new ENDF_LIST(cont) ;
		list.addData(1) ;
		list.addData(3) ;
		list.addData(-2) ;
		list.addData(4) ;
		try{
			// Coefficients 1,3,-2,4 in LegendreBase on [-1,1]. The values expected in testGetY
			// equal 2 - 3mu - 3mu^2 + 10mu^3, for example 6 at 1 and -8 at -1.
			function = new ENDF_Polynomial(new Variable[]{Variable.MU}, list, new LegendreBase(), new DoubleRange(-1.0,1.0));
		}catch(ENDF_Exception e){
			fail("Excpetion in ENDF_Polynomial cstr (function)") ;
		}
		
		//An usual test function
		cont = new ENDF_CONT(0, 0, 0, 0, 4, 0) ;
		list = new ENDF_LIST(cont) ;
		list.addData(1) ;
		list.addData(5) ;
		list.addData(-3) ;
		list.addData(-4) ;
		try{
			// tf1 and tf2 are the two ends used by the interpolation tests; tf2 has one more
			// coefficient than tf1.
			tf1 = new ENDF_Polynomial(function.getVariables(), list, new LegendreBase(), new DoubleRange(-1.0,1.0));
		}catch(ENDF_Exception e){
			fail("Excpetion in ENDF_Polynomial cstr (tf1)") ;
		}

		//An other test function
		cont = new ENDF_CONT(0, 0, 0, 0, 5, 0) ;
		list = new ENDF_LIST(cont) ;
		list.addData(1) ;
		list.addData(-4) ;
		list.addData(5) ;
		list.addData(0) ;
		list.addData(1) ;
		try{
			tf2 = new ENDF_Polynomial(function.getVariables(), list, new LegendreBase(), new DoubleRange(-1.0,1.0));
		}catch(ENDF_Exception e){
			fail("Excpetion in ENDF_Polynomial cstr (tf2)") ;
		}

	}
	/**
	 * Test equivalence between fast and complete Monte Carlo calculations for AvailableValues
	 */
	public void testConsistency_Range_AvailableValues(){
		assertConsistencyRangeAvailableValues(new boolean[]{false});
	}	
	/**
	 * Test equivalence between fast and complete Monte Carlo calculations for BiPoint
	 */
	public void testConsistency_Range_BiPoint(){
		assertConsistencyRangeYBiPoint(new boolean[]{false});		
	}
	/**
	 * Test for variable available values
	 */
	public void testGetVariableAvailableValues(){
		
		
		assertGetVariableAvailableValues(Variable.X,FunctionVariableValues.FULL,Double.NaN);
		assertGetVariableAvailableValues(Variable.X,FunctionVariableValues.FULL,0.1);
		// X is not a variable of the polynomial, so it is FULL unless MU is fixed outside [-1,1],
		// as -1.2 is.
		assertGetVariableAvailableValues(Variable.X,FunctionVariableValues.EMPTY,-1.2);

		
		FunctionVariableValues expected=new FunctionVariableValues(-1.0,1.0);
		assertGetVariableAvailableValues(Variable.MU,expected,Double.NaN);
		assertGetVariableAvailableValues(Variable.MU,expected,-0.5);
		// When MU itself is requested, its fixed value is ignored: -1.7 still gives [-1,1].
		assertGetVariableAvailableValues(Variable.MU,expected,-1.7);
	}

	public void testGetVariableRange(){
		
		
		final DoubleRange FULL_RANGE=new DoubleRange(Double.NEGATIVE_INFINITY,Double.POSITIVE_INFINITY);
		final DoubleRange EMPTY_RANGE=new DoubleRange();
		assertGetVariableRange(Variable.X,FULL_RANGE,Double.NaN);
		assertGetVariableRange(Variable.X,FULL_RANGE,0.1);
		// MU fixed at 1.2 lies outside [-1,1], so X has no value at all.
		assertGetVariableRange(Variable.X,EMPTY_RANGE,1.2);

		
		final DoubleRange muRange=new DoubleRange(-1.0,1.0);
		assertGetVariableRange(Variable.MU,muRange,Double.NaN);
		assertGetVariableRange(Variable.MU,muRange,0.1);
		// The requested variable keeps the definition range whatever its fixed value.
		assertGetVariableRange(Variable.MU,muRange,1.2);
	}
	/**
	 * Test for the evaluation of the function at a point
	 */
	public void testGetY(){
		
		assertGetY(Double.NaN,-12.0);	
		// Just beyond either end of [-1,1] the result is NaN even though the polynomial itself is
		// finite there.
		assertGetY(Double.NaN,-1.0001);	
		assertGetY(-8.0,-1.0);	
		assertGetY(1.5,-0.5);	
		assertGetY(2.0,0.0);	
		assertGetY(1.0, 0.5);	
		assertGetY(6.0,1.0);	
		assertGetY(Double.NaN,1.0001);	
		assertGetY(Double.NaN,+12.0);	
	}

	/**
	 * Test for the evaluation of the function at a point
	 */
	public void testGetYBiPoint(){
		final BiPoint NaN =BiPoint.NaN;
		assertGetYBiPoint(NaN,-12.0);	
		assertGetYBiPoint(NaN,-1.0001);	
		assertGetYBiPoint(new BiPoint(-8.0),-1.0);	
		assertGetYBiPoint(new BiPoint(1.5),-0.5);	
		assertGetYBiPoint(new BiPoint(2.0),0.0);	
		assertGetYBiPoint(new BiPoint(1.0),0.5);	
		assertGetYBiPoint(new BiPoint(6.0),1.0);	
		assertGetYBiPoint(NaN,1.0001);	
		assertGetYBiPoint(NaN,+12.0);	
		
	}

	public void testGetYs(){
		// Both ranges are wider than [-1,1], so some samples fall outside the definition range.
		assertGetYs(new DoubleRange(-10.1,10.1),100,false);
		assertGetYs(new DoubleRange(-11.0,11.0),100,false);
	}
	
	/**
	 * Tests for Bi-point interpolated values of the function on [x1,x2] at any abscissa belonging to this interval.
	 */
	public void testInterpolatedGetYBiPoint_Cartesian(){
		final int INT=2;
		final  double bary1=0.75; //Coeff for first point (0.0 : 2nd point entirly, 1.0 : 1st point entirly)
		final double bary2=1.0-bary1; //Coeff for second point (0.0 : 1st point entirly, 1.0 : 2nd point entirly)

		// Outside [-1,1] both ends are NaN, so the interpolated point is NaN.
		assertInterpolatedGetYBiPoint(bary1,INT,-10.0,BiPoint.NaN);
		assertInterpolatedGetYBiPoint(bary1,INT,-1.0001,BiPoint.NaN);		
		// At -1, tf1 gives 1-5-3+4 = -3 and tf2 gives 1+4+5+0+1 = 11; at 0, tf1 gives 1+1.5 = 2.5
		// and tf2 gives 1-2.5+0.375 = -9/8.
		assertInterpolatedGetYBiPoint(bary1,INT,-1.0,new BiPoint(bary1*-3.0+bary2*11.0) );
		assertInterpolatedGetYBiPoint(bary1,INT,-0.7,new BiPoint(bary1*-3.975+bary2*4.5629375));
		assertInterpolatedGetYBiPoint(bary1,INT,0.0,new BiPoint(bary1*2.5+bary2*-9.0/8.0) );
		assertInterpolatedGetYBiPoint(bary1,INT,0.6,new BiPoint(bary1*5.32+bary2*-1.608) );
		assertInterpolatedGetYBiPoint(bary1,INT,1.0,new BiPoint(bary1*-1.0+bary2*3.0));

		assertInterpolatedGetYBiPoint(bary1,INT,1.0001,BiPoint.NaN);
		assertInterpolatedGetYBiPoint(bary1,INT,10.0,BiPoint.NaN);
	}
	
	
	
	/**
	 * Test for the function to detect if a point is in the definition range
	 */
	public void testIsPointDefined(){

		assertIsPointDefined("Out left", false,-10.0);	
		assertIsPointDefined("Out left", false,-1.0001);	
		// Both ends -1 and 1 count as inside: the range is closed.
		assertIsPointDefined("Inside", true,-1.0);	
		assertIsPointDefined("Inside", true,0.0);	
		assertIsPointDefined("Inside", true,1.0);	
		assertIsPointDefined("Out right", false,1.0001);	
		assertIsPointDefined("Out right", false,10.0);	
	}
	

}
