/*
 * Evaluates a function numerically and turns the results into view data: sample arrays, Y ranges,
 * plot paths, per-pixel plot bands and tables. Subclasses supply getY, getYBiPoint wraps it, and
 * getYs evaluates it over every combination of a ParametersSet. The range and plot methods share
 * one sampling recipe: the X range bounds, the variable-range bounds that fall inside it, and
 * linearly and logarithmically spaced samples, all sorted, with every other variable pinned to a
 * fixed value from a query or from data parameters. The BiPoints that come back may be empty or
 * may carry a left/right pair at a discontinuity, and each consumer folds them into a DoubleRange,
 * a path or table rows.
 */
package janus.data;

import janus.math.BiPoint;
import janus.math.DoubleRange;
import janus.math.units.AbstractValue;
import janus.math.units.DoubleValue;
import janus.math.units.Unit;
import janus.math.units.Value;
import janus.math.units.ValueRange;
import janus.view.RenderingDataParameters;
import janus.view.plot.ContinuousPlot;
import janus.view.plot.ContinuousPlot2;
import janus.view.plot.Plot;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.plot.Scale;
import janus.view.table.Sampler;
import janus.view.table.Table;
import janus.view.table.TablingDataParameters;
import janus.view.table.TablingTablerParameters;
import janus.view.table.TooManySamplesException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/** <P>Superclass for Function which can compute their value for Parameters.</P> 
 * <P>Defines general methods for building data structures such as plots, tables, samples... </P> 
 */
public abstract class ComputableFunction extends Function {
	
	
	/* *******
	 * class *
	 ********* */
	
	////////////////////
	// CLASS DATA
	// UID for serialization


	public static final long serialVersionUID = 5350643909130537284L;

    // For logger
	static Class cachedComputableFunctionClass;
    /**
     * Logger for this class; the class object is resolved once by name through loadClass and
     * cached in the static field, so later reads reuse it.
     */
    private static final Logger logger =
        Logger.getLogger(
            (cachedComputableFunctionClass != null)
                ? cachedComputableFunctionClass
                : (cachedComputableFunctionClass = loadClass("janus.data.ComputableFunction")));

	
	/* ************
	 * initilizer *
	 ************** */
		
	////////////////
	// CONSTRUCTOR
	
	public ComputableFunction(Variable[] variables) {
		super(variables);
	}

	
	/* **************
	 * calculability*
	 **************** */
	
	/** Returns the double value of the function for the parameter set */
	public abstract double getY(Parameters parameters);
    
    /** Calls getY(Parameters) and returns an associated BiPoint (not composite) */
    public BiPoint getYBiPoint(Parameters parameters) {
        // Every evaluation path in this class (getYs, getTable) goes through this method, so
        // overriding it changes the values all of them see.
        return new BiPoint( this.getY(parameters) );
    }
    
    /** Evaluates function with a ParametersSet. Returns an array filled with values */
    public BiPoint[] getYs(ParametersSet parametersSet) {
        // The array is sized by the combination count and filled in iterator order, so points[i]
        // matches the i-th X only if the iterator visits combinations in the order the values were
        // set; getPlot and getYRange pair points with xs by index on that basis.
        BiPoint values[] = new BiPoint[ parametersSet.getCombinationsCount() ];
        int i = 0;
        for (Iterator it = parametersSet.iterator(); it.hasNext();) {
            Parameters parameters = (Parameters) it.next();
            values[i++] = getYBiPoint(parameters);
        }
        return values;
    }

    /** Converts a sorted set of Doubles to a double array */
    protected double[] convertToDoubleArray(SortedSet values) {
    	// Values come out in the set's ascending order; each element must be a Double, or the cast
    	// throws ClassCastException.
    	double[] result = new double[values.size()];
    	int i = 0;
    	for (Iterator it = values.iterator(); it.hasNext(); i++) {
    		result[i] = ((Double) it.next()).doubleValue();
    	}
    	return result;
    }
    
    /** Converts the array to a tree set. */
    protected TreeSet convertToTreeSet(double[] array) {
        TreeSet result = new TreeSet();
        for (int i =0; i<array.length; i++) {
            // Duplicates collapse into one entry and the set sorts its contents, so the array {3,
            // 1, 3} becomes the set {1, 3}.
            result.add(new Double(array[i])); 
        }
        return result;
    }  
    
    /** Returns the bounds of the variable range which lie inside xRange */
    public double[] getNeededXs(VariableValuesFunctionQuery query, DoubleRange xRange) {
        // Only the bounds of the variable's own range that xRange contains are kept; e.g. variable
        // range [2, 50] with xRange [0, 10] returns {2}, and if neither bound is inside, the
        // result is empty.
        DoubleRange variableRange = getVariableRange(query);
        boolean minInRange = xRange.isInRange(variableRange.getMin());
        boolean maxInRange = xRange.isInRange(variableRange.getMax());
        if (minInRange && maxInRange) {
            return new double[]{variableRange.getMin(), variableRange.getMax()};
        }
        if (minInRange) {
            return new double[]{variableRange.getMin()};
        }
        if (maxInRange) {
            return new double[]{variableRange.getMax()};
        }
        return new double[0];
    }
    
    /** Builds an array that count nbValues values in the DoubleRange,
     *  represented by a scale */
    private double[] buildLinSpacedValues(int nbValues, DoubleRange range) {
        double min = range.getMin();
        double max = range.getMax();
        
        // Dividing by nbValues rather than nbValues - 1 means max itself is never produced: 4
        // values over [0, 8] give 0, 2, 4, 6, which is why callers add the range max separately.
        // With nbValues of zero the loop never runs and the array is empty.
        double step = (max - min) / nbValues;
        double offset = min;
        
        double[] result = new double[nbValues];
        for (int i = 0; i < nbValues; i++) {
            result[i] = (i * step) + offset;
        }
        
        return result;
    }
  
    /** Builds an array that count nbValues values in the DoubleRange,
     *  represented by a scale */
    private double[] buildLogSpacedValues(int nbValues, DoubleRange range) {
    	double min = range.getMin();
        double max = range.getMax();
        
        // A log scale cannot include zero or negative values, so a range lying entirely at or
        // below zero yields no samples at all.
        if (max <= 0) {
            return new double[0];
        }
        if (min <= 0) {
            // When only the lower end is non-positive, it is replaced by max / 1,000,000 so the
            // logarithm is defined; e.g. [0, 50] is sampled from 5e-5 upward.
            min = max / 1000000;
        }
        
        // Equal steps in log space make each sample a constant ratio of the previous one: 2 values
        // over [1, 100] give 1 and 10. As in the linear case, max is excluded.
        double step = Math.log(max / min) / nbValues;
        double offset = Math.log(min);
        
        double[] result = new double[nbValues];
        for (int i = 0; i < nbValues; i++) {
            result[i] = Math.exp((i * step) + offset);
        }
        
        return result;
    }
    
    /** Computes the automatic yRange
     *  @param query A VariableValuesQuery with specialized
     *  Parameter if needed. The requested Variable can be filled in.  
     *  @param xRange the DoubleRange on the X axis we need to know the values on Y */
    public DoubleRange getYRange(VariableValuesFunctionQuery query, DoubleRange xRange) {
        Variable xVariable = query.getRequestedVariable();
        double[] xsNeeded = getNeededXs(query, xRange);
        int nbLinSpacedXValues = 100;
        int nbLogSpacedXValues = 100;
        double[] xsLin = buildLinSpacedValues(nbLinSpacedXValues, xRange);
        double[] xsLog = buildLogSpacedValues(nbLogSpacedXValues, xRange);
        // Room for the two bounds, the needed Xs, 100 linear samples and however many log samples
        // were built, which is none when xRange lies at or below zero.
        double[] xs = new double[xsNeeded.length + nbLinSpacedXValues + xsLog.length + 2];
        
        // The bounds go first because neither sample builder emits the range max.
        xs[0] = xRange.getMin();
        xs[1] = xRange.getMax();
        System.arraycopy(xsNeeded, 0, xs, 2, xsNeeded.length);
        System.arraycopy(xsLin, 0, xs, 2 + xsNeeded.length, xsLin.length);
        System.arraycopy(xsLog, 0, xs, 2 + xsNeeded.length + xsLin.length, xsLog.length);
        
        // Sorting interleaves the three sources; duplicate X values are kept and are simply
        // evaluated more than once.
        Arrays.sort(xs);
        
        ParametersSet values = new ParametersSet(this.variables);
        // Every variable other than the requested one is pinned to the query's fixed value, so the
        // query must carry a fixed value for each of them.
        for (int i = 0; i < this.variables.length; i++) {
            Variable variable = this.variables[i];
            if (!variable.equals(xVariable)) {
                double v = query.getFixedValue(variable);
                values.setSingleValues(variable, v);
            }
        }
        values.setMultipleValues(xVariable, xs);
        BiPoint yPoints[] = getYs(values);
        
        DoubleRange.Builder builder = new DoubleRange.Builder();
        for (int i = 0; i < yPoints.length; i++) {
            BiPoint yPoint = yPoints[i];
            // Both the left and right values of each point widen the range, so the full jump at a
            // discontinuity lies inside the result.
            builder.addInRange(yPoint.getYLeft());
            builder.addInRange(yPoint.getYRight());
        }
        
        DoubleRange yRange = builder.getResult();
        return yRange;
    }
    
    /** Builds a ParametersSet for the given variables. Uses
     *  specialized variables x and the given x values for
     *  the specifed variable */
    private static ParametersSet buildParameterSet(
            VariableDimension[] xDimensions,
            Variable xVariable,
            RenderingDataParameters dataParameters,
            double[] xsSorted) {
        // The set is built over the dimensions' variables in their order, not over this.variables.
        Variable[] variables = new Variable[xDimensions.length];
        for (int i = 0; i < variables.length; i++) {
            variables[i] = xDimensions[i].getVariable();
        }
        ParametersSet parametersSet = new ParametersSet(variables); 
        for (int i = 0; i < xDimensions.length; i++) {
            Variable variable = xDimensions[i].getVariable();
            Unit variableUnit = xDimensions[i].getUnit();
            // With a null xsSorted, even the x variable gets a single fixed value read from
            // dataParameters.
            if (variable.equals(xVariable) && xsSorted!= null) { 
                    parametersSet.setMultipleValues(variable, xsSorted);
            } else { 
                // Each fixed value is converted into the unit of its own dimension, so the
                // function sees every variable in the unit that its dimension declares.
                double v = dataParameters.getVariableFixedValue(variable).getValue().doubleValue(variableUnit);
                parametersSet.setSingleValues(variable, v);
            }
        }
        return parametersSet;
    }
    
    /** Builds a VariableValuesFunctionQuery for the given variables. Uses
     *  specialized variables x. */
    private static VariableValuesFunctionQuery buildVariableValuesFunctionQuery(
            VariableDimension[] xDimensions,
            Variable xVariable,
            RenderingDataParameters dataParameters) {
        Variable[] variables = new Variable[xDimensions.length];
        for (int i = 0; i < variables.length; i++) {
            variables[i] = xDimensions[i].getVariable();
        }
        VariableValuesFunctionQuery query = new VariableValuesFunctionQuery(variables);
        for (int i = 0; i < xDimensions.length; i++) {
            Variable variable = xDimensions[i].getVariable();
            Unit variableUnit = xDimensions[i].getUnit();
            if (variable.equals(xVariable)) {
                query.setRequestedVariable(variable);
            } else { 
                // Every variable other than xVariable must have a fixed value in dataParameters;
                // it is converted into its dimension's unit before it goes into the query.
                double v = dataParameters.getVariableFixedValue(variable).getValue().doubleValue(variableUnit);
                query.setFixedValue(variable, v);
            }
        }
        return query;
    }
    
	/** Builds a plot for the given PlottingPlotterParameters. The PlottingPlotterParameters
	 *  must contain the information about x and y variables. All the other
	 *  variables are specified by the data parameters. */
	public Plot getPlot(PlottingPlotterParameters plotterParameters,
	        PlottingDataParameters dataParameters,
	        VariableDimension[] xDimensions,
	        Unit yUnit
    ) {

        // We need :
        //  - to know which variable we have to take as x axe
        //  - the number of pixels along this axe
        //  - to evaluate the function in each X case
        
        Variable xVariable = plotterParameters.getXVariable();
        // From here on, X values are plain doubles in the unit that xDimensions assigns to the x
        // variable.
        Unit xUnit = VariableDimension.getUnit(xDimensions, xVariable);
        ValueRange xRange = plotterParameters.getXRange();
        DoubleRange xDoubleRange = xRange.doubleRange(xUnit);
        boolean sqrtMode = plotterParameters.isSqrtXMult();
        int nbPixels = plotterParameters.getPixelsWidth();
        Scale xScale = Scale.createScale(plotterParameters.getXScaleType(), xRange);
        Scale.Transform xTransform = xScale.getTransform(nbPixels, xUnit);
        
        ParametersSet parametersSet = new ParametersSet(this.variables);
        VariableValuesFunctionQuery query = new VariableValuesFunctionQuery(this.variables);
        // The loop fills two objects with the same fixed value for each non-x variable: the query,
        // used to find the variable range's bounds, and the ParametersSet, used for evaluation.
        for (int i = 0; i < this.variables.length; i++) {
            Variable variable = this.variables[i];
            if (variable.equals(xVariable)) {
                query.setRequestedVariable(variable);
            } else {
                Unit variableUnit = VariableDimension.getUnit(xDimensions, variable);
                double v = dataParameters.getVariableFixedValue(variable).getValue().doubleValue(variableUnit);
                query.setFixedValue(variable, v);
                parametersSet.setSingleValues(variable, v);
            }
        }
        double[] xsNeeded = getNeededXs(query, xDoubleRange);
        // Takes at least 100 samples of each spacing, or one per pixel when the plot is wider;
        // e.g. 640 pixels give 640 linear samples and up to 640 log samples.
        int nbLinSpacedXValues = Math.max(plotterParameters.getPixelsWidth(),100);
        int nbLogSpacedXValues = Math.max(plotterParameters.getPixelsWidth(),100);
        double[] xsLin = buildLinSpacedValues(nbLinSpacedXValues, xDoubleRange);
        double[] xsLog = buildLogSpacedValues(nbLogSpacedXValues, xDoubleRange);
        // Same layout as in getYRange: the two bounds, then the needed Xs, then the linear and log
        // samples, which are sorted below.
        double[] xs = new double[xsNeeded.length + nbLinSpacedXValues + xsLog.length + 2];
        
        xs[0] = xDoubleRange.getMin();
        xs[1] = xDoubleRange.getMax();
        System.arraycopy(xsNeeded, 0, xs, 2, xsNeeded.length);
        System.arraycopy(xsLin, 0, xs, 2 + xsNeeded.length, xsLin.length);
        System.arraycopy(xsLog, 0, xs, 2 + xsNeeded.length + xsLin.length, xsLog.length);
        
        Arrays.sort(xs);
        
        parametersSet.setMultipleValues(xVariable, xs);
        BiPoint points[] = getYs(parametersSet);

        int iPoint = 0;
        // Leading points where the function has no value are skipped so the path starts at the
        // first defined point; if every point is empty, no move or line is ever added.
        while (iPoint < xs.length && points[iPoint].isEmpty()) {
            iPoint++;
        }
        // Sized from the number of points left after the skipped leading empties.
        ContinuousPlot2.Path path = new ContinuousPlot2.Path(xs.length - iPoint + 10);
        
        if (iPoint < xs.length) {
            // Little complex because we have this function to draw :
            // f(x) = 1/x + ( x if x != 0 else Empty )
            path.moveTo(xs[iPoint], points[iPoint].getYLeft());
            // At a discontinuity the pen jumps to the right-hand value at the same x without
            // drawing, so no vertical stroke joins the two sides.
            if (points[iPoint].isDiscontinuity()) {
                path.moveTo(xs[iPoint], points[iPoint].getYRight());
            }
            boolean pathWasJustBroken = false;
            for (int i = iPoint + 1; i < xs.length; i++) {
                // An empty point draws nothing but marks the path as broken, so the next defined
                // point starts with moveTo rather than being joined across the gap; e.g. x1
                // defined, x2 empty, x3 defined ends one stroke at x1 and starts a new one at x3.
                if (points[i].isEmpty()) {
                    pathWasJustBroken = true;
                } else {
                    if (pathWasJustBroken) {
                        path.moveTo(xs[i], points[i].getYLeft());
                    } else {
                       path.lineTo(xs[i], points[i].getYLeft());
                    }
                    if (points[i].isDiscontinuity()) {
                        path.moveTo(xs[i], points[i].getYRight());
                    } 
                    // Reset after each defined point, so only the first point after a gap is moved
                    // to.
                    pathWasJustBroken = false;
                }
            }
        }
        
        ContinuousPlot2 result = new ContinuousPlot2(xUnit, yUnit, path);
        return result;
	}
    
	/** Builds a plot for the given PlottingPlotterParameters. The PlottingPlotterParameters
	 *  must contain the information about x and y variables. All the other
	 *  variables are specified by the data parameters. */
	public Plot getPlotOLD(PlottingPlotterParameters plotterParameters,
	        PlottingDataParameters dataParameters,
	        VariableDimension[] xDimensions,
	        Unit yUnit
    ) {
        // Logs the parameters at info level on every call.
        logger.info(
            "getPlot(" + plotterParameters +
            ", dataParams=" + dataParameters +
            ")");

        // We need :
        //  - to know which variable we have to take as x axe
        //  - the number of pixels along this axe
        //  - to evaluate the function in each X case
        //  - and to find the min and max Y value
        
        Variable xVariable = plotterParameters.getXVariable();
        Unit xUnit = VariableDimension.getUnit(xDimensions, xVariable);
        ValueRange xRange = plotterParameters.getXRange();
        boolean sqrtMode = plotterParameters.isSqrtXMult();
        int nbPixels = plotterParameters.getPixelsWidth();
        Scale xScale = Scale.createScale(plotterParameters.getXScaleType(), xRange);
        Scale.Transform xTransform = xScale.getTransform(nbPixels, xUnit);
        
        ParametersSet parametersSet = new ParametersSet(this.variables);
        VariableValuesFunctionQuery query = new VariableValuesFunctionQuery(this.variables);
        for (int i = 0; i < this.variables.length; i++) {
            Variable variable = this.variables[i];
            if (variable.equals(xVariable)) {
                query.setRequestedVariable(variable);
            } else {
                Unit variableUnit = VariableDimension.getUnit(xDimensions, variable);
                double v = dataParameters.getVariableFixedValue(variable).getValue().doubleValue(variableUnit);
                query.setFixedValue(variable, v);
                parametersSet.setSingleValues(variable, v);
            }
        }
        // Samples are the needed Xs, one value per pixel from the scale transform and, in the last
        // slot, the scale's max, so X spacing follows the chosen scale type.
        double[] xsNeeded = getNeededXs(query, xRange.doubleRange(xUnit));
        double[] xs = new double[xsNeeded.length + nbPixels + 1];
        System.arraycopy(xsNeeded, 0, xs, 0, xsNeeded.length);
        for (int i =0; i<nbPixels; i++) {
            xs[xsNeeded.length + i] = xTransform.pixelToValue(i).doubleValue(xUnit);
        }
        xs[xs.length-1] = xScale.getRange().getMax().doubleValue(xUnit);
        
        Arrays.sort(xs);
        
        parametersSet.setMultipleValues(xVariable, xs);
        BiPoint points[] = getYs(parametersSet);

        // Each pixel gets an X range from the transform and a Y range covering every function
        // value sampled within it, which gives one vertical band per pixel.
        ValueRange[] xRanges = new ValueRange[nbPixels];
        ValueRange[] yRanges = new ValueRange[nbPixels];
        int iPoints = 0;
        for (int i = 0; i < nbPixels; i++) {
            xRanges[i] = xTransform.pixelToRange(i);
            DoubleRange xR = xRanges[i].doubleRange(xUnit);
            double xRmax = xR.getMax();
            // Points below the pixel's lower edge belong to no pixel; they are skipped with a
            // warning.
            while (xs[iPoints] < xR.getMin()) {
                logger.warn("getPlot() : points[" + iPoints + "] not in pixel range ! (" + xs[iPoints] + ", " + xR + ")");
                iPoints++;
            }
            DoubleRange.Builder builder = new DoubleRange.Builder();
            // In sqrt mode each Y is multiplied by the square root of its X before it joins the
            // range; e.g. y = 3 at x = 4 contributes 6.
            if (sqrtMode) {
                // Consumes every point strictly inside the pixel: a discontinuity contributes both
                // sides, and an empty point contributes nothing.
                while (xs[iPoints] < xRmax) {
                    double sqrt = Math.sqrt(xs[iPoints]);
                    if (points[iPoints].isDiscontinuity()) {
                        builder.addInRange(points[iPoints].getYLeft() * sqrt);
                        builder.addInRange(points[iPoints].getYRight() * sqrt);
                    } else {
                        if (!points[iPoints].isEmpty()) {
                            builder.addInRange(points[iPoints].getY() * sqrt);
                        }
                    }
                    iPoints++;
                }
                // A point exactly on the pixel's upper edge is added to this pixel but not
                // consumed, so it also counts toward the next pixel; the last point is left out of
                // this shared-edge case.
                if (xs[iPoints] == xRmax && iPoints < points.length - 1) {
                    double sqrt = Math.sqrt(xs[iPoints]);
                    if (points[iPoints].isDiscontinuity()) {
                        builder.addInRange(points[iPoints].getYLeft() * sqrt);
                        builder.addInRange(points[iPoints].getYRight() * sqrt);
                    } else {
                        if (!points[iPoints].isEmpty()) {
                            builder.addInRange(points[iPoints].getY() * sqrt);
                        }
                    }
                }
            } else {
                while (xs[iPoints] < xRmax) {
                    if (points[iPoints].isDiscontinuity()) {
                        builder.addInRange(points[iPoints].getYLeft());
                        builder.addInRange(points[iPoints].getYRight());
                    } else {
                        if (!points[iPoints].isEmpty()) {
                            builder.addInRange(points[iPoints].getY());
                        }
                    }
                    iPoints++;
                }
                if (xs[iPoints] == xRmax && iPoints < points.length - 1) {
                    if (points[iPoints].isDiscontinuity()) {
                        builder.addInRange(points[iPoints].getYLeft());
                        builder.addInRange(points[iPoints].getYRight());
                    } else {
                        if (!points[iPoints].isEmpty()) {
                            builder.addInRange(points[iPoints].getY());
                        }
                    }
                }
            }
            yRanges[i] = ValueRange.fromDoubleRange(builder.getResult(), yUnit);
        }
        // Once every pixel is done, all points but the last should have been consumed; any other
        // count is logged as a warning, not raised as an error.
        if (iPoints != points.length - 1) {
            logger.warn("getPlot() : remaining points = " + (points.length - 1 - iPoints) + " !");
        }
        
        return new ContinuousPlot(xRanges, yRanges);
	}

    /**
     * Returns only the bounds of the x variable's range that lie inside the table range, as Values
     * in the dimension's unit; e.g. variable range [2, 50] against table range [0, 10] gives the
     * single Value 2.
     */
    public Value[] getDataXValues(
            TablingTablerParameters tablerParameters,
            TablingDataParameters dataParameters,
            VariableDimension[] xDimensions
    ) {
        logger.info(
            "getDataXValues(" + tablerParameters +
            ", dataParams=" + dataParameters +
            ")");
        
        Variable xVariable = tablerParameters.getXVariable();
        Unit xUnit = VariableDimension.getUnit(xDimensions, xVariable);
        VariableValuesFunctionQuery query = buildVariableValuesFunctionQuery(
                xDimensions, xVariable, dataParameters);
        
        double[] xValues = getNeededXs(query, tablerParameters.getRange().doubleRange(xUnit));
        Value[] result = new Value[xValues.length];
        for (int i =0; i<result.length; i++) {
            result[i] = new DoubleValue(xValues[i], xUnit);
        }
        return result;
    }

    
    /** Builds a table for the given TablerParameters. The TablerParameters
     *  must contain the information about x variables. All the other variables are
     *  specified by the data parameters. */
    public Table getTable(
            TablingTablerParameters tablerParameters,
            TablingDataParameters dataParameters,
            VariableDimension[] xDimensions,
            PhysDimension physDimension
    ) {
        logger.info(
                "getTable(" + tablerParameters +
                ", dataParams=" + dataParameters +
                ")");

        Variable xVariable = tablerParameters.getXVariable();
        Unit xUnit = VariableDimension.getUnit(xDimensions, xVariable);
        Sampler sampler = tablerParameters.getXSampler();
        // X values given explicitly by the tabler parameters are merged below with the sampler's
        // output.
        AbstractValue[] dataXValues = tablerParameters.getXValues();
        
        double[] dataXValuesDouble = new double[dataXValues.length];
        for (int i = 0; i < dataXValuesDouble.length; i++) {
            dataXValuesDouble[i] = dataXValues[i].getValue().doubleValue(xUnit); 
        }
        
        double[] samplerXValues;
        // If the sampler rejects the range, the failure is logged and the table falls back to the
        // explicit X values alone rather than failing.
        try {
            samplerXValues = sampler.getSamples(tablerParameters.getRange().doubleRange(xUnit), xUnit);
        } catch (TooManySamplesException tmse) {
            logger.fatal(tmse);
            samplerXValues = new double[0];
        } catch (IllegalArgumentException iae) {
            logger.fatal(iae);
            samplerXValues = new double[0];
        }
        
        
        double[] xs = new double[dataXValues.length + samplerXValues.length];
        System.arraycopy(dataXValuesDouble, 0, xs, 0, dataXValuesDouble.length);
        System.arraycopy(samplerXValues, 0, xs, dataXValues.length, samplerXValues.length);
        // Sorted so rows come out in increasing X; duplicates from the two sources are kept and
        // produce repeated rows.
        Arrays.sort(xs);
        
        // All non-x variables take fixed values from dataParameters, so successive combinations
        // differ only in their X value.
        ParametersSet parametersSet = buildParameterSet(xDimensions, xVariable, dataParameters, xs);
        
        ArrayList cellsList = new ArrayList();
        ParametersSet.ParametersSetIterator it = parametersSet.iteratorParameters();
        while (it.hasNext()) {
            Parameters parameters = it.nextParameters();
            Double xValue = new Double(parameters.getValue(xVariable));
            BiPoint bp = getYBiPoint(parameters);
            // An empty point still yields a row, with no Y value.
            if (bp.isEmpty()) {
                cellsList.add(new Object[]{xValue, null, null});
            } else if (bp.isDiscontinuity()) {
                cellsList.add(new Object[]{xValue, new Double(bp.getYLeft())});
                cellsList.add(new Object[]{xValue, new Double(bp.getYRight())});
            } else {
                cellsList.add(new Object[]{xValue, new Double(bp.getY())});
            }
        }
        
        // The headers are the x variable's string form and the symbol of the Y physical dimension.
        String[] headers = new String[]{
            xVariable.toString(),
            physDimension.getSymbol()};
        
        
        // Only the first two entries of each row are copied, so the third element carried by
        // empty-point rows is dropped here.
        Object[][] cells = new Object[cellsList.size()][2];
        int i = 0;
        for (Iterator lit = cellsList.iterator(); lit.hasNext();) {
            Object[] row = (Object[]) lit.next();
            cells[i][0] = row[0];
            cells[i][1] = row[1];
            i++;
        }
        
        Table result = new Table(headers, cells);
        return result;
    }
    
    /**
     * Resolves a class by name for the logger's static initialisation; a missing class is rethrown
     * as NoClassDefFoundError with the same message, so class initialisation fails rather than
     * continuing without a logger.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException extr) {
            throw new NoClassDefFoundError(extr.getMessage());
        }
    }
    
}
