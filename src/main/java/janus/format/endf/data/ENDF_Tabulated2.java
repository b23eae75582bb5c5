/*
 * Represents a function of several variables whose first variable is tabulated at points Z, with
 * each point holding a sub-function of the remaining variables. Values between two points are
 * interpolated from the two neighbouring sub-functions, using the scheme that the NBT and INT
 * ranges give for that interval. The reflective constructor builds one sub-function per
 * distribution of a TAB2 record. The queries (getYBiPoint, getYs, getVariableRange,
 * getVariableAvailableValues) binary-search Z and then either delegate to the sub-function at an
 * exact match or interpolate between the two bracketing ones. interpolate fills an instance in
 * place from two other instances, using the cartesian, corresponding-points or unit-base rule.
 */
package janus.format.endf.data;

import janus.data.FunctionVariableValues;
import janus.data.Parameters;
import janus.data.ParametersSet;
import janus.data.Variable;
import janus.data.VariableValuesFunctionQuery;
import janus.debug.Assertion;
import janus.error.JanisError;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.records.ENDF_TAB2;
import janus.format.endf.records.ENDF_TabulableRecord;
import janus.math.BiPoint;
import janus.math.DoubleRange;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ENDF_Tabulated2 extends ENDF_TabulableFunction
{
	public static final long serialVersionUID = 5350643909130537284L;
	
	private static final Logger logger = Logger.getLogger(ENDF_Tabulated2.class);

    /**
     * First-variable points, paired index by index with functions. Arrays.binarySearch is used on
     * this array, so it must be ascending.
     */
    protected double[] Z;
    /**
     * One sub-function per Z point, each over the remaining variables that getUnderVariables
     * returns.
     */
    private ENDF_TabulableFunction[] functions;
	/**
	 * Range bounds read by getINTforIndex as 1-based ends of interpolation ranges. Parallel to
	 * INT, with one entry per range.
	 */
	private int[] NBT;
	private int[] INT;
	/**
	 * Filled again by each getDefinitionRanges call, one entry per variable.
	 */
	private FunctionVariableValues[] definitionRanges;

    /**
     * Leaves Z, functions, NBT and INT unset. cartesian, correspondingPoints and
     * constructVerticalUnderFonction look up this Variable[] signature reflectively and then call
     * interpolate to fill the arrays.
     */
    public ENDF_Tabulated2(Variable[] variables)
    {
        super(variables);
    }

    /**
     * The constructor signature is fixed once, from the parameters built for the first
     * distribution. The loop then swaps only slot 1, the record, for each distribution, so the
     * other slots are the same objects for every sub-function. A TAB2 with no distributions fails
     * at distributions[0].
     */
    public ENDF_Tabulated2(Variable[] variables, ENDF_TAB2 tab2, Class[] underFunctionClasses, Object[] specificFunctionsConstructorParams) throws ENDF_Exception
    {
        super(variables);

		ENDF_TabulableRecord[] distributions = tab2.getDistributions();
		int nz = distributions.length;
        this.Z = new double[nz];
        this.functions = new ENDF_TabulableFunction[nz];

		Object[] functionsConstructorParams = getSubFunctionConstructorParameters(getUnderVariables(), distributions[0], underFunctionClasses, specificFunctionsConstructorParams);
        Class[] functionConstrParamClass = new Class[functionsConstructorParams.length];
        for (int i = 0; i < functionsConstructorParams.length; i++)
        {
            // getConstructor matches exact declared types, so runtime classes are taken from the
            // actual arguments. Every parameter must therefore be non-null.
            Class paramClass = functionsConstructorParams[i].getClass();
            functionConstrParamClass[i] = paramClass;
            // Arguments of these two classes are looked up as PolynomialBase, so a constructor
            // declared with the PolynomialBase type is found.
            if (paramClass == LegendreBase.class || paramClass == CanonicalBase.class)
                functionConstrParamClass[i] = PolynomialBase.class;
        }
        Constructor functionsConstructor;
        try
        {
            // Only the first class is used at this level. getSubFunctionConstructorParameters
            // passes the remaining classes down when the sub-function is itself an
            // ENDF_Tabulated2.
            functionsConstructor = underFunctionClasses[0].getConstructor(functionConstrParamClass);
        }
        catch (NoSuchMethodException e)
        {
            throw new ENDF_Exception("ENDF_Tabulated2 : " + "NoSuchMethodException : " + e.getMessage());
        }
        try
        {
            for (int i = 0; i < nz; i++)
            {
				ENDF_TabulableRecord record = distributions[i];
				// Slot 1 holds the sub-record, as getSubFunctionConstructorParameters places it
				// right after the under-variables.
				functionsConstructorParams[1] = record;

                ENDF_TabulableFunction newFunction = (ENDF_TabulableFunction) functionsConstructor.newInstance(functionsConstructorParams);

				functions[i] = newFunction;
                // Each point comes from its record's C2 value, in record order. Z is therefore
                // ascending only if the records are.
                Z[i] = record.getC2();
            }
        }
        catch (InstantiationException e)
        {
            throw new ENDF_Exception("ENDF_Tabulated2 : " + e);
        }
        catch (IllegalAccessException e)
        {
            throw new ENDF_Exception("ENDF_Tabulated2 : " + e);
        }
        catch (InvocationTargetException e)
        {
            // Reports the exception thrown inside the sub-function constructor rather than the
            // reflective wrapper.
            throw new ENDF_Exception("ENDF_Tabulated2 : " + "InvocationTargetException : " + e.getTargetException());
        }

        // INT and NBT hold the arrays that tab2 returns.
        this.INT = tab2.getINT();
        this.NBT = tab2.getNBT();
    }

	/**
	 * Copies the ranges, multiplies every Z by zCoef and keeps the same sub-function objects.
	 * unitBase passes 1/max to map Z onto [0,1]; for example Z={2,4,8} with zCoef=1/8 becomes
	 * {0.25,0.5,1}.
	 */
	private ENDF_Tabulated2(ENDF_Tabulated2 original, double zCoef)
    {
        super(original.getVariables());

		Assertion.verify(original.INT.length == original.NBT.length, getClass() + " : malformed object to copy : INT.length != NBT.length");
		Assertion.verify(original.Z.length == original.functions.length, getClass() + " : malformed object to copy : X.length != Y.length");

        int NR = original.INT.length;
		this.INT = new int[NR];
        this.NBT = new int[NR];
		for (int i=0 ; i<NR ; i++)
		{
			INT[i] = original.INT[i];
			NBT[i] = original.NBT[i];
		}
        int NP = original.Z.length;
        this.Z = new double[NP];
		this.functions = new ENDF_TabulableFunction[NP];
        for (int i=0 ; i<NP ; i++)
        {
            this.Z[i] = original.Z[i] * zCoef;
			this.functions[i] = original.functions[i];
        }
	}

	/**
	 * Builds this object from the union of both grids, limited to where they overlap. Each
	 * sub-function comes from evaluating t1 and t2 at the merged point and interpolating them in
	 * the outer variable. Trace t1.Z={0,1,3} and t2.Z={1,2,3,5}: index1 skips 0, the merge yields
	 * {1,2,3}, and it stops once t1 runs out, so 5 is dropped.
	 */
	private void cartesian(double z1, ENDF_Tabulated2 t1, double z2, ENDF_Tabulated2 t2, double z, int interpolationScheme)
	{
		int index1 = 0;
		int index2 = 0;
		// When the first points differ, each side skips points below the other side's first point,
		// so the merge starts at the larger of the two minima.
		if (t1.Z[0] != t2.Z[0])
		{
			while (t1.Z[index1] < t2.Z[0])
				index1++;
			while (t2.Z[index2] < t1.Z[0])
				index2++;
		}

		int t1l = t1.Z.length;
		int t2l = t2.Z.length;
		double[] Ztmp = new double[t1l + t2l];
		int[] INTtmp = new int[t1l + t2l];
		int i = 0;

		// The merge stops when either grid runs out. Each point is emitted only while the other
		// grid still has a point at or above it, so every merged point lies within both tables'
		// ranges.
		while (index1<t1l && index2<t2l)
		{
			if (t1.Z[index1] < t2.Z[index2])
			{
				Ztmp[i] = t1.Z[index1];
				int INTt1 = t1.getINTforIndex(index1);
				int INTt2 = t2.getINTforIndex(index2);
				// The merged interval takes one scheme, so both tables must use the same scheme at
				// their current positions. Equal points advance both indices, so duplicates are
				// emitted once.
				Assertion.verify(INTt1 == INTt2, "ENDF_Tabulated2.cartesian : interpolation schemes differs");
				INTtmp[i] = INTt1;
				i++;
				index1++;
			}
			else if (t1.Z[index1] > t2.Z[index2])
			{
				Ztmp[i] = t2.Z[index2];
				int INTt1 = t1.getINTforIndex(index1);
				int INTt2 = t2.getINTforIndex(index2);
				Assertion.verify(INTt1 == INTt2, "ENDF_Tabulated2.cartesian : interpolation schemes differs");
				INTtmp[i] = INTt1;
				i++;
				index2++;
			}
			else if (t1.Z[index1] == t2.Z[index2])
			{
				Ztmp[i] = t1.Z[index1];
				int INTt1 = t1.getINTforIndex(index1);
				int INTt2 = t2.getINTforIndex(index2);
				Assertion.verify(INTt1 == INTt2, "ENDF_Tabulated2.cartesian : interpolation schemes differs");
				INTtmp[i] = INTt1;
				i++;
				index1++;
				index2++;
			}
		}

		this.Z = new double[i];
		this.functions = new ENDF_TabulableFunction[i];
		for (int j=0 ; j<i ; j++)
        {
			Z[j] = Ztmp[j];

            ENDF_TabulableFunction if1 = t1.constructVerticalUnderFonction(Z[j]);
            ENDF_TabulableFunction if2 = t2.constructVerticalUnderFonction(Z[j]);

            try
            {
                // A fresh, empty instance of the evaluated sub-function's class is created through
                // its Variable[] constructor, and interpolate then fills it. That class must
                // declare such a public constructor.
                Class underClass = (Class) if1.getClass();
				Constructor constructor;
                constructor = underClass.getConstructor(Variable[].class);
                functions[j] = (ENDF_TabulableFunction) constructor.newInstance(new Object[]{getUnderVariables()});
            }
            catch (Exception e)
            {
                throw new JanisError("ENDF_Tabulated2.cartesian : " + e.getClass() + ":" + e.getMessage());
            }

			functions[j].interpolate(z1, if1, z2, if2, z, interpolationScheme);
        }

		// Compresses the per-point schemes into ranges, with a new range starting whenever the
		// scheme changes. NBT holds the 1-based index of each range's last point, as getINTforIndex
		// reads it. For example, INTtmp={2,2,5,5,5} gives INT={2,5} and NBT={3,5}.
		Vector vINT = new Vector();
        // A new entry is added at each scheme change, plus a final one at i.
        Vector vNBT = new Vector();
		int currentINT = -1;
		for (int j=0 ; j<i ; j++)
		{
			if (currentINT != INTtmp[j])
			{
				vINT.add(new Integer(INTtmp[j]));
				currentINT = INTtmp[j];
				vNBT.add(new Integer(j+1));
			}
		}
        vNBT.add(new Integer(i));
		INT = new int[vINT.size()];
        NBT = new int[vINT.size()];
		for (int j=0 ; j<INT.length ; j++)
        {
			INT[j] = ((Integer)vINT.elementAt(j)).intValue();
            // The j+1 offset skips the first vNBT entry, so NBT[j] is the start of range j+1, or i
            // for the last range. When i is 0, INT and NBT are left empty.
            NBT[j] = ((Integer)vNBT.elementAt(j+1)).intValue();
        }
	}

	/**
	 * Evaluates both tables at the same parameters and interpolates the two results in the outer
	 * variable. Left and right values are interpolated separately, which keeps jumps. An exact
	 * endpoint returns that table's value directly. For x1=1, x2=3 and x=2, both weights are 0.5;
	 * the weights serve only to assert that x lies in [x1,x2].
	 */
	private BiPoint cartesianGetYBiPoint(Parameters params, double x1, ENDF_Tabulated2 t1, double x2, ENDF_Tabulated2 t2, double x, int interpolationScheme)
	{
		Assertion.verify(interpolationScheme>=1 && interpolationScheme<=5, "Bad interpolation for cartesian points");

		if (x == x1)
			return t1.getYBiPoint(params);
		else if (x == x2)
			return t2.getYBiPoint(params);

		double bary1 = (x2 - x) / (x2 - x1);
		double bary2 = (x - x1) / (x2 - x1);
		Assertion.verify(bary1 >= 0, "bary1 < 0.0 !");
		Assertion.verify(bary1 <= 1, "bary1 > 1.0 !");
		Assertion.verify(bary2 >= 0, "bary2 < 0.0 !");
		Assertion.verify(bary2 <= 1, "bary2 > 1.0 !");

		BiPoint bp1 = t1.getYBiPoint(params);
		BiPoint bp2 = t2.getYBiPoint(params);
		// An empty result on either side gives a NaN point instead of an interpolated one.
		if (bp1.isEmpty() || bp2.isEmpty())
			return new BiPoint(Double.NaN);

		ENDF_Interpolator interpolator = ENDF_InterpolatorChooser.choose(interpolationScheme);
		double resultLeft = interpolator.interpolate(x1,bp1.getYLeft(),x2,bp2.getYLeft(),x);
		double resultRight = interpolator.interpolate(x1,bp1.getYRight(),x2,bp2.getYRight(),x);
		return new BiPoint(resultLeft,resultRight);
	}

	/**
	 * The same per-combination logic as cartesianGetYBiPoint. It relies on t1.getYs and t2.getYs
	 * returning the combinations of paramsSet in the same order, getCombinationsCount() of each.
	 */
	private BiPoint[] cartesianGetYs(ParametersSet paramsSet, double x1, ENDF_Tabulated2 t1, double x2, ENDF_Tabulated2 t2, double x, int interpolationScheme)
	{
		Assertion.verify(interpolationScheme>=1 && interpolationScheme<=5, "Bad interpolation for cartesian");

		if (x == x1)
			return t1.getYs(paramsSet);
		else if (x == x2)
			return t2.getYs(paramsSet);

		double bary1 = (x2 - x) / (x2 - x1);
		double bary2 = (x - x1) / (x2 - x1);
		Assertion.verify(bary1 >= 0, "bary1 < 0.0 !");
		Assertion.verify(bary1 <= 1, "bary1 > 1.0 !");
		Assertion.verify(bary2 >= 0, "bary2 < 0.0 !");
		Assertion.verify(bary2 <= 1, "bary2 > 1.0 !");

		BiPoint[] bp1 = t1.getYs(paramsSet);
		BiPoint[] bp2 = t2.getYs(paramsSet);
		ENDF_Interpolator interpolator = ENDF_InterpolatorChooser.choose(interpolationScheme);

		BiPoint[] result = new BiPoint[paramsSet.getCombinationsCount()];
		for (int i=0 ; i<result.length ; i++)
		{
			if (bp1[i].isEmpty() || bp2[i].isEmpty())
				result[i] = new BiPoint(Double.NaN);
			else
			{
				double yLeft = interpolator.interpolate(x1,bp1[i].getYLeft(),x2,bp2[i].getYLeft(),x);
				double yRight = interpolator.interpolate(x1,bp1[i].getYRight(),x2,bp2[i].getYRight(),x);
				result[i] = new BiPoint(yLeft,yRight);
			}
		}

		return result;
	}

    private ENDF_TabulableFunction constructHorizontalUnderFonction(double yValue)
    {
		throw new UnsupportedOperationException(getClass() + ".constructHorizontalUnderFonction");
    }

    /**
     * Returns the sub-function at zValue. An exact point gives the stored object itself, not a
     * copy. A value between points gives a new interpolated instance. Outside [Z[0], last Z], or
     * off the only point of a one-point table, it gives ENDF_NullFunction.
     */
    private ENDF_TabulableFunction constructVerticalUnderFonction(double zValue)
	{
		logger.info("constructVerticalUnderFonction(" + zValue + ")");
		ENDF_TabulableFunction result = null;

		if (Z.length == 1)
		{
			if (zValue != Z[0])
			{
				result = new ENDF_NullFunction(getUnderVariables());
				return result;
			}
			result = functions[0];
		}
		else
		{
			if (zValue < Z[0] || zValue > Z[Z.length - 1] )
			{
				result = new ENDF_NullFunction(getUnderVariables());
				return result;
			}

			int i;
			// The scan stops at the first Z[i] >= zValue, and the step back gives Z[i] < zValue <=
			// Z[i+1]. For Z={1,2,4} and zValue=3, i stops at 2 and becomes 1, so interval 2..4
			// with getINTforIndex(1) is used. For zValue=1, i stays 0.
			for (i = 0; i < Z.length && zValue > Z[i]; i++) ;
			if (i > 0)
			i--;

			// Only a value strictly inside an interval needs interpolation. A match at either end
			// returns that end's stored sub-function.
			if (Z[i+1] != zValue && Z[i] != zValue)
			{

				int interpolationType = getINTforIndex(i);

				int j = i + 1;

				Assertion.verify(j < Z.length, "Bug dans constructVerticalUnderFonction : j>=z.length");

				try
				{
					// The new instance takes the class of functions[0], so every sub-function here
					// must be of a class with a public Variable[] constructor.
					Class underClass = (Class) functions[0].getClass();
					Constructor constructor;
					constructor = underClass.getConstructor(Variable[].class);
					result = (ENDF_TabulableFunction) constructor.newInstance(new Object[]{getUnderVariables()});
				}
				catch (Exception e)
				{
					throw new JanisError("ENDF_Tabulated2.constructVerticalUnderFonction : " + e.getClass() + ":" + e.getMessage());
				}
				result.interpolate(Z[i], functions[i], Z[j], functions[j], zValue, interpolationType);
			}
			else if (Z[i+1] == zValue)
				result = functions[i+1];
			else
				result = functions[i];
		}

		return(result);
    }

	/**
	 * Pairs point i of t1 with point i of t2, so both tables need the same point count and
	 * identical NBT and INT. Each new Z[i] is the linear mix of the two points: for z1=0, z2=10,
	 * z=2.5, t1.Z[i]=4 and t2.Z[i]=8, it is (4*7.5+8*2.5)/10=5. The sub-functions are then
	 * interpolated at that Z[i].
	 */
	private void correspondingPoints(double z1, ENDF_Tabulated2 t1, double z2, ENDF_Tabulated2 t2, double z, int interpolationScheme)
	{
		logger.info("correspondingPoints");

		Assertion.verify(t1.Z.length == t2.Z.length, "correspondingPoints : tab2 have not the same size");
		Assertion.verify(t1.INT.length == t2.INT.length, "correspondingPoints : tab2 have not the same interpolation scheme");
		Assertion.verify(t1.NBT.length == t2.NBT.length, "correspondingPoints : tab2 have not the same interpolation scheme");

		ENDF_InterpolatorChooser.choose(interpolationScheme);

		this.INT = new int[t1.INT.length];
		this.NBT = new int[t1.NBT.length];
		for (int i=0 ; i<t1.INT.length ; i++)
		{
			Assertion.verify(t1.INT[i] == t2.INT[i], "correspondingPoints : tab2 have not the same interpolation scheme");
			Assertion.verify(t1.NBT[i] == t2.NBT[i], "correspondingPoints : tab2 have not the same interpolation scheme");
			this.INT[i] = t1.INT[i];
			this.NBT[i] = t1.NBT[i];
		}

		int nbDistrib = t1.Z.length;
		this.Z = new double[nbDistrib];
		this.functions = new ENDF_TabulableFunction[nbDistrib];
		for (int i=0 ; i<t1.Z.length ; i++)
		{
			Z[i] = (t1.Z[i] * (z2 - z) + t2.Z[i] * (z - z1)) / (z2 - z1);
			ENDF_TabulableFunction if1 = t1.constructVerticalUnderFonction(Z[i]);
			ENDF_TabulableFunction if2 = t2.constructVerticalUnderFonction(Z[i]);

			try
			{
				Class underClass = (Class) if1.getClass();
				Constructor constructor;
				constructor = underClass.getConstructor(Variable[].class);
				functions[i] = (ENDF_TabulableFunction) constructor.newInstance(new Object[]{getUnderVariables()});
			}
			catch (Exception e)
			{
				throw new JanisError("ENDF_Tabulated2.correspondingPoints : " + e.getClass() + ":" + e.getMessage());
			}

			functions[i].interpolate(z1,if1,z2,if2,z,interpolationScheme);
		}
	}

	private BiPoint correspondingPointsGetYBiPoint(Parameters params, double x1, ENDF_Tabulated2 t1, double x2, ENDF_Tabulated2 t2, double x, int interpolationScheme)
	{
		Assertion.verify(interpolationScheme>=1 && interpolationScheme<=5, "Bad interpolation for corresponding points");

		throw new RuntimeException("TODO");
	}

	private BiPoint[] correspondingPointsGetYs(ParametersSet paramsSet, double x1, ENDF_Tabulated2 t1, double x2, ENDF_Tabulated2 t2, double x, int interpolationScheme)
	{
		Assertion.verify(interpolationScheme>=1 && interpolationScheme<=5, "Bad interpolation for corresponding points");

		throw new RuntimeException("TODO");
	}

	private void DEVEL_CheckInterpolations(Integer nbVariables, ENDF_TAB2 tab2, Class[] underFunctionClasses, Object[] specificFunctionsConstructorParams)
	{
	}

	/**
	 * For each variable, queries the available values with no other variable fixed and reduces
	 * them to their minimum and maximum.
	 */
	public DoubleRange[] getDefinitionRanges()
	{
		// Each variable's values, with no other variable fixed.
		definitionRanges = new FunctionVariableValues[variables.length];
		for (int i=0 ; i<variables.length ; i++)
		{
			VariableValuesFunctionQuery query = new VariableValuesFunctionQuery(variables);
			query.setRequestedVariable(variables[i]);
			definitionRanges[i] = getVariableAvailableValues(query);
		}
		DoubleRange[] result = new DoubleRange[this.definitionRanges.length];
		for (int i=0 ; i<definitionRanges.length ; i++)
		{
			result[i] = new DoubleRange(definitionRanges[i].getMin(),definitionRanges[i].getMax());
		}
		return result;
	}

    /**
     * Finds the scheme for interval i, the interval between Z[i] and Z[i+1]. NBT is read as
     * 1-based range ends, so range j covers intervals [NBT[j-1]-1, NBT[j]-1). For example,
     * NBT={3,6} and INT={2,5} give intervals 0..1 scheme 2 and intervals 2..4 scheme 5. The last
     * point starts no interval, so it takes the scheme of the interval ending there.
     */
    private int getINTforIndex(int i)
    {
		// Checked ranges: i must lie in 0..NBT[last]-2; for NBT={3,6} that is 0..4.
		if (i > 0 && i == Z.length-1) i--;
		if (i<0 || i>=NBT[NBT.length-1]-1)
			throw new IllegalArgumentException("iX out of [0," + (NBT[NBT.length-1]) + "]");
		
		for (int j=0 ; j<NBT.length ; j++)
		{
			int firstIncludedIndex = (j==0) ? 0 : NBT[j-1]-1;
			int firstExcludedIndex = NBT[j]-1;
			if (firstIncludedIndex<=i && i<firstExcludedIndex)
				return INT[j];
		}
		
		// Reached only when NBT entries are not increasing, so no range covers i.
		throw new IllegalStateException("interpolation range not found for i=" + i + "(last NBT value=" + NBT[NBT.length-1] + ")");
	}

	private int OLDgetINTforIndex(int iX)
    {
		Assertion.verifyIndex(iX, 0, NBT[NBT.length-1], "iX in getINTforIndex");

        int result = 0;
        while (NBT[result] <= iX)
        {
            result++;
        }

        return(INT[result]);
    }

    /**
     * Returns, only for the first variable, the run of Z points inside xRange. Since Z is
     * ascending, the points in range form one contiguous run: Z={1,2,3,4} with range [1.5,3.5]
     * gives {2,3}. Any other variable, or no point in range, gives an empty array.
     */
    public double[] getNeededXs(VariableValuesFunctionQuery query, DoubleRange xRange)
    {
		if (query.getRequestedVariable().equals(variables[0]))
		{
			int i;
			
			for (i = 0; i < Z.length && !xRange.isInRange(Z[i]); i++) ;
			int iBegin = i;
			for (; i < Z.length && xRange.isInRange(Z[i]); i++) ;
			int iEnd = i-1;

			if (iEnd<iBegin)
				return new double[0];
			
			double[] result = new double[iEnd - iBegin + 1];
			System.arraycopy(Z, iBegin, result, 0, result.length);
			return(result);
		}
		else
			return new double[0];
    }

	/**
	 * Builds the argument list for the sub-function constructor: under-variables, then the
	 * sub-record. For a nested ENDF_Tabulated2 it appends the class list minus its first entry and
	 * the specific parameters as one array, matching the four-argument constructor above.
	 * Otherwise the specific parameters are appended one by one. For classes {ENDF_Tabulated2, X}
	 * the result is [vars, record, {X}, specific].
	 */
	private Object[] getSubFunctionConstructorParameters(Variable[] underVariables, ENDF_TabulableRecord subRecord, Class[] subfunctionClasses, Object[] specificParameters)
	{
		Vector constructorParameters = new Vector();
		constructorParameters.add(underVariables);
		constructorParameters.add(subRecord);
		if (subfunctionClasses[0] == ENDF_Tabulated2.class)
		{
			Class[] subsubFunctionClasses = new Class[subfunctionClasses.length-1];
			for (int i=0 ; i<subsubFunctionClasses.length ; i++)
				subsubFunctionClasses[i] = subfunctionClasses[i+1];
			constructorParameters.add(subsubFunctionClasses);
			constructorParameters.add(specificParameters);
		}
		else
		{
			for (int i=0 ; i<specificParameters.length ; i++)
				constructorParameters.add(specificParameters[i]);
		}
		return constructorParameters.toArray();
	}

	/**
	 * Returns a new array of every variable except the first, so a table over n variables gives
	 * sub-functions over n-1.
	 */
	private Variable[] getUnderVariables()
	{
		Variable[] result = new Variable[variables.length-1];
		System.arraycopy(variables, 1, result, 0, result.length);
		return result;
	}

	public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query)
	{
		if (query.getRequestedVariable().equals(variables[0]))
			return getVariableAvailableValuesFirstVariable(query);
		else
			return getVariableAvailableValuesAnotherVariable(query);
	}

	/**
	 * With the first variable fixed at a point, uses that point's sub-function. Between two
	 * points, it combines the neighbours' ranges by scheme type. Outside Z it returns EMPTY. With
	 * the first variable free, it returns the union over all sub-functions.
	 */
	private FunctionVariableValues getVariableAvailableValuesAnotherVariable(VariableValuesFunctionQuery query)
	{
		Assertion.verify(query.getRequestedVariable() != variables[0], "query.getRequestedVariable() == variables[0]");

		VariableValuesFunctionQuery underQuery = query.constructUnder(variables[0]);

		if (query.isFixed(variables[0]))
		{
			double zValue = query.getFixedValue(variables[0]);

			int index = Arrays.binarySearch(Z, zValue);

			if (index >= 0)
			{
				// binarySearch may land on any of several equal Z values, so the index is moved
				// back to the first of them. getYBiPoint and getYs do the same, so all queries use
				// one sub-function for a repeated point.
				while (index>0 && Z[index-1]==zValue)
					index--;
				return functions[index].getVariableAvailableValues(underQuery);
			}
			else
			{
				int insertionPoint = -index - 1;

				if (insertionPoint == 0)
				{
					return FunctionVariableValues.EMPTY;
				}
				else if (insertionPoint >= Z.length)
				{
					return FunctionVariableValues.EMPTY;
				}
				else
				{
					double zLeft = Z[insertionPoint-1];
					double zRight = Z[insertionPoint];
					DoubleRange drLeft = functions[insertionPoint-1].getVariableRange(underQuery);
					DoubleRange drRight = functions[insertionPoint].getVariableRange(underQuery);

					if (drLeft.isEmpty())
					{
						return FunctionVariableValues.EMPTY;
					}
					if (drRight.isEmpty())
					{
						return FunctionVariableValues.EMPTY;
					}

					// Type 1 keeps only values both neighbours share. Types 2 and 3 mix the bounds
					// with the z weights: zLeft=0, zRight=10, zValue=2.5, drLeft=[0,4] and
					// drRight=[0,8] give [0,5]. Only the minimum and maximum are returned, with no
					// point list.
					int INT = getINTforIndex(insertionPoint-1);
					DoubleRange dr;
					switch (ENDF_InterpolatorChooser.getType(INT))
					{
						case 1 :
							dr = drLeft.intersection(drRight);
							break;
						case 2 : {
							double min = ((zRight-zValue)*drLeft.getMin() + (zValue-zLeft)*drRight.getMin()) / (zRight-zLeft);
							double max = ((zRight-zValue)*drLeft.getMax() + (zValue-zLeft)*drRight.getMax()) / (zRight-zLeft);
							dr = new DoubleRange(min,max);
							break;
						}
						case 3 : {
							double min = ((zRight-zValue)*drLeft.getMin() + (zValue-zLeft)*drRight.getMin()) / (zRight-zLeft);
							double max = ((zRight-zValue)*drLeft.getMax() + (zValue-zLeft)*drRight.getMax()) / (zRight-zLeft);
							dr = new DoubleRange(min,max);
							break;
						}
						default : 
							throw new RuntimeException("getVariableRangeAnotherVariable : unexpected INT = " + INT);
					}
					return new FunctionVariableValues(dr.getMin(), dr.getMax());
				}
			}
		}
		else
		{
			FunctionVariableValues unionPossibleValues = functions[0].getVariableAvailableValues(underQuery);
			for (int i=1 ; i<Z.length ; i++)
			{
				FunctionVariableValues vv = functions[i].getVariableAvailableValues(underQuery);
				unionPossibleValues = unionPossibleValues.union(vv);
			}
			return unionPossibleValues;
		}
	}

	/**
	 * When every other variable is fixed, keeps the Z points whose sub-function defines that fixed
	 * point and returns their min, max and list. Otherwise it returns all of Z. Unfixed positions
	 * in fixedValues hold NaN.
	 */
	private FunctionVariableValues getVariableAvailableValuesFirstVariable(VariableValuesFunctionQuery query)
	{
		Assertion.verify(query.getRequestedVariable().equals(variables[0]),"query.getRequestedVariable() != variables[0]");

		double[] fixedValues = new double[variables.length-1];

		boolean allOtherFixed = true;
		boolean anotherFixed = false;
		for (int i=0 ; i<fixedValues.length ; i++)
		{
			if (query.isFixed(variables[i+1]))
			{
				fixedValues[i] = query.getFixedValue(variables[i+1]);
				anotherFixed = true;
			}
			else
			{
				fixedValues[i] = Double.NaN;
				allOtherFixed = false;
			}
		}

		if (allOtherFixed)
		{
			double[] retainedPoints = new double[Z.length];
			int iRetainedPoints = 0;
			boolean previousDefined = false;
			double previousZ = Double.NaN;
			for (int i=0 ; i<Z.length ; i++)
			{
				if (functions[i].isPointDefined(fixedValues))
					retainedPoints[iRetainedPoints++] = Z[i];
			}

			if (iRetainedPoints>0)
			{
				double[] points = new double[iRetainedPoints];
				System.arraycopy(retainedPoints, 0, points, 0, iRetainedPoints);
				return new FunctionVariableValues(points[0], points[points.length-1], points);
			}
			else
				return FunctionVariableValues.EMPTY;
		}
		else if (anotherFixed)
		{
			return new FunctionVariableValues(Z[0], Z[Z.length-1], Z);
		}
		else
		{
			return new FunctionVariableValues(Z[0], Z[Z.length-1], Z);
		}
	}

	public DoubleRange getVariableRange(VariableValuesFunctionQuery query)
	{
		if (query.getRequestedVariable().equals(variables[0]))
			return getVariableRangeFirstVariable(query);
		else
			return getVariableRangeAnotherVariable(query);
	}

	/**
	 * Mirrors getVariableAvailableValuesAnotherVariable but returns DoubleRange. A fixed first
	 * variable outside Z gives an empty DoubleRange, and a free one gives the union of every
	 * sub-function's range.
	 */
	private DoubleRange getVariableRangeAnotherVariable(VariableValuesFunctionQuery query)
	{
		Assertion.verify(!query.getRequestedVariable().equals(variables[0]), "query.getRequestedVariable() == variables[0] !");

		VariableValuesFunctionQuery underQuery = query.constructUnder(variables[0]);

		if (query.isFixed(variables[0]))
		{
			double zValue = query.getFixedValue(variables[0]);
			int index = Arrays.binarySearch(Z, zValue);

			if (index >= 0)
			{
				while (index>0 && Z[index-1]==zValue)
					index--;
				DoubleRange result = functions[index].getVariableRange(underQuery);
				return result;
			}
			else
			{
				int insertionPoint = -index - 1;
				if (insertionPoint == 0)
				{
					return new DoubleRange();
				}
				else if (insertionPoint >= Z.length)
				{
					return new DoubleRange();
				}
				else
				{
					double zLeft = Z[insertionPoint-1];
					double zRight = Z[insertionPoint];
					DoubleRange drLeft = functions[insertionPoint-1].getVariableRange(underQuery);
					DoubleRange drRight = functions[insertionPoint].getVariableRange(underQuery);

					int INT = getINTforIndex(insertionPoint-1);
					switch (ENDF_InterpolatorChooser.getType(INT))
					{
						case 1 :
							return drLeft.intersection(drRight);
						case 2 : {
							double min = ((zRight-zValue)*drLeft.getMin() + (zValue-zLeft)*drRight.getMin()) / (zRight-zLeft);
							double max = ((zRight-zValue)*drLeft.getMax() + (zValue-zLeft)*drRight.getMax()) / (zRight-zLeft);

							return new DoubleRange(min,max);
						}
						case 3 : {
							double min = ((zRight-zValue)*drLeft.getMin() + (zValue-zLeft)*drRight.getMin()) / (zRight-zLeft);
							double max = ((zRight-zValue)*drLeft.getMax() + (zValue-zLeft)*drRight.getMax()) / (zRight-zLeft);
							return new DoubleRange(min,max);
						}
						default : 
							throw new RuntimeException("getVariableRangeAnotherVariable : unexpected INT = " + INT);
					}
				}
			}
		}
		else
		{
			DoubleRange result = functions[0].getVariableRange(underQuery);
			for (int i=1 ; i<Z.length ; i++)
			{
				DoubleRange dr = functions[i].getVariableRange(underQuery);
				result = result.union(dr);
			}
			return result;
		}
	}

	/**
	 * When all other variables are fixed, the range spans only the Z points where the sub-function
	 * defines the point. Otherwise it is the whole span Z[0] to last Z.
	 */
	private DoubleRange getVariableRangeFirstVariable(VariableValuesFunctionQuery query)
	{
		Assertion.verify(query.getRequestedVariable().equals(variables[0]),"query.getRequestedVariable() != variables[0]");

		double[] fixedValues = new double[variables.length-1];

		boolean allOtherFixed = true;
		boolean anotherFixed = false;
		for (int i=0 ; i<fixedValues.length ; i++)
		{
			if (query.isFixed(variables[i+1]))
			{
				fixedValues[i] = query.getFixedValue(variables[i+1]);
				anotherFixed = true;
			}
			else
			{
				fixedValues[i] = Double.NaN;
				allOtherFixed = false;
			}
		}

		if (allOtherFixed)
		{
			DoubleRange.Builder builder = new DoubleRange.Builder();
			boolean previousDefined = false;
			double previousZ = Double.NaN;

			for (int i=0 ; i<Z.length ; i++)
			{
				if (functions[i].isPointDefined(fixedValues))
					builder.addInRange(Z[i]);
			}

			return builder.getResult();
		}
		else if (anotherFixed)
		{
			DoubleRange result = new DoubleRange(Z[0], Z[Z.length-1]);
			return result;
		}
		else
		{
			DoubleRange result = new DoubleRange(Z[0], Z[Z.length-1]);
			return result;
		}
	}

	/**
	 * This function yields left and right values, so single values are refused. Callers use
	 * getYBiPoint or getYs.
	 */
	public double getY(Parameters params)
	{
		throw new RuntimeException(this.getClass().toString() + ".getY() : no sense !");
	}

	/**
	 * Outside [Z[0], last Z] the result is a NaN point, as it is for a one-point table queried off
	 * its point. An exact match delegates to the first equal point's sub-function. Otherwise
	 * functions[0] is used only to dispatch on the sub-function class, and the bracketing pair and
	 * scheme are passed to it.
	 */
	public BiPoint getYBiPoint(Parameters params)
	{
		double zValue = params.getValue(variables[0]);

		Parameters underParams = params.constructUnder(variables[0]);

		if (Z.length == 1)
		{
			if (zValue != Z[0])
			{
				return new BiPoint(Double.NaN);
			}
			else
			{
				return functions[0].getYBiPoint(underParams);
			}
		}
		else
		{
			if (zValue < Z[0]
					|| zValue > Z[Z.length-1])
			{
				return new BiPoint(Double.NaN);
			}

			int index = Arrays.binarySearch(Z, zValue);

			if (index >= 0)
			{
				while (index>0 && Z[index-1]==zValue)
					index--;
				BiPoint bp = functions[index].getYBiPoint(underParams);
				return bp;
			}
			else
			{
				int insertionPoint = -index - 1;
				if (insertionPoint == 0)
				{
					return new BiPoint(Double.NaN);
				}
				else if (insertionPoint >= Z.length)
				{
					return new BiPoint(Double.NaN);
				}
				else
				{
					double zLeft = Z[insertionPoint-1];
					double zRight = Z[insertionPoint];
					int INT = getINTforIndex(insertionPoint-1);
					return functions[0].interpolatedGetYBiPoint(underParams
							,zLeft,functions[insertionPoint-1]
							,zRight,functions[insertionPoint]
							,zValue,INT);
				}
			}
		}
	}

	/**
	 * Fills the result block by block, in the order of the first variable's values, with each
	 * block holding every under-combination for that value. A single under-combination is
	 * evaluated with getYBiPoint instead of getYs. The final assertion checks that the blocks fill
	 * exactly getCombinationsCount() entries.
	 */
	public BiPoint[] getYs(ParametersSet paramsSet)
	{
		Variable firstVariable = variables[0];
		BiPoint[] result = new BiPoint[paramsSet.getCombinationsCount()];
		int iResult = 0;

		ParametersSet underParametersSet = paramsSet.constructUnder(firstVariable);
		Parameters underParameters = null;
		if (underParametersSet.getCombinationsCount()==1)
		{
			underParameters = underParametersSet.iteratorParameters().nextParameters();
			underParametersSet = null;
		}

		double[] firstVariableValues = paramsSet.getValues(firstVariable);

		for (int i=0 ; i<firstVariableValues.length ; i++)
		{
			double zValue = firstVariableValues[i];

			// A value out of range still fills its whole block with NaN points, so later blocks
			// stay aligned.
			if (zValue < Z[0] || zValue > Z[Z.length-1])
			{
				if (underParameters != null)
				{
					result[iResult++] = new BiPoint(Double.NaN);
				}
				else
				{
					int nbNaNs = underParametersSet.getCombinationsCount();
					for (int j=0 ; j<nbNaNs ; j++)
					{
						result[iResult++] = new BiPoint(Double.NaN);
					}
				}
				continue;
			}

			int index = Arrays.binarySearch(Z, zValue);

			if (index >= 0)
			{
				while (index>0 && Z[index-1]==zValue)
					index--;

				if (underParameters != null)
				{
					result[iResult++] = functions[index].getYBiPoint(underParameters);
				}
				else
				{
					BiPoint[] resultPart = functions[index].getYs(underParametersSet);
					System.arraycopy(resultPart, 0, result, iResult, resultPart.length);
					iResult += resultPart.length;
				}

				continue;
			}

			// The value is in range but not found, so insertionPoint lies in 1..Z.length-1 and
			// both neighbours exist.
			int insertionPoint = -index - 1;

			double zLeft = Z[insertionPoint-1];
			double zRight = Z[insertionPoint];

			int INT = getINTforIndex(insertionPoint-1);

			if (underParameters != null)
			{
				result[iResult++] = functions[0].interpolatedGetYBiPoint(underParameters
						,zLeft,functions[insertionPoint-1]
						,zRight,functions[insertionPoint]
						,zValue,INT);
			}
			else
			{
				BiPoint[] resultPart = functions[0].interpolatedGetYs(underParametersSet
						,zLeft,functions[insertionPoint-1]
						,zRight,functions[insertionPoint]
						,zValue,INT);
				System.arraycopy(resultPart, 0, result, iResult, resultPart.length);
				iResult += resultPart.length;
			}
		}
		
		Assertion.verify(iResult==result.length, "getYs : iResult != result.length");

		return result;
	}

	/**
	 * Fills this object from f1 at x1 and f2 at x2 for x in [x1,x2]. Codes 1-5 use cartesian,
	 * 11-15 use correspondingPoints and 21-25 use unitBase, each with the code reduced to 1-5; for
	 * example 22 runs unitBase with scheme 2. Both inputs must be ENDF_Tabulated2, or the casts
	 * throw.
	 */
	public void interpolate(double x1, ENDF_TabulableFunction tf1, double x2, ENDF_TabulableFunction tf2, double x, int interpolationType)
	{
		if (x<x1 || x>x2)
			throw new IllegalArgumentException("x=" + x + " must be in [" + x1 + "," + x2 + "]");

		ENDF_Tabulated2 f1 = (ENDF_Tabulated2) tf1;
		ENDF_Tabulated2 f2 = (ENDF_Tabulated2) tf2;

		if (interpolationType >= 1 && interpolationType <= 5)
			cartesian(x1,f1,x2,f2,x,interpolationType);
		else if (interpolationType >= 11 && interpolationType <= 15)
			correspondingPoints(x1,f1,x2,f2,x,interpolationType-10);
		else if (interpolationType >= 21 && interpolationType <= 25)
			unitBase(x1,f1,x2,f2,x,interpolationType-20);
		else
			throw new RuntimeException("Unkown interpolation !");

	}

	/**
	 * Evaluates the interpolation between tf1 and tf2 at params directly, without building an
	 * interpolated object. The codes dispatch as in interpolate.
	 */
	public BiPoint interpolatedGetYBiPoint(Parameters params, double x1, ENDF_TabulableFunction tf1, double x2, ENDF_TabulableFunction tf2, double x, int interpolationType)
	{
		if (x<x1 || x>x2)
			throw new IllegalArgumentException("x=" + x + " must be in [" + x1 + "," + x2 + "]");

		ENDF_Tabulated2 f1 = (ENDF_Tabulated2) tf1;
		ENDF_Tabulated2 f2 = (ENDF_Tabulated2) tf2;

		if (interpolationType >= 1 && interpolationType <= 5)
			return cartesianGetYBiPoint(params, x1, f1, x2, f2,	x, interpolationType);
		else if (interpolationType >= 11 && interpolationType <= 15)
			return correspondingPointsGetYBiPoint(params, x1, f1, x2, f2, x, interpolationType-10);
		else if (interpolationType >= 21 && interpolationType <= 25)
			return unitBaseGetYBiPoint(params, x1, f1, x2, f2, x, interpolationType-20);
		else
			throw new RuntimeException("Unexpected INT : " + interpolationType);
	}

	/**
	 * Multi-point form of interpolatedGetYBiPoint, with the same code ranges.
	 */
	public BiPoint[] interpolatedGetYs(ParametersSet paramsSet, double x1, ENDF_TabulableFunction tf1, double x2, ENDF_TabulableFunction tf2, double x, int interpolationType)
	{
		if (x<x1 || x>x2)
			throw new IllegalArgumentException("x=" + x + " must be in [" + x1 + "," + x2 + "]");

		ENDF_Tabulated2 f1 = (ENDF_Tabulated2) tf1;
		ENDF_Tabulated2 f2 = (ENDF_Tabulated2) tf2;

		if (interpolationType >= 1 && interpolationType <= 5)
			return cartesianGetYs(paramsSet, x1, f1, x2, f2, x, interpolationType);
		else if (interpolationType >= 11 && interpolationType <= 15)
			return correspondingPointsGetYs(paramsSet, x1, f1, x2, f2, x, interpolationType-10);
		else if (interpolationType >= 21 && interpolationType <= 25)
			return unitBaseGetYs(paramsSet, x1, f1, x2, f2, x, interpolationType-20);
		else
			throw new RuntimeException("Unexpected INT : " + interpolationType);
	}

	/**
	 * The first value must lie within [Z[0], last Z]. The sub-function at that value, which may be
	 * newly interpolated, then judges the rest of the point. Needs at least two values.
	 */
	public boolean isPointDefined(double[] variablesValues)
	{
		Assertion.verify(variablesValues.length >= 2, "Bad point");

		if (variablesValues[0] < Z[0] || Z[Z.length-1] < variablesValues[0])
			return false;

		ENDF_TabulableFunction underFunction = constructVerticalUnderFonction(variablesValues[0]);
		double[] underVariablesValues = new double[variablesValues.length-1];
		for (int i=1 ; i<variablesValues.length ; i++)
			underVariablesValues[i-1] = variablesValues[i];

		return underFunction.isPointDefined(underVariablesValues);
	}

	public String toString()
	{
		String result = "ENDF_Tabulated2:\n";
		return result;
	}

	/**
	 * Scales both tables to [0,1] by their own last Z and merges them cartesian-wise. It then
	 * stretches the result by the maximum, interpolated linearly in x whatever the scheme. For
	 * maxima 4 and 8 at x halfway, resultZMax is 6, so the unit point 0.5 becomes 3.
	 */
	private void unitBase(double x1, ENDF_Tabulated2 t1, double x2, ENDF_Tabulated2 t2, double x, int interpolationScheme)
	{
		double t1ZMax = t1.Z[t1.Z.length-1];
		double t2ZMax = t2.Z[t2.Z.length-1];

		ENDF_Tabulated2 t1Unit = new ENDF_Tabulated2(t1, 1/t1ZMax);
		ENDF_Tabulated2 t2Unit = new ENDF_Tabulated2(t2, 1/t2ZMax);

		// cartesian fills Z, functions, INT and NBT. The loop below then only rescales Z, with
		// sub-functions unchanged.
		cartesian(x1, t1Unit, x2, t2Unit, x, interpolationScheme);
		
		double bary1 = (x2 - x) / (x2 - x1);
		double bary2 = (x - x1) / (x2 - x1);
		double resultZMax = t1ZMax * bary1 + t2ZMax * bary2;
		
		for (int i=0 ; i<Z.length ; i++)
			Z[i] *= resultZMax;
	}

	/**
	 * Applies the unit-base rule at a single point without building an object. Each table is read
	 * at the same fraction of its own maximum, and the two values are interpolated in the outer
	 * variable as in cartesianGetYBiPoint.
	 */
	private BiPoint unitBaseGetYBiPoint(Parameters params, double x1, ENDF_Tabulated2 t1, double x2, ENDF_Tabulated2 t2, double x, int interpolationScheme)
	{
		Assertion.verify(interpolationScheme>=1 && interpolationScheme<=5, "Bad interpolation for unit-base");

		if (x == x1)
			return t1.getYBiPoint(params);
		else if (x == x2)
			return t2.getYBiPoint(params);

		double bary1 = (x2 - x) / (x2 - x1);
		double bary2 = (x - x1) / (x2 - x1);
		Assertion.verify(bary1 >= 0, "bary1 < 0.0 !");
		Assertion.verify(bary1 <= 1, "bary1 > 1.0 !");
		Assertion.verify(bary2 >= 0, "bary2 < 0.0 !");
		Assertion.verify(bary2 <= 1, "bary2 > 1.0 !");

		// rescale the first variable of each distribution to the interpolated upper bound
		double t1ZMax = t1.Z[t1.Z.length-1];
		double t2ZMax = t2.Z[t2.Z.length-1];
		double tInterpZMax = t1ZMax * bary1 + t2ZMax * bary2;
		// With t1ZMax=4, t2ZMax=8 and x halfway, tInterpZMax is 6, so a query at z=3 reads t1 at 2
		// and t2 at 4, the same fraction of each maximum.
		Parameters params_t1 = params.multVariable(variables[0], t1ZMax / tInterpZMax);
		Parameters params_t2 = params.multVariable(variables[0], t2ZMax / tInterpZMax);

		BiPoint bp1 = t1.getYBiPoint(params_t1);
		BiPoint bp2 = t2.getYBiPoint(params_t2);
		if (bp1.isEmpty() || bp2.isEmpty())
			return new BiPoint(Double.NaN);

		ENDF_Interpolator interpolator = ENDF_InterpolatorChooser.choose(interpolationScheme);
		double resultLeft = interpolator.interpolate(x1,bp1.getYLeft(),x2,bp2.getYLeft(),x);
		double resultRight = interpolator.interpolate(x1,bp1.getYRight(),x2,bp2.getYRight(),x);
		return new BiPoint(resultLeft,resultRight);
	}

	/**
	 * Multi-point form of unitBaseGetYBiPoint. It relies on multVariable keeping the combination
	 * order of paramsSet, so that bp1[i], bp2[i] and result[i] refer to the same combination.
	 */
	private BiPoint[] unitBaseGetYs(ParametersSet paramsSet, double x1, ENDF_Tabulated2 t1, double x2, ENDF_Tabulated2 t2, double x, int interpolationScheme)
	{
		Assertion.verify(interpolationScheme>=1 && interpolationScheme<=5, "Bad interpolation for unit-base");

		if (x == x1)
			return t1.getYs(paramsSet);
		else if (x == x2)
			return t2.getYs(paramsSet);

		double bary1 = (x2 - x) / (x2 - x1);
		double bary2 = (x - x1) / (x2 - x1);
		Assertion.verify(bary1 >= 0, "bary1 < 0.0 !");
		Assertion.verify(bary1 <= 1, "bary1 > 1.0 !");
		Assertion.verify(bary2 >= 0, "bary2 < 0.0 !");
		Assertion.verify(bary2 <= 1, "bary2 > 1.0 !");

		// rescale the first variable of each distribution to the interpolated upper bound
		double t1ZMax = t1.Z[t1.Z.length-1];
		double t2ZMax = t2.Z[t2.Z.length-1];
		double tInterpZMax = t1ZMax * bary1 + t2ZMax * bary2;
		ParametersSet paramsSet_t1 = paramsSet.multVariable(variables[0], t1ZMax / tInterpZMax);
		ParametersSet paramsSet_t2 = paramsSet.multVariable(variables[0], t2ZMax / tInterpZMax);

		BiPoint[] bp1 = t1.getYs(paramsSet_t1);
		BiPoint[] bp2 = t2.getYs(paramsSet_t2);
		ENDF_Interpolator interpolator = ENDF_InterpolatorChooser.choose(interpolationScheme);

		BiPoint[] result = new BiPoint[paramsSet.getCombinationsCount()];
		for (int i=0 ; i<result.length ; i++)
		{
			if (bp1[i].isEmpty() || bp2[i].isEmpty())
				result[i] = new BiPoint(Double.NaN);
			else
			{
				double yLeft = interpolator.interpolate(x1,bp1[i].getYLeft(),x2,bp2[i].getYLeft(),x);
				double yRight = interpolator.interpolate(x1,bp1[i].getYRight(),x2,bp2[i].getYRight(),x);
				result[i] = new BiPoint(yLeft,yRight);
			}
		}

		return result;
	}
}
