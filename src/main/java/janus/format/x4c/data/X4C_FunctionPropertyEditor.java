/*
 * Displays read-only properties of an X4C_Function in a small Swing panel laid out as one
 * GridBagLayout column. initialize builds the column through lazily created label and text-field
 * getters, and leaves the reference-frame and cross-section components hidden. setExforFunction
 * must be called to fill the panel. It writes the point count, then turns on the components for
 * the given category and sets their text or enabled state from the function. getHelpId supplies
 * the help key through HelpBroker, and main shows the empty panel in a frame.
 */
package janus.format.x4c.data;

import janus.JanisErrorHandler;
import janus.data.DataEventSender;
import janus.database.CategoryId;
import janus.format.x4c.X4C_Exception;
import janus.help.HelpBroker;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class X4C_FunctionPropertyEditor extends JPanel  implements HelpBroker{
   private JLabel ivjJLabelNbPoints = null;
   private JTextField ivjJTextFieldNbPoints = null;
   /**
    * Function and event sender last passed to setExforFunction; both are null until that call.
    */
   private X4C_Function exforFunction;
   private DataEventSender eventSender;
   private JLabel ivjJLabelAEF = null;
   private JLabel ivjJLabelCrossSectionRatio = null;
   private JLabel ivjJLabelReferenceFrame = null;
   private JLabel ivjJLabelRelativeCrossSection = null;
   private JTextField ivjJTextFieldReferenceFrame = null;

/**
 * Builds the component layout only; no function data is shown until setExforFunction is called.
 */
public X4C_FunctionPropertyEditor() {
	
    super();
	initialize();
    
}

/**
 * Key under which the help system looks up this panel's page; it does not depend on the displayed
 * function.
 */
public String getHelpId(){
    return "exfor_function_property_editor"; //$NON-NLS-1$
}

/**
 * Return the JLabelAEF property value.
 * @return JLabel
 */
private JLabel getJLabelAEF() {
	// Each getter creates its component on the first call and returns the cached instance
	// afterwards, so initialize and setExforFunction work on the same objects. A Throwable during
	// creation goes to handleException, and the field is returned as it stands, which is null if
	// the constructor itself failed.
	if (ivjJLabelAEF == null) {
		try {
			ivjJLabelAEF = new JLabel();
			ivjJLabelAEF.setName("JLabelAEF"); //$NON-NLS-1$
			ivjJLabelAEF.setText("Warning : invisible items !"); //$NON-NLS-1$
			ivjJLabelAEF.setBounds(255, 151, 173, 17);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelAEF;
}

/**
 * Return the JLabelCrossSectionRatio property value.
 * @return JLabel
 */
private JLabel getJLabelCrossSectionRatio() {
	if (ivjJLabelCrossSectionRatio == null) {
		try {
			ivjJLabelCrossSectionRatio = new JLabel();
			ivjJLabelCrossSectionRatio.setName("JLabelCrossSectionRatio"); //$NON-NLS-1$
			ivjJLabelCrossSectionRatio.setText("Cross section ratio"); //$NON-NLS-1$
			ivjJLabelCrossSectionRatio.setEnabled(true);
			// Hidden until setExforFunction receives CategoryId.CROSS; its enabled state then
			// shows whether the function is a cross-section ratio.
			ivjJLabelCrossSectionRatio.setVisible(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelCrossSectionRatio;
}

/**
 * Return the JLabelNbPoints property value.
 * @return JLabel
 */
private JLabel getJLabelNbPoints() {
	if (ivjJLabelNbPoints == null) {
		try {
			ivjJLabelNbPoints = new JLabel();
			ivjJLabelNbPoints.setName("JLabelNbPoints"); //$NON-NLS-1$
			ivjJLabelNbPoints.setText("Nb points :"); //$NON-NLS-1$
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelNbPoints;
}

/**
 * Return the JLabelReferenceFrame property value.
 * @return JLabel
 */
private JLabel getJLabelReferenceFrame() {
	if (ivjJLabelReferenceFrame == null) {
		try {
			ivjJLabelReferenceFrame = new JLabel();
			ivjJLabelReferenceFrame.setName("JLabelReferenceFrame"); //$NON-NLS-1$
			ivjJLabelReferenceFrame.setText("Reference frame :"); //$NON-NLS-1$
			// Shown only for CategoryId.ANGULAR, together with the reference-frame text field.
			ivjJLabelReferenceFrame.setVisible(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelReferenceFrame;
}

/**
 * Return the JLabelRelativeCrossSection property value.
 * @return JLabel
 */
private JLabel getJLabelRelativeCrossSection() {
	if (ivjJLabelRelativeCrossSection == null) {
		try {
			ivjJLabelRelativeCrossSection = new JLabel();
			ivjJLabelRelativeCrossSection.setName("JLabelRelativeCrossSection"); //$NON-NLS-1$
			ivjJLabelRelativeCrossSection.setText("Relative cross section"); //$NON-NLS-1$
			// Made visible for CategoryId.CROSS; greyed out when the function is not a relative
			// cross section.
			ivjJLabelRelativeCrossSection.setVisible(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabelRelativeCrossSection;
}

/**
 * Return the JTextFieldNbPoints property value.
 * @return JTextField
 */
private JTextField getJTextFieldNbPoints() {
	if (ivjJTextFieldNbPoints == null) {
		try {
			ivjJTextFieldNbPoints = new JTextField();
			ivjJTextFieldNbPoints.setName("JTextFieldNbPoints"); //$NON-NLS-1$
			// Display only: setExforFunction writes the count and the user cannot change it.
			ivjJTextFieldNbPoints.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTextFieldNbPoints;
}

/**
 * Return the JTextFieldReferenceFrame property value.
 * @return JTextField
 */
private JTextField getJTextFieldReferenceFrame() {
	if (ivjJTextFieldReferenceFrame == null) {
		try {
			ivjJTextFieldReferenceFrame = new JTextField();
			ivjJTextFieldReferenceFrame.setName("JTextFieldReferenceFrame"); //$NON-NLS-1$
			ivjJTextFieldReferenceFrame.setEditable(false);
			// Stays hidden and empty unless an ANGULAR function is set, which fills it with Lab,
			// Center of mass or a dash.
			ivjJTextFieldReferenceFrame.setVisible(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJTextFieldReferenceFrame;
}

/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {

	// All component-building errors end here, so none of them propagate to the caller of the
	// constructor or the getters.
	JanisErrorHandler.catchError(exception);
}

/**
 * Initializes the layout and the components.
 */
private void initialize() {
	try {
		setName("EXFOR_FunctionPropertyEditor"); //$NON-NLS-1$
		// Every component sits in column 0; rows 0 to 5 stack label, field, label, field, then the
		// two cross-section labels.
		setLayout(new GridBagLayout());
		// Initial size, which main copies to its frame; the layout manager governs placement
		// inside it.
		setSize(160, 244);

		GridBagConstraints constraintsJLabelNbPoints = new GridBagConstraints();
		constraintsJLabelNbPoints.gridx = 0; constraintsJLabelNbPoints.gridy = 0;
		constraintsJLabelNbPoints.fill = GridBagConstraints.HORIZONTAL;
		
		// A top inset on labels and a bottom inset on fields keep each label close to the field
		// under it while separating the pairs.
		constraintsJLabelNbPoints.insets = new Insets(4, 0, 0, 0);
		add(getJLabelNbPoints(), constraintsJLabelNbPoints);

		GridBagConstraints constraintsJTextFieldNbPoints = new GridBagConstraints();
		constraintsJTextFieldNbPoints.gridx = 0; constraintsJTextFieldNbPoints.gridy = 1;
		constraintsJTextFieldNbPoints.fill = GridBagConstraints.HORIZONTAL;
		// weightx 1.0 lets the field take the spare width of the panel.
		constraintsJTextFieldNbPoints.weightx = 1.0;
		
		constraintsJTextFieldNbPoints.insets = new Insets(0, 0, 4, 0);
		add(getJTextFieldNbPoints(), constraintsJTextFieldNbPoints);

		GridBagConstraints constraintsJLabelReferenceFrame = new GridBagConstraints();
		constraintsJLabelReferenceFrame.gridx = 0; constraintsJLabelReferenceFrame.gridy = 2;
		constraintsJLabelReferenceFrame.fill = GridBagConstraints.HORIZONTAL;
		constraintsJLabelReferenceFrame.insets = new Insets(4, 0, 0, 0);
		add(getJLabelReferenceFrame(), constraintsJLabelReferenceFrame);

		GridBagConstraints constraintsJTextFieldReferenceFrame = new GridBagConstraints();
		constraintsJTextFieldReferenceFrame.gridx = 0; constraintsJTextFieldReferenceFrame.gridy = 3;
		constraintsJTextFieldReferenceFrame.fill = GridBagConstraints.HORIZONTAL;
		constraintsJTextFieldReferenceFrame.weightx = 1.0;
		constraintsJTextFieldReferenceFrame.insets = new Insets(0, 0, 4, 0);
		add(getJTextFieldReferenceFrame(), constraintsJTextFieldReferenceFrame);

		GridBagConstraints constraintsJLabelRelativeCrossSection = new GridBagConstraints();
		constraintsJLabelRelativeCrossSection.gridx = 0; constraintsJLabelRelativeCrossSection.gridy = 4;
		constraintsJLabelRelativeCrossSection.fill = GridBagConstraints.HORIZONTAL;
		// The cross-section labels have no field beneath them, so they take insets on all four
		// sides.
		constraintsJLabelRelativeCrossSection.insets = new Insets(4, 4, 4, 4);
		add(getJLabelRelativeCrossSection(), constraintsJLabelRelativeCrossSection);

		GridBagConstraints constraintsJLabelCrossSectionRatio = new GridBagConstraints();
		constraintsJLabelCrossSectionRatio.gridx = 0; constraintsJLabelCrossSectionRatio.gridy = 5;
		constraintsJLabelCrossSectionRatio.fill = GridBagConstraints.HORIZONTAL;
		constraintsJLabelCrossSectionRatio.insets = new Insets(4, 4, 4, 4);
		add(getJLabelCrossSectionRatio(), constraintsJLabelCrossSectionRatio);

	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// Standalone preview: no function is set, so only the point-count label and its empty field
	// are visible, and closing the window exits the JVM.
	try {

		JFrame frame = new javax.swing.JFrame();
		X4C_FunctionPropertyEditor aEXFOR_FunctionPropertyEditor = new X4C_FunctionPropertyEditor();
		frame.setContentPane(aEXFOR_FunctionPropertyEditor);
		frame.setSize(aEXFOR_FunctionPropertyEditor.getSize());
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			};
		});
		frame.setVisible(true);

	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel"); //$NON-NLS-1$
		exception.printStackTrace(System.out);
	}
}

/**
 * This method has to be called when a exforFunction is assign to the panel.
 * It setup the GUI with the information extracted from exforFunction.
 * @throws X4C_Exception
 */
public void setExforFunction(DataEventSender eventSender, X4C_Function exforFunction, CategoryId categoryId) throws X4C_Exception{

	// Stored before anything is read, so both fields hold the new values even if a later step
	// throws for an unknown category.
	this.exforFunction = exforFunction;
	this.eventSender = eventSender;
	

	// Nb Points
	getJTextFieldNbPoints().setText(Integer.toString(exforFunction.getNbPoints()));

	
	// categoryId must be non-null, since equals is called on it. Components are only ever made
	// visible here and never hidden again, so any shown by an earlier call with another category
	// stay visible.
	if (categoryId.equals(CategoryId.CROSS) ){
		
		getJLabelCrossSectionRatio().setVisible(true);
		getJLabelRelativeCrossSection().setVisible(true);		
		// For CROSS both labels are visible, and enabled versus disabled shows each flag. For
		// example, a ratio that is not relative gives an enabled ratio label and a greyed relative
		// label.
		getJLabelCrossSectionRatio().setEnabled(exforFunction.isCrossSectionRatio());
		getJLabelRelativeCrossSection().setEnabled(exforFunction.isRelativeCrossSection());
	}
	else if (categoryId.equals(CategoryId.ANGULAR)){
		getJLabelReferenceFrame().setVisible(true);
		getJTextFieldReferenceFrame().setVisible(true);
		
		// Maps the REF_FRAME constants of X4C_Line to display text; they must stay compile-time
		// constants to serve as case labels.
		switch (exforFunction.getAngleReferenceFrame()){
			case X4C_Line.REF_FRAME_LAB:
				getJTextFieldReferenceFrame().setText("Lab"); //$NON-NLS-1$
				break;

			case X4C_Line.REF_FRAME_CM:
				getJTextFieldReferenceFrame().setText("Center of mass"); //$NON-NLS-1$
				break;

			// REF_FRAME_NULL and any value outside the known constants both display a dash.
			case X4C_Line.REF_FRAME_NULL: default:	
				getJTextFieldReferenceFrame().setText(" - "); //$NON-NLS-1$
				break;
		}
		
	}
	else if (categoryId.equals(CategoryId.ENERGETIC) || categoryId.equals(CategoryId.ENERGYANGLE) ){
		//Do nothing
	}
	else{
		// Reached for any category other than the four handled; the point count has already been
		// written by then.
		throw new X4C_Exception("Problem in " + getClass() +" : unknown category");//$NON-NLS-1$ //$NON-NLS-2$
	}
}

}
