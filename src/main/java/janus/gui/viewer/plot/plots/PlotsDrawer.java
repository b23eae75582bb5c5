/*
 * Paints each kind of view plot into the plot area with the style of the current plot property,
 * one visit method per plot kind. Scale transforms are built once in the constructor from the area
 * size, and every value goes through them to an offset that is then placed in the area with y
 * flipped. The plot property must be set before each visit, and every visit saves and restores
 * colour, stroke and clip around its drawing. pointsDrawn accumulates over all visits made with
 * the same drawer.
 */
package janus.gui.viewer.plot.plots;

import janus.math.units.AbstractValue;
import janus.math.units.Value;
import janus.math.units.ValueRange;
import janus.view.plot.ContinuousPlot;
import janus.view.plot.ContinuousPlot2;
import janus.view.plot.ContinuousPlotProperty;
import janus.view.plot.PlotProperty;
import janus.view.plot.PonctualPlot;
import janus.view.plot.PonctualPlotProperty;
import janus.view.plot.RaysPlot;
import janus.view.plot.RaysPlotProperty;
import janus.view.plot.Scale;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.Iterator;

/**
 * Paints the view's plots (visitor of Plot) inside the plot area, with the style carried by the
 * current plot property (see PlotStyle). Pixels are counted from the left and bottom borders of
 * the area, as PlotterPainter2 draws the axes.
 */
public class PlotsDrawer {

    /** Pixel coordinates are kept within this distance of the area, so Java2D gets finite values. */
    private static final float FAR = 10000f;

    private final Graphics2D g;

    private final Rectangle area;

    private final Scale.Transform xTransform;

    private final Scale.Transform yTransform;

    private PlotProperty plotProperty;

    /**
     * Never reset, so it sums every visit on this drawer.
     */
    private int pointsDrawn;

    public PlotsDrawer(Graphics2D g, Scale xScale, Scale yScale, Rectangle plotArea) {
        this.g = g;
        this.area = plotArea;
        // Transforms work in pixels relative to the area; the area's origin is added later in x()
        // and y().
        this.xTransform = xScale.getTransform(plotArea.width, null);
        this.yTransform = yScale.getTransform(plotArea.height, null);
    }

    public void setPlotProperty(PlotProperty plotProperty) {
        this.plotProperty = plotProperty;
    }

    /** Number of points, rays and pixel columns drawn so far. */
    public int getPointsDrawn() {
        return pointsDrawn;
    }

    private float x(Value v) {
        return clamp(area.x + xTransform.valueToPixel(v));
    }

    private float y(Value v) {
        // Pixel 0 is the area's bottom row; e.g. area.y=20, height=200 puts pixel 0 at 219 and
        // pixel 199 at 20.
        return clamp(area.y + area.height - 1 - yTransform.valueToPixel(v));
    }

    private static float clamp(float f) {
        // NaN is passed through so ok() can reject it; infinities are clamped to plus or minus
        // FAR, which ok() accepts.
        if (Float.isNaN(f)) {
            return f;
        }
        return Math.max(-FAR, Math.min(FAR, f));
    }

    private PlotStyle style() {
        return PlotStyle.of(plotProperty);
    }

    /** Sets color, stroke and clip; returns what to restore. */
    private Object[] begin(Stroke stroke) {
        // The clip is intersected with the area so nothing spills outside; every caller pairs this
        // with end() in a finally block.
        Object[] saved = new Object[] { g.getColor(), g.getStroke(), g.getClip() };
        g.setColor(style().getColor());
        g.setStroke(stroke);
        g.clip(area);
        return saved;
    }

    private void end(Object[] saved) {
        g.setColor((Color) saved[0]);
        g.setStroke((Stroke) saved[1]);
        g.setClip((Shape) saved[2]);
    }

    private static boolean ok(float f) {
        return !Float.isNaN(f) && !Float.isInfinite(f);
    }

    /** One pixel column per range pair: a vertical segment over the y range, joined to the next. */
    public void visitContinuousPlot(ContinuousPlot plot) {
        ValueRange[] xs = plot.getXRanges();
        ValueRange[] ys = plot.getYRanges();
        Object[] saved = begin(style().getStroke());
        try {
            float lastX = Float.NaN;
            float lastY = Float.NaN;
            // Pairs are read up to the shorter of the two arrays.
            for (int i = 0; i < xs.length && i < ys.length; i++) {
                // A gap resets lastX, so the next column starts a new stretch instead of being
                // joined across the gap.
                if (xs[i] == null || ys[i] == null || xs[i].isEmpty() || ys[i].isEmpty()) {
                    lastX = Float.NaN;
                    continue;
                }
                float x = x(xs[i].getMin());
                float y1 = y(ys[i].getMin());
                float y2 = y(ys[i].getMax());
                if (!ok(x) || !ok(y1) || !ok(y2)) {
                    lastX = Float.NaN;
                    continue;
                }
                if (ok(lastX)) {
                    // The join goes to the end of the column nearer the previous midpoint; e.g.
                    // lastY=100, y1=120, y2=90 joins at 90.
                    float join = Math.abs(lastY - y1) < Math.abs(lastY - y2) ? y1 : y2;
                    g.draw(new Line2D.Float(lastX, lastY, x, join));
                }
                g.draw(new Line2D.Float(x, y1, x, y2));
                lastX = x;
                // The midpoint of this column is the reference for the next join.
                lastY = (y1 + y2) / 2;
                pointsDrawn++;
            }
        } finally {
            end(saved);
        }
    }

    /** The polyline, plus the error band paths in a thinner line when the property shows errors. */
    public void visitContinuousPlot2(ContinuousPlot2 plot) {
        Object[] saved = begin(style().getStroke());
        try {
            // Only the main path adds to the count; the error paths do not.
            pointsDrawn += drawPath(plot, plot.getPath());
            boolean showErrors = plotProperty instanceof ContinuousPlotProperty
                && ((ContinuousPlotProperty) plotProperty).isShowErrors();
            if (showErrors) {
                // Error paths use a 1-pixel dashed line, 3 pixels on and 3 off.
                g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    new float[] { 3f, 3f }, 0f));
                if (plot.getLowerPath() != null) {
                    drawPath(plot, plot.getLowerPath());
                }
                if (plot.getUpperPath() != null) {
                    drawPath(plot, plot.getUpperPath());
                }
            }
        } finally {
            end(saved);
        }
    }

    private int drawPath(ContinuousPlot2 plot, ContinuousPlot2.Path path) {
        if (path == null) {
            return 0;
        }
        int[] types = path.getSegmentsTypes();
        // Raw doubles are converted using the plot's units, giving area-relative pixels.
        float[] xs = xTransform.doublesToPixels(path.getSegmentsXs(), plot.getXUnit());
        float[] ys = yTransform.doublesToPixels(path.getSegmentsYs(), plot.getYUnit());
        GeneralPath gp = new GeneralPath();
        boolean started = false;
        int count = 0;
        for (int i = 0; i < types.length; i++) {
            float x = clamp(area.x + xs[i]);
            float y = clamp(area.y + area.height - 1 - ys[i]);
            // An unusable point breaks the line, so the next good point starts a new subpath.
            if (!ok(x) || !ok(y)) {
                started = false;
                continue;
            }
            // The first usable point must be a moveTo, since GeneralPath rejects a lineTo on an
            // empty path.
            if (types[i] == ContinuousPlot2.Path.MOVE_TO || !started) {
                gp.moveTo(x, y);
                started = true;
            } else {
                gp.lineTo(x, y);
            }
            // Counts the vertices actually added.
            count++;
        }
        g.draw(gp);
        return count;
    }

    /** A mark per point, with its error bars when the property shows them. */
    public void visitPonctualPlot(PonctualPlot plot) {
        PlotStyle style = style();
        // Without a ponctual property both error bars are drawn.
        boolean showX = true;
        boolean showY = true;
        if (plotProperty instanceof PonctualPlotProperty) {
            showX = ((PonctualPlotProperty) plotProperty).isShowXErrors();
            showY = ((PonctualPlotProperty) plotProperty).isShowYErrors();
        }
        Object[] saved = begin(new BasicStroke(1f));
        try {
            for (Iterator it = plot.getPoints().iterator(); it.hasNext();) {
                PonctualPlot.Point p = (PonctualPlot.Point) it.next();
                // Points lacking either position are skipped silently.
                if (p.xPosition == null || p.yPosition == null) {
                    continue;
                }
                Value xv = center(p.xPosition);
                Value yv = center(p.yPosition);
                float x = x(xv);
                float y = y(yv);
                if (!ok(x) || !ok(y)) {
                    continue;
                }
                // Bars are drawn before the mark so the mark lies on top.
                if (showX) {
                    drawXRange(p.xPosition, xv, p.xErrorNegative, p.xErrorPositive, y);
                }
                if (showY) {
                    drawYRange(p.yPosition, yv, p.yErrorNegative, p.yErrorPositive, x);
                }
                MarkPainter.paint(g, style.getMark(), x, y);
                pointsDrawn++;
            }
        } finally {
            end(saved);
        }
    }

    /** The value itself, or the middle of a range value. */
    private static Value center(AbstractValue a) {
        if (!a.isRange()) {
            return a.getValue();
        }
        ValueRange r = a.getRange();
        // E.g. range [2, 6] gives 2 + (6 - 2) * 0.5 = 4.
        return r.getMin().add(r.getMax().subtract(r.getMin()).multiply(0.5));
    }

    private void drawXRange(AbstractValue pos, Value v, Value neg, Value plus, float y) {
        float[] r = errorSpan(pos, v, neg, plus, true);
        if (r != null) {
            g.draw(new Line2D.Float(r[0], y, r[1], y));
            // Short end ticks, 4 pixels across, cap each side of the bar.
            g.draw(new Line2D.Float(r[0], y - 2, r[0], y + 2));
            g.draw(new Line2D.Float(r[1], y - 2, r[1], y + 2));
        }
    }

    private void drawYRange(AbstractValue pos, Value v, Value neg, Value plus, float x) {
        float[] r = errorSpan(pos, v, neg, plus, false);
        if (r != null) {
            g.draw(new Line2D.Float(x, r[0], x, r[1]));
            g.draw(new Line2D.Float(x - 2, r[0], x + 2, r[0]));
            g.draw(new Line2D.Float(x - 2, r[1], x + 2, r[1]));
        }
    }

    /**
     * Pixel ends of the error bar: the position's own range if it is one, else value minus the
     * negative error and plus the positive one. Null when there is nothing to draw.
     */
    private float[] errorSpan(AbstractValue pos, Value v, Value neg, Value plus, boolean isX) {
        Value low = null;
        Value high = null;
        if (pos.isRange()) {
            ValueRange range = pos.getRange();
            if (range != null && !range.isEmpty()) {
                low = range.getMin();
                high = range.getMax();
            }
        }
        // Explicit errors override the range ends; the sign is ignored, e.g. v=10 with neg=-2
        // gives low 8.
        if (neg != null) {
            low = v.subtract(neg.abs());
        }
        if (plus != null) {
            high = v.add(plus.abs());
        }
        if (low == null && high == null) {
            return null;
        }
        // A one-sided error collapses the other end onto the value itself.
        if (low == null) {
            low = v;
        }
        if (high == null) {
            high = v;
        }
        float a = isX ? x(low) : y(low);
        float b = isX ? x(high) : y(high);
        if (!ok(a)) {
            // An unusable low end is pushed far left for x, or far below the area for y, so the
            // bar runs off the area and is clipped.
            a = isX ? area.x - FAR : area.y + FAR;
        }
        if (!ok(b)) {
            // An unusable high end drops the whole bar.
            return null;
        }
        return new float[] { a, b };
    }

    /** A vertical ray from the bottom of the area (or from zero when zero is inside) up to y. */
    public void visitRaysPlot(RaysPlot plot) {
        Value[] xs = plot.getX();
        Value[] ys = plot.getY();
        // Without a rays property no error bars are drawn, unlike ponctual plots.
        boolean showX = false;
        boolean showY = false;
        if (plotProperty instanceof RaysPlotProperty) {
            showX = ((RaysPlotProperty) plotProperty).isShowXErrors();
            showY = ((RaysPlotProperty) plotProperty).isShowYErrors();
        }
        Object[] saved = begin(style().getStroke());
        try {
            float bottom = area.y + area.height - 1;
            for (int i = 0; i < xs.length && i < ys.length; i++) {
                if (xs[i] == null || ys[i] == null) {
                    continue;
                }
                float x = x(xs[i]);
                float y = y(ys[i]);
                if (!ok(x) || !ok(y)) {
                    continue;
                }
                float base = bottom;
                // A negative value hangs from the area's top instead of standing on the bottom.
                if (ys[i].getSign() < 0) {
                    base = area.y;
                }
                // Zero in the value's own unit; when its pixel lies inside the area, rays start
                // from the zero line, e.g. a Y range of [-5, 5] puts the base mid-height.
                float zero = y(ys[i].multiply(0.0));
                if (ok(zero) && zero >= area.y && zero <= bottom) {
                    base = zero;
                }
                g.draw(new Line2D.Float(x, base, x, y));
                if (showY && plot.getYErrors() != null && plot.getYErrors()[i] != null) {
                    // One error value serves both sides, so the bar is symmetric around the value.
                    drawYRange(ys[i], ys[i], plot.getYErrors()[i], plot.getYErrors()[i], x);
                }
                if (showX && plot.getXErrors() != null && plot.getXErrors()[i] != null) {
                    drawXRange(xs[i], xs[i], plot.getXErrors()[i], plot.getXErrors()[i], y);
                }
                pointsDrawn++;
            }
        } finally {
            end(saved);
        }
    }
}
