/*
 * Holds a function as a polyline in given x and y units, with an optional error band of a lower
 * and an upper path. Path is an append-only buffer of segment types and coordinates that grows by
 * doubling. Its getters return copies trimmed to the points added. normalize builds a new plot
 * with scaled y values, and accept passes the plot to a PlotsDrawer.
 */
package janus.view.plot;

import janus.gui.viewer.plot.plots.PlotsDrawer;
import janus.math.units.Unit;

import java.io.Serializable;

/**
 * Polyline plot of a function, in the units given, with an optional error band (a lower and an
 * upper path around the central one).
 */
public class ContinuousPlot2 extends Plot {

    public static final long serialVersionUID = 5350643909130537284L;

    /** Polyline made of moveTo and lineTo segments. */
    public static class Path implements Serializable {

        public static final long serialVersionUID = 5350643909130537284L;

        public static final int MOVE_TO = 1;

        public static final int LINE_TO = 2;

        private int[] types;

        private double[] xs;

        private double[] ys;

        /**
         * Number of points added; the arrays may be longer.
         */
        private int size;

        public Path(int capacity) {
            // The capacity is at least 1 because growth doubles the size. Starting from 0,
            // doubling would stay 0 and the first add would index past the end.
            capacity = Math.max(capacity, 1);
            types = new int[capacity];
            xs = new double[capacity];
            ys = new double[capacity];
        }

        public void moveTo(double x, double y) {
            add(MOVE_TO, x, y);
        }

        public void lineTo(double x, double y) {
            add(LINE_TO, x, y);
        }

        private void add(int type, double x, double y) {
            // Doubling keeps appends cheap on average. Example: capacity 4 grows to 8 on the fifth
            // point.
            if (size == types.length) {
                int capacity = size * 2;
                int[] t = new int[capacity];
                double[] x2 = new double[capacity];
                double[] y2 = new double[capacity];
                System.arraycopy(types, 0, t, 0, size);
                System.arraycopy(xs, 0, x2, 0, size);
                System.arraycopy(ys, 0, y2, 0, size);
                types = t;
                xs = x2;
                ys = y2;
            }
            types[size] = type;
            xs[size] = x;
            ys[size] = y;
            size++;
        }

        /** MOVE_TO or LINE_TO for each segment. */
        public int[] getSegmentsTypes() {
            // The copy stops at size, so spare capacity never shows up as extra segments.
            int[] result = new int[size];
            System.arraycopy(types, 0, result, 0, size);
            return result;
        }

        public double[] getSegmentsXs() {
            double[] result = new double[size];
            System.arraycopy(xs, 0, result, 0, size);
            return result;
        }

        public double[] getSegmentsYs() {
            double[] result = new double[size];
            System.arraycopy(ys, 0, result, 0, size);
            return result;
        }
    }

    private Unit xUnit;

    private Unit yUnit;

    private Path path;

    private Path lowerPath;

    private Path upperPath;

    public ContinuousPlot2(Unit xUnit, Unit yUnit, Path path) {
        this.xUnit = xUnit;
        this.yUnit = yUnit;
        this.path = path;
    }

    /** The central plot with an error band between lower and upper. */
    public ContinuousPlot2(ContinuousPlot2 central, Path lower, Path upper) {
        // The central path object is shared, not copied, so the band plot and the central plot
        // draw the same points.
        this(central.xUnit, central.yUnit, central.path);
        this.lowerPath = lower;
        this.upperPath = upper;
    }

    public Unit getXUnit() {
        return xUnit;
    }

    public Unit getYUnit() {
        return yUnit;
    }

    public Path getPath() {
        return path;
    }

    /** Lower path of the error band, null if there is none. */
    public Path getLowerPath() {
        return lowerPath;
    }

    /** Upper path of the error band, null if there is none. */
    public Path getUpperPath() {
        return upperPath;
    }

    /** The same plot with every y (band included) multiplied by factor. */
    public ContinuousPlot2 normalize(double factor) {
        // Every path is copied, so the original plot is left untouched.
        ContinuousPlot2 result = new ContinuousPlot2(xUnit, yUnit, scale(path, factor));
        if (lowerPath != null)
            result.lowerPath = scale(lowerPath, factor);
        if (upperPath != null)
            result.upperPath = scale(upperPath, factor);
        return result;
    }

    private static Path scale(Path p, double factor) {
        Path result = new Path(p.size);
        // Only y changes. Example: factor 2 turns the point (5, 3) into (5, 6), and MOVE_TO and
        // LINE_TO stay as they were.
        for (int i = 0; i < p.size; i++)
            result.add(p.types[i], p.xs[i], p.ys[i] * factor);
        return result;
    }

    public void accept(PlotsDrawer drawer) {
        drawer.visitContinuousPlot2(this);
    }
}
