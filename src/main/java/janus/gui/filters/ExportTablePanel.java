/*
 * Swing card for CSV export: a separator combo and a headers box, stacked in one GridBagLayout
 * column. The combo shows labels, and the parallel SEPARATORS array holds the characters.
 * buildParameters, initialValues and saveValues all match labels to characters by index. Values
 * are kept under the "export.table.csv." prefix.
 */
package janus.gui.filters;

import janus.filters.ExportParameters;
import janus.filters.ExportTableParameters;
import janus.filters.Exportable;
import janus.gui.EditorException;
import janus.settings.Settings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * CSV options: the field separator and whether the headers are written.
 */
public class ExportTablePanel extends JPanel implements ExportParametersPanel {

    private static final String PREFIX = "export.table.csv.";

    private static final String[] SEPARATOR_LABELS = { "Comma (,)", "Semicolon (;)", "Tab" };

    /**
     * Parallel to SEPARATOR_LABELS: entry i is the character for label i, so index 2 gives a tab.
     */
    private static final String[] SEPARATORS = { ",", ";", "\t" };

    private JComboBox jComboBoxSeparator = new JComboBox(SEPARATOR_LABELS);

    private JCheckBox jCheckBoxHeaders = new JCheckBox("Save headers", true);

    public ExportTablePanel() {
        super(new GridBagLayout());
        setName("ExportTablePanel");
        setBorder(BorderFactory.createTitledBorder("CSV options"));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        add(new JLabel("Separator :"), c);
        c.gridy = 1;
        add(jComboBoxSeparator, c);
        c.gridy = 2;
        // The last row takes all extra height, and its north-west anchor keeps the box at the top
        // of that space, so the three rows stay together at the top of the card.
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        add(jCheckBoxHeaders, c);
        initialValues();
    }

    public ExportParameters buildParameters(Exportable exportable) throws EditorException {
        ExportTableParameters result = new ExportTableParameters();
        result.setHeadersSaved(jCheckBoxHeaders.isSelected());
        // Math.max turns the -1 index of an empty selection into 0, the comma, instead of an
        // out-of-range index.
        result.setSeparator(SEPARATORS[Math.max(0, jComboBoxSeparator.getSelectedIndex())]);
        return result;
    }

    private void initialValues() {
        Settings.restoreJCheckBox(PREFIX + "headers", jCheckBoxHeaders);
        // The stored value is the separator character and is matched against SEPARATORS. A missing
        // or unknown value matches nothing, so the combo keeps its first item, the comma.
        String separator = Settings.getString(PREFIX + "separator");
        for (int i = 0; i < SEPARATORS.length; i++)
            if (SEPARATORS[i].equals(separator))
                jComboBoxSeparator.setSelectedIndex(i);
    }

    public void saveValues() {
        Settings.storeJCheckBox(PREFIX + "headers", jCheckBoxHeaders);
        Settings.setString(PREFIX + "separator", SEPARATORS[Math.max(0, jComboBoxSeparator.getSelectedIndex())]);
    }
}
