/*
 * Builds a Swing form for searching CINDA records and converts between its criteria editors and a
 * Cinda200xSearchParameters object. Each editor and sub-panel is created lazily by its own getter
 * and cached in a field, so layout, building, resetting and lookup loading all share the same
 * instances. initialize, run only by the no-argument constructor, arranges four sub-panels in a
 * three-row grid. buildParameters reads every editor into a new parameters object, and the first
 * initParametersWith writes one back after a reset. setLookupValues fills the editors' choice
 * lists, and the second initParametersWith prefills editors from a selection of references.
 */
package janus.gui.search.cinda200x;

import janus.JanisErrorHandler;
import janus.database.CategoryId;
import janus.database.DataBlockId;
import janus.database.MaterialId;
import janus.database.cinda200x.Cinda200xLookupValues;
import janus.database.cinda200x.Cinda200xSearchParameters;
import janus.database.cinda200x.Cinda200x_DatabaseIdConverter;
import janus.database.endf.ReactionId;
import janus.database.search.StringCriteria;
import janus.db.AbsoluteRefsSet;
import janus.gui.EditorException;
import janus.gui.search.DoubleRangeCriteriaEditor;
import janus.gui.search.MaterialIdCriteriaEditor;
import janus.gui.search.SearchParametersPanel;
import janus.gui.search.StringCodeCriteriaEditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Search parameters editor for the CINDA database.
 */
public class Cinda200xSearchParametersEditor extends javax.swing.JPanel implements SearchParametersPanel {
	private static final Logger logger = Logger.getLogger(
			Cinda200xSearchParametersEditor.class );

	private janus.gui.search.IntegerRangeCriteriaEditor ivjDateCriteriaEditor = null;
	private DoubleRangeCriteriaEditor ivjEnergyCriteriaEditor = null;
	private JLabel ivjJLabelDate = null;
	private JLabel ivjJLabelDocumentation = null;
	private JLabel ivjJLabelReferenceType = null;
	private LabCriteriaEditor ivjLabCriteriaEditor = null;
	private MaterialIdCriteriaEditor ivjMaterialCriteriaEditor = null;
	private StringCodeCriteriaEditor ivjQuantityCriteriaEditor = null;

	/**
	 * Incident-particle and products/processes editors, feeding the reaction incident and reaction
	 * outgoing criteria of the parameters.
	 */
	private StringCodeCriteriaEditor ivjIncidentReactionCriteriaEditor = null;
	private StringCodeCriteriaEditor ivjOutgoingReactionCriteriaEditor = null;
	private JLabel ivjJLabelAuthor = null;
	private JLabel ivjJLabelWorkType = null;
	private JPanel ivjJPanelWork = null;
	private StringCodeCriteriaEditor ivjAuthorCriteriaEditor = null;
	private StringCodeCriteriaEditor ivjRefDocCriteriaEditor = null;
	private ReferenceCriteriaEditor ivjReferenceCriteriaEditor = null;
	private StringCodeCriteriaEditor ivjWorkTypeCriteriaEditor = null;
	private JPanel ivjJPanelMaterialEnergy = null;
	private JPanel ivjJPanelQuantityDoc = null;
	private JPanel ivjJPanelQuantity = null;	
	/**
	 * Last lookup set passed to setLookupValues, kept after its lists have been handed to the
	 * editors.
	 */
	private Cinda200xLookupValues lookupValuesCinda200x = null;

/**
 * Only this constructor calls initialize, so only it adds the sub-panels and sets the default
 * size.
 */
public Cinda200xSearchParametersEditor() {
	super();
	initialize();
}
/**
 * @param layout java.awt.LayoutManager
 */
public Cinda200xSearchParametersEditor(LayoutManager layout) {
	// Hands the layout to JPanel without calling initialize, so no editor or sub-panel is added to
	// this panel here.
	super(layout);
}
/**
 * @param layout java.awt.LayoutManager
 * @param isDoubleBuffered boolean
 */
public Cinda200xSearchParametersEditor(LayoutManager layout, boolean isDoubleBuffered) {
	// Like the layout-only constructor, this skips initialize and adds no sub-panels.
	super(layout, isDoubleBuffered);
}
/**
 * @param isDoubleBuffered boolean
 */
public Cinda200xSearchParametersEditor(boolean isDoubleBuffered) {
	// Skips initialize as well; only double buffering is passed on to JPanel.
	super(isDoubleBuffered);
}
/**
 * Builds the search parameters from the editors, or returns null after
 * warning the user if an editor holds an invalid value.
 */
public janus.database.search.SearchParameters buildParameters() throws janus.database.search.SearchParametersException {
	// Editors are read in a fixed order, and any getter called here creates its editor if it does
	// not exist yet; the first call that throws EditorException stops the build, so later editors
	// are not read.
	try {
		Cinda200xSearchParameters result = new Cinda200xSearchParameters();
		result.setMaterialCriteria( getMaterialCriteriaEditor().getMaterialIdCriteria());
		result.setEnergyCriteria( getEnergyCriteriaEditor().getDoubleCriteria());
		result.setQuantityCriteria( getQuantityCriteriaEditor().getStringCriteria());
		result.setReactionIncidentCriteria( getReactionIncidentCriteriaEditor().getStringCriteria());
		result.setReactionOutgoingCriteria( getReactionOutgoingCriteriaEditor().getStringCriteria());
		result.setReferenceCriteria( getReferenceCriteriaEditor().getReferenceCriteria());
		result.setLabCriteria( getLabCriteriaEditor().getLabCriteria());
		result.setWorkTypeCriteria( getWorkTypeCriteriaEditor().getStringCriteria());
		// The author editor's text is stored as the comments criteria, not under an author setter.
		result.setCommentsCriteria( getAuthorCriteriaEditor().getStringCriteria());
		return result;
	}
	catch( EditorException e) {
		// The editor's message is shown as a warning, then focus moves to the component the
		// exception names, if any, so the user lands on the field that holds the invalid value.
		JOptionPane.showMessageDialog( this, e.getMessage(), "CINDA Search", JOptionPane.WARNING_MESSAGE);
		if ( e.getFocus() != null) {
			e.getFocus().requestFocus();
		}
		// Null tells the caller there is nothing to search with; the user has already been warned,
		// so the caller need not report again.
		return  null;
	}
}
/**
 * Return the EnergyCriteriaEditor property value.
 * @return DoubleRangeCriteriaEditor
 */
private DoubleRangeCriteriaEditor getEnergyCriteriaEditor() {
	// Created on first call and cached; every later call returns the same editor, which is what
	// lets buildParameters, reset and setLookupValues act on the instance that is on screen.
	if ( ivjEnergyCriteriaEditor == null) {
		try {
			ivjEnergyCriteriaEditor = new DoubleRangeCriteriaEditor();
			ivjEnergyCriteriaEditor.setName("EnergyCriteriaEditor");
			ivjEnergyCriteriaEditor.setVariableSymbol("E");
			ivjEnergyCriteriaEditor.setVariableUnit("eV");
			ivjEnergyCriteriaEditor.setTitle( "Energy");
		}
		catch ( Throwable exc) {
			// Errors go to the shared error handler instead of propagating; if the constructor
			// itself threw, the field stays null, null is returned, and the next call tries to
			// build the editor again.
			handleException( exc);
		}
	}
	return ivjEnergyCriteriaEditor;
}
/**
 * Return the JLabelAuthor property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabelAuthor() {
	if ( ivjJLabelAuthor == null) {
		try {
			ivjJLabelAuthor = new javax.swing.JLabel();
			ivjJLabelAuthor.setName("JLabelAuthor");
			// Caption placed left of the author editor in the work panel's second row.
			ivjJLabelAuthor.setText("1st author : ");
		}
		catch ( Throwable exc) {
			handleException( exc);
		}
	}
	return ivjJLabelAuthor;
}
/**
 * Return the JLabelWorkType property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabelWorkType() {
	if ( ivjJLabelWorkType == null) {
		try {
			ivjJLabelWorkType = new javax.swing.JLabel();
			ivjJLabelWorkType.setName("JLabelWorkType");
			// Caption placed left of the work type editor in the work panel's second row.
			ivjJLabelWorkType.setText("Work type : ");		}
		catch ( Throwable exc) {
			handleException( exc);
		}
	}
	return ivjJLabelWorkType;
}
/**
 * Return the JPanelMaterialEnergy property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJPanelMaterialEnergy() {
	if ( ivjJPanelMaterialEnergy == null) {
		try {
			ivjJPanelMaterialEnergy = new javax.swing.JPanel();
			ivjJPanelMaterialEnergy.setName("JPanelMaterialEnergy");
			// The field is assigned before the nested getJPanelMaterialEnergy calls below, so
			// those calls return this same panel instead of recursing into the constructor branch
			// again.
			ivjJPanelMaterialEnergy.setLayout(new java.awt.GridBagLayout());

			java.awt.GridBagConstraints constraintsMaterialCriteriaEditor = new java.awt.GridBagConstraints();
			// Material sits in column 0 and energy in column 1 of a single row; both have weight
			// 1.0, so extra width and height are split evenly between them.
			constraintsMaterialCriteriaEditor.gridx = 0; constraintsMaterialCriteriaEditor.gridy = 0;
			constraintsMaterialCriteriaEditor.fill = GridBagConstraints.BOTH;
			constraintsMaterialCriteriaEditor.weightx = 1.0;
			constraintsMaterialCriteriaEditor.weighty = 1.0;
			getJPanelMaterialEnergy().add( getMaterialCriteriaEditor(), constraintsMaterialCriteriaEditor);

			java.awt.GridBagConstraints constraintsEnergyCriteriaEditor = new java.awt.GridBagConstraints();
			constraintsEnergyCriteriaEditor.gridx = 1; constraintsEnergyCriteriaEditor.gridy = 0;
			constraintsEnergyCriteriaEditor.fill = GridBagConstraints.BOTH;
			constraintsEnergyCriteriaEditor.weightx = 1.0;
			constraintsEnergyCriteriaEditor.weighty = 1.0;
			getJPanelMaterialEnergy().add( getEnergyCriteriaEditor(), constraintsEnergyCriteriaEditor);		}
		catch ( Throwable exc) {
			handleException( exc);
		}
	}
	return ivjJPanelMaterialEnergy;
}
/**
 * Return the JPanelQuantity property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJPanelQuantity() {
	if ( ivjJPanelQuantity == null) {
		try {
			ivjJPanelQuantity = new javax.swing.JPanel();
			ivjJPanelQuantity.setName("JPanelQuantity");
			// Row 0 holds the quantity editor spanning both columns, row 1 the two captions, and
			// row 2 the incident editor under Incident Particle and the outgoing editor under
			// Products/Processes.
			ivjJPanelQuantity.setBorder( new TitledBorder( "Reaction and Quantity") );
			ivjJPanelQuantity.setLayout(new java.awt.GridBagLayout());

			java.awt.GridBagConstraints constraintsQuantityCriteriaEditor = new java.awt.GridBagConstraints();
			constraintsQuantityCriteriaEditor.gridx = 0; constraintsQuantityCriteriaEditor.gridy = 0;
			constraintsQuantityCriteriaEditor.gridwidth = 2; constraintsQuantityCriteriaEditor.gridheight = 1;
			constraintsQuantityCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
			constraintsQuantityCriteriaEditor.weightx = 1.0;
			constraintsQuantityCriteriaEditor.weighty = 1.0;
			constraintsQuantityCriteriaEditor.insets = new java.awt.Insets(4, 4, 4, 4);
			getJPanelQuantity().add(getQuantityCriteriaEditor(), constraintsQuantityCriteriaEditor);
			
			// The captions use default constraints, so they keep their preferred size and are
			// centred in their cells.
			java.awt.GridBagConstraints constraintsIncidentLabelReactionCriteriaEditor = new java.awt.GridBagConstraints();
			constraintsIncidentLabelReactionCriteriaEditor.gridx = 0; constraintsIncidentLabelReactionCriteriaEditor.gridy = 1;
			getJPanelQuantity().add(new JLabel( "Incident Particle"), constraintsIncidentLabelReactionCriteriaEditor);
			
			java.awt.GridBagConstraints constraintsOutgoingLabelReactionCriteriaEditor = new java.awt.GridBagConstraints();
			constraintsOutgoingLabelReactionCriteriaEditor.gridx = 1; constraintsOutgoingLabelReactionCriteriaEditor.gridy = 1;
			getJPanelQuantity().add(new JLabel( "Products/Processes"), constraintsOutgoingLabelReactionCriteriaEditor);

			java.awt.GridBagConstraints constraintsIncidentReactionCriteriaEditor = new java.awt.GridBagConstraints();
			constraintsIncidentReactionCriteriaEditor.gridx = 0; constraintsIncidentReactionCriteriaEditor.gridy = 2;
			constraintsIncidentReactionCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
			constraintsIncidentReactionCriteriaEditor.weightx = 1.0;
			constraintsIncidentReactionCriteriaEditor.weighty = 1.0;
			constraintsIncidentReactionCriteriaEditor.insets = new java.awt.Insets(4, 4, 4, 4);
			getJPanelQuantity().add( getReactionIncidentCriteriaEditor(), constraintsIncidentReactionCriteriaEditor);

			java.awt.GridBagConstraints constraintsOutgoingReactionCriteriaEditor = new java.awt.GridBagConstraints();
			constraintsOutgoingReactionCriteriaEditor.gridx = 1; constraintsOutgoingReactionCriteriaEditor.gridy = 2;
			constraintsOutgoingReactionCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
			constraintsOutgoingReactionCriteriaEditor.weightx = 1.0;
			constraintsOutgoingReactionCriteriaEditor.weighty = 1.0;
			constraintsOutgoingReactionCriteriaEditor.insets = new java.awt.Insets(4, 4, 4, 4);
			getJPanelQuantity().add( getReactionOutgoingCriteriaEditor(), constraintsOutgoingReactionCriteriaEditor);
		}
		catch ( Throwable exc) {
			handleException( exc);
		}
	}
	return ivjJPanelQuantity;
}
/**
 * Return the JPanelQuantityDoc property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJPanelQuantityDoc() {
	if ( ivjJPanelQuantityDoc == null) {
		try {
			ivjJPanelQuantityDoc = new javax.swing.JPanel();
			ivjJPanelQuantityDoc.setName("JPanelQuantityDoc");
			ivjJPanelQuantityDoc.setLayout(new java.awt.GridBagLayout());

			// Holds only the reference editor, stretched over its whole cell; initialize places
			// this panel in the right-hand cell of the middle row.
			java.awt.GridBagConstraints constraintsJPanelDocumentation = new java.awt.GridBagConstraints();
			constraintsJPanelDocumentation.gridx = 0; constraintsJPanelDocumentation.gridy = 0;
			constraintsJPanelDocumentation.fill = GridBagConstraints.BOTH;
			constraintsJPanelDocumentation.weightx = 1.0;
			constraintsJPanelDocumentation.weighty = 1.0;
			getJPanelQuantityDoc().add( getReferenceCriteriaEditor(), constraintsJPanelDocumentation);		}
		catch ( Throwable exc) {
			handleException( exc);
		}
	}
	return ivjJPanelQuantityDoc;
}
/**
 * Return the JPanelWork property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJPanelWork() {
	if ( ivjJPanelWork == null) {
		try {
			ivjJPanelWork = new javax.swing.JPanel();
			ivjJPanelWork.setName("JPanelWork");
			ivjJPanelWork.setBorder(new javax.swing.border.TitledBorder("Work"));
			ivjJPanelWork.setLayout(new java.awt.GridBagLayout());

			// The lab editor spans all four columns of row 0; row 1 holds the work type caption
			// and editor in columns 0 and 1, then the author caption and editor in columns 2 and
			// 3.
			java.awt.GridBagConstraints constraintsLabCriteriaEditor = new java.awt.GridBagConstraints();
			constraintsLabCriteriaEditor.gridx = 0; constraintsLabCriteriaEditor.gridy = 0;
			constraintsLabCriteriaEditor.gridwidth = 4;
			constraintsLabCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabCriteriaEditor.weightx = 1.0;
			constraintsLabCriteriaEditor.weighty = 1.0;
			getJPanelWork().add( getLabCriteriaEditor(), constraintsLabCriteriaEditor);

			java.awt.GridBagConstraints constraintsJLabelWorkType = new java.awt.GridBagConstraints();
			constraintsJLabelWorkType.gridx = 0; constraintsJLabelWorkType.gridy = 1;
			constraintsJLabelWorkType.insets = new java.awt.Insets(4, 4, 4, 4);
			getJPanelWork().add( getJLabelWorkType(), constraintsJLabelWorkType);

			java.awt.GridBagConstraints constraintsWorkTypeCriteriaEditor = new java.awt.GridBagConstraints();
			constraintsWorkTypeCriteriaEditor.gridx = 1; constraintsWorkTypeCriteriaEditor.gridy = 1;
			constraintsWorkTypeCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
			constraintsWorkTypeCriteriaEditor.weightx = 1.0;
			constraintsWorkTypeCriteriaEditor.weighty = 1.0;
			constraintsWorkTypeCriteriaEditor.insets = new java.awt.Insets(4, 4, 4, 4);
			getJPanelWork().add( getWorkTypeCriteriaEditor(), constraintsWorkTypeCriteriaEditor);

			java.awt.GridBagConstraints constraintsJLabelAuthor = new java.awt.GridBagConstraints();
			constraintsJLabelAuthor.gridx = 2; constraintsJLabelAuthor.gridy = 1;
			constraintsJLabelAuthor.insets = new java.awt.Insets(4, 4, 4, 4);
			getJPanelWork().add( getJLabelAuthor(), constraintsJLabelAuthor);

			// The author editor has horizontal weight but no vertical weight, unlike the work type
			// editor beside it, and a right inset of 2 instead of 4.
			java.awt.GridBagConstraints constraintsJTextFieldAuthor = new java.awt.GridBagConstraints();
			constraintsJTextFieldAuthor.gridx = 3; constraintsJTextFieldAuthor.gridy = 1;
			constraintsJTextFieldAuthor.fill = GridBagConstraints.HORIZONTAL;
			constraintsJTextFieldAuthor.weightx = 1.0;
			constraintsJTextFieldAuthor.insets = new java.awt.Insets(4, 4, 4, 2);
			getJPanelWork().add( getAuthorCriteriaEditor(), constraintsJTextFieldAuthor);		}
		catch ( Throwable exc) {
			handleException( exc);
		}
	}
	return ivjJPanelWork;
}
/**
 * Return the AuthorCriteriaEditor property value.
 * @return StringCodeCriteriaEditor
 */
private StringCodeCriteriaEditor getAuthorCriteriaEditor() {
	if ( ivjAuthorCriteriaEditor == null) {
		try {
			ivjAuthorCriteriaEditor = new StringCodeCriteriaEditor();
			ivjAuthorCriteriaEditor.setName("JTextFieldAuthor");
			// Every StringCodeCriteriaEditor in this form is set to trim and upper-case its input,
			// the same as the quantity, reaction and work type editors.
			ivjAuthorCriteriaEditor.setTrimmed( true);
			ivjAuthorCriteriaEditor.setUpperCase( true);
		}
		catch ( Throwable exc) {
			handleException( exc);
		}
	}
	return ivjAuthorCriteriaEditor;
}
/**
 * Return the LabCriteriaEditor property value.
 * @return LabCriteriaEditor
 */
private LabCriteriaEditor getLabCriteriaEditor() {
	if ( ivjLabCriteriaEditor == null) {
		try {
			ivjLabCriteriaEditor = new LabCriteriaEditor();
			ivjLabCriteriaEditor.setName("LabCriteriaEditor");
			ivjLabCriteriaEditor.setLayoutMode( 0);		}
		catch ( Throwable exc) {
			handleException( exc);
		}
	}
	return ivjLabCriteriaEditor;
}
/**
 * Return the MaterialCriteriaEditor property value.
 * @return MaterialIdCriteriaEditor
 */
private MaterialIdCriteriaEditor getMaterialCriteriaEditor() {
	if ( ivjMaterialCriteriaEditor == null) {
		try {
			ivjMaterialCriteriaEditor = new MaterialIdCriteriaEditor();
			ivjMaterialCriteriaEditor.setName("MaterialCriteriaEditor");
			// Only the material editor gets a layout mode of 2, a title and
			// setStateAvailable(true); the lab editor uses layout mode 0.
			ivjMaterialCriteriaEditor.setLayoutMode( 2);
			ivjMaterialCriteriaEditor.setTitle( "Target Material");
			ivjMaterialCriteriaEditor.setStateAvailable( true);		}
		catch ( Throwable exc) {
			handleException( exc);
		}
	}
	return ivjMaterialCriteriaEditor;
}
/**
 * Return the QuantityCriteriaEditor property value.
 * @return StringCodeCriteriaEditor
 */
private StringCodeCriteriaEditor getQuantityCriteriaEditor() {
	if ( ivjQuantityCriteriaEditor == null) {
		try {
			ivjQuantityCriteriaEditor = new StringCodeCriteriaEditor();
			ivjQuantityCriteriaEditor.setName("QuantityCriteriaEditor");
			// The quantity editor and both reaction editors use style 1; the author and work type
			// editors keep their default style.
			ivjQuantityCriteriaEditor.setStyle(1);
			ivjQuantityCriteriaEditor.setTrimmed(true);
			ivjQuantityCriteriaEditor.setUpperCase( true);
		}
		catch ( Throwable exc) {
			handleException( exc);
		}
	}
	return ivjQuantityCriteriaEditor;
}

/**
 * Return the IncidentReactionCriteriaEditor property value.
 * @return StringCodeCriteriaEditor
 */
private StringCodeCriteriaEditor getReactionIncidentCriteriaEditor() {
	if ( ivjIncidentReactionCriteriaEditor == null) {
		try {
			ivjIncidentReactionCriteriaEditor = new StringCodeCriteriaEditor();
			ivjIncidentReactionCriteriaEditor.setName("IncidentReactionCriteriaEditor");
			ivjIncidentReactionCriteriaEditor.setStyle(1);
			ivjIncidentReactionCriteriaEditor.setTrimmed(true);
			ivjIncidentReactionCriteriaEditor.setUpperCase( true);
		}
		catch ( Throwable exc) {
			handleException( exc);
		}
	}
	return ivjIncidentReactionCriteriaEditor;
}

/**
 * Return the OutgoingReactionCriteriaEditor property value.
 * @return StringCodeCriteriaEditor
 */
private StringCodeCriteriaEditor getReactionOutgoingCriteriaEditor() {
	if ( ivjOutgoingReactionCriteriaEditor == null) {
		try {
			ivjOutgoingReactionCriteriaEditor = new StringCodeCriteriaEditor();
			ivjOutgoingReactionCriteriaEditor.setName("OutgoingReactionCriteriaEditor");
			ivjOutgoingReactionCriteriaEditor.setStyle(1);
			ivjOutgoingReactionCriteriaEditor.setTrimmed(true);
			ivjOutgoingReactionCriteriaEditor.setUpperCase( true);
		}
		catch ( Throwable exc) {
			handleException( exc);
		}
	}
	return ivjOutgoingReactionCriteriaEditor;
}

/**
 * Return the ReferenceCriteriaEditor property value.
 * @return ReferenceCriteriaEditor
 */
private ReferenceCriteriaEditor getReferenceCriteriaEditor() {
	if ( ivjReferenceCriteriaEditor == null) {
		try {
			ivjReferenceCriteriaEditor = new ReferenceCriteriaEditor();
			// Only a name is set here; its lookup lists arrive later through setLookupValues.
			ivjReferenceCriteriaEditor.setName("ReferenceCriteriaEditor");
		}
		catch ( Throwable exc) {
			handleException( exc);
		}
	}
	return ivjReferenceCriteriaEditor;
}
/**
 * Return the WorkTypeCriteriaEditor property value.
 * @return StringCodeCriteriaEditor
 */
private StringCodeCriteriaEditor getWorkTypeCriteriaEditor() {
	if ( ivjWorkTypeCriteriaEditor == null) {
		try {
			ivjWorkTypeCriteriaEditor = new StringCodeCriteriaEditor();
			ivjWorkTypeCriteriaEditor.setName("WorkTypeCriteriaEditor");
			ivjWorkTypeCriteriaEditor.setTrimmed( true);
			ivjWorkTypeCriteriaEditor.setUpperCase( true);
		}
		catch ( Throwable exc) {
			handleException( exc);
		}
	}
	return ivjWorkTypeCriteriaEditor;
}

/**
 * Called whenever building a part throws an exception.
 * @param exc java.lang.Throwable
 */
private void handleException(Throwable exc) {
	// Single sink for every Throwable caught while building parts of the form, including failures
	// inside initialize.
	JanisErrorHandler.catchError( exc);
}
/**
 * Initializes the layout of the panel.
 */
private void initialize() {
	try {
		// The default size of 505 by 237 is also what main uses to size its test frame.
		setName("CindaSearchParametersEditor");
		setLayout( new GridBagLayout());
		setSize(505, 237);
		
		// The work panel is added first but placed by gridy 2; GridBagLayout positions components
		// by their constraints, not by add order, so the form reads material/energy, then
		// reaction-quantity beside references, then work.
		java.awt.GridBagConstraints constraintsJPanelWork = new java.awt.GridBagConstraints();
		constraintsJPanelWork.gridx = 0; constraintsJPanelWork.gridy = 2;
		constraintsJPanelWork.gridwidth = 2;
		constraintsJPanelWork.fill = GridBagConstraints.HORIZONTAL;
		constraintsJPanelWork.weightx = 1.0;
		constraintsJPanelWork.weighty = 1.0;
		constraintsJPanelWork.insets = new java.awt.Insets(0, 4, 0, 4);
		add( getJPanelWork(), constraintsJPanelWork);

		java.awt.GridBagConstraints constraintsJPanelMaterialEnergy = new java.awt.GridBagConstraints();
		// The top row spans both columns so material and energy stretch across the full width
		// above the two middle panels.
		constraintsJPanelMaterialEnergy.gridx = 0; constraintsJPanelMaterialEnergy.gridy = 0;
		constraintsJPanelMaterialEnergy.gridwidth = 2;
		constraintsJPanelMaterialEnergy.fill = GridBagConstraints.BOTH;
		constraintsJPanelMaterialEnergy.weightx = 1.0;
		constraintsJPanelMaterialEnergy.weighty = 1.0;
		constraintsJPanelMaterialEnergy.insets = new java.awt.Insets(0, 4, 0, 4);
		add( getJPanelMaterialEnergy(), constraintsJPanelMaterialEnergy);

		java.awt.GridBagConstraints constraintsJPanelQuantityDoc = new java.awt.GridBagConstraints();
		constraintsJPanelQuantityDoc.gridx = 1; constraintsJPanelQuantityDoc.gridy = 1;
		constraintsJPanelQuantityDoc.fill = GridBagConstraints.BOTH;
		constraintsJPanelQuantityDoc.weightx = 1.0;
		constraintsJPanelQuantityDoc.weighty = 1.0;
		constraintsJPanelQuantityDoc.insets = new java.awt.Insets(0, 4, 0, 4);
		add( getJPanelQuantityDoc(), constraintsJPanelQuantityDoc);

		// Only a left inset, so the reaction panel in column 0 meets the reference panel in column
		// 1, which carries 4 pixels on both of its sides.
		java.awt.GridBagConstraints constraintsJPanelQuantity = new java.awt.GridBagConstraints();
		constraintsJPanelQuantity.gridx = 0; constraintsJPanelQuantity.gridy = 1;
		constraintsJPanelQuantity.fill = GridBagConstraints.BOTH;
		constraintsJPanelQuantity.weightx = 1.0;
		constraintsJPanelQuantity.weighty = 1.0;
		constraintsJPanelQuantity.insets = new java.awt.Insets(0, 4, 0, 0);
		add( getJPanelQuantity(), constraintsJPanelQuantity);
	} catch (java.lang.Throwable exc) {
		handleException( exc);
	}
}
/**
 * Resets the editors and fills them with the given search parameters.
 */
public void initParametersWith(janus.database.search.SearchParameters parameters) {
	// The cast throws ClassCastException for any other SearchParameters type, and this method has
	// no catch for it.
	Cinda200xSearchParameters cindaParameters = ( Cinda200xSearchParameters)parameters;
	// All editors are cleared before each criteria is copied back; as in buildParameters, the
	// author editor receives the comments criteria.
	reset();
	getMaterialCriteriaEditor().setMaterialIdCriteria( cindaParameters.getMaterialCriteria());
	getEnergyCriteriaEditor().setDoubleCriteria( cindaParameters.getEnergyCriteria());
	getQuantityCriteriaEditor().setCriteria( cindaParameters.getQuantityCriteria());
	getReactionIncidentCriteriaEditor().setCriteria( cindaParameters.getReactionIncidentCriteria());
	getReactionOutgoingCriteriaEditor().setCriteria( cindaParameters.getReactionOutgoingCriteria());
	getReferenceCriteriaEditor().setCriteria( cindaParameters.getReferenceCriteria());
	getLabCriteriaEditor().setLabCriteria( cindaParameters.getLabCriteria());
	getWorkTypeCriteriaEditor().setCriteria( cindaParameters.getWorkTypeCriteria());
	getAuthorCriteriaEditor().setCriteria( cindaParameters.getCommentsCriteria());	
}
/**
 * 
 * @param selectedRefs janus.db.AbsoluteRefsSet
 * @return boolean true if the search forms must be launched, false otherwise
 */
public boolean initParametersWith(AbsoluteRefsSet selectedRefs) 
{
	// Only a common material turns the result true; reaction and quantity values prefill editors
	// without changing it. Nothing is reset first, so editors the selection does not cover keep
	// their earlier values.
	boolean launchSearch = false;
	/**
	 * A. MaterialId criteria
	 */
	if ( selectedRefs != null && selectedRefs.getCommonMaterialId() != null) 
	{
		MaterialId materialId = selectedRefs.getCommonMaterialId();
		getMaterialCriteriaEditor().initWith( materialId);
		launchSearch = true;
	}
	/**
	 * B. Reaction criteria
	 */
	if ( selectedRefs != null && selectedRefs.getCommonDatatypeId() != null) 
	{
		/**
		 * b. Incident
		 */
		janus.database.DataTypeId datatypeId = selectedRefs.getCommonDatatypeId();
		// The converter can return null when the data type maps to no incident particle; the
		// incident editor is then left as it was.
		String incidentParticle = Cinda200x_DatabaseIdConverter.DataTypeIdToIncidentParticle(datatypeId);
		if (incidentParticle != null) {
			// build the criteria and set it to the incident criteria editor
			getReactionIncidentCriteriaEditor().setCriteria(new StringCriteria(incidentParticle,
					true,
					true));
		}
	}
	if ( selectedRefs != null && selectedRefs.getCommonDatablockId() != null) 
	{
		/**
		 * a. Outgoing
		 */
		DataBlockId datablockId = selectedRefs.getCommonDatablockId();
		// Only a ReactionId block is converted to an outgoing value; any other kind of data block
		// leaves the outgoing editor unchanged.
		if (datablockId instanceof ReactionId) {
			ReactionId reactionId = (ReactionId)datablockId;
			String outgoing = Cinda200x_DatabaseIdConverter.ReactionIdToQuantity(reactionId);
			if (outgoing != null) {
				// build the criteria and set it to the outgoing criteria editor
				getReactionOutgoingCriteriaEditor().setCriteria(new StringCriteria(outgoing,
 						true,
 						true));			

			}
		}
	}
	/**
	 * C. Quantity criteria
	 */
	if ( selectedRefs != null && selectedRefs.getCommonCategoryId() != null) 
	{
		CategoryId categoryId = selectedRefs.getCommonCategoryId();
		String quantity = Cinda200x_DatabaseIdConverter.CategoryIdToQuantity( categoryId);
		// Here an empty string, rather than null, means no quantity applies. Example: a selection
		// sharing a material and a category whose converted quantity is non-empty fills the
		// material and quantity editors and returns true; one sharing only that category fills the
		// quantity editor and returns false.
		if ( quantity.length() > 0) {
			// build the criteria and set it to the criteria editor
			StringCriteria quantityCriteria = new StringCriteria( quantity, true, true);
			getQuantityCriteriaEditor().setCriteria( quantityCriteria);
		}
	}

	// Return
	return launchSearch;
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		// Standalone harness: shows the form alone in a frame using the system look and feel, and
		// ends the process when the window is closed.
		javax.swing.UIManager.setLookAndFeel( javax.swing.UIManager.getSystemLookAndFeelClassName());
		javax.swing.JFrame frame = new javax.swing.JFrame();
		Cinda200xSearchParametersEditor aCindaSearchParametersEditor;
		aCindaSearchParametersEditor = new Cinda200xSearchParametersEditor();
		frame.setContentPane( aCindaSearchParametersEditor);
		frame.setSize( aCindaSearchParametersEditor.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		// Enlarges the frame by its border insets so that the content area, not the outer frame,
		// keeps the panel's own size.
		java.awt.Insets insets = frame.getInsets();
		frame.setSize( 
			frame.getWidth() + insets.left + insets.right, 
			frame.getHeight() + insets.top + insets.bottom); 
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * Resets all the criteria editors.
 */
public void reset() {
	// Every editor is reset, including the energy and author editors that never receive lookups.
	getMaterialCriteriaEditor().reset();
	getEnergyCriteriaEditor().reset();
	getQuantityCriteriaEditor().reset();
	getReactionIncidentCriteriaEditor().reset();
	getReactionOutgoingCriteriaEditor().reset();
	getReferenceCriteriaEditor().reset();
	getLabCriteriaEditor().reset();
	getWorkTypeCriteriaEditor().reset();
	getAuthorCriteriaEditor().reset();
}
/**
 * Passes the lookup values on to the criteria editors.
 */
public void setLookupValues(janus.database.search.SearchLookupValues lookupValues) {
	// The cast throws ClassCastException for any other lookup type; the cast value is kept in the
	// field before being spread over the editors.
	lookupValuesCinda200x = (Cinda200xLookupValues)lookupValues;
	// The energy and author editors get no lookups; the reference editor receives four lists
	// (reference types, books, journals, reports) and the lab editor two (labs, countries).
	getMaterialCriteriaEditor().setLookupMaterialIds( lookupValuesCinda200x.getMaterials());
	getQuantityCriteriaEditor().setLookups( lookupValuesCinda200x.getQuantities());
	getReactionIncidentCriteriaEditor().setLookups( lookupValuesCinda200x.getReactionIncidents());
	getReactionOutgoingCriteriaEditor().setLookups( lookupValuesCinda200x.getReactionOutgoings());
	getReferenceCriteriaEditor().setLookupRefTypes( lookupValuesCinda200x.getReferenceTypes());
	getReferenceCriteriaEditor().setLookupBooks( lookupValuesCinda200x.getBooks());
	getReferenceCriteriaEditor().setLookupJournals( lookupValuesCinda200x.getJournals());
	getReferenceCriteriaEditor().setLookupReports( lookupValuesCinda200x.getReports());
	getLabCriteriaEditor().setLookupLabs( lookupValuesCinda200x.getLabs());
	getLabCriteriaEditor().setLookupCountries( lookupValuesCinda200x.getCountries());
	getWorkTypeCriteriaEditor().setLookups( lookupValuesCinda200x.getWorkTypes());
}
}
