/*
 * Builds a titled panel that holds one format chooser and reports the format the user selected.
 * The constructor lays the panel out through initialize, which gets the chooser from
 * getFormatChooser. getFormat reads the selection from that same lazily built instance. Errors
 * thrown while building are passed to JanisErrorHandler instead of propagating.
 */
package janus.gui.database;

import janus.JanisErrorHandler;
import janus.format.FormatId;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class OpenFileChooserAccessory extends JPanel {
	private FormatChooserComponent ivjFormatChooser = null;

public OpenFileChooserAccessory() {
	super();
	initialize();
}
public FormatId getFormat() {
	return getFormatChooser().getSelectedFormat();
}
/**
 * Return the FormatChooser property value.
 * @return FormatChooserComponent
 */
private FormatChooserComponent getFormatChooser() {
	// The chooser is created on first use and then reused, so the component added to the layout is
	// the one getFormat later reads.
	if (ivjFormatChooser == null) {
		try {
			ivjFormatChooser = new FormatChooserComponent();
			ivjFormatChooser.setName("FormatChooser");
		} catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	return ivjFormatChooser;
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
		setName("OpenFileChooserAccessory");
		this.setBorder(new javax.swing.border.TitledBorder("Janis"));
		setLayout(new java.awt.GridBagLayout());
		// This preset size is what main copies onto its frame, since nothing calls pack.
		setSize(383, 180);
		java.awt.GridBagConstraints constraintsFormatChooser = new java.awt.GridBagConstraints();
		constraintsFormatChooser.gridx = 0; constraintsFormatChooser.gridy = 0;
		constraintsFormatChooser.fill = java.awt.GridBagConstraints.HORIZONTAL;
		// Both weights are 1.0 with a horizontal fill, so the chooser stretches across the full
		// width and takes the spare vertical space, keeping a 4-pixel margin on each side.
		constraintsFormatChooser.weightx = 1.0;
		constraintsFormatChooser.weighty = 1.0;
		constraintsFormatChooser.insets = new java.awt.Insets(4, 4, 4, 4);
		add(getFormatChooser(), constraintsFormatChooser);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		JFrame frame = new JFrame();
		OpenFileChooserAccessory aOpenFileChooserAccessory;
		aOpenFileChooserAccessory = new OpenFileChooserAccessory();
		frame.setContentPane(aOpenFileChooserAccessory);
		// The frame takes the panel's preset 383 by 180 size, so the border and title bar come out
		// of that area.
		frame.setSize(aOpenFileChooserAccessory.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		frame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
}
