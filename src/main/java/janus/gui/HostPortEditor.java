package janus.gui;

import janus.JanisErrorHandler;
import janus.settings.Settings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * <p>This class contains an host and a port.</p>
 * <p>It holds provides methods to retrieve enter fields as bean properties.</p>
 */
public class HostPortEditor extends javax.swing.JPanel {
	private JLabel ivjJLabelHost = null;
	private JLabel ivjJLabelPort = null;
	private JTextField ivjJTextFieldHost = null;
	private JTextField ivjJTextFieldPort = null;
/**
 * HostPortEditor default constructor.
 */
public HostPortEditor() {
	super();
	// Only this constructor builds and lays out the child components. The other constructors leave
	// the panel empty until a getter is called.
	initialize();
}
/**
 * HostPortEditor constructor with a layout manager.
 * @param layout java.awt.LayoutManager
 */
public HostPortEditor(LayoutManager layout) {
	super(layout);
}
/**
 * HostPortEditor constructor with a layout manager and a buffer 
 * double flag.
 * @param layout java.awt.LayoutManager
 * @param isDoubleBuffered boolean
 */
public HostPortEditor(LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
}
/**
 * HostPortEditor constructor with a buffer double flag.
 * @param isDoubleBuffered boolean
 */
public HostPortEditor(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}
/**
 * Getter for host name field data.
 * This method uses String.trim() method to cleanup input field.
 * @return java.lang.String the trimmed content of the host field.
 * @throws HostPortEditorException if host field is empty.
 */
public String getHostName() throws HostPortEditorException {
	// Surrounding spaces are dropped, so a field holding only whitespace counts as empty.
	String result = getJTextFieldHost().getText().trim() ;
	if (result.length() <= 0) {
		// The exception carries the offending field along with the message.
		throw new HostPortEditorException(
			"Please enter a host name or IP",
			getJTextFieldHost());
	}
	return result;
}

/**
 * Setter for host name.
 * @param hostName String host method put in HostPortEditor.
 */
public void setHostName(String hostName) {
	getJTextFieldHost().setText(hostName);
}
/**
 * Return the JLabelHost property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabelHost() {
	// Each child component is created lazily on first access and then reused. Any Throwable goes
	// to the shared error handler, and the getter may then return null.
	if (ivjJLabelHost == null) {
		try {
			ivjJLabelHost = new javax.swing.JLabel();
			ivjJLabelHost.setName("JLabelHost");
			ivjJLabelHost.setText("host :");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelHost;
}
/**
 * Return the JLabelPort property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabelPort() {
	if (ivjJLabelPort == null) {
		try {
			ivjJLabelPort = new javax.swing.JLabel();
			ivjJLabelPort.setName("JLabelPort");
			ivjJLabelPort.setText("port :");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelPort;
}
/**
 * Return the JTextFieldHost property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getJTextFieldHost() {
	if (ivjJTextFieldHost == null) {
		try {
			ivjJTextFieldHost = new javax.swing.JTextField();
			ivjJTextFieldHost.setName("JTextFieldHost");
			// The column count sets the preferred width: 20 columns for the host field and 7 for
			// the port field.
			ivjJTextFieldHost.setColumns(20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTextFieldHost;
}

/**
 * Return the JTextFieldPort property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getJTextFieldPort() {
	if (ivjJTextFieldPort == null) {
		try {
			ivjJTextFieldPort = new javax.swing.JTextField();
			ivjJTextFieldPort.setName("JTextFieldPort");
			ivjJTextFieldPort.setColumns(7);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTextFieldPort;
}
/**
 * Getter for port number field data.
 * This method uses String.trim() method to cleanup inpout field.
 * @return int the port number entered in the port field.
 * @throws HostPortEditorException if port field is empty or not a valid port number.
 */
public int getPortNumber() throws HostPortEditorException {
	String sPort = getJTextFieldPort().getText().trim() ;
	if (sPort.length() <= 0) {
		throw new HostPortEditorException(
			"Please enter a port number",
			getJTextFieldPort());
	}
	try {
		// Non-digits, an empty sign or a value beyond int range all raise NumberFormatException.
		int result = Integer.parseInt(sPort);
		// The accepted range is 0 to 65535, inclusive on both ends.
		if (result < 0 || result > 0xFFFF)
			throw new HostPortEditorException(
				"Please enter a valid port number (0-65535)",
					getJTextFieldPort());
		return result;
	} catch (NumberFormatException e) {
		throw new HostPortEditorException(
			"Please enter a valid port number",
			getJTextFieldPort());
	}
}

/**
 * Setter for port number.
 * @param portNumber int port number used to initialize port number field.
 */
public void setPortNumber(int portNumber) {
	// The int is written as plain decimal text, so getPortNumber can parse it back.
	getJTextFieldPort().setText(Integer.toString(portNumber));
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
	JanisErrorHandler.catchError(exception) ;
}
/**
 * Initializes the panel layout.
 */
private void initialize() {

	try {
		setName("HostPortEditor");
		java.awt.GridBagConstraints constraintsJLabelHost = new GridBagConstraints();
		java.awt.GridBagConstraints constraintsJTextFieldHost = new GridBagConstraints();
		java.awt.GridBagConstraints constraintsJLabelPort = new GridBagConstraints();
		java.awt.GridBagConstraints constraintsJTextFieldPort = new GridBagConstraints();

		setLayout(new GridBagLayout());
		// main uses this size for its frame.
		setSize(449, 39);

		constraintsJLabelHost.gridx = 0; constraintsJLabelHost.gridy = 0;
		constraintsJLabelHost.insets = new java.awt.Insets(0, 0, 0, 4);
		add(getJLabelHost(), constraintsJLabelHost);

		constraintsJTextFieldHost.gridx = 1; constraintsJTextFieldHost.gridy = 0;
		constraintsJTextFieldHost.fill = GridBagConstraints.HORIZONTAL;
		// GridBagLayout shares extra width in proportion to weightx. With 1.0 against 0.3, 130
		// spare pixels give the host field 100 and the port field 30.
		constraintsJTextFieldHost.weightx = 1.0;
		constraintsJTextFieldHost.insets = new java.awt.Insets(0, 4, 0, 4);
		add(getJTextFieldHost(), constraintsJTextFieldHost);

		constraintsJLabelPort.gridx = 2; constraintsJLabelPort.gridy = 0;
		constraintsJLabelPort.insets = new java.awt.Insets(0, 4, 0, 4);
		add(getJLabelPort(), constraintsJLabelPort);

		constraintsJTextFieldPort.gridx = 3; constraintsJTextFieldPort.gridy = 0;
		constraintsJTextFieldPort.fill = GridBagConstraints.HORIZONTAL;
		constraintsJTextFieldPort.weightx = 0.3;
		constraintsJTextFieldPort.insets = new java.awt.Insets(0, 4, 0, 0);
		add(getJTextFieldPort(), constraintsJTextFieldPort);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Initial value for the host name field.
 * @param radical	settings key used to restore the host name field.
 */
public void initialValues(String radical) {
	
	// Only the host field is restored from settings. The port field keeps its current text.
	Settings.restoreJTextField(radical, getJTextFieldHost());
}
/**
 * Does nothing: values are not saved.
 * @param	radical String the save radical.
 */
public void saveValues(String radical) {
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		// Add code to display Panel in frame
		JFrame frame ;
		HostPortEditor aHostPortEditor;
		frame = new JFrame();
		aHostPortEditor = new HostPortEditor();
		frame.setContentPane(aHostPortEditor);
		frame.setSize(aHostPortEditor.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			}
		});
		java.awt.Insets insets = frame.getInsets();
		// The frame is enlarged by its decoration insets so the content area keeps the panel's
		// size.
		frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
}
