/*
 * Swing panel that shows a cross section's Q value, point count and energy range as label pairs in
 * a two-column grid. The grid is filled once, in the constructor, and is never edited or refreshed
 * afterwards.
 */
package janus.format.endf.data.cross;

import janus.format.endf.data.ENDF_Tabulated1;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Property editor of an ENDF cross section: Q value, number of points and energy range.
 */
public class ENDF_CrossSectionPropertyEditor extends JPanel {
    public static final long serialVersionUID = 5350643909130537284L;

    private JPanel grid = new JPanel(new GridLayout(0, 2, 8, 2));

    public ENDF_CrossSectionPropertyEditor(ENDF_CrossSection crossSection) {
        setName("ENDF_CrossSectionPropertyEditor");
        // The cast requires the cross section's function to be an ENDF_Tabulated1. Any other
        // function type throws ClassCastException here, before any row is added.
        ENDF_Tabulated1 function = (ENDF_Tabulated1) crossSection.getFunction();
        addRow("Q value (eV)", String.valueOf(crossSection.getQI()));
        addRow("Number of points", String.valueOf(function.getX().length));
        addRow("Energy range (eV)", String.valueOf(function.getXRange()));
        add(grid);
    }

    private void addRow(String label, String value) {
        grid.add(new JLabel(label + " :"));
        grid.add(new JLabel(value));
    }
}
