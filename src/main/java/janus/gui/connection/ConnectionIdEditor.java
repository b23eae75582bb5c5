package janus.gui.connection;

import janus.connection.JanisConnectionId;

/**
 * Editor giving the id of a connection.
 */
public interface ConnectionIdEditor {

    /**
     * @throws ConnectionIdEditorException when the input does not make a valid id
     */
    public JanisConnectionId getConnectionId() throws ConnectionIdEditorException;

    /** Fills the editor from the settings stored under the key radical. */
    public void initialValues(String keyRadical);

    /** Stores the editor's input in the settings under the key radical. */
    public void saveValues(String keyRadical);
}
