/*
 * Panel of two check boxes mirroring the zoom and scroll flags of one PlotterMouseKeyboardHandler.
 * Attaching a handler copies its flags into the boxes, and from then on each toggle writes both
 * flags back to it. With no handler the boxes are disabled.
 */
package janus.gui.viewer.plot;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Switches the gestures of a plotter's mouse/keyboard handler on and off.
 */
public class PlotterMouseKeyboardHandlerPropertyEditor extends JPanel {

    private PlotterMouseKeyboardHandler handler;

    private final JCheckBox zoom = new JCheckBox("Zoom with the mouse");

    private final JCheckBox scroll = new JCheckBox("Scroll with wheel and arrows");

    public PlotterMouseKeyboardHandlerPropertyEditor() {
        super(new FlowLayout(FlowLayout.LEFT));
        add(zoom);
        add(scroll);
        // Both flags are written back on any change, so the handler always matches both boxes.
        ItemListener l = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (handler != null) {
                    handler.setZoomEnabled(zoom.isSelected());
                    handler.setScrollEnabled(scroll.isSelected());
                }
            }
        };
        zoom.addItemListener(l);
        scroll.addItemListener(l);
        // Starts with no handler, boxes disabled.
        setMouseKeyboardHandler(null);
    }

    public void setMouseKeyboardHandler(PlotterMouseKeyboardHandler newHandler) {
        // The handler is detached while the boxes are updated; otherwise setting the zoom box
        // would fire the listener and write the not-yet-updated scroll box state into the new
        // handler.
        handler = null;
        zoom.setEnabled(newHandler != null);
        scroll.setEnabled(newHandler != null);
        if (newHandler != null) {
            zoom.setSelected(newHandler.isZoomEnabled());
            scroll.setSelected(newHandler.isScrollEnabled());
        }
        handler = newHandler;
    }
}
