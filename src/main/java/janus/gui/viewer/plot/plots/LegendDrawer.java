/*
 * Draws the small legend sample of a plot property into a symbol rectangle, using the PlotStyle
 * the property carries. There is one visit method per kind of PlotProperty. The rectangle must be
 * set before a visit, and each visit restores the caller's colour and stroke when it is done.
 */
package janus.gui.viewer.plot.plots;

import janus.view.plot.ContinuousPlotProperty;
import janus.view.plot.PonctualPlotProperty;
import janus.view.plot.RaysPlotProperty;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * Paints the legend symbol of a plot property (visitor of PlotProperty) in the symbol rectangle,
 * with the style the property carries (see PlotStyle).
 */
public class LegendDrawer {

    private final Graphics2D g;

    /**
     * Empty until setSymbolRect is called, so a visit before then draws at the origin with no
     * size.
     */
    private Rectangle symbolRect = new Rectangle();

    public LegendDrawer(Graphics2D g) {
        this.g = g;
    }

    public void setSymbolRect(Rectangle symbolRect) {
        this.symbolRect = symbolRect;
    }

    /** A horizontal line across the middle of the symbol. */
    public void visitContinuousPlotProperty(ContinuousPlotProperty p) {
        PlotStyle style = PlotStyle.of(p);
        // Colour and stroke are saved so the caller's graphics state is unchanged afterwards.
        Color c = g.getColor();
        Stroke s = g.getStroke();
        g.setColor(style.getColor());
        g.setStroke(style.getStroke());
        double y = symbolRect.getCenterY();
        g.draw(new Line2D.Double(symbolRect.x, y, symbolRect.x + symbolRect.width, y));
        g.setColor(c);
        g.setStroke(s);
    }

    /** The mark at the centre, with an error bar when the property shows errors. */
    public void visitPonctualPlotProperty(PonctualPlotProperty p) {
        PlotStyle style = PlotStyle.of(p);
        Color c = g.getColor();
        Stroke s = g.getStroke();
        g.setColor(style.getColor());
        // Error bars and the mark use a 1-pixel stroke whatever the style's stroke, matching
        // PlotsDrawer's points.
        g.setStroke(new BasicStroke(1f));
        double x = symbolRect.getCenterX();
        double y = symbolRect.getCenterY();
        // Error bars span the whole symbol width or height.
        if (p.isShowXErrors()) {
            g.draw(new Line2D.Double(symbolRect.x, y, symbolRect.x + symbolRect.width, y));
        }
        if (p.isShowYErrors()) {
            g.draw(new Line2D.Double(x, symbolRect.y, x, symbolRect.y + symbolRect.height));
        }
        MarkPainter.paint(g, style.getMark(), x, y);
        g.setColor(c);
        g.setStroke(s);
    }

    /** Three rays of decreasing height standing on the bottom of the symbol. */
    public void visitRaysPlotProperty(RaysPlotProperty p) {
        PlotStyle style = PlotStyle.of(p);
        Color c = g.getColor();
        Stroke s = g.getStroke();
        g.setColor(style.getColor());
        g.setStroke(style.getStroke());
        double bottom = symbolRect.y + symbolRect.height;
        // With a 12x12 symbol the rays stand at x+3, x+6 and x+9 with tops at y, y+4 and y+8,
        // giving heights 12, 8 and 4.
        for (int i = 0; i < 3; i++) {
            double x = symbolRect.x + symbolRect.width * (i + 1) / 4.0;
            double top = symbolRect.y + symbolRect.height * i / 3.0;
            g.draw(new Line2D.Double(x, bottom, x, top));
        }
        g.setColor(c);
        g.setStroke(s);
    }
}
