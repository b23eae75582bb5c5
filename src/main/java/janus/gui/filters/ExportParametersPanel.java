package janus.gui.filters;

import janus.filters.ExportParameters;
import janus.filters.Exportable;
import janus.gui.EditorException;

/**
 * The options panel of one export type, shown as a card by ExportFamilyAccessory.
 * Implementors are Swing components.
 */
public interface ExportParametersPanel {

    /**
     * Builds the parameters from the user's input.
     * @param exportable the object to export (may be null while the dialog is only shown)
     * @throws EditorException when an input is invalid
     */
    public ExportParameters buildParameters(Exportable exportable) throws EditorException;

    /**
     * Stores the user's input in the settings.
     */
    public void saveValues();
}
