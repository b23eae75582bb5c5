/*
 * Holds one tabulated data set read from X4C lines and answers plotting, tabling and range queries
 * over it. The constructor copies each line into parallel float arrays indexed by point: E and S
 * always, and E2, Ang and the error columns only when the first line carries them. Every query
 * turns its fixed values and x range into an X4C_SelectionRanges mask. It then walks the matching
 * indices with the inner Point cursor and PointsIterator. When the result is an array, a counting
 * pass sizes it first, and a second pass over the same mask fills it in the same order.
 */
package janus.format.x4c.data;

import janus.data.Function;
import janus.data.FunctionVariableValues;
import janus.data.Variable;
import janus.data.VariableDimension;
import janus.data.VariableValuesFunctionQuery;
import janus.database.CategoryId;
import janus.debug.Assertion;
import janus.format.x4c.X4C_Exception;
import janus.math.DoubleRange;
import janus.math.units.AbstractValue;
import janus.math.units.CommonUnit;
import janus.math.units.DoubleValue;
import janus.math.units.NuclearUnit;
import janus.math.units.Unit;
import janus.math.units.Value;
import janus.math.units.ValueRange;
import janus.view.RenderingDataParameters;
import janus.view.plot.Plot;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.plot.PonctualPlot;
import janus.view.table.Table;
import janus.view.table.TablingDataParameters;
import janus.view.table.TablingTablerParameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** <b>function representation for X4C files</b> */
public class X4C_Function extends Function implements Serializable
{
    /*--------------------------------------------: serialVersionUID */
    /** for the serialization mechanism */
    public static final long serialVersionUID = 5350643909130537284L;

    /*-------------------------------------------------- : access */
    public VariableDimension[] getXDimensions()
            { return xDimensions; }
    public Unit getYUnit()
            { return yUnit; }

    /**
     * Lightweight cursor over the parallel arrays: set(i) selects a point, and each getter wraps
     * that index's value, its optional error and a unit into a GenericFloat. An instance can be
     * reused by calling set again, as the iterators do while scanning.
     */
    private class Point {

        /**
         * Starts at -1, so a getter called before set would index out of bounds; callers always
         * set an index first.
         */
        private int i = -1;

        public void set(int i)
        {
            this.i = i;
        }

        /**
         * When deltaE is absent, NaN is passed as the error, and EMode tells the builder how to
         * read that pair.
         */
        public GenericFloat getE()
        {
            return GenericFloat.buildGenericFloat(
                    E[i],
                    deltaE == null ? Float.NaN : deltaE[i],
                    NuclearUnit.ELECTRONVOLT,
                    EMode
            );
        }

        /**
         * Returns null when the function has no second-energy column; callers such as
         * isCorresponding test for this instead of reading E2.
         */
        public GenericFloat getE2()
        {
            if (E2 == null) return null;
            return GenericFloat.buildGenericFloat(
                    E2[i],
                    deltaE2 == null ? Float.NaN : deltaE2[i],
                    NuclearUnit.ELECTRONVOLT,
                    E2Mode
            );
        }

        /**
         * Angles always use mode 2 with degrees, whatever EMode or E2Mode hold.
         */
        public GenericFloat getAng()
        {
            if (Ang == null) return null;
            return GenericFloat.buildGenericFloat(
                    Ang[i],
                    deltaAng == null ? Float.NaN : deltaAng[i],
                    CommonUnit.DEGREE,
                    2
            );
        }

        /**
         * The result is reported in the function's yUnit, and like getAng it uses mode 2
         * regardless of EMode.
         */
        public GenericFloat getS()
        {
            return GenericFloat.buildGenericFloat(
                    S[i],
                    deltaS == null ? Float.NaN : deltaS[i],
                    yUnit,
                    2
            );
        }

        /**
         * Maps a query variable to the matching column: E_PRIME, E_LEVEL, Q_VALUE and EXCITATION_E
         * all read the single E2 column. Any other variable, NORMALISATION_COEFF included, throws,
         * so callers must keep such variables away from here.
         */
        public GenericFloat getValue(Variable variable)
        {
            if (variable.equals(Variable.E)) {
                return getE();
            }
            else
            if (variable.equals(Variable.ANG)) {
                return getAng();
            }
            else
            if (
                    variable.equals(Variable.E_PRIME) ||
                    variable.equals(Variable.E_LEVEL) ||
                    variable.equals(Variable.Q_VALUE) ||
                    variable.equals(Variable.EXCITATION_E)
            )
                return getE2();
            else {
                throw new RuntimeException(getClass()+".getValue : unexpected variable ["+variable+"]");
            }
        }

        /**
         * Tests whether the point's value interval overlaps each mask range, bounds included. For
         * instance, a point with E bounds 9 and 11 passes an E range of 11 to 20, because 11 >= 11
         * and 9 <= 20.
         */
        public boolean isCorresponding(X4C_SelectionRanges mask)
        {
            ValueRange eRange = mask.getERange();
            ValueRange e2Range = mask.getE2Range();
            ValueRange angRange = mask.getAngRange();
            // The E test is never skipped, since every point has an E value.
            if (!(
                    getE().getMaxValue().compareTo(eRange.getMin()) >= 0 &&
                    getE().getMinValue().compareTo(eRange.getMax()) <= 0
                )) return false;
            // E2 and Ang are tested only when the function has that column, so a mask range for a
            // missing column filters nothing.
            if (getE2() != null && (
                    getE2().getMaxValue().compareTo(e2Range.getMin()) < 0 ||
                    getE2().getMinValue().compareTo(e2Range.getMax()) > 0
                )) return false;
            if (getAng() != null && (
                    getAng().getMaxValue().compareTo(angRange.getMin()) < 0 ||
                    getAng().getMinValue().compareTo(angRange.getMax()) > 0
                )) return false;
            return true;
        }
    }

    /**
     * Iterates over the indices whose point passes the mask, in ascending order. It always looks
     * one match ahead: nextIndex holds the next matching index, or -1 once none remain.
     */
    private class PointsIterator implements Iterator {

        /**
         * Mask is kept so that next() can keep scanning with the same criteria the constructor
         * used.
         */
        private X4C_SelectionRanges mask;
        private int nextIndex;
        /**
         * Index of the point last returned by next(); it stays -1 until next() is first called.
         * getTable reads it to reach columns that Point does not expose.
         */
        private int index;

        public PointsIterator(X4C_SelectionRanges mask)
        {
            this.mask = mask;
            index = -1;
            nextIndex = -1;
            // Finds the first matching index; if none matches, nextIndex stays -1 and hasNext() is
            // false from the start.
            Point p = new Point();
            for (int i = 0; i < E.length; i++) {
                p.set(i);
                if (p.isCorresponding(mask)) {
                    nextIndex = i;
                    break;
                }
            }
        }

        public int getIndex()
        {
            return index;
        }

        public boolean hasNext()
        {
            return nextIndex >= 0;
        }

        /**
         * Each call creates a new Point, so points returned earlier keep their own index while
         * iteration goes on.
         */
        public Object next()
        {
            if (nextIndex < 0) throw new NoSuchElementException();

            index = nextIndex;
            Point p = new Point();
            p.set(index);

            // Advances past the returned index and scans for the next match. pNext may be set to
            // E.length, but the length check in the loop runs before any array is read.
            nextIndex++;
            Point pNext = new Point();
            pNext.set(nextIndex);

            while (nextIndex < E.length && ! pNext.isCorresponding(mask)) {
                nextIndex++;
                pNext.set(nextIndex);
            }
            // Reaching the end turns the look-ahead into -1, the marker hasNext() tests.
            if (nextIndex >= E.length)
                nextIndex = -1;

            return p;
        }

        /**
         * Points come from fixed arrays, so removal is not supported.
         */
        public void remove()
        {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Adds a separate first pass that counts matches with the same mask and test. Callers can
     * therefore allocate arrays of exactly getCount() slots before iterating, and the iteration
     * will fill every slot.
     */
    private class PointsIteratorCount extends PointsIterator {

        private int count = 0;

        /**
         * The super constructor has already positioned the look-ahead; this loop only counts and
         * does not move the iterator.
         */
        public PointsIteratorCount(X4C_SelectionRanges mask)
        {
            super(mask);
            Point p = new Point();
            for (int i = 0; i < E.length; i++) {
                p.set(i);
                if (p.isCorresponding(mask))
                    count++;
            }
        }

        public int getCount()
        {
            return count;
        }
    }

    /*--------------------------------------------------- : data */
    private VariableDimension[] xDimensions;
    /**
     * Unit of S and deltaS; getPoint values and getYRange results are expressed in it.
     */
    private Unit yUnit;
    /**
     * This flag and the next four are copied from the first line only; later lines are not
     * compared with it.
     */
    private boolean relativeCrossSection;
    private boolean crossSectionRatio;
    private int angleReferenceFrame;
    private boolean energySpectrum;
    private boolean notAllColumnsConverted;
    /**
     * Selects which second-energy variable getVariablesDimensions puts into the dimensions.
     */
    private int E2Sense;
    /**
     * EMode and E2Mode choose how an energy and its delta column are interpreted; per getTable, 1
     * is a bare value, 2 a value with error, and 3 a min and max pair.
     */
    public int EMode;
    public int E2Mode;

    /**
     * Parallel arrays: index i of every non-null array belongs to point i. E and S are always
     * allocated; the others stay null when the first line lacks that column.
     */
    private float[] E;
    private float[] deltaE;
    private float[] E2;
    private float[] deltaE2;
    private float[] Ang;
    private float[] deltaAng;

    /**
     * Measured quantity for each point; it is the y value of plots and of getYRange.
     */
    private float[] S;
    private float[] deltaS;

    /*----------------------------------------: extractVariables */
    /**
     * extracts a Variable[] from a VariableDimension[]
     */
    private static Variable[] extractVariables(VariableDimension[] xDimensions)
    {
        // Keeps the order of xDimensions, so the superclass variables line up position by position
        // with the dimensions and their units.
        Variable[] result = new Variable[xDimensions.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = xDimensions[i].getVariable();
        }
        return result;
    }

    /*--------------------------------------------: Constructor */
    /**
     * @throws X4C_Exception if this ArrayList is not consistent
     */
    public X4C_Function(VariableDimension[] xDimensions, Unit yUnit, ArrayList x4cLines)
            throws X4C_Exception
    {
        // The superclass receives only the variables, so the units live in xDimensions, where
        // VariableDimension.getUnit looks them up.
        super(extractVariables(xDimensions));
        this.xDimensions = xDimensions;
        this.yUnit = yUnit;

        int nbLines = x4cLines.size();
        // An empty list is rejected here, which is what lets getEMax and getEMin read E[0].
        Assertion.verify(nbLines > 0, "X4C_Function : the ArrayList passed to construct the object X4C_Function is empty");

        // The first line fixes the layout for the whole function: a column that is NaN there gets
        // no array. Every later line must have exactly the same set of present columns.
        X4C_Line firstLine = (X4C_Line)x4cLines.get(0);
        this.relativeCrossSection = firstLine.relativeCrossSection;
        this.crossSectionRatio = firstLine.crossSectionRatio;
        this.angleReferenceFrame = firstLine.angleReferenceFrame;
        this.energySpectrum = firstLine.energySpectrum;
        this.notAllColumnsConverted = firstLine.notAllColumnsConverted;
        this.E2Sense = firstLine.E2Sense;

        this.EMode = firstLine.EMode;
        this.E2Mode = firstLine.E2Mode;

        // E and S are mandatory in the first line as well as in every later line.
        if (Float.isNaN(firstLine.E))
                throw new X4C_Exception("No E value in first line");
        this.E = new float[nbLines];
        if (! Float.isNaN(firstLine.deltaE))
            this.deltaE = new float[nbLines];
        if (! Float.isNaN(firstLine.E2))
            this.E2 = new float[nbLines];
        if (! Float.isNaN(firstLine.deltaE2))
            this.deltaE2 = new float[nbLines];
        if (! Float.isNaN(firstLine.Ang))
            this.Ang = new float[nbLines];
        if (! Float.isNaN(firstLine.deltaAng))
            this.deltaAng = new float[nbLines];
        if (Float.isNaN(firstLine.S))
                throw new X4C_Exception("No S value in first line");
        this.S = new float[nbLines];
        if (! Float.isNaN(firstLine.deltaS))
            this.deltaS = new float[nbLines];

        // A value the layout lacks throws an "Unexpected" error, and a missing value where the
        // layout has one throws a "No ..." error. For example, if the first line has no deltaE and
        // point #3 has one, construction fails.
        for (int i = 0; i < nbLines; i++) {
            X4C_Line x4cLine = (X4C_Line)x4cLines.get(i);
            if (Float.isNaN(x4cLine.E))
                throw new X4C_Exception("No E value for point #"+i);
            this.E[i] = x4cLine.E;
            if (! Float.isNaN(x4cLine.deltaE)) {
                if (this.deltaE == null)
                    throw new X4C_Exception("Unexpected delta E value for point #"+i);
                this.deltaE[i] = x4cLine.deltaE;
            }
            else
            if (this.deltaE != null)
                throw new X4C_Exception("No delta E value for point #"+i);
            if (! Float.isNaN(x4cLine.E2)) {
                if (this.E2 == null)
                    throw new X4C_Exception("Unexpected E2 value for point #"+i);
                this.E2[i] = x4cLine.E2;
            }
            else
            if (this.E2 != null)
                throw new X4C_Exception("No E2 value for point #"+i);
            if (! Float.isNaN(x4cLine.deltaE2)) {
                if (this.deltaE2 == null)
                    throw new X4C_Exception("Unexpected delta E2 value for point #"+i);
                this.deltaE2[i] = x4cLine.deltaE2;
            }
            else
            if (this.deltaE2 != null)
                throw new X4C_Exception("No delta E2 value for point #"+i);
            if (! Float.isNaN(x4cLine.Ang)) {
                if (this.Ang == null)
                    throw new X4C_Exception("Unexpected Ang value for point #"+i);
                this.Ang[i] = x4cLine.Ang;
            }
            else
            if (this.Ang != null)
                throw new X4C_Exception("No Ang value for point #"+i);
            if (! Float.isNaN(x4cLine.deltaAng)) {
                if (this.deltaAng == null)
                    throw new X4C_Exception("Unexpected delta Ang value for point #"+i);
                this.deltaAng[i] = x4cLine.deltaAng;
            }
            else
            if (this.deltaAng != null)
                throw new X4C_Exception("No delta Ang value for point #"+i);
            if (Float.isNaN(x4cLine.S))
                throw new X4C_Exception("No S value for point #"+i);
            this.S[i] = x4cLine.S;
            if (! Float.isNaN(x4cLine.deltaS)) {
                if (this.deltaS == null)
                    throw new X4C_Exception("Unexpected delta S value for point #"+i);
                this.deltaS[i] = x4cLine.deltaS;
            }
            else
            if (this.deltaS != null)
                throw new X4C_Exception("No delta S value for point #"+i);
        }
    }


    /*------------------------------------ : buildSelectionRanges */
    private static X4C_SelectionRanges buildSelectionRanges(VariableValuesFunctionQuery query)
    {
        // Each fixed variable becomes a one-value range in its unit, electronvolts or degrees.
        // Variables that are not fixed leave the mask's range as X4C_SelectionRanges sets it by
        // default.
        X4C_SelectionRanges ranges = new X4C_SelectionRanges();
        if (query.isFixed(Variable.E))
            ranges.setERange(new ValueRange(new DoubleValue(query.getFixedValue(Variable.E), NuclearUnit.ELECTRONVOLT)));

        // The four second-energy variables all target the E2 range, so if several were fixed, the
        // last one tested here (EXCITATION_E) would win.
        if (query.isFixed(Variable.E_PRIME))
            ranges.setE2Range(new ValueRange(new DoubleValue(query.getFixedValue(Variable.E_PRIME), NuclearUnit.ELECTRONVOLT)));

        if (query.isFixed(Variable.E_LEVEL))
            ranges.setE2Range(new ValueRange(new DoubleValue(query.getFixedValue(Variable.E_LEVEL), NuclearUnit.ELECTRONVOLT)));

        if (query.isFixed(Variable.Q_VALUE))
            ranges.setE2Range(new ValueRange(new DoubleValue(query.getFixedValue(Variable.Q_VALUE), NuclearUnit.ELECTRONVOLT)));

        if (query.isFixed(Variable.EXCITATION_E))
            ranges.setE2Range(new ValueRange(new DoubleValue(query.getFixedValue(Variable.EXCITATION_E), NuclearUnit.ELECTRONVOLT)));

        if (query.isFixed(Variable.ANG))
            ranges.setAngRange(new ValueRange(new DoubleValue(query.getFixedValue(Variable.ANG), CommonUnit.DEGREE)));

        return ranges;
    }

    public int getAngleReferenceFrame() { return angleReferenceFrame; }
    public int getE2Sense() { return E2Sense; }
    /**
     * Linear scan for the largest energy; it takes no account of deltaE.
     */
    public float getEMax()
    {
        Assertion.verify(E.length >= 1, "getEMax : no points");
        float eMax = E[0];
        for (int i = 1; i < E.length; i++) {
            if (E[i] > eMax) eMax = E[i];
        }
        return eMax;
    }
    public float getEMin()
    {
        Assertion.verify(E.length >= 1, "getEMin : no points");
        float eMin = E[0];
        for (int i = 1; i < E.length; i++) {
            if (E[i] < eMin) eMin = E[i];
        }
        return eMin;
    }
    /**
     * One point per X4C line, since every column array has the line count as its length.
     */
    public int getNbPoints() { return E.length; }

    /*-------------------------------------- : implements Function */
    public Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams, Unit xUnit)
    {
        // In sqrt mode each y value and its error are also multiplied by sqrt(|x|), with x
        // measured in xUnit.
        boolean sqrtMode = plotterParams.isSqrtXMult();
        Variable xVariable = plotterParams.getXVariable();
        // NORMALISATION_COEFF is read as a plain dimensionless number and scales both y and its
        // error.
        double normalizationCoeff = dataParams.getVariableFixedValue(Variable.NORMALISATION_COEFF).getValue().doubleValue(Unit.DIMENSIONLESS);

        // Every variable other than the x variable is pinned to its current fixed value, and the x
        // variable spans the plotter's range.
        X4C_SelectionRanges ranges = getSelectionRange(xVariable, plotterParams.getXRange(), dataParams);

        // The counting pass sizes the four arrays, and the loop below then fills exactly that many
        // slots.
        PointsIteratorCount it = new PointsIteratorCount(ranges);
        int nbPoints = it.getCount();
        Value[] xPoints = new Value[nbPoints];
        Value[] yPoints = new Value[nbPoints];
        Value[] xErrors = new Value[nbPoints];
        Value[] yErrors = new Value[nbPoints];

        int i = 0;
        while (it.hasNext()) {
            Point pt = (Point)it.next();
            GenericFloat gf = pt.getValue(xVariable);

            xPoints[i] = gf.getValue();
            // Example: x = 4 in xUnit with normalisation 2 gives a factor sqrt(4) * 2 = 4, so S =
            // 3 plots as 12. With sqrt mode off, the factor is just the normalisation coefficient.
            double coeffSqrt = 
                    sqrtMode ? 
                    Math.sqrt(Math.abs( xPoints[i].doubleValue(xUnit) )) : 
                    1.
                    ;
            yPoints[i] = pt.getS().getValue().multiply(coeffSqrt * normalizationCoeff);
            // X errors come straight from the GenericFloat and are not scaled; only y values and y
            // errors are.
            xErrors[i] = gf.getError();
            yErrors[i] = pt.getS().getError().multiply(coeffSqrt * normalizationCoeff);
            i++;
        }

        PonctualPlot plot = new PonctualPlot(xPoints, yPoints, xErrors, yErrors);
        return plot;
    }

    /**
     * Builds the mask for a view. Each of the function's variables except the x variable and
     * NORMALISATION_COEFF is fixed at the value in dataParams, and the x variable receives xRange.
     * NORMALISATION_COEFF is skipped because it is a scale factor rather than a column of the
     * points.
     */
    private X4C_SelectionRanges getSelectionRange(
            Variable xVariable,
            ValueRange xRange,
            RenderingDataParameters dataParams)
    {
        X4C_SelectionRanges ranges = new X4C_SelectionRanges();

        Variable[] variables = getVariables();
        for (int i = 0; i < variables.length; i++) {
            Variable v = variables[i];
            if (v.equals(Variable.NORMALISATION_COEFF)) continue;

            if (! v.equals(xVariable))
                ranges.fixVariable(v, dataParams.getVariableFixedValue(v).getValue());
        }
        // This is applied after the loop, so the x variable always gets a range and never a single
        // fixed value.
        ranges.setVariableRange(xVariable, xRange);

        return ranges;
    }

    /**
     * Returns the x values of the points a table would show, in the same order and filtered by the
     * same mask as getTable.
     */
    public AbstractValue[] getDataXValues(
                TablingTablerParameters tablerParams,
                TablingDataParameters dataParams
    )
    {
        Variable xVariable = tablerParams.getXVariable();
        ValueRange xRange = tablerParams.getRange();

        X4C_SelectionRanges ranges = getSelectionRange(xVariable, xRange, dataParams);

        PointsIteratorCount it = new PointsIteratorCount(ranges);
        int nbPoints = it.getCount();
        AbstractValue[] xValues = new AbstractValue[nbPoints];

        int i = 0;
        while (it.hasNext()) {
            Point pt = (Point)it.next();
            GenericFloat gf = pt.getValue(xVariable);
            xValues[i] = gf.getValue();
            i++;
        }

        return xValues;
    }

    /**
     * Builds a table of raw data values for the selected points, with a header and a column index
     * for each column the function holds. The rows come from the same mask and order as
     * getDataXValues.
     */
    public Table getTable(TablingTablerParameters tablerParams,
                          TablingDataParameters dataParams,
                          String eName,
                          String e2Name,
                          String angName,
                          String resultName
                          )
    {
        {
            // construction du tableau de chaînes de titres de colonnes
            // et des indices des colonnes
            List headersList = new ArrayList();
            // An index of -1 means the column is absent. The loop counter never equals -1, so
            // absent columns are never written.
            int iE = -1;
            int iDeltaE = -1;
            int iE2 = -1;
            int iDeltaE2 = -1;
            int iAng = -1;
            int iDeltaAng = -1;
            int iS = -1;
            int iDeltaS = -1;

            // Without deltaE only the E column appears, whatever EMode is. With deltaE, mode 1
            // still omits the error column.
            if (this.deltaE == null) {
                iE = headersList.size();
                headersList.add(eName);
            }
            else
            switch (this.EMode) {
            case 1: // format:   E
                iE = headersList.size();
                headersList.add(eName);
                break;
            case 2: // format:   E   deltaE
                iE = headersList.size();
                headersList.add(eName);
                iDeltaE = headersList.size();
                headersList.add(eName+" error");
                break;
            // In mode 3 the second column is labelled max but is filled from deltaE as stored,
            // with no conversion.
            case 3: // format:   Emin   Emax
                iE = headersList.size();
                headersList.add(eName+" min");
                iDeltaE = headersList.size();
                headersList.add(eName+" max");
                break;
            default:
                throw new RuntimeException("Unexpected EMode : "+this.EMode);
            }

            if (this.E2 != null) {
                if (this.deltaE2 == null) {
                    iE2 = headersList.size();
                    headersList.add(e2Name);
                }
                else
                switch (this.E2Mode) {
                case 1: // format:   E2
                    iE2 = headersList.size();
                    headersList.add(e2Name);
                    break;
                case 2: // format:   E2   deltaE2
                    iE2 = headersList.size();
                    headersList.add(e2Name);
                    iDeltaE2 = headersList.size();
                    headersList.add(e2Name+" error");
                    break;
                case 3: // format:   E2min   E2max
                    iE2 = headersList.size();
                    headersList.add(e2Name+" min");
                    iDeltaE2 = headersList.size();
                    headersList.add(e2Name+" max");
                    break;
                default:
                    throw new RuntimeException("Unexpected E2Mode : "+this.E2Mode);
                }
            }

            // Angle errors have no mode: a present deltaAng always becomes an "error" column.
            if (this.Ang != null) {
                if (this.deltaAng == null) {
                    iAng = headersList.size();
                    headersList.add(angName);
                }
                else {
                    // format:   Ang   deltaAng
                    iAng = headersList.size();
                    headersList.add(angName);
                    iDeltaAng = headersList.size();
                    headersList.add(angName+" error");
                }
            }

            if (this.deltaS == null) {
                iS = headersList.size();
                headersList.add(resultName);
            }
            else {
                // format:   S   deltaS
                iS = headersList.size();
                headersList.add(resultName);
                iDeltaS = headersList.size();
                headersList.add(resultName+" error");
            }

            // Example: EMode 2 with deltaE and deltaS, and no E2 or Ang, gives headers E, E error,
            // S, S error with iE=0, iDeltaE=1, iS=2, iDeltaS=3.
            String[] headers = (String[])headersList.toArray(new String[0]);

            X4C_SelectionRanges ranges = getSelectionRange(
                    tablerParams.getXVariable(),
                    tablerParams.getRange(),
                    dataParams
            );

            PointsIteratorCount it = new PointsIteratorCount(ranges);
            int nbPoints = it.getCount();

            // Cells are boxed Doubles widened from the float arrays; a column left unmatched would
            // stay null, but every header index is set above.
            Object[][] cells = new Object[nbPoints][headers.length];

            // row in the table, l is the index in the data arrays
            int row = 0;
            while (it.hasNext()) {
                it.next();
                // The returned Point is not needed here; getIndex() gives the array index l, so
                // columns can be read directly, error arrays included.
                int l = it.getIndex();

                for (int c = 0; c < headers.length; c++) {
                    if (c == iE) cells[row][c] = new Double(E[l]);
                    if (c == iDeltaE) cells[row][c] = new Double(deltaE[l]);
                    if (c == iE2) cells[row][c] = new Double(E2[l]);
                    if (c == iDeltaE2) cells[row][c] = new Double(deltaE2[l]);
                    if (c == iAng) cells[row][c] = new Double(Ang[l]);
                    if (c == iDeltaAng) cells[row][c] = new Double(deltaAng[l]);
                    if (c == iS) cells[row][c] = new Double(S[l]);
                    if (c == iDeltaS) cells[row][c] = new Double(deltaS[l]);
                }
                row++;
            }

            return new Table(headers, cells);
        }
    }

    /**
     * Lists, for the requested variable, one value per point that matches the query's fixed
     * values, in point order and converted to that variable's dimension unit. The list is not
     * deduplicated.
     */
    public FunctionVariableValues getVariableAvailableValues(VariableValuesFunctionQuery query)
    {
        // A variable this function does not depend on places no constraint, so every value is
        // reported as available.
        if (! hasVariable(query.getRequestedVariable()))
            return FunctionVariableValues.FULL;

        // NORMALISATION_COEFF is not a column of the points; it accepts any value, with 1 as the
        // value offered.
        if (query.getRequestedVariable().equals(Variable.NORMALISATION_COEFF))
            return new FunctionVariableValues(
                    Double.NEGATIVE_INFINITY,
                    Double.POSITIVE_INFINITY,
                    new double[]{1.});

        X4C_SelectionRanges ranges = buildSelectionRanges(query);

        PointsIteratorCount it = new PointsIteratorCount(ranges);
        int nbPoints = it.getCount();
        double[] buffer = new double[nbPoints];

        Variable requestedVariable = query.getRequestedVariable();
        // The unit comes from xDimensions, so the values are expressed in the same unit the
        // dimensions declare.
        Unit requestedVariableUnit = VariableDimension.getUnit(xDimensions, requestedVariable);

        int i = 0;
        while (it.hasNext()) {
            Point pt = (Point)it.next();
            buffer[i] = pt.getValue(requestedVariable).getValue().doubleValue(requestedVariableUnit);
            i++;
        }

        return new FunctionVariableValues(buffer);
    }


    /**
     * Returns the smallest range containing the requested variable's value at every point that
     * matches the query's fixed values.
     */
    public DoubleRange getVariableRange(VariableValuesFunctionQuery query)
    {
        // An unrelated variable gets the widest finite double range.
        if (! hasVariable(query.getRequestedVariable()))
            return new DoubleRange(-Double.MAX_VALUE, Double.MAX_VALUE);

        X4C_SelectionRanges ranges = buildSelectionRanges(query);

        // No array is built here, so the plain iterator is used without a counting pass.
        PointsIterator it = new PointsIterator(ranges);
        DoubleRange.Builder builder  = new DoubleRange.Builder();

        Variable requestedVariable = query.getRequestedVariable();
        Unit requestedVariableUnit = VariableDimension.getUnit(xDimensions, requestedVariable);

        while (it.hasNext()) {
            Point pt = (Point)it.next();
            double x = pt.getValue(requestedVariable).getValue().doubleValue(requestedVariableUnit);
            builder.addInRange(x);
        }

        return builder.getResult();
    }

    /**
     * Computes the y range over the points that match the query's fixed values, with the requested
     * variable limited to xRange. The result is converted to yUnit.
     */
    public DoubleRange getYRange(VariableValuesFunctionQuery query, DoubleRange xRange)
    {
        X4C_SelectionRanges ranges = buildSelectionRanges(query);

        // The x range replaces any single value that buildSelectionRanges set for the requested
        // variable, so the x axis is filtered by range and not by point value.
        if (query.getRequestedVariable().equals(Variable.E))
            ranges.setERange(ValueRange.fromDoubleRange(xRange, NuclearUnit.ELECTRONVOLT));

        if (query.getRequestedVariable().equals(Variable.E_PRIME))
            ranges.setE2Range(ValueRange.fromDoubleRange(xRange, NuclearUnit.ELECTRONVOLT));

        if (query.getRequestedVariable().equals(Variable.E_LEVEL))
            ranges.setE2Range(ValueRange.fromDoubleRange(xRange, NuclearUnit.ELECTRONVOLT));

        if (query.getRequestedVariable().equals(Variable.Q_VALUE))
            ranges.setE2Range(ValueRange.fromDoubleRange(xRange, NuclearUnit.ELECTRONVOLT));

        if (query.getRequestedVariable().equals(Variable.EXCITATION_E))
            ranges.setE2Range(ValueRange.fromDoubleRange(xRange, NuclearUnit.ELECTRONVOLT));

        if (query.getRequestedVariable().equals(Variable.ANG))
            ranges.setAngRange(ValueRange.fromDoubleRange(xRange, CommonUnit.DEGREE));

        PointsIterator it = new PointsIterator(ranges);
        ValueRange.Builder builder = new ValueRange.Builder();

        while (it.hasNext()) {
            Point pt = (Point)it.next();

            // Both bounds of each S value are added, so the y range also covers the error bars.
            builder.addInRange(pt.getS().getMaxValue());
            builder.addInRange(pt.getS().getMinValue());
        }

        // If no point matches, the result depends on what ValueRange.Builder returns when empty.
        return builder.getResult().doubleRange(yUnit);
    }


    /*-------------------------------------------- : Statics */
    /**
     * returns the xDimensions for a given workCategory and E2Sense
     */
    public static VariableDimension[] getVariablesDimensions(CategoryId workCategory, int E2Sense)
    {
        // Picks the x dimensions for a data category. E is always first and NORMALISATION_COEFF
        // always last. E2Sense 2, 3 and 4 add E_LEVEL, Q_VALUE or EXCITATION_E, and ANG is added
        // for the angular categories. Example: ANGULAR with E2Sense 3 gives E, Q_VALUE, ANG,
        // NORMALISATION_COEFF.
        VariableDimension
            varDimE = new VariableDimension(Variable.E, NuclearUnit.ELECTRONVOLT),
            varDimANG = new VariableDimension(Variable.ANG, CommonUnit.DEGREE),
            varDimE_PRIME = new VariableDimension(Variable.E_PRIME, NuclearUnit.ELECTRONVOLT),
            varDimE_LEVEL = new VariableDimension(Variable.E_LEVEL, NuclearUnit.ELECTRONVOLT),
            varDimQ_VALUE = new VariableDimension(Variable.Q_VALUE, NuclearUnit.ELECTRONVOLT),
            varDimEXCITATION_E = new VariableDimension(Variable.EXCITATION_E, NuclearUnit.ELECTRONVOLT),
            varDimNORMALISATION_COEFF = new VariableDimension(Variable.NORMALISATION_COEFF, Unit.DIMENSIONLESS)
        ;

        if (workCategory.equals(CategoryId.CROSS))
            switch (E2Sense) {
            case 2:
                return new VariableDimension[]{varDimE, varDimE_LEVEL, varDimNORMALISATION_COEFF};
            case 3:
                return new VariableDimension[]{varDimE, varDimQ_VALUE, varDimNORMALISATION_COEFF};
            case 4:
                return new VariableDimension[]{varDimE, varDimEXCITATION_E, varDimNORMALISATION_COEFF};
            default:
                // For other E2Sense values a cross-section function has E as its only physical
                // axis.
                return new VariableDimension[]{varDimE, varDimNORMALISATION_COEFF};
            }
        else
        if (workCategory.equals(CategoryId.ANGULAR))
            switch (E2Sense) {
            case 2:
                return new VariableDimension[]{varDimE, varDimE_LEVEL, varDimANG, varDimNORMALISATION_COEFF};
            case 3:
                return new VariableDimension[]{varDimE, varDimQ_VALUE, varDimANG, varDimNORMALISATION_COEFF};
            case 4:
                return new VariableDimension[]{varDimE, varDimEXCITATION_E, varDimANG, varDimNORMALISATION_COEFF};
            default:
                return new VariableDimension[]{varDimE, varDimANG, varDimNORMALISATION_COEFF};
            }
        else
        if (workCategory.equals(CategoryId.ENERGETIC))
            switch (E2Sense) {
            case 2:
                return new VariableDimension[]{varDimE, varDimE_LEVEL, varDimNORMALISATION_COEFF};
            case 3:
                return new VariableDimension[]{varDimE, varDimQ_VALUE, varDimNORMALISATION_COEFF};
            case 4:
                return new VariableDimension[]{varDimE, varDimEXCITATION_E, varDimNORMALISATION_COEFF};
            default:
                // For other E2Sense values the energy categories use E_PRIME as the second energy,
                // unlike CROSS and ANGULAR, which add none.
                return new VariableDimension[]{varDimE, varDimE_PRIME, varDimNORMALISATION_COEFF};
            }
        else
        if (workCategory.equals(CategoryId.ENERGYANGLE))
            switch (E2Sense) {
            case 2:
                return new VariableDimension[]{varDimE, varDimE_LEVEL, varDimANG, varDimNORMALISATION_COEFF};
            case 3:
                return new VariableDimension[]{varDimE, varDimQ_VALUE, varDimANG, varDimNORMALISATION_COEFF};
            case 4:
                return new VariableDimension[]{varDimE, varDimEXCITATION_E, varDimANG, varDimNORMALISATION_COEFF};
            default:
                return new VariableDimension[]{varDimE, varDimE_PRIME, varDimANG, varDimNORMALISATION_COEFF};
            }

        else
            throw new IllegalArgumentException("unexpected workCategory : "+workCategory);
    }

    /**
     * Flag copied from the first X4C line by the constructor.
     */
    public boolean isCrossSectionRatio()
    {
        return crossSectionRatio;
    }

    public boolean isRelativeCrossSection()
    {
        return relativeCrossSection;
    } 
}
