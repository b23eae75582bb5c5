/*
 * Builds a Swing panel that combines JDBC connection properties with a root folder for EVA files
 * and produces an EvaBaseId from them. getBaseId checks a local root folder for existence and
 * directory type, then reads the JDBC properties from the nested editor. An error from that editor
 * is turned into a BaseIdEditorException that keeps its message and focus component.
 * getConnectionId reuses getBaseId, and persistence covers only the JDBC settings, under the
 * suffix ".jdbc".
 */
package janus.gui.database;

import janus.JanisErrorHandler;
import janus.connection.JanisConnectionId;
import janus.database.BaseId;
import janus.database.nea.eva.EvaBaseId;
import janus.gui.PathEditor;
import janus.gui.connection.ConnectionIdEditor;
import janus.gui.connection.ConnectionIdEditorException;
import janus.gui.jdbc.JDBCConnectionPropertiesEditor;
import janus.gui.jdbc.JDBCConnectionPropertiesEditorException;

import java.awt.Insets;
import java.io.File;

import javax.swing.JFrame;

import org.brametro.jdbc.JDBCConnectionProperties;

/** 
 *         JanisConnectionId Editor for EvalBase 
 *  * 
 */
public class EvaBaseIdEditor extends javax.swing.JPanel implements ConnectionIdEditor, BaseIdEditor {
	
	private JDBCConnectionPropertiesEditor jdbcEditor = null;
	private javax.swing.JLabel labelHelp = null;
	private PathEditor evafilesRootPathEditor = null;

	public EvaBaseIdEditor() {
		super();
		initialize();
	}


	public BaseId getBaseId() throws BaseIdEditorException {
		try {
			String filesRoot;
			
			// A URL root is accepted without filesystem checks.
			if (getEvafilesRootPathEditor().isURL()) {
				filesRoot = getEvafilesRootPathEditor().getURL().toString();
			}
			else {
				// Unlike the dummy editor, this one has no empty-path or write-access check. An
				// empty path reaches new File("") and fails the exists test with "doesn't exist".
				filesRoot = getEvafilesRootPathEditor().getFile().toString();
				File test = new File(filesRoot);
				if (!test.exists()) {
					throw new BaseIdEditorException("Check path : " + filesRoot + " doesn't exist", getEvafilesRootPathEditor());
				} else if (!test.isDirectory()) {
					throw new BaseIdEditorException("Check path : " + filesRoot + " is not a directory", getEvafilesRootPathEditor());
				}
			}
			
			// The JDBC properties are read only after the folder passes its checks, so a folder
			// error is reported before any JDBC error.
			JDBCConnectionProperties jdbcProps = getJDBCEditor().getJDBCConnectionProperties();
	
			return new EvaBaseId(jdbcProps, filesRoot);
		}
		catch (JDBCConnectionPropertiesEditorException e) {
			// Copies the message and the component to focus, so the caller can highlight the JDBC
			// field at fault.
			throw new BaseIdEditorException(e.getMessage(), e.getFocus());
		}
	}

	/**
	 * Wraps the same validation as getBaseId for callers that work through ConnectionIdEditor.
	 */
	public JanisConnectionId getConnectionId() throws ConnectionIdEditorException {
		try {
			return getBaseId();
		}
		catch (BaseIdEditorException e) {
			throw new ConnectionIdEditorException(e);
		}
	}

	/**
	 * Return the evafilesRootPathEditor property value.
	 * @return PathEditor
	 */
	private PathEditor getEvafilesRootPathEditor() {
		if (evafilesRootPathEditor == null) {
			try {
				evafilesRootPathEditor = new PathEditor();
				evafilesRootPathEditor.setName("EvafilesRootPathEditor");
				evafilesRootPathEditor.setLabel("Root folder :");
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return evafilesRootPathEditor;
	}

	/**
	 * Return the JDBCEditor property value.	 */
	private JDBCConnectionPropertiesEditor getJDBCEditor() {
		if (jdbcEditor == null) {
			try {
				jdbcEditor = new JDBCConnectionPropertiesEditor();
				jdbcEditor.setName("JDBCEditor");
			} 
			catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return jdbcEditor;
	}

	/**
	 * Return the JLabelHelp property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabelHelp() {
		if (labelHelp == null) {
			try {
				labelHelp = new javax.swing.JLabel();
				labelHelp.setName("JLabelHelp");
				labelHelp.setText("Enter JDBC parameters and EVA files root");
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return labelHelp;
	}

	private void handleException(java.lang.Throwable exception) {
		JanisErrorHandler.catchError(exception);
	}

	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setName("MckoiBaseIdEditor");
			setLayout(new java.awt.GridBagLayout());
			setSize(316, 193);

			java.awt.GridBagConstraints constraintsJLabelHelp = new java.awt.GridBagConstraints();
			constraintsJLabelHelp.gridx = 0;
			constraintsJLabelHelp.gridy = 0;
			constraintsJLabelHelp.fill = java.awt.GridBagConstraints.HORIZONTAL;
			// An ipadx of 26 adds internal width to the help label; it has no weight, so it keeps
			// its size.
			constraintsJLabelHelp.ipadx = 26;
			constraintsJLabelHelp.insets = new Insets(4, 4, 4, 4);
			this.add(getJLabelHelp(), constraintsJLabelHelp);

			java.awt.GridBagConstraints constraintsJDBCEditor = new java.awt.GridBagConstraints();
			constraintsJDBCEditor.gridx = 0;
			constraintsJDBCEditor.gridy = 1;
			constraintsJDBCEditor.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsJDBCEditor.weightx = 1.0;
			constraintsJDBCEditor.weighty = 1.0;
			// A negative ipadx of -25 shrinks the editor's minimum width by 25 pixels, while ipady
			// 19 adds height. Weighty 1.0 lets this row share spare height with the folder row.
			constraintsJDBCEditor.ipadx = -25;
			constraintsJDBCEditor.ipady = 19;
			constraintsJDBCEditor.insets = new Insets(4, 4, 4, 4);
			add(getJDBCEditor(), constraintsJDBCEditor);

			java.awt.GridBagConstraints constraintsEvafilesRootPathEditor = new java.awt.GridBagConstraints();
			constraintsEvafilesRootPathEditor.gridx = 0;
			constraintsEvafilesRootPathEditor.gridy = 2;
			constraintsEvafilesRootPathEditor.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsEvafilesRootPathEditor.weightx = 1.0;
			constraintsEvafilesRootPathEditor.weighty = 1.0;
			constraintsEvafilesRootPathEditor.insets = new Insets(4, 4, 4, 4);
			add(getEvafilesRootPathEditor(), constraintsEvafilesRootPathEditor);

		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}

	}
	/**
	 * For example, the prefix "db.eva" gives the key "db.eva.jdbc". The root folder is not
	 * restored.
	 */
	public void initialValues(String keyRadical) {
		this.getJDBCEditor().initialValues(keyRadical + ".jdbc");
	}

	/**
	 * Starts the application.
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		try {
			JFrame frame = new JFrame();
			EvaBaseIdEditor aBaseIdEditor;
			aBaseIdEditor = new EvaBaseIdEditor();
			frame.setContentPane(aBaseIdEditor);
			frame.setSize(aBaseIdEditor.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			// Adds the frame decorations to the size taken from the panel, so the content keeps
			// the panel's size.
			java.awt.Insets insets = frame.getInsets();
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (java.lang.Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}
	/**
	 * Mirrors initialValues with the same ".jdbc" key.
	 */
	public void saveValues(String keyRadical) {
		this.getJDBCEditor().saveValues(keyRadical + ".jdbc");
	}

}
