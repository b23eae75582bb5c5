package janus.gui.database;

import janus.database.BaseId;

/**
 * Editor giving the id of a base.
 */
public interface BaseIdEditor {

    /**
     * @throws BaseIdEditorException when the input does not make a valid id
     */
    public BaseId getBaseId() throws BaseIdEditorException;

    /** Fills the editor from the settings stored under the key radical. */
    public void initialValues(String keyRadical);

    /** Stores the editor's input in the settings under the key radical. */
    public void saveValues(String keyRadical);
}
