package janus.gui.database;

import janus.JanisErrorHandler;
import janus.connection.JanisConnectionId;
import janus.database.BaseId;
import janus.database.serialized.SerializedBaseId;
import janus.gui.PathEditor;
import janus.gui.connection.ConnectionIdEditor;
import janus.gui.connection.ConnectionIdEditorException;
import janus.tools.BaseFileFilter;
import janus.tools.BaseFileView;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Edits the location of a serialized base, given either as a local root directory or as a URL.
 */
public class SerializedBaseIdEditor extends JPanel implements ConnectionIdEditor, BaseIdEditor {
	private javax.swing.JLabel ivjJLabelHelp = null;
	private janus.gui.PathEditor ivjPathEditor = null;

public SerializedBaseIdEditor() {
	super();
	initialize();
}
/**
 * Return the BaseId for the current path or URL, without checking the path.
 */
public BaseId getBaseId() throws BaseIdEditorException {
		// Nothing is checked here, so a path that does not exist still yields an id;
		// getConnectionId goes through getBaseIdChecked instead.
		if(getPathEditor().isURL())
		{
			return new SerializedBaseId(getPathEditor().getURL());
		}
		File		root = getPathEditor().getFile();
		return new SerializedBaseId(root);
}
/**
 * Validate the current editor inputs and find out the BaseId.
 * If something goes wrong, a BaseIdEditorException is thrown.
 * That exception references the concerned component,
 * so you can set that component to request the focus.
 */
private BaseId getBaseIdChecked() throws BaseIdEditorException {
		// A URL is passed through as typed; only a local path is checked to exist and to be a
		// directory.
		if(getPathEditor().isURL())
		{
			return new SerializedBaseId(getPathEditor().getURL());
		}
		File		root = getPathEditor().getFile();
		if(root.exists()==false)
		{
			// The exception carries the path editor so the caller can give it focus.
			throw new BaseIdEditorException("Check path : "+root.toString()+" doesn't exist",getPathEditor());
		}
		if(root.isDirectory()==false)
		{
			throw new BaseIdEditorException("Check path : "+root.toString()+" is not a directory",getPathEditor());
		}
		return new SerializedBaseId(root);
}
/**
 * Return the BaseId.
 * Check error.
 */
public JanisConnectionId getConnectionId() throws ConnectionIdEditorException  {
	try {
		return getBaseIdChecked();
	} catch (BaseIdEditorException e) {
		// Rewrapped so callers of ConnectionIdEditor only see that interface's exception type.
		throw new ConnectionIdEditorException(e);
	}
}
/**
 * Return the JLabelHelp property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabelHelp() {
	if (ivjJLabelHelp == null) {
		try {
			ivjJLabelHelp = new javax.swing.JLabel();
			ivjJLabelHelp.setName("JLabelHelp");
			ivjJLabelHelp.setText("Specify base root path or URL");
		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjJLabelHelp;
}
/**
 * Return the PathEditor property value.
 * @return janus.gui.PathEditor
 */
private PathEditor getPathEditor() {
	if (ivjPathEditor == null) {
		try {
			ivjPathEditor = new janus.gui.PathEditor();
			ivjPathEditor.setName("PathEditor");
			ivjPathEditor.setFileChooserFileView(new BaseFileView());
			ivjPathEditor.setLabel("Base root :");
			ivjPathEditor.setFileChooserFileFilter(new BaseFileFilter());
			// Directories only, matching the directory check in getBaseIdChecked.
			ivjPathEditor.setFileChooserSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPathEditor;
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
		setName("SerializedBaseEditor");
		setLayout(new BorderLayout());
		setSize(360, 82);
		add(getJLabelHelp(), "North");
		add(getPathEditor(), "Center");
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Initial values.
 * Base path key is keyRadical followed by ".path".
 */
public void initialValues(String keyRadical) {
	// For a radical "import" the stored key is "import.path". saveValues must build the same key,
	// or saved values are never read back.
	getPathEditor().initialValues(keyRadical+".path");
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		SerializedBaseIdEditor aSerializedBaseEditor;
		aSerializedBaseEditor = new SerializedBaseIdEditor();
		frame.setContentPane(aSerializedBaseEditor);
		frame.setSize(aSerializedBaseEditor.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		// Grows the frame by its insets so the content area keeps the panel's 360x82 size.
		java.awt.Insets insets = frame.getInsets();
		frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * Save last values.
 */
public void saveValues(String keyRadical) {
	getPathEditor().saveValues(keyRadical+".path");
}
}
