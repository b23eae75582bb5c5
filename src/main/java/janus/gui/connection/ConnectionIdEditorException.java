/*
 * Wraps a BaseIdEditorException for ConnectionIdEditor callers, copying its message and the
 * component to focus, and keeping it as the cause.
 */
package janus.gui.connection;

import janus.gui.EditorException;
import janus.gui.database.BaseIdEditorException;

/**
 * Invalid input in a ConnectionIdEditor; keeps the message and the focus of its cause.
 */
public class ConnectionIdEditorException extends EditorException {

    public ConnectionIdEditorException(BaseIdEditorException cause) {
        super(cause.getMessage(), cause.getFocus());
        initCause(cause);
    }
}
