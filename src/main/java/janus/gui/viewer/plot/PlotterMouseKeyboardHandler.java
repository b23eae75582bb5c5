/*
 * Turns mouse and key input on a Plotter into new X and Y value ranges. The constructor attaches
 * its listeners to the plotter right away, so a handler is live as soon as it is built. A press
 * records a drag origin, and the release converts the dragged pixel rectangle into values with the
 * plotter's current scales. The wheel and arrow keys shift a range by a fraction of its width
 * through Scale.scroll. The two flags are read at event time, so toggling them takes effect on the
 * next gesture.
 */
package janus.gui.viewer.plot;

import janus.math.units.Value;
import janus.math.units.ValueRange;
import janus.view.plot.Scale;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Mouse and keyboard control of a Plotter: drag a rectangle to zoom on it, double click to go
 * back to automatic ranges, the wheel (or the arrow keys) scrolls the X range, with Shift the Y
 * range. Each gesture can be switched off.
 */
public class PlotterMouseKeyboardHandler {

    private final Plotter plotter;

    private boolean zoomEnabled = true;

    private boolean scrollEnabled = true;

    /**
     * -1 means no drag is in progress; it is reset on every release.
     */
    private int dragX = -1;

    private int dragY = -1;

    public PlotterMouseKeyboardHandler(Plotter plotter) {
        this.plotter = plotter;
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                dragX = e.getX();
                dragY = e.getY();
                // Taking focus here is what lets the key listener below receive the arrow keys
                // after a click.
                PlotterMouseKeyboardHandler.this.plotter.requestFocusInWindow();
            }

            public void mouseReleased(MouseEvent e) {
                // Both sides must exceed 4 pixels, so a plain click or a thin horizontal or
                // vertical drag never zooms.
                if (zoomEnabled && dragX >= 0 && Math.abs(e.getX() - dragX) > 4 && Math.abs(e.getY() - dragY) > 4) {
                    zoom(Math.min(dragX, e.getX()), Math.max(dragX, e.getX()),
                        Math.min(dragY, e.getY()), Math.max(dragY, e.getY()));
                }
                dragX = -1;
            }

            public void mouseClicked(MouseEvent e) {
                // The second click of a double click restores the automatic ranges on both axes.
                if (zoomEnabled && e.getClickCount() == 2) {
                    PlotterMouseKeyboardHandler.this.plotter.autoRangeX();
                    PlotterMouseKeyboardHandler.this.plotter.autoRangeY();
                }
            }
        };
        plotter.addMouseListener(mouse);
        plotter.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                if (scrollEnabled) {
                    // Each wheel notch moves the range by a tenth of its width; the rotation sign
                    // gives the direction, and Shift selects the Y axis.
                    scroll(e.isShiftDown(), e.getWheelRotation() * 0.1);
                }
            }
        });
        plotter.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (!scrollEnabled) {
                    return;
                }
                switch (e.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                    scroll(false, -0.1);
                    break;
                case KeyEvent.VK_RIGHT:
                    scroll(false, 0.1);
                    break;
                case KeyEvent.VK_UP:
                    scroll(true, 0.1);
                    break;
                case KeyEvent.VK_DOWN:
                    scroll(true, -0.1);
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * Arguments are window pixels already ordered min/max; they are mapped through transforms
     * built from the current ranges and the plot area size.
     */
    private void zoom(int x1, int x2, int y1, int y2) {
        Rectangle pa = plotter.getPlotArea();
        ValueRange xr = plotter.getXRange();
        ValueRange yr = plotter.getYRange();
        // No area or an empty range means no transform can be built, so the gesture is ignored.
        if (pa == null || xr == null || yr == null || xr.isEmpty() || yr.isEmpty()) {
            return;
        }
        Scale.Transform xt = Scale.createScale(plotter.getXScaleType(), xr).getTransform(pa.width, null);
        Scale.Transform yt = Scale.createScale(plotter.getYScaleType(), yr).getTransform(pa.height, null);
        // Pixels are made relative to the area's left border and clamped to [0, width], so a drag
        // past the area stops at its edge.
        Value xMin = xt.pixelToValue(Math.max(x1 - pa.x, 0));
        Value xMax = xt.pixelToValue(Math.min(x2 - pa.x, pa.width));
        // Y pixels count up from the area's bottom row, so the lower screen edge y2 gives yMin;
        // e.g. pa.y=10, height=100, y2=80 gives pixel 10+100-1-80=29.
        Value yMin = yt.pixelToValue(Math.max(pa.y + pa.height - 1 - y2, 0));
        Value yMax = yt.pixelToValue(Math.min(pa.y + pa.height - 1 - y1, pa.height));
        plotter.setXRange(new ValueRange(xMin, xMax));
        plotter.setYRange(new ValueRange(yMin, yMax));
    }

    /**
     * percent is a signed fraction of the range width, 0.1 per step; an absent or empty range is
     * left as is.
     */
    private void scroll(boolean onY, double percent) {
        if (onY) {
            ValueRange r = plotter.getYRange();
            if (r != null && !r.isEmpty()) {
                plotter.setYRange(Scale.scroll(plotter.getYScaleType(), r, percent));
            }
        } else {
            ValueRange r = plotter.getXRange();
            if (r != null && !r.isEmpty()) {
                plotter.setXRange(Scale.scroll(plotter.getXScaleType(), r, percent));
            }
        }
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
