/*
 * Base card for the text exports that have no options: a titled border with one explanatory label.
 * buildParameters returns fresh default text parameters whatever the exportable is, and saveValues
 * stores nothing.
 */
package janus.gui.filters;

import janus.filters.ExportParameters;
import janus.filters.ExportTextParameters;
import janus.filters.Exportable;
import janus.gui.EditorException;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Common card of the text exports (HTML, RTF, TXT): they have no option besides the file.
 */
abstract class ExportTextPanel extends JPanel implements ExportParametersPanel {

    protected ExportTextPanel(String title, String explanation) {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(title));
        add(new JLabel(explanation), BorderLayout.NORTH);
    }

    public ExportParameters buildParameters(Exportable exportable) throws EditorException {
        return new ExportTextParameters();
    }

    /**
     * Nothing to store, since the card has no input.
     */
    public void saveValues() {
    }
}
