/*
 * Computes a popup position from a mouse event, measuring overflow in screen coordinates and
 * returning the shifted point in the clicked component's coordinates.
 */
package janus.tools;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Popup menu helpers.
 */
public class PopupMenuToolbox {

    private PopupMenuToolbox() {
    }

    /**
     * Where to show the popup (in the event's component coordinates) so that it stays on the
     * screen: the click point, moved left/up when the menu would go past the screen's edge.
     */
    public static Point getSuitablePoint(JPopupMenu popup, MouseEvent e) {
        Component c = e.getComponent();
        Point p = new Point(e.getX(), e.getY());
        Point onScreen = new Point(p);
        SwingUtilities.convertPointToScreen(onScreen, c);
        Dimension size = popup.getPreferredSize();
        Rectangle screen;
        // The component's own screen covers multi-monitor setups; without a configuration, the
        // default screen size at the origin is used.
        GraphicsConfiguration gc = c.getGraphicsConfiguration();
        if (gc != null) {
            screen = gc.getBounds();
        } else {
            screen = new Rectangle(new Point(0, 0), Toolkit.getDefaultToolkit().getScreenSize());
        }
        int overX = onScreen.x + size.width - (screen.x + screen.width);
        // With a 1280-pixel screen, a click at x 1200 and a 200-pixel menu, overX is 120, so the
        // menu shifts left to end at the edge; the min never moves it past the screen's left edge.
        if (overX > 0) p.x -= Math.min(overX, onScreen.x - screen.x);
        int overY = onScreen.y + size.height - (screen.y + screen.height);
        if (overY > 0) p.y -= Math.min(overY, onScreen.y - screen.y);
        return p;
    }
}
