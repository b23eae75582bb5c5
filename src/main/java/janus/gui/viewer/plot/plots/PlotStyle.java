/*
 * Immutable colour, stroke and mark for one plot, plus subclasses of the three view plot
 * properties that carry such a style. styled() copies a property's flags into the matching
 * subclass, and of() reads the style back, giving DEFAULT for properties without one. PlotsDrawer
 * and LegendDrawer only ever read styles through of().
 */
package janus.gui.viewer.plot.plots;

import janus.view.plot.ContinuousPlotProperty;
import janus.view.plot.PlotMark;
import janus.view.plot.PlotProperty;
import janus.view.plot.PonctualPlotProperty;
import janus.view.plot.RaysPlotProperty;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * Color, stroke and mark a plot is drawn with. The view's plot properties only say what to show
 * (errors); the Plotter picks the style of each layer from the PlotsPropertiesScheme and hands it
 * to PlotsDrawer and LegendDrawer on a styled copy of the property (see styled()).
 */
public class PlotStyle {

    /**
     * Its arguments must be non-null: DEFAULT is itself still null while it is built, so the
     * constructor's fallbacks cannot be used here.
     */
    public static final PlotStyle DEFAULT = new PlotStyle(Color.black, new BasicStroke(1f),
        new PlotMark(PlotMark.Circle.INSTANCE, 6));

    /** A plot property carrying a style. */
    public interface Styled {
        PlotStyle getPlotStyle();
    }

    private final Color color;

    private final BasicStroke stroke;

    private final PlotMark mark;

    /** Null members are taken from DEFAULT. */
    public PlotStyle(Color color, BasicStroke stroke, PlotMark mark) {
        // Each missing member is filled independently from DEFAULT.
        this.color = (color != null) ? color : DEFAULT.color;
        this.stroke = (stroke != null) ? stroke : DEFAULT.stroke;
        this.mark = (mark != null) ? mark : DEFAULT.mark;
    }

    public Color getColor() {
        return color;
    }

    public BasicStroke getStroke() {
        return stroke;
    }

    public PlotMark getMark() {
        return mark;
    }

    /** The style the property carries, DEFAULT if none. */
    public static PlotStyle of(PlotProperty p) {
        // Any property that does not implement Styled is drawn with DEFAULT.
        if (p instanceof Styled) {
            return ((Styled) p).getPlotStyle();
        }
        return DEFAULT;
    }

    /** A copy of the property (same kind, same flags) carrying the given style. */
    public static PlotProperty styled(PlotProperty p, PlotStyle style) {
        // Only the error flags are copied; an already styled property gets a new copy with the new
        // style, and unknown kinds are returned unchanged, so they draw with DEFAULT.
        if (p instanceof ContinuousPlotProperty) {
            return new StyledContinuous(((ContinuousPlotProperty) p).isShowErrors(), style);
        }
        if (p instanceof PonctualPlotProperty) {
            PonctualPlotProperty pp = (PonctualPlotProperty) p;
            return new StyledPonctual(pp.isShowXErrors(), pp.isShowYErrors(), style);
        }
        if (p instanceof RaysPlotProperty) {
            RaysPlotProperty rp = (RaysPlotProperty) p;
            return new StyledRays(rp.isShowXErrors(), rp.isShowYErrors(), style);
        }
        return p;
    }

    static class StyledContinuous extends ContinuousPlotProperty implements Styled {
        public static final long serialVersionUID = 5350643909130537284L;
        /**
         * Transient: after deserialization the style is null and getPlotStyle falls back to
         * DEFAULT.
         */
        private transient PlotStyle style;
        StyledContinuous(boolean showErrors, PlotStyle style) {
            super(showErrors);
            this.style = style;
        }
        public PlotStyle getPlotStyle() {
            return style != null ? style : DEFAULT;
        }
    }

    static class StyledPonctual extends PonctualPlotProperty implements Styled {
        public static final long serialVersionUID = 5350643909130537284L;
        private transient PlotStyle style;
        StyledPonctual(boolean showX, boolean showY, PlotStyle style) {
            super(showX, showY);
            this.style = style;
        }
        public PlotStyle getPlotStyle() {
            return style != null ? style : DEFAULT;
        }
    }

    static class StyledRays extends RaysPlotProperty implements Styled {
        public static final long serialVersionUID = 5350643909130537284L;
        private transient PlotStyle style;
        StyledRays(boolean showX, boolean showY, PlotStyle style) {
            super(showX, showY);
            this.style = style;
        }
        public PlotStyle getPlotStyle() {
            return style != null ? style : DEFAULT;
        }
    }
}
