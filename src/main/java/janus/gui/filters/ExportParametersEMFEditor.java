/*
 * Swing card for the EMF image exports. The base editor supplies the shared size rows, and the
 * constructor adds the transparent and compressed boxes below them before it restores saved
 * values. buildParameters fills the shared image values through fillParameters and then adds the
 * transparent flag. initialValues and saveValues first let the base class handle its own keys,
 * then read or write the transparent box under the "export.image.emf." prefix.
 */
package janus.gui.filters;

import janus.filters.ExportImageParametersEMF;
import janus.filters.ExportParameters;
import janus.filters.Exportable;
import janus.gui.EditorException;
import janus.settings.Settings;

import javax.swing.JCheckBox;

/**
 * EMF / EMZ / WMF export card: size, aspect ratio, transparent background and (shown by the
 * types that use it) the compressed box.
 */
public class ExportParametersEMFEditor extends ExportImageParametersEditor {

    private JCheckBox jCheckBoxTransparent = new JCheckBox("Transparent background", false);

    private JCheckBox jCheckBoxCompressed = new JCheckBox("Compressed", false);

    public ExportParametersEMFEditor() {
        super("EMF options");
        setName("ExportParametersEMFEditor");
        addRow(null, jCheckBoxTransparent);
        addRow(null, jCheckBoxCompressed);
        // Called last, once both boxes exist and are placed, so the values read from the settings
        // apply to the boxes shown.
        initialValues();
    }

    /**
     * Gives outside code access to the compressed box.
     */
    public JCheckBox getJCheckBoxCompressed() {
        return jCheckBoxCompressed;
    }

    public ExportParameters buildParameters(Exportable exportable) throws EditorException {
        ExportImageParametersEMF result = new ExportImageParametersEMF();
        fillParameters(result, exportable);
        result.setTransparent(jCheckBoxTransparent.isSelected());
        return result;
    }

    protected String getSettingsPrefix() {
        return "export.image.emf.";
    }

    protected void initialValues() {
        super.initialValues();
        Settings.restoreJCheckBox(getSettingsPrefix() + "transparent", jCheckBoxTransparent);
    }

    public void saveValues() {
        super.saveValues();
        Settings.storeJCheckBox(getSettingsPrefix() + "transparent", jCheckBoxTransparent);
    }
}
