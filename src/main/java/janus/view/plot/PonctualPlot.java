/*
 * Plot of separate measured points, each with optional negative and positive error bars on both
 * axes. Callers pass either a ready list of Point objects or parallel arrays, from which symmetric
 * errors are filled in. Drawers read the points through a read-only view.
 */
package janus.view.plot;

import janus.gui.viewer.plot.plots.PlotsDrawer;
import janus.math.units.AbstractValue;
import janus.math.units.Value;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Points with error bars (measured data).
 */
public class PonctualPlot extends Plot {

    public static final long serialVersionUID = 5350643909130537284L;

    /** A point; a null error is no error bar. */
    public static class Point implements Serializable {

        public static final long serialVersionUID = 5350643909130537284L;

        public AbstractValue xPosition;

        public AbstractValue yPosition;

        public Value xErrorNegative;

        public Value xErrorPositive;

        public Value yErrorNegative;

        public Value yErrorPositive;
    }

    /** List of Point */
    private List points;

    /** @param points List of Point */
    public PonctualPlot(List points) {
        this.points = points;
    }

    /**
     * Points at (x[i], y[i]) with symmetric errors xErr[i] and yErr[i]; an error array may be
     * null (no error bars).
     */
    public PonctualPlot(Value[] x, Value[] y, Value[] xErr, Value[] yErr) {
        // The count comes from x, so y and any non-null error array must be at least as long or
        // ArrayIndexOutOfBoundsException is thrown.
        this.points = new ArrayList(x.length);
        for (int i = 0; i < x.length; i++) {
            Point p = new Point();
            p.xPosition = x[i];
            p.yPosition = y[i];
            if (xErr != null) {
                // The same value fills both sides, so xErr[i] = 0.2 gives a bar reaching 0.2 below
                // and 0.2 above.
                p.xErrorNegative = xErr[i];
                p.xErrorPositive = xErr[i];
            }
            if (yErr != null) {
                p.yErrorNegative = yErr[i];
                p.yErrorPositive = yErr[i];
            }
            points.add(p);
        }
    }

    /** List of Point */
    public List getPoints() {
        // A read-only view over the stored list; later changes to the list given to the
        // constructor still show through.
        return Collections.unmodifiableList(points);
    }

    public void accept(PlotsDrawer drawer) {
        drawer.visitPonctualPlot(this);
    }
}
