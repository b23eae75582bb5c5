/*
 * Swing card for PNG image export. Below the shared size rows of the base editor it adds a combo
 * of compression levels, whose selected index is the level itself. buildParameters copies that
 * index into the PNG parameters, and initialValues and saveValues keep it under the
 * "export.image.png." prefix.
 */
package janus.gui.filters;

import janus.filters.ExportImageParametersPNG;
import janus.filters.ExportParameters;
import janus.filters.Exportable;
import janus.gui.EditorException;
import janus.settings.Settings;

import javax.swing.JComboBox;

/**
 * PNG export card: size, aspect ratio and compression level (0 none - 9 best).
 */
public class ExportParametersPNGEditor extends ExportImageParametersEditor {

    /**
     * Entry i is the text of i, so the selected index, the stored string and the level always
     * agree.
     */
    private static final String[] LEVELS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

    private JComboBox jComboBoxCompression = new JComboBox(LEVELS);

    public ExportParametersPNGEditor() {
        super("PNG options");
        setName("ExportParametersPNGEditor");
        // Level 6 is the default, set before initialValues so that a stored level can replace it.
        jComboBoxCompression.setSelectedIndex(6);
        addRow("Compression :", jComboBoxCompression);
        initialValues();
    }

    public ExportParameters buildParameters(Exportable exportable) throws EditorException {
        ExportImageParametersPNG result = new ExportImageParametersPNG();
        fillParameters(result, exportable);
        result.setCompressionLevel(jComboBoxCompression.getSelectedIndex());
        return result;
    }

    protected String getSettingsPrefix() {
        return "export.image.png.";
    }

    protected void initialValues() {
        super.initialValues();
        String level = Settings.getString(getSettingsPrefix() + "compression");
        // Restoring by item works because the stored text is the index written by saveValues; for
        // example "9" selects index 9. With no stored value the default stays.
        if (level != null)
            jComboBoxCompression.setSelectedItem(level);
    }

    public void saveValues() {
        super.saveValues();
        Settings.setString(getSettingsPrefix() + "compression", String.valueOf(jComboBoxCompression.getSelectedIndex()));
    }
}
