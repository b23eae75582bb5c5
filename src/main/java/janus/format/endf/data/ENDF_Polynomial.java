package janus.format.endf.data;

import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.ParametersSet;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.debug.Assertion;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_LIST;
import janus.math.BiPoint;
import janus.math.DoubleRange;

import java.util.HashMap;
import java.util.Map;

/**
 * Polynomial in one variable, kept both as canonical coefficients (used for evaluation) and as
 * coefficients in a given base. Outside its definition range every value is NaN.
 */
public class ENDF_Polynomial extends ENDF_TabulableFunction
{
	public static final long serialVersionUID = 5350643909130537284L;
	
	/**
	 * Polynomial coefficients
	 * canonicalCoeffs[i] is the coefficient of X^i
	 * Its length is the degree +1
	 */
	private double[] canonicalCoeffs;
	/**
	 * Polynomial coefficients in specificBase
	 */
	private double[] specificCoeffs;
	/**
	 * The polynomial base in which polynomial is expressed
	 */
	private PolynomialBase specificBase;
	/**
	 * Definition range for x
	 */
	private DoubleRange definitionRange;
	
	
	/**
	 * Constructor with variables but no definition range
	 * @param variables 1 and only 1 variable
	 */
	public ENDF_Polynomial(Variable[] variables)
	{
		// This constructor leaves the coefficients and the range unset; interpolate(...) fills
		// them. Until then getY and the range queries dereference null fields.
		super(variables);
	}	/**
		 * Constructor for a polynomial with ENDF_LIST containing specific base polynomial coefficients
		 * @param list list of polynomial coefficients (ordered so that i+1st coeff is associated to toBeUsedBase.getPolynomialCanonicalCoordinates(i) ) 
		 * @param toBeUsedBase polynomial base in which coefficients are expressed in list
		 * @param newDefinitionRange range over which definition is enforced
		 * @param variables 1 and only 1 variable
		 * @throws ENDF_Exception when problems occur during list reading
		 */
		public ENDF_Polynomial(Variable[] variables,ENDF_LIST list,PolynomialBase toBeUsedBase,DoubleRange newDefinitionRange) throws ENDF_Exception{
			super(variables);
			// Exactly one variable is allowed, because evaluation and range queries read only
			// variables[0].
			Assertion.verify(variables.length==1,"variables.length != 1");
			
			definitionRange=newDefinitionRange;
		
			//We consider only the good data for the list
		    double[] listCoeffs=list.getData();
		    // specificCoeffs gets its own array, so it shares no storage with the array returned
		    // by getData(). One base polynomial is summed per list entry, and an empty list yields
		    // the zero polynomial.
		    specificCoeffs = new double[listCoeffs.length];
		    for(int i = 0;i<listCoeffs.length;i++)
		    	specificCoeffs[i]=listCoeffs[i];
		    
		    //We will now compute the corresponding polynomial
		    specificBase=toBeUsedBase;

		    //The canonicalCoeffs array has an uncertain yet small size so we will
		    //temporarily use a big array and then copy to the smallest possible array
		    final int TMP_MAX_DEGREE=64;
		    // The canonical degree is capped at 64. Each array from
		    // getPolynomialCanonicalCoordinates(i) must hold at least 65 entries, since j reads up
		    // to index 64, and terms above degree 64 are dropped.
		    double[] canonicalCoeffsTmp = new double[TMP_MAX_DEGREE+1];
		    for(int i=0;i<=TMP_MAX_DEGREE;i++)
		    	canonicalCoeffsTmp[i]=0;
		    
		    //Creating polynomial in base canonical coordinates
		   for(int i=0;i<specificCoeffs.length;i++){
			   double[] ithBasePolynomial=toBeUsedBase.getPolynomialCanonicalCoordinates(i);
			   for(int j=0;j<=TMP_MAX_DEGREE;j++){
				   // canonical[j] = sum over i of specific[i] * base_i[j]. With base polynomials
				   // 1, x, (3x^2-1)/2 and (5x^3-3x)/2, coefficients 1,3,-2,4 give 2 - 3x - 3x^2 +
				   // 10x^3.
				   canonicalCoeffsTmp[j]=canonicalCoeffsTmp[j]+specificCoeffs[i]*ithBasePolynomial[j];
			   }
		   }
		  //We don't keep useless 0 coeffs out of temporary array
		   int k;
		  // Scans down for the highest nonzero coefficient so that trailing zeros are neither
		  // evaluated nor printed. If all of them are zero, k ends at -1.
		  for(k=TMP_MAX_DEGREE; k>=0;k=k-1)
			  if(canonicalCoeffsTmp[k]!=0)
				  break;
		  // With k = -1 the array is empty, and getY then returns 0 inside the range.
		  canonicalCoeffs =new double[k+1];
		  for(int i=0;i<=k;i++)
			  canonicalCoeffs[i]=canonicalCoeffsTmp[i];
		}	

	
	
	/**
	 * Computes cartesian interpolation bi point.
	 * Returns a NaN point when one of the two polynomials is undefined at y.
	 */

	private BiPoint cartesianGetYBiPoint(double y,double x1, ENDF_Polynomial p1, double x2,ENDF_Polynomial p2, double x,int interpolationScheme){
		// Value at y of the function interpolated in x between p1 at x1 and p2 at x2.
		Assertion.verify(interpolationScheme>=1 && interpolationScheme<=5,"Bad interpolation for cartesian points");
		//Check for perfect fit with existing y values
		if(x==x1)
			return new BiPoint(p1.getY(y));
		else if(x==x2)
			return new BiPoint(p2.getY(y));
		// At x equal to x1 or x2 that polynomial is used alone, so the other one's range does not
		// matter there.
		double d1=p1.getY(y);
		double d2=p2.getY(y);
		// A y outside either definition range makes one value NaN; the result is then NaN without
		// calling the interpolator.
		if(Double.isNaN(d1)||Double.isNaN(d2))
			return new BiPoint(Double.NaN);
		ENDF_Interpolator interpolator =ENDF_InterpolatorChooser.choose(interpolationScheme);
		double result =interpolator.interpolate(x1,d1,x2,d2,x);
		return new BiPoint(result);	
	}
	/**
	 * Similar to cartesianGetYBiPoint(...) but returns an array of points, one per parameter
	 * @param paramsSet contains parameters list
	 * @param x 
	 * @return array of points
	 */
	private BiPoint[] cartesianGetYs(ParametersSet paramsSet,double x1, ENDF_Polynomial p1, double x2,ENDF_Polynomial p2, double x,int interpolationScheme){
		Assertion.verify(interpolationScheme>=1 && interpolationScheme<=5,"Bad interpolation for cartesian");

		//Check for perfect fit with existing y values
		if(x==x1){
			return p1.getYs(paramsSet);
		}
		else if(x==x2){
			return p2.getYs(paramsSet);
		}
		// Both arrays are indexed by parameter combination and must have getCombinationsCount()
		// entries, in the same order as result.
		BiPoint[] d1=p1.getYs(paramsSet);
		BiPoint[] d2=p2.getYs(paramsSet);
		ENDF_Interpolator interpolator =ENDF_InterpolatorChooser.choose(interpolationScheme);
		final BiPoint[] result =new  BiPoint[paramsSet.getCombinationsCount()];

		for(int i=0;i<result.length;i++){
			//For a param not affecting result, we may have case where d1[i] and d2[i] are undefined 
			// => don't use interpolator
			if(d1[i].isEmpty()||d2[i].isEmpty()){
				result[i]= new BiPoint(Double.NaN);
			}
			else{
				final double y =interpolator.interpolate(x1,d1[i].getY(),x2,d2[i].getY(),x);
				result[i]=new BiPoint(y);
			}
		}
		return result;
	}

	/**
	 * Computes interpolation bi point when all points are defined using corresponding points
	 */

	private BiPoint correspondingPointsGetYBiPoint(double y,double x1, ENDF_Polynomial p1, double x2,ENDF_Polynomial p2, double x,int interpolationScheme){
		Assertion.verify(interpolationScheme>=1 && interpolationScheme<=5,"Bad interpolation for corresponding points");
		throw new RuntimeException("TODO");
	}
	/**
	 * Similar to correspondingPointsGetYBiPoint(...) but returns an array of points, one per parameter
	 * @param paramsSet contains parameters list
	 * @param x 
	 * @return array of points
	 */
	private BiPoint[] correspondingPointsGetYs(ParametersSet paramsSet,double x1, ENDF_Polynomial p1, double x2,ENDF_Polynomial p2, double x,int interpolationScheme){
		Assertion.verify(interpolationScheme>=1 && interpolationScheme<=5,"Bad interpolation for corresponding points");
		throw new RuntimeException("TODO");
	}

	
	
	
	
	public DoubleRange[] getDefinitionRanges() {
		return new DoubleRange[]{definitionRange};
	}
	/**
	 * If another variable is requested and ours is fixed outside the range, no value exists, so
	 * EMPTY is returned. Otherwise a variable this polynomial does not depend on is FULL, and our
	 * own variable is limited to the definition range whatever fixed value it has.
	 */
	public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query){
		Variable v =variables[0];
		if(!query.getRequestedVariable().equals(v)){
			if(query.isFixed(v)){
				final double fixedValue=query.getFixedValue(v);
				if(!definitionRange.isInRange(fixedValue))
					return FunctionVariableValues.EMPTY;
			}
		}
		if(!hasVariable(query.getRequestedVariable())){
			return FunctionVariableValues.FULL;
		}
		else{
			return new FunctionVariableValues(definitionRange.getMin(),definitionRange.getMax());
		}
	}
	
	/**
	 * Same rules as getVariableAvailableValues, with an empty DoubleRange for no value and an
	 * infinite range for an unrestricted variable.
	 */
	public DoubleRange getVariableRange(VariableValuesFunctionQuery query){
		Variable v =variables[0];
		if(!query.getRequestedVariable().equals(v)){
			if(query.isFixed(v)){
				final double fixedValue=query.getFixedValue(v);
				if(!definitionRange.isInRange(fixedValue))
					return new DoubleRange();
			}
		}
		if(!hasVariable(query.getRequestedVariable())){
			return new DoubleRange(Double.NEGATIVE_INFINITY,Double.POSITIVE_INFINITY);
		}
		return definitionRange;
	}
	
	public DoubleRange getXRange(boolean withoutNegatives) {
		if(withoutNegatives){
			// Clips to [0, +inf): a range of [-1,1] becomes [0,1].
			return definitionRange.intersection(new DoubleRange(0.0,Double.POSITIVE_INFINITY));
		}
		return definitionRange;
	}
	
	/**
	 * Horner evaluation from the highest coefficient. For [2,-3,-3,10] at 0.5: 10, then
	 * 10*0.5-3=2, then 2*0.5-3=-2, then -2*0.5+2=1.
	 */
	private double getY(double x){
		if(!definitionRange.isInRange(x))
			return Double.NaN;
		double result=0;
		for(int i=canonicalCoeffs.length-1;i>=0;i--)
			result=result*x+canonicalCoeffs[i];		
		return result;		
	}
	
	
	public double getY(Parameters params){
		return getY(params.getValue(variables[0]));
	}	
	
	/**
	 * Replaces this object's coefficients with a coefficient-wise interpolation between tf1 at x1
	 * and tf2 at x2; both must be ENDF_Polynomial. Canonical and specific coefficients are
	 * interpolated separately, specificBase is left as is, and the new range is the intersection
	 * of both ranges.
	 */
	public void interpolate(double x1,ENDF_TabulableFunction tf1,double x2,ENDF_TabulableFunction tf2,double x,int interpolationType)
	{
		if((x<x1)||(x>x2))
		{
			throw new IllegalArgumentException("x="+x+" must be in ["+x1+","+x2+"]");
		}
		Assertion.verify((interpolationType>=1)&&(interpolationType<=5),getClass()+".interpolate : INT="+interpolationType+" !");
		ENDF_Polynomial f1 = (ENDF_Polynomial)tf1;
		ENDF_Polynomial f2 = (ENDF_Polynomial)tf2; 
		// Get sizes
		int				degF1Cano = f1.canonicalCoeffs.length-1;
		int				degF2Cano = f2.canonicalCoeffs.length-1;
		int				degF1Spec = f1.specificCoeffs.length-1;
		int				degF2Spec = f2.specificCoeffs.length-1;
		int				degInterpolatedCano = degF1Cano > degF2Cano ? degF1Cano : degF2Cano;
		int				degInterpolatedSpec = degF1Spec > degF2Spec ? degF1Spec : degF2Spec;

		// Create canonicalCoeffs array
		canonicalCoeffs = new double[degInterpolatedCano+1];
		specificCoeffs = new double[degInterpolatedSpec+1];
		ENDF_Interpolator theInterpolator = ENDF_InterpolatorChooser.choose(interpolationType);

		// Fill canonicalCoeffs array
		for (int i = 0; i <= degInterpolatedCano; i++)
		{
			// The shorter array is padded with zeros: degrees 2 and 4 give 5 coefficients, the
			// last two interpolated against 0.
			double coeffF1 = (i < f1.canonicalCoeffs.length) ? f1.canonicalCoeffs[i] : 0.0;
			double coeffF2 = (i < f2.canonicalCoeffs.length) ? f2.canonicalCoeffs[i] : 0.0;
			canonicalCoeffs[i] = theInterpolator.getValueAtX(x1,coeffF1,x2,coeffF2,x);
		}
		// Fill specificCoeffs array
		for (int i = 0; i <= degInterpolatedSpec; i++)
		{
			double coeffF1 = (i < f1.specificCoeffs.length) ? f1.specificCoeffs[i] : 0.0;
			double coeffF2 = (i < f2.specificCoeffs.length) ? f2.specificCoeffs[i] : 0.0;
			specificCoeffs[i] = theInterpolator.getValueAtX(x1,coeffF1,x2,coeffF2,x);
		}
		definitionRange = f1.definitionRange.intersection(f2.definitionRange);
	}
	
	public BiPoint interpolatedGetYBiPoint(Parameters params,double x1, ENDF_TabulableFunction tf1, double x2,ENDF_TabulableFunction tf2, double x,int interpolationType){
//		  Check that x is in right range
		if((x<x1)||(x>x2))
			throw new IllegalArgumentException("x="+x+" must be in ["+x1+","+x2+"]");
		
//	  Convert to double data
		final double y = params.getValue(variables[0]);
		final ENDF_Polynomial f1 = (ENDF_Polynomial)tf1;
	 	final ENDF_Polynomial f2 = (ENDF_Polynomial)tf2; 

		
	 	// INT 1-5 selects cartesian, 11-15 corresponding points and 21-25 unit base. The last two
	 	// pass the scheme minus 10 or 20, so each receives 1-5. Any other value throws.
	 	if(interpolationType>=1 && interpolationType<=5){
			return cartesianGetYBiPoint(y,x1,f1,x2,f2,x,interpolationType);
	 	}
		else if(interpolationType>=11 && interpolationType<=15){
			return correspondingPointsGetYBiPoint(y,x1,f1,x2,f2,x,interpolationType-10);
		}
		else if(interpolationType>=21 && interpolationType<=25){
			return unitBaseGetYBiPoint(y,x1,f1,x2,f2,x,interpolationType-20);
		}
		else{
			throw new RuntimeException("Unexpected INT : "+interpolationType);
		}
		
	}
	
	public BiPoint[] interpolatedGetYs(ParametersSet paramsSet,double x1, ENDF_TabulableFunction tf1, double x2,ENDF_TabulableFunction tf2, double x,int interpolationType){		
		
//	  Check that x is in right range
		if((x<x1)||(x>x2))
			throw new IllegalArgumentException("x="+x+" must be in ["+x1+","+x2+"]");
		
//	  Convert to double data
		final ENDF_Polynomial f1 = (ENDF_Polynomial)tf1;
	 	final ENDF_Polynomial f2 = (ENDF_Polynomial)tf2; 

		
	 	// Same INT dispatch as interpolatedGetYBiPoint.
	 	if(interpolationType>=1 && interpolationType<=5){
			return cartesianGetYs(paramsSet,x1,f1,x2,f2,x,interpolationType);
	 	}
		else if(interpolationType>=11 && interpolationType<=15){
			return correspondingPointsGetYs(paramsSet,x1,f1,x2,f2,x,interpolationType-10);
		}
		else if(interpolationType>=21 && interpolationType<=25){
			return unitBaseGetYs(paramsSet,x1,f1,x2,f2,x,interpolationType-20);
		}
		else{
			throw new RuntimeException("Unexpected INT : "+interpolationType);
		}		
		
		
	}
	
	
	
	public boolean isPointDefined(double[] variablesValues)
	{
		Assertion.verify(variablesValues.length == 1,"Bad point");
		return definitionRange.isInRange(variablesValues[0]); 
	}
	
		
	/**
	 * Demo: base coefficients 1,2,3 over [-100,100], evaluated at E=2.
	 */
	public static void main(String[] args) {
		try
		{
			// Create list of coefficients
			int deg=3;
			ENDF_CONT cont = new ENDF_CONT(0,0,0,0,deg,0);
			ENDF_LIST list = new ENDF_LIST(cont);
			list.addData(1.0);
			list.addData(2.0);
			list.addData(3.0);
			PolynomialBase base = new LegendreBase();
			ENDF_Polynomial poly = new ENDF_Polynomial( 
					new Variable[]{Variable.E},
					list,
					base,
					new DoubleRange(-100.0,100.0));
			
			System.out.println("p="+poly);
			
			// Test is on !
			double x = 2.0;
			Map map = new HashMap();
			map.put(Variable.E, new Double(x));		
			Parameters p = new Parameters(map);
			System.out.println("p("+x+")="+poly.getY(p));

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	

	/**
	 * Zero terms are skipped, negative ones print as "+ -3.0*x", and the zero polynomial prints
	 * only the prefix.
	 */
	public String toString() {
		StringBuffer theResult = new StringBuffer("Polynomial : ");
		boolean addedOne = false;
		for(int i = 0;i<canonicalCoeffs.length;i++)
		{
			if (canonicalCoeffs[i]!=0.0)
			{
				if (addedOne) {
					theResult.append(" + ");
				}
				theResult.append(canonicalCoeffs[i]);
				if (i==1)
				{
					theResult.append("*x");
				}
				if (i>1)
				{
					theResult.append("*x^");
					theResult.append(i);
				}
				addedOne = true;
			}
		}
		return theResult.toString();
	}



	/**
	 * Computes interpolation bi point when all points are defined using unit base
	 */

	private BiPoint unitBaseGetYBiPoint(double y,double x1, ENDF_Polynomial p1, double x2,ENDF_Polynomial p2, double x,int interpolationScheme){
		Assertion.verify(interpolationScheme>=1 && interpolationScheme<=5,"Bad interpolation for corresponding points");
		throw new RuntimeException("TODO");
	}
	/**
	 * Similar to unitBaseGetYBiPoint(...) but returns an array of points, one per parameter
	 * @param paramsSet contains parameters list
	 * @param x 
	 * @return array of points
	 */
	private BiPoint[] unitBaseGetYs(ParametersSet paramsSet,double x1, ENDF_Polynomial p1, double x2,ENDF_Polynomial p2, double x,int interpolationScheme){
		Assertion.verify(interpolationScheme>=1 && interpolationScheme<=5,"Bad interpolation for corresponding points");
		throw new RuntimeException("TODO");
	}

}
