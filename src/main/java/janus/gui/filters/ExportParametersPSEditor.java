/*
 * Swing card for PostScript image export. Under the shared size rows of the base editor it adds
 * orientation, font embedding, font type and an EPS box. buildParameters fills the shared values
 * through fillParameters, then copies the orientation, the embedding flag and a font type number
 * into the PS parameters. initialValues and saveValues restore and store orientation, embedding
 * and font type under "export.image.ps.". The text of each combo item is what gets stored, so
 * stored strings are selected back by item.
 */
package janus.gui.filters;

import janus.filters.ExportImageParametersPS;
import janus.filters.ExportParameters;
import janus.filters.Exportable;
import janus.gui.EditorException;
import janus.settings.Settings;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.freehep.graphicsio.PageConstants;

/**
 * PS / EPS export card: size, aspect ratio, page orientation, font embedding (Type1 or Type3)
 * and (shown by the types that use it) the EPS box.
 */
public class ExportParametersPSEditor extends ExportImageParametersEditor {

    /**
     * The items are the library's page constants themselves, so the selected item goes to
     * setOrientation unchanged.
     */
    private static final String[] ORIENTATIONS = { PageConstants.PORTRAIT, PageConstants.LANDSCAPE };

    /**
     * Labels only: buildParameters maps index 1 to font type 3 and every other index to 1.
     */
    private static final String[] FONT_TYPES = { "Type1", "Type3" };

    private JComboBox jComboBoxOrientation = new JComboBox(ORIENTATIONS);

    private JCheckBox jCheckBoxEmbedFonts = new JCheckBox("Embed fonts", false);

    private JComboBox jComboBoxFontType = new JComboBox(FONT_TYPES);

    private JCheckBox jCheckBoxEPSOutput = new JCheckBox("EPS output", false);

    public ExportParametersPSEditor() {
        super("PS options");
        setName("ExportParametersPSEditor");
        addRow("Orientation :", jComboBoxOrientation);
        addRow(null, jCheckBoxEmbedFonts);
        addRow("Font type :", jComboBoxFontType);
        addRow(null, jCheckBoxEPSOutput);
        initialValues();
    }

    /**
     * Gives outside code access to the EPS box.
     */
    public JCheckBox getJCheckBoxEPSOutput() {
        return jCheckBoxEPSOutput;
    }

    public ExportParameters buildParameters(Exportable exportable) throws EditorException {
        ExportImageParametersPS result = new ExportImageParametersPS();
        fillParameters(result, exportable);
        result.setOrientation((String) jComboBoxOrientation.getSelectedItem());
        result.setFontsEmbedded(jCheckBoxEmbedFonts.isSelected());
        // Index 1 ("Type3") gives 3; index 0, or -1 when nothing is selected, gives 1.
        result.setFontType(jComboBoxFontType.getSelectedIndex() == 1 ? 3 : 1);
        return result;
    }

    protected String getSettingsPrefix() {
        return "export.image.ps.";
    }

    protected void initialValues() {
        super.initialValues();
        // With no stored orientation the combo keeps its first item, portrait.
        String orientation = Settings.getString(getSettingsPrefix() + "orientation");
        if (orientation != null)
            jComboBoxOrientation.setSelectedItem(orientation);
        Settings.restoreJCheckBox(getSettingsPrefix() + "embed_fonts", jCheckBoxEmbedFonts);
        String fontType = Settings.getString(getSettingsPrefix() + "font_type");
        if (fontType != null)
            jComboBoxFontType.setSelectedItem(fontType);
    }

    public void saveValues() {
        super.saveValues();
        Settings.setString(getSettingsPrefix() + "orientation", (String) jComboBoxOrientation.getSelectedItem());
        Settings.storeJCheckBox(getSettingsPrefix() + "embed_fonts", jCheckBoxEmbedFonts);
        // Stores the label ("Type1" or "Type3"), not the number, so initialValues can select it
        // back by item.
        Settings.setString(getSettingsPrefix() + "font_type", (String) jComboBoxFontType.getSelectedItem());
    }
}
