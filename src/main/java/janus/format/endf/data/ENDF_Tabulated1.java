/*
 * Holds a one-variable tabulated function read from an ENDF TAB1 record, where the sorted X/Y
 * points are split into regions by NBT and each region has its own interpolation scheme code in
 * INT. Point lookups (getYBiPoint, getYs) find the interval around a query, use getINTforIndex to
 * get that interval's scheme, and return a BiPoint that holds two values where an abscissa
 * repeats, or NaN outside [X[0], X[last]]. The interpolate family builds or evaluates a function
 * lying between two tabulated functions given at x1 and x2. The decade of the type code picks the
 * method: cartesian for 1–5, corresponding points for 11–15 and unit base for 21–25. interpolate
 * overwrites this object's X, Y, INT, NBT and variationRange, so an object made with the
 * variables-only constructor has null arrays until interpolate fills them.
 */
package janus.format.endf.data;

import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.ParametersSet;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.debug.Assertion;
import janus.format.endf.records.ENDF_TAB1;
import janus.math.BiPoint;
import janus.math.DoubleRange;
import janus.view.table.TablingDataParameters;
import janus.view.table.TablingTablerParameters;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

public class ENDF_Tabulated1 extends ENDF_TabulableFunction{

	public static final long 	serialVersionUID = 5350643909130537284L;
	
	/** TAB1.NBT */
	private int[] NBT;
	/** TAB1.INT */
	private int[] INT;
	/** TAB1.X */
	private double[] X;
	/** TAB1.Y */
	private double[] Y;
	
	/** Range of variation of the function. */
	private DoubleRange variationRange;	
	
	/**
	 * Leaves every array and variationRange null, so this object is only usable as the target of
	 * interpolate; exactly one variable is accepted.
	 */
	public ENDF_Tabulated1(Variable[] v){
		super(v);
		Assertion.verify(v.length==1,v.length+" variables");		
	}	
	
	/** Creates a new <code>ENDF_Tabulated1</code> object
	 * from a previous one, multiplying all Xs values by a coefficient. */
	private ENDF_Tabulated1(Variable[] v, ENDF_Tabulated1 original, double xCoef){
		// Copies the region arrays unchanged and scales each X by xCoef while keeping Y, so the
		// curve is stretched along X only; unitBase passes 1/Xmax so the last abscissa becomes 1,
		// e.g. X=[2,5,10] with xCoef=0.1 gives [0.2,0.5,1.0].
		super(v);
		Assertion.verify(v.length==1,v.length+" variables");		
		Assertion.verify(original.INT.length==original.NBT.length,
			getClass()+" : malformed object to copy : INT.length != NBT.length");		
		Assertion.verify(original.X.length==original.Y.length,
			getClass()+" : malformed object to copy : X.length != Y.length");

		// New arrays are allocated so the scaled copy and the original never share storage.
		int NR = original.INT.length;
		this.INT = new int[NR];
		this.NBT = new int[NR];
		for(int i=0;i<NR;i++){
			this.INT[i] = original.INT[i];
			this.NBT[i] = original.NBT[i];
		}
		
		int NP = original.X.length;
		this.X = new double[NP];
		this.Y = new double[NP];
		for(int i=0;i<NP;i++){
			this.X[i] = original.X[i] * xCoef;
			this.Y[i] = original.Y[i];
		}

		// variationRange caches min and max of Y; getYRange returns it unchanged when a query asks
		// for some other variable, so it must be rebuilt whenever Y changes.
		DoubleRange.Builder variationRangeBuilder = new DoubleRange.Builder();
		for(int i=0;i<this.Y.length;i++){
			variationRangeBuilder.addInRange(this.Y[i]);
		}
		this.variationRange = variationRangeBuilder.getResult();
	}
		
	
	/** Create an ENDF_Tabulated1 from an ENDF_TAB1 readed from an ENDF file */
	public ENDF_Tabulated1(Variable[] v, ENDF_TAB1 newData){
		super(v);
		Assertion.verify(v.length==1,v.length+" variables");
		// The arrays come from the record getters, and the checks below run only after all four
		// are assigned, so a bad record throws before the object can be used.
		this.INT = newData.getINT();
		this.NBT = newData.getNBT();
		this.X	 = newData.getX();
		this.Y	 = newData.getY();
		if (NBT.length < 1 ) throw new IllegalArgumentException("empty NBT array");
		if (INT.length < 1 ) throw new IllegalArgumentException("empty INT array");
		if (NBT.length != INT.length ) throw new IllegalArgumentException("arrays size differs : NBT:"+NBT.length+" INT:"+INT.length);
		// The last breakpoint must be at least the point count; a larger value passes this check.
		if (NBT[NBT.length-1] < X.length) throw new IllegalArgumentException("bad last NBT value : " + NBT[NBT.length-1] + " expecting " + X.length);
		if (X.length < 1 ) throw new IllegalArgumentException("empty X array");
		if (Y.length < 1 ) throw new IllegalArgumentException("empty Y array");
		if (X.length != Y.length) throw new IllegalArgumentException("arrays size differs : X:"+X.length+" Y:"+Y.length);
		
		DoubleRange.Builder variationRangeBuilder = new DoubleRange.Builder();
		for(int i=0;i<this.Y.length;i++){
			variationRangeBuilder.addInRange(this.Y[i]);
		}
		this.variationRange = variationRangeBuilder.getResult();
	}


	
	/**
	 * Builds, in this object, the function between t1 at z1 and t2 at z2 evaluated at z: both
	 * abscissa grids are merged over their overlap, and the two Y values at each merged X are
	 * combined with the given scheme.
	 */
	private void cartesian( 
			double z1, ENDF_Tabulated1 t1,
			double z2, ENDF_Tabulated1 t2,
			double z,
			int interpolationScheme){
		
		ENDF_Interpolator interpolator = ENDF_InterpolatorChooser.choose(interpolationScheme); 
		
		// 1-Retreive the new interpolation points
		int i1=0, i2=0;	
		// Skips the leading points of whichever table starts lower so the merge begins in the
		// common domain; e.g. t1.X=[1,2,3], t2.X=[2,4] moves i1 to 1 and leaves i2 at 0.
		if (t1.X[0] != t2.X[0]) {
			while(t1.X[i1] < t2.X[0]) i1++;
			while(t2.X[i2] < t1.X[0]) i2++;
		}

		int t1l = t1.X.length;
		int t2l = t2.X.length;
		
		// The sum of both lengths bounds the merged count; only the first i entries end up used.
		double[] Xtmp = new double[t1l+t2l];	
		int[] INTtmp = new int[t1l+t2l];	
		
		int i=0;
		// Merges like a merge sort: the smaller abscissa is taken, and equal abscissae are emitted
		// once while both indexes advance. The loop stops when either table runs out, so the tail
		// beyond the overlap is dropped. Continuing the example: 2 equals 2 and is emitted, then 3
		// is below 4 and is emitted, and t1 is exhausted, giving [2,3].
		while(i1 < t1l && i2 < t2l) {
			if (t1.X[i1] < t2.X[i2]){
				Xtmp[i] = t1.X[i1]; 
				int INTt1 = t1.getINTforIndex(i1);
				int INTt2 = t2.getINTforIndex(i2);
				// Each merged point needs both tables to use the same scheme at their current
				// indexes, because the new INT takes one value per point.
				Assertion.verify( INTt1 == INTt2, "ENDF_Tabulated1.cartesian : interpolation schemes differs");
				INTtmp[i] = INTt1;
				i++; i1++;
			}
			else if (t1.X[i1] > t2.X[i2]) {
				Xtmp[i] = t2.X[i2];
				int INTt1 = t1.getINTforIndex(i1);
				int INTt2 = t2.getINTforIndex(i2);
				Assertion.verify( INTt1 == INTt2, "ENDF_Tabulated1.cartesian : interpolation schemes differs");
				INTtmp[i] = INTt1;
				i++; i2++;
			}
			else if (t1.X[i1] == t2.X[i2]) {
				Xtmp[i] = t1.X[i1];
				int INTt1 = t1.getINTforIndex(i1);
				int INTt2 = t2.getINTforIndex(i2);
				Assertion.verify( INTt1 == INTt2, "ENDF_Tabulated1.cartesian : interpolation schemes differs");
				INTtmp[i] = INTt1;
				i++; i1++; i2++ ;
			}
		}

		// 2-We use these interpolation points to make the interpolation
		this.X = new double[i];
		this.Y = new double[i];
		for(int j=0;j<i;j++){
			this.X[j] = Xtmp[j];
			
			// Each table is read at the merged abscissa; a repeated abscissa in a table yields a
			// BiPoint with separate left and right values.
			BiPoint bp1 = t1.getYBiPoint(this.X[j]);
			BiPoint bp2 = t2.getYBiPoint(this.X[j]);	

			this.Y[j] = interpolator.interpolate(z1, bp1.getYLeft(), z2, bp2.getYLeft(), z);
			
			// A repeated abscissa in a table is emitted by the merge as a second entry, so when
			// either side is discontinuous the next slot takes right-hand values; the continuous
			// side reuses its single left value.
			if (bp1.isDiscontinuity() && bp2.isDiscontinuity()){
				j++;
				this.X[j] = Xtmp[j];
				this.Y[j] = interpolator.interpolate(z1, bp1.getYRight(), z2, bp2.getYRight(), z);
			} else if (!bp1.isDiscontinuity() && bp2.isDiscontinuity()){
				j++;
				this.X[j] = Xtmp[j];
				this.Y[j] = interpolator.interpolate(z1, bp1.getYLeft(), z2, bp2.getYRight(), z);				
			} else if (bp1.isDiscontinuity() && !bp2.isDiscontinuity()){
				j++;
				this.X[j] = Xtmp[j];
				this.Y[j] = interpolator.interpolate(z1, bp1.getYRight(), z2, bp2.getYLeft(), z);				
			}
		}

		// 3-Now we can determine the INT and NBT 
		DoubleRange.Builder variationRangeBuilder = new DoubleRange.Builder();
		for(int j=0;j<i;j++){
			variationRangeBuilder.addInRange(this.Y[j]);
		}
		this.variationRange = variationRangeBuilder.getResult();

		Vector vINT = new Vector();
		Vector vNBT = new Vector();
		// Sentinel so that the first point opens the first region.
		int currentINT = -1;
		int currentNBT = -1;
		
		// A new region opens each time the scheme changes. vNBT collects 1-based region starts,
		// and the final count is appended after the loop. Example: INTtmp = [2,2,2,5,5] gives vINT
		// = [2,5] and vNBT = [1,4,5].
		for(int j=0;j<i;j++){
			if (currentINT != INTtmp[j]) {
				vINT.add( new Integer(INTtmp[j]));
				currentINT = INTtmp[j];
				vNBT.add( new Integer(j+1) );
			}
		}
		vNBT.add( new Integer(i) );

		this.INT = new int[vINT.size()];
		this.NBT = new int[vINT.size()];
		
		// NBT[j] is the next region's start, which is the 1-based index of region j's last point.
		// The example above gives NBT = [4,5].
		for(int j=0;j<this.INT.length;j++){
			this.INT[j] = ((Integer)vINT.get(j)).intValue();
			this.NBT[j] = ((Integer)vNBT.get(j+1)).intValue();
		}
		
	}

	/**
	 * Evaluates the cartesian-interpolated function at one y without building it: y is looked up
	 * on both tables and the left and right values are each interpolated between x1 and x2. At x1
	 * or x2 the matching table answers directly, and if either lookup is empty the result is NaN.
	 */
	private BiPoint cartesianGetYBiPoint(
			double y,
			double x1, ENDF_Tabulated1 t1,
			double x2, ENDF_Tabulated1 t2,
			double x,
			int interpolationScheme){
		
		Assertion.verify(	interpolationScheme >=1 && interpolationScheme <=5,
				"Bad interpolation for cartesian points");

		// 1 - No interpolation at the extremities
		if (x == x1) return t1.getYBiPoint(y);
		if (x == x2) return t2.getYBiPoint(y);
		
		// 2 - Find y on t1 and t2
		BiPoint bp1 = t1.getYBiPoint(y);
		BiPoint bp2 = t2.getYBiPoint(y);

		// An empty BiPoint means y lies outside that table's abscissa range.
		if (!bp1.isEmpty() && !bp2.isEmpty()){	
			ENDF_Interpolator interpolator = ENDF_InterpolatorChooser.choose(interpolationScheme);
			
			double resultLeft = interpolator.interpolate(x1, bp1.getYLeft(), x2, bp2.getYLeft(), x);
			double resultRight = interpolator.interpolate(x1, bp1.getYRight(), x2, bp2.getYRight(), x);
			return new BiPoint(resultLeft,resultRight);
		} else {
			return new BiPoint(Double.NaN);
		}
	}

	/**
	 * Same as cartesianGetYBiPoint for every parameter combination; entry i of each getYs result
	 * matches combination i, because getYs returns one entry per combination.
	 */
	private BiPoint[] cartesianGetYs(
			ParametersSet paramsSet,
			double x1, ENDF_Tabulated1 t1,
			double x2, ENDF_Tabulated1 t2,
			double x,
			int interpolationScheme){
		
		Assertion.verify(	interpolationScheme >=1 && interpolationScheme <=5,
				"Bad interpolation for cartesian");

		// 1 - No interpolation at the extremities
		if (x == x1) return t1.getYs(paramsSet);
		if (x == x2) return t2.getYs(paramsSet);
		
		// 2 - Find y on t1 and t2
		BiPoint[] bp1 = t1.getYs(paramsSet);
		BiPoint[] bp2 = t2.getYs(paramsSet);

		ENDF_Interpolator interpolator = ENDF_InterpolatorChooser.choose(interpolationScheme);
		BiPoint[] result = new BiPoint[paramsSet.getCombinationsCount()];
		for(int i=0;i<result.length;i++){
			if (!bp1[i].isEmpty() && !bp2[i].isEmpty()){	
				double yLeft = interpolator.interpolate(x1, bp1[i].getYLeft(), x2, bp2[i].getYLeft(), x);
				double yRight = interpolator.interpolate(x1, bp1[i].getYRight(), x2, bp2[i].getYRight(), x);
				result[i] = new BiPoint(yLeft,yRight);
			} else {
				result[i] = new BiPoint(Double.NaN);
			}
		}
		
		return result;
	}


	/** Interpolate with the "corresponding points and uniform fractional x-coordinates" method */
	private void correspondingPoints(
			double x1, ENDF_Tabulated1 t1,
			double x2, ENDF_Tabulated1 t2,
			double x,
			int interpolationScheme){
		
		Assertion.verify(t1.X.length == t2.X.length,  "correspondingPoints : tab1 have not the same size");
		Assertion.verify(t1.INT.length == t2.INT.length,  "correspondingPoints : tab2 have not the same interpolation scheme");
		Assertion.verify(t1.NBT.length == t2.NBT.length,  "correspondingPoints : tab2 have not the same interpolation scheme");
		Assertion.verify(	interpolationScheme >=1 && interpolationScheme <=5,
							"Bad interpolation for corresponding points");
			
		int nbPoints = t1.X.length; 
		this.X = new double[nbPoints];
		this.Y = new double[nbPoints];

		{
			ENDF_Interpolator interpolator = ENDF_InterpolatorChooser.choose(interpolationScheme); 
	
			this.INT = new int[t1.INT.length];
			this.NBT = new int[t1.NBT.length];
			for(int i=0;i<t1.INT.length;i++){
				Assertion.verify(t1.INT[i] == t2.INT[i],  "correspondingPoints : tab2 have not the same interpolation scheme");
				Assertion.verify(t1.NBT[i] == t2.NBT[i],  "correspondingPoints : tab2 have not the same interpolation scheme");
				this.INT[i] = t1.INT[i];
				this.NBT[i] = t1.NBT[i];
			}
	
			DoubleRange.Builder variationRangeBuilder = new DoubleRange.Builder();
			double bary1 = (x2-x)/(x2-x1);
			double bary2 = (x-x1)/(x2-x1);
			for(int i=0;i<nbPoints;i++){
				this.X[i] = t1.X[i]*bary1 + t2.X[i]*bary2;
				this.Y[i] = interpolator.interpolate( x1, t1.Y[i], x2, t2.Y[i], x);
	
				variationRangeBuilder.addInRange(this.Y[i]);
			}
			this.variationRange = variationRangeBuilder.getResult();
		}
		
		
	}
	
	/**
	 * Finds y on the blended grid bary1*t1.X+bary2*t2.X, maps its position back onto each table,
	 * reads both there and interpolates between x1 and x2.
	 */
	private BiPoint correspondingPointsGetYBiPoint(
			double y,
			double x1, ENDF_Tabulated1 t1,
			double x2, ENDF_Tabulated1 t2,
			double x,
			int interpolationScheme){

		Assertion.verify(	interpolationScheme >=1 && interpolationScheme <=5,
				"Bad interpolation for corresponding points");
		
		double bary1 = (x2-x)/(x2-x1);
		double bary2 = (x-x1)/(x2-x1);
		
		// 1 - Search for y on ! bary1*t1 + bary2*t2
		int kMax = Math.min(t1.X.length, t2.X.length);
		int k = -1;
		double yk = Double.NaN;
		// Scans for the first blended abscissa at or above y; if none is found (k<0), y lies past
		// the last blended point.
		for(int ik=0;ik<kMax;ik++){
			yk = bary1*t1.X[ik] + bary2*t2.X[ik];
			if (yk >= y) {
				k = ik;
				break;
			}			
		}
		if (k<0) {
			// y is not in interpolation range
			return new BiPoint(Double.NaN);
		}

		// If the first blended abscissa is already above y, then y lies before the blended range.
		if ((k==0) && (yk>y)) {
			// y is not in interpolation range
			return new BiPoint(Double.NaN);
		}
		
		ENDF_Interpolator interpolator = ENDF_InterpolatorChooser.choose(interpolationScheme);
		
		// An exact hit on a blended abscissa reads each table at its own point k, which keeps both
		// sides of a discontinuity there.
		if (y == yk) {
			// direct interpolation
			BiPoint bp1 = t1.getYBiPoint(t1.X[k]);
			BiPoint bp2 = t2.getYBiPoint(t2.X[k]);

			double resultLeft = interpolator.interpolate(x1, bp1.getYLeft(), x2, bp2.getYLeft(), x);
			double resultRight = interpolator.interpolate(x1, bp1.getYRight(), x2, bp2.getYRight(), x);
			return new BiPoint(resultLeft, resultRight);
		} else {
			// indirect interpolation

			Assertion.verify(k>0, "k <= 0 !");
			double yk_m1 = bary1*t1.X[k-1] + bary2*t2.X[k-1];
			
			// 2 - Interpolate on ! y_bary1*t1 + (1 - y_bary1)*t2
			double bary_k = (y-yk_m1)/(yk-yk_m1);
			double bary_k_m1 = (yk-y)/(yk-yk_m1);
			double y_x1 = bary_k*t1.X[k] + bary_k_m1*t1.X[k-1];
			double y_x2 = bary_k*t2.X[k] + bary_k_m1*t2.X[k-1];

			// 3 - Now find the y value
			BiPoint bp1 = t1.getYBiPoint(y_x1);
			BiPoint bp2 = t2.getYBiPoint(y_x2);
			
			double resultLeft = interpolator.interpolate(x1, bp1.getYLeft(), x2, bp2.getYLeft(), x);
			double resultRight = interpolator.interpolate(x1, bp1.getYRight(), x2, bp2.getYRight(), x);
			return new BiPoint(resultLeft,resultRight);
		}
	}

	/**
	 * Evaluates correspondingPointsGetYBiPoint once per combination, in the iterator's order,
	 * using the value of this function's variable.
	 */
	private BiPoint[] correspondingPointsGetYs(
			ParametersSet paramsSet,
			double x1, ENDF_Tabulated1 t1,
			double x2, ENDF_Tabulated1 t2,
			double x,
			int interpolationScheme){
		
		Assertion.verify(	interpolationScheme >=1 && interpolationScheme <=5,
				"Bad interpolation for corresponding points");

		BiPoint[] result = new BiPoint[paramsSet.getCombinationsCount()];
		
		int i = 0;
		ParametersSet.ParametersSetIterator it = paramsSet.iteratorParameters();
		while(it.hasNext()){
			Parameters params = it.nextParameters();			
			result[i++] = correspondingPointsGetYBiPoint(
				params.getValue(variables[0]), 
				x1, t1,
				x2, t2,
				x,
				interpolationScheme);
		}
		
		return result;
	}


	
	/**
	 * Returns the internal array itself, so changes made by the caller alter this function.
	 */
	public int[] getINT(){
		return INT;
	}

	/** Returns TAB1.INT[] index number corresponding to the TAB1.X[] index number.  
	 * 
	 * Finds its range index if the values of INT are :
	 *                       <pre>
	 * NBT		TAB1		INT		range		getINTforIndex(iX)	
	 *                    	 			
	 *          1.1    1.1								               
	 * 			1.5	   1.5	  1.             iX=0
	 * 4			                                         	
	 * 			7.	   7.     2.             iX=1,2,3
	 *       	9.     9.			                    	
	 *                         			                    
	 *          10.    10.				  3.             iX=last index                         */
	private int getINTforIndex(int i){
		// i is the left point of an interval. Region j holds intervals i in [NBT[j-1]-1,
		// NBT[j]-1). Example: NBT = [2,5] and INT = [1,2] give i=0 -> 1 and i=1..3 -> 2. i=4 is
		// the last point, which starts no interval, so it takes the scheme of the interval ending there.
		if (i > 0 && i == X.length-1) i--;
		// Indexes outside [0, last NBT-1) throw IllegalArgumentException, while a valid i falls
		// through to the region scan.
		if (i >= 0 && i < NBT[NBT.length-1]-1){
			for(int j=0;j<NBT.length;j++){
				int firstIncludedIndex = (j==0 ? 0 : NBT[j-1]-1);
				int firstExcludedIndex = NBT[j]-1;	
									
				if (firstIncludedIndex <= i && i < firstExcludedIndex) {
					return INT[j];
				}					
			}
		} else {
			throw new IllegalArgumentException("iX out of [0,"+NBT[NBT.length-1]+"]");
		}		
		// Reached only when no region's bounds contain i.
		throw new IllegalStateException("interpolation range not found for i="+i+"(last NBT value="+NBT[NBT.length-1]+")");
	}	
	
	/** Returns TAB1.INT[] index number corresponding to the TAB1.X[] index number.  
	 * 
	 * Finds its range index if the values of NBT are (good values!) :<pre>
	 *     
	 * NBT		TAB1		INT		    range		OLDgetINTforIndex(iX)	
	 *                    	 			
	 *          1.1    1.1								         
	 * 9		1.5	   1.5	  1.            0					
	 *          7.     7       					 
	 *			9.	   9.  	  2.            1
	 * 10       10.    10.	  3.            2                 */
	private int OLDgetINTforIndex(int iX){
		// Checks iX against the last breakpoint before scanning regions.
		Assertion.verifyIndex(iX,0,NBT[NBT.length-1],"iX in getINTforIndex");
		
		int result=0;
		while(NBT[result] <= iX) result++;
		return INT[result];
	}
	
	/**
	 * Returns the internal array itself, not a copy.
	 */
	public int[] getNBT(){
		return NBT;
	}
	
	/** Determines if (X,Y) is in query domain. */
	private boolean inDefinitionDomain(VariableValuesFunctionQuery query){
		
		// TODO : generalise for other things than 'x'
		Variable v = variables[0];
		// A range check is made only when the query asks for another variable and fixes this one;
		// then a fixed value outside [X[0], X[last]] rejects the query, and every other case
		// counts as in the domain.
		if (!query.getRequestedVariable().equals(v))
			if (query.isFixed(v)) {
				double fixedValue = query.getFixedValue(v);
				DoubleRange dr = new DoubleRange(X[0],X[X.length-1]);
				if (!dr.isInRange(fixedValue)) return false;
			}
		
		return true;	
	}
	
	public double[] getNeededXs(VariableValuesFunctionQuery query, DoubleRange xRange){
		// Queries for a variable this function lacks need no abscissae.
		if (!hasVariable(query.getRequestedVariable())) return new double[]{};
		int i=0;
		while(i<X.length && !xRange.isInRange(X[i])) i++;
		int iBegin = i;
		while(i<X.length && xRange.isInRange(X[i])) i++;
		int iEnd = i - 1;
		if (iEnd<iBegin) return new double[]{};
		double[] result = new double[iEnd-iBegin+1];
		System.arraycopy(X,iBegin,result,0,result.length);
		return result;
	}
	
	public Object[][] getTableCells(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
		// Build table cells
		Double[][] cells = new Double[X.length][2];
		for(int i=0;i<X.length;i++){
			// Real data
			cells[i][0] = new Double(X[i]);
			cells[i][1] = new Double(Y[i]);
		}
		return cells;
	}
		
	public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query){
		// The domain check comes first, so a fixed value out of range gives EMPTY even before the
		// variable test; a function that lacks the requested variable gives FULL.
		if (!inDefinitionDomain(query)) 
			return FunctionVariableValues.EMPTY;
		
		if (!hasVariable(query.getRequestedVariable()))
			return FunctionVariableValues.FULL;
			
		// The function is continuous, so the returned value is the same independently of the
		// value in query
		return getVariableAvailableValues(true);	
	}
	public FunctionVariableValues getVariableAvailableValues(boolean firstValueAvailable){
		// With false, the first abscissa is dropped from the list of values but still serves as
		// the lower bound; at least one point is required.
		if (!firstValueAvailable){
			double[] X1 = new double[this.X.length-1];
			System.arraycopy(this.X,1,X1,0,this.X.length-1);	
			return new FunctionVariableValues(X[0],X[X.length-1],X1);
		} else {		
			return new FunctionVariableValues(X[0],X[X.length-1],X);
		}
	}
	
	public DoubleRange getVariableRange(VariableValuesFunctionQuery query){
		// Follows the same order as getVariableAvailableValues: an empty range outside the domain,
		// an unbounded range for a foreign variable, else the tabulated X span.
		if (!inDefinitionDomain(query)) return new DoubleRange();
		if (!hasVariable(query.getRequestedVariable()))
			return new DoubleRange(Double.NEGATIVE_INFINITY,Double.POSITIVE_INFINITY);
		
		return new DoubleRange(X[0],X[X.length-1]);
	}

	public DoubleRange getAutomaticVariableRange(VariableValuesFunctionQuery query, boolean onlyPositiveValues){
		if (!inDefinitionDomain(query)) return new DoubleRange();
		if (!hasVariable(query.getRequestedVariable()))
			return new DoubleRange(Double.NEGATIVE_INFINITY,Double.POSITIVE_INFINITY);
		
		// Delegates to getXRange, which may start at the first positive abscissa.
		return getXRange(onlyPositiveValues);
	}	
		
	public double[] getX(){
		return this.X;
	}

	public DoubleRange getXRange(){
		return new DoubleRange(X[0],X[X.length-1]);	
	}
	
	/**
	 * With onlyPositive the lower bound is the first strictly positive X, e.g. X=[0,0.5,2] gives
	 * [0.5,2]; if no X is positive the range is empty.
	 */
	public DoubleRange getXRange(boolean onlyPositive){
		if (onlyPositive){
			int i = 0;
			while(i < X.length && X[i] <= 0) i++;
			if(i < X.length)
				return new DoubleRange(X[i],X[X.length-1]);
			else
				return new DoubleRange();
		} else
			return getXRange();
	}	
	
	public double[] getY(){
		return this.Y;
	}
	
	public double getY(Parameters params){
		// Always throws; callers use getYBiPoint, which can return two values at a discontinuity.
		throw new RuntimeException(getClass().toString()+".getY() : no sense !");
	}
	
	public BiPoint getYBiPoint(double d){
		// Both ends are inclusive, so the first and last abscissae resolve through the exact-match
		// branch.
		if (d < X[0] || d > X[X.length-1]) return new BiPoint(Double.NaN);

		// Arrays.binarySearch expects X in ascending order; a negative result encodes the
		// insertion point.
		int i = Arrays.binarySearch(this.X,d);
		if (i >= 0) {
			// X[i] == d
			// On peut avoir des double * X[i-1], X[i], ..., X[i+k] = d
			while(i>0 && this.X[i-1]==d) i--;
			if (i<this.X.length-1 && this.X[i+1]==d){
				return new BiPoint(Y[i],Y[i+1]);
			} else {
				return new BiPoint(Y[i]);
			}
		} else {
			// Because d is inside the bounds but not equal to any X, the insertion point is
			// between 1 and length-1, so X[i-1] and X[i] both exist.
			i = -i-1;
			// Now : X[i-1] < d < X[i]
			double x1 = X[i-1];
			double y1 = Y[i-1];
			double x2 = X[i];
			double y2 = Y[i];
			
			// The interval takes the scheme of its left point.
			int INTvalue = getINTforIndex(i-1);

			double y = ENDF_InterpolatorChooser.choose(INTvalue).interpolate(x1,y1,x2,y2,d);
			return new BiPoint(y);
		}		
	}	
	
	public BiPoint getYBiPoint(Parameters params){
		double d = params.getValue(variables[0]);
		return getYBiPoint(d);
	}		

	private DoubleRange getYRange(VariableValuesFunctionQuery query, DoubleRange xRange, boolean onlyPositiveYValues){
		query.getRequestedVariable();
		// For a foreign variable the cached range of all Y is returned, before the domain check.
		if (!hasVariable(query.getRequestedVariable()))
			return variationRange;
		
		if (!inDefinitionDomain(query))
			return new DoubleRange();

		DoubleRange.Builder builder = new DoubleRange.Builder();
		
		// Only tabulated points whose X is in xRange count, so values interpolated at the range
		// ends are not included; with onlyPositiveYValues, Y<=0 is skipped.
		for(int i=0;i<X.length;i++){
			if (xRange.isInRange(X[i]) && (!onlyPositiveYValues || Y[i]>0))
				builder.addInRange(Y[i]);
		}
		
		return builder.getResult();
	}
	
	public DoubleRange getYRange(VariableValuesFunctionQuery query, DoubleRange xRange){
		return getYRange(query,xRange,false);
	}

	public DoubleRange getAutomaticYRange(VariableValuesFunctionQuery query, DoubleRange xRange, boolean onlyPositiveValues){
		return getYRange(query,xRange,onlyPositiveValues);
	}

	public BiPoint[] getYs(ParametersSet values){
		
		int nbCombinations = values.getCombinationsCount();
		double[] xValuesDouble = values.getValues(variables[0]);
		// When the values of this variable match the combination count one to one, the single
		// sweep of getYs(double[]) is used, which expects ascending values; otherwise each
		// combination is evaluated separately.
		if (nbCombinations == xValuesDouble.length){
			return getYs(xValuesDouble);		
		} else {		
			BiPoint[] result = new BiPoint[values.getCombinationsCount()];
			int iResult = 0;
			Iterator it = values.iterator();
			while(it.hasNext()){
				Parameters params = (Parameters)it.next();
				result[iResult++] = getYBiPoint(params);
			}
			return result;
		}
	}

	/** xValuesDouble must be sorted!
	 * @param xValuesDouble */
	private BiPoint[] getYs(double[] xValuesDouble){
		// 1 - Init
		BiPoint[] result = new BiPoint[xValuesDouble.length];
		int iValues=0;

		// 2 - Values before this function definition domain
		while(iValues<result.length && xValuesDouble[iValues]<X[0]) 
			result[iValues++] = new BiPoint(Double.NaN);
		
		// 3 - Values in the function definition domain				
		int lastINTvalue = -1;
		ENDF_Interpolator interpolator =null;
		int iX = 0;
		while(iX<X.length && iValues<result.length){
			double x = xValuesDouble[iValues];

			// 3a - Search for  the nearest x
			while(iX<X.length && X[iX]<x) iX++;

			// 3b - Test if it's possible to interpolate					
			if (iX<X.length){
				// 3c - Possible to interpolate
				int INTvalue;
				if (x == X[iX]) {
					if (iX<X.length-1 && X[iX]==X[iX+1]){
						result[iValues] = new BiPoint(Y[iX],Y[iX+1]);
					} else {
						result[iValues] = new BiPoint(Y[iX]);
					}						
				} else {
					// Steps back so iX is the left end of the interval around x; the next query
					// resumes its scan from here.
					iX--;
					
					double x1 = X[iX];
					double y1 = Y[iX];
					double x2 = X[iX+1];
					double y2 = Y[iX+1];

					INTvalue = getINTforIndex(iX);	
					// The interpolator is fetched again only when the scheme changes between
					// successive intervals.
					if (INTvalue != lastINTvalue || interpolator == null){
						interpolator = ENDF_InterpolatorChooser.choose(INTvalue);
						lastINTvalue = INTvalue;
					}
					double y = interpolator.interpolate(x1,y1,x2,y2,x);
					result[iValues] = new BiPoint(y);
				}				
				iValues++;
			}
		}

		// 4 - Values after this function definition domain
		while(iValues<result.length) 
			result[iValues++] = new BiPoint(Double.NaN);
	
		return result;	
	}
		
	/**
	 * Rebuilds this object between tf1 at x1 and tf2 at x, and throws if x is outside [x1,x2].
	 * Both functions must be ENDF_Tabulated1 or the casts fail. A type code outside the three
	 * bands leaves the object unchanged.
	 */
	public void interpolate(
			double x1, ENDF_TabulableFunction tf1, double x2, ENDF_TabulableFunction tf2,
			double x,
			int interpolationType){
	
		if (x<x1 || x>x2) throw new IllegalArgumentException("x="+x+" must be in ["+x1+","+x2+"]");
				
		ENDF_Tabulated1 f1 = (ENDF_Tabulated1)tf1;
		ENDF_Tabulated1 f2 = (ENDF_Tabulated1)tf2;
	
		if (interpolationType >= 1 && interpolationType <=5){
			cartesian(x1,f1,x2,f2,x,interpolationType);
		} else if (interpolationType >= 11 && interpolationType <=15){				
			// Subtracting the decade gives the scheme code, e.g. 13 becomes correspondingPoints
			// with scheme 3.
			correspondingPoints(x1,f1,x2,f2,x,interpolationType-10);
		} else if (interpolationType >= 21 && interpolationType <=25){
			unitBase(x1,f1,x2,f2,x,interpolationType-20);
		}	
	}

	/** Interpolation of Y values
	 * 
	 * @param params The parameters holding the Y value
	 * @param x1 The abscissa of the first tabulated1
	 * @param tf1 The first tabulated1
	 * @param x2 The abscissa of the second tabulated1
	 * @param tf2 The second tabulated1
	 * @param x The interpolation point
	 * @param interpolationType
	 */
	public BiPoint interpolatedGetYBiPoint(
			Parameters params,
			double x1, ENDF_TabulableFunction tf1,
			double x2, ENDF_TabulableFunction tf2,
			double x,
			int interpolationType){
		
		if (x<x1 || x>x2) throw new IllegalArgumentException("x="+x+" must be in ["+x1+","+x2+"]");
		
		double y = params.getValue(variables[0]);
		ENDF_Tabulated1 f1 = (ENDF_Tabulated1)tf1;
		ENDF_Tabulated1 f2 = (ENDF_Tabulated1)tf2;
	
		// Uses the same decade dispatch as interpolate, but an unknown code throws instead of
		// being ignored.
		if (interpolationType >= 1 && interpolationType <=5){
			return cartesianGetYBiPoint(y,x1,f1,x2,f2,x,interpolationType);

		} else if (interpolationType >= 11 && interpolationType <=15){				
			return correspondingPointsGetYBiPoint(y,x1,f1,x2,f2,x,interpolationType-10);

		} else if (interpolationType >= 21 && interpolationType <=25){
			return unitBaseGetYBiPoint(y,x1,f1,x2,f2,x,interpolationType-20);

		} else throw new RuntimeException("Unexpected INT : "+interpolationType);
	}
	
	/**
	 * @param paramsSet The varying variables(s) used for building this tabulated1
	 * @param tf1 The first tabulated1
	 * @param tf2 The second tabulated1
	 * @param x The interpolation point
	 * @param interpolationType
	 */
	public BiPoint[] interpolatedGetYs(
			ParametersSet paramsSet, 			
			double x1, ENDF_TabulableFunction tf1,
			double x2, ENDF_TabulableFunction tf2,
			double x,
			int interpolationType){
		
		if (x<x1 || x>x2) throw new IllegalArgumentException("x="+x+" must be in ["+x1+","+x2+"]");
		
		ENDF_Tabulated1 f1 = (ENDF_Tabulated1)tf1;
		ENDF_Tabulated1 f2 = (ENDF_Tabulated1)tf2;
	
		// Each branch returns one BiPoint per combination of paramsSet.
		if (interpolationType >= 1 && interpolationType <=5){
			return cartesianGetYs(paramsSet,x1,f1,x2,f2,x,interpolationType);

		} else if (interpolationType >= 11 && interpolationType <=15){				
			return correspondingPointsGetYs(paramsSet,x1,f1,x2,f2,x,interpolationType-10);

		} else if (interpolationType >= 21 && interpolationType <=25){
			return unitBaseGetYs(paramsSet,x1,f1,x2,f2,x,interpolationType-20);

		} else throw new RuntimeException("Unexpected INT : "+interpolationType);
	}
	
	public boolean isPointDefined( double[] variablesValues ){
		Assertion.verify(variablesValues.length == 1, "Bad point");
		// The test is inclusive at both ends of the abscissa span.
		return X[0] <= variablesValues[0] && variablesValues[0] <= X[X.length-1];
	}
	
	public String toString(){
		String result ="ENDF_Tabulated1\n";
		return (result);
	}
	
	
	/** Interpolate with the "unit base" method */
	private void unitBase(
			double x1, ENDF_Tabulated1 t1,
			double x2, ENDF_Tabulated1 t2,
			double x,
			int interpolationScheme){
		
		// 1 - Unit-base t1 & t2
		double t1XMax = t1.X[t1.X.length-1];
		double t2XMax = t2.X[t2.X.length-1];
		ENDF_Tabulated1 t1Unit = new ENDF_Tabulated1( variables, t1, 1/t1XMax );
		ENDF_Tabulated1 t2Unit = new ENDF_Tabulated1( variables, t2, 1/t2XMax );
		
		// 2 - Cartesian interpolation of both unit-base functions
		cartesian(x1, t1Unit, x2, t2Unit, x, interpolationScheme);
		
		// 3 - Rebase
		double bary1 = (x2-x)/(x2-x1);
		double bary2 = (x-x1)/(x2-x1);
		double resultXMax = t1XMax*bary1 + t2XMax*bary2;
		// This runs after cartesian has replaced X, so the loop scales the new merged grid.
		for(int i=0;i<X.length;i++){
			X[i] = X[i] * resultXMax; 
		}
	}

	/** Interpolate with the "unit base" method */
	private BiPoint unitBaseGetYBiPoint(double y, double x1, ENDF_Tabulated1 t1, double x2, ENDF_Tabulated1 t2, double x, int interpolationScheme){
		Assertion.verify(	interpolationScheme >=1 && interpolationScheme <=5,
							"Bad interpolation for corresponding points");
		
		if (x == x1) return t1.getYBiPoint(y);
		if (x == x2) return t2.getYBiPoint(y);
		
		// 1 - Compute barycentric coefficients
		double bary1 = (x2-x)/(x2-x1);
		double bary2 = (x-x1)/(x2-x1);
		
		Assertion.verify(bary1 >= 0., "bary1 < 0.0 !");
		Assertion.verify(bary1 <= 1., "bary1 > 1.0 !");
		Assertion.verify(bary2 >= 0., "bary2 < 0.0 !");
		Assertion.verify(bary2 <= 1., "bary2 > 1.0 !");
		
		// 2 - Compute the interpolated x max value
		double t1XMax = t1.getXRange().getMax();
		double t2XMax = t2.getXRange().getMax();
		double tInterpXMax = t1XMax*bary1 + t2XMax*bary2;
		
		// 3 - Reduce y values to each "unital" tabulated1
		double y_t1 = y * t1XMax / tInterpXMax;
		double y_t2 = y * t2XMax / tInterpXMax;
		
		// 4 - Get T(x,y) value for each "unital" tabulated1
		BiPoint bp1 = t1.getYBiPoint(y_t1);// T(x1,y_t1)
		BiPoint bp2 = t2.getYBiPoint(y_t2);// T(x2,y_t2)

		// 5 - Interpolate : T(x,y) = bary1*T(x1,y_t1) + bary2*T(x2,y_t2)
		if (!bp1.isEmpty() && !bp2.isEmpty()){	
			ENDF_Interpolator interpolator = ENDF_InterpolatorChooser.choose(interpolationScheme);
			
			double resultLeft = interpolator.interpolate(x1, bp1.getYLeft(), x2, bp2.getYLeft(), x);
			double resultRight = interpolator.interpolate(x1, bp1.getYRight(), x2, bp2.getYRight(), x);
			return new BiPoint(resultLeft,resultRight);
		} else {
			return new BiPoint(Double.NaN);
		}
	}

	/** Interpolate with the "unit base" method */
	private BiPoint[] unitBaseGetYs(ParametersSet paramsSet, double x1, ENDF_Tabulated1 t1, double x2, ENDF_Tabulated1 t2, double x, int interpolationScheme){
		Assertion.verify(	interpolationScheme >=1 && interpolationScheme <=5,
							"Bad interpolation for unit-base");
		
		if (x == x1) return t1.getYs(paramsSet);
		if (x == x2) return t2.getYs(paramsSet);
		
		// 1 - Compute barycentric coefficients
		double bary1 = (x2-x)/(x2-x1);
		double bary2 = (x-x1)/(x2-x1);
		
		Assertion.verify(bary1 >= 0., "bary1 < 0.0 !");
		Assertion.verify(bary1 <= 1., "bary1 > 1.0 !");
		Assertion.verify(bary2 >= 0., "bary2 < 0.0 !");
		Assertion.verify(bary2 <= 1., "bary2 > 1.0 !");
		
		// 2 - Compute the interpolated x max value
		double t1XMax = t1.getXRange().getMax();
		double t2XMax = t2.getXRange().getMax();
		double tInterpXMax = t1XMax*bary1 + t2XMax*bary2;

		// 3 - Reduce y values to each "unital" tabulated1
		ParametersSet paramsSet_t1 = paramsSet.multVariable( variables[0], t1XMax/tInterpXMax );
		ParametersSet paramsSet_t2 = paramsSet.multVariable( variables[0], t2XMax/tInterpXMax );
		BiPoint[] bp1 = t1.getYs(paramsSet_t1);
		BiPoint[] bp2 = t2.getYs(paramsSet_t2);
				
		ENDF_Interpolator interpolator = ENDF_InterpolatorChooser.choose(interpolationScheme);
		BiPoint[] result = new BiPoint[paramsSet.getCombinationsCount()];
		for(int i=0;i<result.length;i++){
			if (!bp1[i].isEmpty() && !bp2[i].isEmpty()){	
				double yLeft  = interpolator.interpolate(x1, bp1[i].getYLeft(),  x2, bp2[i].getYLeft(),  x);
				double yRight = interpolator.interpolate(x1, bp1[i].getYRight(), x2, bp2[i].getYRight(), x);
				result[i] = new BiPoint(yLeft,yRight);
			} else {
				result[i] = new BiPoint(Double.NaN);
			}
		}
		
		return result;
	}
	
																																				
}
