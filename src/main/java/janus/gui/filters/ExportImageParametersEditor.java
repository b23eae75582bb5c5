/*
 * Base card for image export settings, laid out in a GridBagLayout. The constructor adds the
 * width, height and keep-aspect-ratio rows, and subclasses append their own rows below through
 * addRow. fillParameters checks the two fields and copies the size, the ratio choice and a source
 * size into ExportImageParameters. initialValues and saveValues move the three inputs to and from
 * the settings under the prefix returned by getSettingsPrefix.
 */
package janus.gui.filters;

import janus.filters.ExportImageParameters;
import janus.filters.Exportable;
import janus.gui.EditorException;
import janus.settings.Settings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Common part of the image export cards: width and height of the image in pixels (points) and
 * whether the aspect ratio of the exported component is kept. Subclasses add their own rows.
 */
abstract class ExportImageParametersEditor extends JPanel implements ExportParametersPanel {

    private JTextField jTextFieldWidth = new JTextField("800", 6);

    private JTextField jTextFieldHeight = new JTextField("600", 6);

    private JCheckBox jCheckBoxKeepAspectRatio = new JCheckBox("Keep aspect ratio", true);

    /**
     * Kept so setTitle can change the caption after construction; repaint shows the new title.
     */
    private TitledBorder border;

    /**
     * Next free grid row; each addRow takes one, so rows stack in call order after the three
     * built-in ones.
     */
    private int nextRow = 0;

    protected ExportImageParametersEditor(String title) {
        super(new GridBagLayout());
        border = BorderFactory.createTitledBorder(title);
        setBorder(border);
        jTextFieldWidth.setName("JTextFieldWidth");
        jTextFieldHeight.setName("JTextFieldHeight");
        addRow("Width :", jTextFieldWidth);
        addRow("Height :", jTextFieldHeight);
        addRow(null, jCheckBoxKeepAspectRatio);
    }

    public void setTitle(String title) {
        border.setTitle(title);
        repaint();
    }

    /**
     * Adds a line to the card: an optional label and its component.
     */
    protected void addRow(String label, JComponent component) {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = nextRow++;
        if (label != null) {
            c.gridx = 0;
            add(new JLabel(label), c);
            c.gridx = 1;
        } else {
            // A component without a label spans both columns, starting at the left.
            c.gridx = 0;
            c.gridwidth = 2;
        }
        add(component, c);
    }

    /**
     * Reads the size and the aspect-ratio choice into the parameters. The source size is the
     * exportable's own size when it is a shown component, else the target size.
     * @throws EditorException when the width or height is not a positive integer
     */
    protected void fillParameters(ExportImageParameters parameters, Exportable exportable) throws EditorException {
        // Width is read before height, so when both are invalid the error names and focuses the
        // width field.
        Dimension target = new Dimension(readPositive(jTextFieldWidth, "width"), readPositive(jTextFieldHeight, "height"));
        parameters.setTargetDimension(target);
        parameters.setKeepAspectRatio(jCheckBoxKeepAspectRatio.isSelected());
        Dimension source = target;
        // A component not yet laid out has a size of 0, so the target stands in as the source. A
        // shown 400x300 panel gives source 400x300 with target 800x600.
        if (exportable instanceof Component) {
            Dimension size = ((Component) exportable).getSize();
            if (size.width > 0 && size.height > 0)
                source = size;
        }
        parameters.setSourceDimension(source);
    }

    private static int readPositive(JTextField field, String name) throws EditorException {
        try {
            // Surrounding spaces are accepted, so " 800 " reads as 800. "0", "-5", "8.5" and a
            // value beyond the int range such as "3000000000" all fall through to the error.
            int value = Integer.parseInt(field.getText().trim());
            if (value > 0)
                return value;
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new EditorException("Please enter a positive whole number as " + name, field);
    }

    /**
     * The settings prefix of the export type using this card.
     */
    protected abstract String getSettingsPrefix();

    protected void initialValues() {
        // Keys are the prefix followed directly by width, height or keep_aspect_ratio, so prefix
        // "export.png." gives "export.png.width".
        Settings.restoreJTextField(getSettingsPrefix() + "width", jTextFieldWidth);
        Settings.restoreJTextField(getSettingsPrefix() + "height", jTextFieldHeight);
        Settings.restoreJCheckBox(getSettingsPrefix() + "keep_aspect_ratio", jCheckBoxKeepAspectRatio);
    }

    public void saveValues() {
        // The text is stored trimmed, the same form readPositive parses.
        Settings.setString(getSettingsPrefix() + "width", jTextFieldWidth.getText().trim());
        Settings.setString(getSettingsPrefix() + "height", jTextFieldHeight.getText().trim());
        Settings.storeJCheckBox(getSettingsPrefix() + "keep_aspect_ratio", jCheckBoxKeepAspectRatio);
    }
}
