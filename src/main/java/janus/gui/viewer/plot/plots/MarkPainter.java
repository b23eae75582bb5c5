/*
 * Static helper that outlines a PlotMark centred on a pixel point, choosing the outline from the
 * mark's shape name; it only draws and never fills.
 */
package janus.gui.viewer.plot.plots;

import janus.view.plot.PlotMark;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/** Paints a PlotMark centred on a point; shared by PlotsDrawer and LegendDrawer. */
class MarkPainter {

    private MarkPainter() {
    }

    static void paint(Graphics2D g, PlotMark mark, double x, double y) {
        // The size is truncated to whole pixels; h is half of it, so a size of 6 spans 3 pixels on
        // each side.
        double size = mark.getSize().intValue();
        double h = size / 2.0;
        String name = mark.getShape().getName();
        // Shapes are matched by name; any other name, the circle included, draws an ellipse.
        if ("Square".equals(name)) {
            g.draw(new Rectangle2D.Double(x - h, y - h, size, size));
        } else if ("Triangle".equals(name)) {
            GeneralPath p = new GeneralPath();
            // The triangle's apex points up, since screen y grows downward.
            p.moveTo((float) x, (float) (y - h));
            p.lineTo((float) (x + h), (float) (y + h));
            p.lineTo((float) (x - h), (float) (y + h));
            p.closePath();
            g.draw(p);
        } else if ("Cross".equals(name)) {
            g.draw(new Line2D.Double(x - h, y - h, x + h, y + h));
            g.draw(new Line2D.Double(x - h, y + h, x + h, y - h));
        } else {
            g.draw(new Ellipse2D.Double(x - h, y - h, size, size));
        }
    }
}
