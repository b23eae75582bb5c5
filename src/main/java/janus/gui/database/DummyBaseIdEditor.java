/*
 * Builds a Swing panel that collects the settings for a dummy base (a log directory given as a
 * path or URL, a verbose flag and an optional special code) and turns them into a DummyBaseId.
 * Each child component is created lazily by its getter and placed in a grid by initialize.
 * getBaseId validates a local log directory before building the id, and getConnectionId exposes
 * the same result through the connection-editor interface. initialValues and saveValues restore
 * and store only the log path and the verbose flag, under keys built from a shared prefix.
 */
package janus.gui.database;

import janus.JanisErrorHandler;
import janus.connection.JanisConnectionId;
import janus.database.BaseId;
import janus.database.dummy.DummyBaseId;
import janus.gui.PathEditor;
import janus.gui.connection.ConnectionIdEditor;
import janus.gui.connection.ConnectionIdEditorException;
import janus.settings.Settings;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** 
 *         JanisConnectionId Editor for Dummy database 
 *
 * 
 */
public class DummyBaseIdEditor extends javax.swing.JPanel implements BaseIdEditor, ConnectionIdEditor {
	
	private javax.swing.JTextArea textAreaExplanation = null;
	private PathEditor logPathEditor = null;
	private JCheckBox jCheckBoxVerbose = null;
	private JTextField jTextFieldSpecialCode;
	private JPanel jPanelSpacer;
	private JLabel jLabelSpecialCode;

	public DummyBaseIdEditor() {
		super();
		initialize();
	}

	/** 
	 *         get edited JanisConnectionId
	 *  * 
	 */
	public BaseId getBaseId() throws BaseIdEditorException {
		// Set in exactly one of the two branches below, so it is always assigned before the id is
		// built.
		String logPath;

		// check :
		// - can write to specified path
		if (getLogPathEditor().isURL()) {
			logPath = this.getLogPathEditor().getURL().toString();
		}
		else {
			logPath = this.getLogPathEditor().getFile().getPath();
			// An empty path is rejected before any File is made. The path editor is passed along
			// so the caller can return focus to the field at fault.
			if (logPath.length() <=0) {
				throw new BaseIdEditorException("Please enter a directory as log path", getLogPathEditor());
			}
			File test = new File(logPath);
			// Checks run in this order and the first failure is thrown: existence, then directory,
			// then write access. For example, a path naming an existing regular file fails with
			// "is not a directory".
			if (!test.exists()) {
				throw new BaseIdEditorException("Check path : " + logPath + " doesn't exist", getLogPathEditor());
			} else if (!test.isDirectory()) {
				throw new BaseIdEditorException("Check path : " + logPath + " is not a directory", getLogPathEditor());
			} else if (!test.canWrite()) {
				throw new BaseIdEditorException("Check path : no write access in " + logPath, getLogPathEditor());
			}
		}
		
		boolean verbose = this.getJCheckBoxVerbose().isSelected();
		
		// Surrounding blanks are trimmed, and a blank entry becomes null. For example, "  " gives
		// null and " X1 " gives "X1".
		String specialCode = this.getJTextFieldSpecialCode().getText().trim();
		if (specialCode.length() <= 0) {
			specialCode = null;
		}
		// The first argument is always the fixed text "Dummy"; only the other three come from the
		// form.
		return new DummyBaseId("Dummy", logPath, verbose, specialCode);
	}


	/** 
	 *         get edited JanisConnectionId as a DummyBaseId 
	 *  * 
	 */
	public JanisConnectionId getConnectionId() throws ConnectionIdEditorException {
		// Delegates to getBaseId and wraps its validation exception as the cause, so both
		// interfaces apply the same checks.
		try {
			return getBaseId();
		} 
		catch (BaseIdEditorException e) {
			throw new ConnectionIdEditorException(e);
		}
	}


	/**
	 * Return the JTextAreaExplanation property value.
	 * @return javax.swing.JTextArea
	 */
	private javax.swing.JTextArea getJTextAreaExplanation() {
		// Created once on first use. Any failure during setup is passed to handleException instead
		// of being thrown to the caller.
		if (textAreaExplanation == null) {
			try {
				textAreaExplanation = new javax.swing.JTextArea();
				textAreaExplanation.setName("JTextAreaExplanation");
				textAreaExplanation.setLineWrap(true);
				textAreaExplanation.setOpaque(false);
				textAreaExplanation.setWrapStyleWord(true);
				textAreaExplanation.setText("DUMMY base is a base which doesn't store anything. Only import log files will be created. Purpose is testing if sources files can be understood by Janis.");
				textAreaExplanation.setEditable(false);
				// Uses the look-and-feel check box font, so the explanation matches the text of
				// the other controls.
				textAreaExplanation.setFont(javax.swing.UIManager.getLookAndFeelDefaults().getFont("CheckBox.font"));
				janus.tools.Java14Helper.Component_setFocusable(textAreaExplanation, false);
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return textAreaExplanation;
	}

	/**
	 * Return the logPathEditor property value.
	 * @return PathEditor
	 */
	private PathEditor getLogPathEditor() {
		if (logPathEditor == null) {
			try {
				logPathEditor = new PathEditor();
				logPathEditor.setName("LogPathEditor");
				// The file chooser only lets the user pick directories, which matches the
				// directory checks in getBaseId.
				logPathEditor.setFileChooserSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
				logPathEditor.setLabel("Log directory :");
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return logPathEditor;
	}

	private void handleException(java.lang.Throwable exception) {
		JanisErrorHandler.catchError(exception);
	}

	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
			setName("DumyBaseIdEditor");
			setLayout(new java.awt.GridBagLayout());
			setPreferredSize(new java.awt.Dimension(437, 167));
			setSize(435, 140);
			java.awt.GridBagConstraints constraintsJTextAreaExplanation = new java.awt.GridBagConstraints();
			constraintsJTextAreaExplanation.gridx = 0;
			constraintsJTextAreaExplanation.gridy = 0;
			constraintsJTextAreaExplanation.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsJTextAreaExplanation.anchor = java.awt.GridBagConstraints.NORTH;
			constraintsJTextAreaExplanation.weightx = 1.0;
			constraintsJTextAreaExplanation.weighty = 1.0;
			constraintsJTextAreaExplanation.insets = new java.awt.Insets(4, 4, 4, 4);
			// The explanation sits in row 0 and spans both columns (gridwidth 2), stretching
			// horizontally.
			this.add(getJTextAreaExplanation(), new java.awt.GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(4, 4, 4, 4), 0, 0));
			java.awt.GridBagConstraints constraintsLogPathEditor = new java.awt.GridBagConstraints();
			constraintsLogPathEditor.gridx = 0;
			constraintsLogPathEditor.gridy = 1;
			constraintsLogPathEditor.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLogPathEditor.anchor = java.awt.GridBagConstraints.NORTH;
			constraintsLogPathEditor.weightx = 1.0;
			constraintsLogPathEditor.weighty = 1.0;
			constraintsLogPathEditor.insets = new java.awt.Insets(4, 4, 4, 4);
			constraints.gridx = 0;
			constraints.gridy = 2;
			constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraints.insets = new java.awt.Insets(4, 4, 4, 4);
			constraints.anchor = java.awt.GridBagConstraints.NORTH;
			this.add(getLogPathEditor(), new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
			// The check box has zero weights, so it takes no spare space; rows 0 and 1 and the
			// spacer share it instead.
			this.add(getJCheckBoxVerbose(), new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
			// Row 3 splits into two cells: the label in column 0 and the text field in column 1.
			this.add(getJLabelSpecialCode(), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
			this.add(getJTextFieldSpecialCode(), new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
			// The spacer in row 4 has weighty 1 and fills BOTH, so it takes a share of spare
			// height together with rows 0 and 1.
			this.add(getJPanelSpacer(), new GridBagConstraints(1, 4, 1, 1, 0, 1, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}

	}

	/**
	 * Keys are the prefix plus a suffix. For example, "db.dummy" gives "db.dummy.logpath" and
	 * "db.dummy.verbose".
	 */
	public void initialValues(String keyRadical) {
		this.getLogPathEditor().initialValues(keyRadical + ".logpath");
		Settings.restoreJCheckBox(keyRadical + ".verbose", getJCheckBoxVerbose());
	}

	/**
	 * Starts the application.
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		// Shows the panel alone in a frame for manual testing; closing the window exits the JVM.
		try {
			JFrame frame = new JFrame();
			DummyBaseIdEditor aDummyBaseIdEditor;
			aDummyBaseIdEditor = new DummyBaseIdEditor();
			frame.setContentPane(aDummyBaseIdEditor);
			frame.setSize(aDummyBaseIdEditor.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			// Grows the frame by its decoration insets so the content area keeps the panel's own
			// size.
			java.awt.Insets insets = frame.getInsets();
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (java.lang.Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}
	/**
	 * Uses the same keys as initialValues, so a stored value can be restored with the same prefix.
	 */
	public void saveValues(String keyRadical) {
		this.getLogPathEditor().saveValues(keyRadical + ".logpath");
		Settings.storeJCheckBox(keyRadical + ".verbose", this.getJCheckBoxVerbose());
	}

	private JCheckBox getJCheckBoxVerbose() {
		if(jCheckBoxVerbose == null) {
			jCheckBoxVerbose = new JCheckBox();
			jCheckBoxVerbose.setName("verbose");
			jCheckBoxVerbose.setText("verbose");
		}
		return jCheckBoxVerbose;
	}

	public JLabel getJLabelSpecialCode() {
		if (jLabelSpecialCode == null) {
			jLabelSpecialCode = new JLabel();
			jLabelSpecialCode.setText("Special : ");
		}
		return jLabelSpecialCode;
	}

	public JTextField getJTextFieldSpecialCode() {
		if (jTextFieldSpecialCode == null) {
			jTextFieldSpecialCode = new JTextField();
			// Twelve columns sets the field's preferred width; with zero weight the field does not
			// grow beyond it.
			jTextFieldSpecialCode.setColumns(12);
		}
		return jTextFieldSpecialCode;
	}

	private JPanel getJPanelSpacer() {
		if (jPanelSpacer == null) {
			jPanelSpacer = new JPanel();
		}
		return jPanelSpacer;
	}
}
