/*
 * Shows a panel holding one fixed label and supplies an identifier through both editor interfaces.
 * getConnectionId delegates to getBaseId, which builds a UnionBaseId over a new empty HashSet.
 * initialValues and saveValues store and restore nothing.
 */
package janus.gui.database;

import janus.JanisErrorHandler;
import janus.connection.JanisConnectionId;
import janus.database.BaseId;
import janus.database.union.UnionBaseId;
import janus.gui.connection.ConnectionIdEditor;
import janus.gui.connection.ConnectionIdEditorException;

import java.awt.BorderLayout;
import java.util.HashSet;

import javax.swing.JPanel;

public class UnionBaseIdEditor extends JPanel implements ConnectionIdEditor, BaseIdEditor {
	private javax.swing.JLabel ivjJLabelTodo = null;
	private janus.gui.PathEditor ivjPathEditor = null;

public UnionBaseIdEditor() {
	super();
	initialize();
}
/**
 * Return a union BaseId with an empty set.
 */
public BaseId getBaseId() throws BaseIdEditorException {
	// A fresh set is made on every call, so two returned identifiers never share one member set.
	return new UnionBaseId(new HashSet<>());
}
/**
 * Return the BaseId.
 */
public JanisConnectionId getConnectionId() throws ConnectionIdEditorException  {
	try {
		return getBaseId();
	} catch (BaseIdEditorException e) {
		// Wraps the editor exception so this class meets the ConnectionIdEditor signature.
		throw new ConnectionIdEditorException(e);
	}
}
/**
 * Return the JLabelTodo property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabelTodo() {
	// Built once and reused, so the label that initialize adds is created only on the first call.
	if (ivjJLabelTodo == null) {
		try {
			ivjJLabelTodo = new javax.swing.JLabel();
			ivjJLabelTodo.setName("JLabelTodo");
			ivjJLabelTodo.setText("Not yet implemented");
		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjJLabelTodo;
}
/**
 * Forward exceptions to the Janis error handler.
 */
private void handleException(Throwable exception) {
	JanisErrorHandler.catchError(exception);
}
/**
 * Initialize the panel.
 */
private void initialize() {
	try {
		setName("UnionBaseIdEditor");
		setLayout(new BorderLayout());
		// This fixed size matters only when the panel is shown without a layout-managed parent.
		setSize(360, 82);
		add(getJLabelTodo(), "Center");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Initial values.
 */
public void initialValues(String keyRadical) {
}
/**
 * Save last values.
 */
public void saveValues(String keyRadical) {
}
}
