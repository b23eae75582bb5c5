/*
 * Swing panel where the user enters criteria for an EXFOR search, and which turns them into an
 * EXFOR_SearchParameters object. The constructor lays out fifteen criteria sub-editors in a left
 * and a right column. Each sub-editor is created once by a lazy getter, and the layout code and
 * the data methods share that same instance. buildParameters reads every sub-editor, refuses two
 * input cases by showing a dialog and returning null, and otherwise returns the filled parameters.
 * The two initParametersWith overloads move values the other way: from saved parameters, or from
 * the identifiers shared by a selection of references. setLookupValues supplies the choice lists
 * that the code-based sub-editors offer.
 */
package janus.gui.search.exfor;

import janus.JanisErrorHandler;
import janus.database.CategoryId;
import janus.database.DataBlockId;
import janus.database.DataTypeId;
import janus.database.MaterialId;
import janus.database.endf.ReactionId;
import janus.database.exfor.EXFORDatablockId;
import janus.database.exfor.EXFOR_SearchLookupValues;
import janus.database.exfor.EXFOR_SearchParameters;
import janus.database.search.BooleanCriteria;
import janus.database.search.IntegerCriteria;
import janus.database.search.QuantityCriteria;
import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchParametersException;
import janus.database.search.StringCriteria;
import janus.db.AbsoluteRefsSet;
import janus.format.exfor.EXFOR_DatabaseIdConverter;
import janus.format.exfor.EXFOR_Exception;
import janus.gui.EditorException;
import janus.gui.search.BooleanCriteriaEditor;
import janus.gui.search.DoubleRangeCriteriaEditor;
import janus.gui.search.IntCodeCriteriaEditor;
import janus.gui.search.IntegerRangeCriteriaEditor;
import janus.gui.search.LabCriteriaEditor;
import janus.gui.search.MaterialIdCriteriaEditor;
import janus.gui.search.SearchParametersPanel;
import janus.gui.search.StringCodeCriteriaEditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/*
* General, editor panel for EXFOR_SearchParameters.
*/
public class EXFOR_SearchParametersEditor extends JPanel implements SearchParametersPanel {

	/**
	 * Used only by initParametersWith(AbsoluteRefsSet), to log conversion or editor failures while
	 * prefilling the quantity criteria from a selection.
	 */
	private static final Logger logger = Logger.getLogger(EXFOR_SearchParametersEditor.class);

	/**
	 * Each component field below starts null and is built on the first call to its matching
	 * getter. Code must therefore reach components through the getters rather than the fields.
	 */
	private JPanel jPanelAccSubacc = null;
	private JLabel ivjLabelSubaccessionNumber = null;
	private JLabel ivjLabelAccSubaccDot = null;
	private JLabel ivjLabelAccessionNumber = null;
	private StringCodeCriteriaEditor ivjAccessionNumberCriteria = null;
	private IntCodeCriteriaEditor ivjSubaccessionNumberCriteria = null;
	private IntegerRangeCriteriaEditor ivjNbPointsCriteria = null;
	private JPanel jPanelAuthorTitle = null;
	private JLabel ivjLabelAuthor = null;
	private StringCodeCriteriaEditor ivjAuthorCriteria = null;
	private BooleanCriteriaEditor ivjFirstAuthorCriteriaEditor = null;
	private JLabel ivjLabelTitle = null;
	private StringCodeCriteriaEditor ivjTitleCriteria = null;
	private JPanel jPanelLeft = null;
	private MaterialIdCriteriaEditor ivjTargetCriteria = null;
	private QuantityCriteriaEditor ivjQuantityCriteria = null;
	private MaterialIdCriteriaEditor ivjProductCriteria = null;
	private DoubleRangeCriteriaEditor ivjEnergyRangeCriteria = null;
	private JPanel jPanelRight = null;
	private LabCriteriaEditor ivjInstituteCriteria = null;
	private ReferenceCriteriaEditor ivjReferenceCriteria = null;
	private KeywordsCriteriaEditor ivjKeywordsCriteria = null;
	private JPanel jPanelReactionProcess = null;
	private JLabel ivjLabelIncidentProjectile = null;
	private StringCodeCriteriaEditor ivjIncidentParticleCriteria = null;
	private JLabel ivjLabelProcess = null;
	private StringCodeCriteriaEditor ivjProcessCriteria = null;

/**
 * initialize() calls the two column-panel getters, which call every sub-editor getter in turn, so
 * all components exist once the constructor returns.
 */
public EXFOR_SearchParametersEditor() {
	super();
	initialize();
}
/**            
 * implements <code>SearchParametersPanel</code>            
 */
public SearchParameters buildParameters() throws SearchParametersException 
{
	// A null return means the input was refused and a dialog has already been shown. A non-null
	// result carries the criteria of all fifteen editors.
	EXFOR_SearchParameters parameters=new EXFOR_SearchParameters();
	try {
		// Only a non-empty, single-valued accession criterion is length-checked. For example,
		// "12345A" trims to 6 characters and is refused, while "12345" or a multi-value criterion
		// passes unchecked.
		if ( !getAccessionNumberCriteria().getStringCriteria().isEmpty() && 
		getAccessionNumberCriteria().getStringCriteria().isSingleValue() &&
		getAccessionNumberCriteria().getStringCriteria().getSingleValue().trim().length()>5) {
			JOptionPane.showMessageDialog(this,
				"Accession number is 5 characters long",
				"EXFOR Search",JOptionPane.ERROR_MESSAGE); 
			// Focus moves to the offending field so the user can correct it right after closing
			// the dialog. The partly filled parameters object is simply dropped by the early
			// return.
			getAccessionNumberCriteria().requestFocus();
			return null;
		}
		parameters.setAccessionNumberCriteria(getAccessionNumberCriteria().getStringCriteria());
		// Only the exact single value 1 is refused. A range, a list, or another single number such
		// as 2 is accepted and copied into the parameters.
		IntegerCriteria subaccessionNumberCriteria = getSubaccessionNumberCriteria().getIntegerCriteria();
		if ( !subaccessionNumberCriteria.isEmpty() && subaccessionNumberCriteria.isSingleValue() &&
		subaccessionNumberCriteria.getSingleValue()==1 ) {
			JOptionPane.showMessageDialog(this,
				"Subaccession number 1 as the only criteria is not meaningfull",
				"EXFOR Search",JOptionPane.WARNING_MESSAGE);
			getSubaccessionNumberCriteria().requestFocus();
			return null;
		}
		parameters.setSubaccessionNumberCriteria(subaccessionNumberCriteria);
		// Title, author and first-author criteria are set only when non-empty. Every criterion
		// from target onward is copied unconditionally, empty or not.
		StringCriteria titleCriteria = getTitleCriteria().getStringCriteria();
		if (!titleCriteria.isEmpty())
			parameters.setTitleCriteria(titleCriteria);
		StringCriteria authorCriteria = getAuthorCriteria().getStringCriteria();
		if ( !authorCriteria.isEmpty())
			parameters.setAuthorCriteria(authorCriteria);
		BooleanCriteria firstAuthorCriteria = getFirstAuthorCriteriaEditor().getBooleanCriteria();
		if ( ! firstAuthorCriteria.isEmpty() ) 
			parameters.setFirstAuthorCriteria(firstAuthorCriteria);
		parameters.setTargetMaterialCriteria(getTargetMaterialCriteria().getMaterialIdCriteria());
		parameters.setQuantityCriteria(getQuantityCriteria().getQuantityCriteria());
		parameters.setProductMaterialCriteria(getProductMaterialCriteria().getMaterialIdCriteria());
		parameters.setReferenceCriteria(getReferenceCriteria().getReferenceCriteria());
		parameters.setInstituteCriteria(getInstituteCriteria().getLabCriteria());
		parameters.setEnergyRangeCriteria(getEnergyRangeCriteria().getDoubleCriteria());
		parameters.setKeywordsCriteria(getKeywordsCriteria().getKeywordsCriteria());
		parameters.setNbPointsCriteria(getNbPointsCriteria().getIntegerRangeCriteria());
		parameters.setIncidentParticleCriteria(getIncidentParticleCriteria().getStringCriteria());
		parameters.setProcessCriteria(getProcessCriteria().getStringCriteria());
	} catch (EditorException e) {
		JOptionPane.showMessageDialog(this,e.getMessage(),
			"Search",JOptionPane.WARNING_MESSAGE);
		if ( e.getFocus() != null )
			e.getFocus().requestFocus();
		return null;
	}
	return parameters;
}
/**            
 * implements <code>SearchParametersPanel</code>            
 */
public boolean initParametersWith(AbsoluteRefsSet selectedRefs) {	

	// Only a shared target material makes this method return true to request an immediate search;
	// quantity, incident particle and process are filled in without it. Editors not touched here
	// keep their current values, because no reset is done first.
	boolean launchSearch=false;
	// Each of the four blocks fires only when the selection has a common identifier of that kind.
	// A null selection skips all of them and returns false.
	if ( selectedRefs!=null && selectedRefs.getCommonMaterialId()!=null ) {
		MaterialId materialId = selectedRefs.getCommonMaterialId();
		getTargetMaterialCriteria().initWith(materialId);
		launchSearch=true;
	}		
	if ( selectedRefs!=null && selectedRefs.getCommonCategoryId()!=null ) {
		CategoryId categoryId = selectedRefs.getCommonCategoryId();		
		try {
			// The category is converted to a web quantity string and wrapped in a StringCriteria,
			// with ";" as its second argument. A conversion or editor failure is only logged and
			// leaves the quantity editor as it was.
			String webQuantity = EXFOR_DatabaseIdConverter.CategoryIdtoWebQuantity(categoryId);
			QuantityCriteria quantityCriteria = new QuantityCriteria();
			quantityCriteria.setWebQuantityCriteria(
				new StringCriteria(webQuantity,";",true,true));
			getQuantityCriteria().initWith(quantityCriteria);
		} catch (EXFOR_Exception e) {
			logger.error(e);
		} catch (EditorException ee) {
			logger.error(ee);
		}
	}
	if ( selectedRefs!=null && selectedRefs.getCommonDatatypeId()!=null ) {
		DataTypeId datatypeId = selectedRefs.getCommonDatatypeId();	
		String sf2 = EXFOR_DatabaseIdConverter.DatatypeIdtoSF2(datatypeId);
		// A null SF2 code or the value "Z-S-A" leaves the incident-particle editor unchanged; any
		// other code becomes its criterion.
		if ( sf2 != null && !sf2.equals("Z-S-A")) {
			getIncidentParticleCriteria().setCriteria(new StringCriteria(sf2,true,true));
		}
	}
	if ( selectedRefs!=null && selectedRefs.getCommonDatablockId()!=null) {
		DataBlockId datablockId = selectedRefs.getCommonDatablockId();
		// Two datablock kinds are handled. For a ReactionId, the MT number is mapped to an SF3
		// code, and nothing happens if that mapping gives null. For an EXFORDatablockId, the SF3
		// is taken directly. Any other DataBlockId type changes nothing.
		if (datablockId instanceof ReactionId) {
			ReactionId reactionId = (ReactionId) datablockId;
			String sf3 = ReactionId.getMTExforSF3(reactionId.getMT());
			if (sf3 != null)
				getProcessCriteria().setCriteria(new StringCriteria(sf3,true,true));
		} else if (datablockId instanceof EXFORDatablockId) {
			EXFORDatablockId exforDatablockId = (EXFORDatablockId) datablockId;
			String sf3 = exforDatablockId.getSF3();
			getProcessCriteria().setCriteria(new StringCriteria(sf3,true,true));
		}
	}

	return launchSearch;
}
/**            
 * implements <code>SearchParametersPanel</code>            
 */
public void initParametersWith(SearchParameters parameters) {

	// init editor with criterias from parameters
	EXFOR_SearchParameters exforParameters = (EXFOR_SearchParameters) parameters;
	// The cast above throws ClassCastException for parameters that are not EXFOR_SearchParameters.
	// reset() clears every editor before the saved criteria are applied one by one.
	reset();
	getAccessionNumberCriteria().setCriteria(exforParameters.getAccessionNumberCriteria());
	getSubaccessionNumberCriteria().setCriteria(exforParameters.getSubaccessionNumberCriteria());
	getTitleCriteria().setCriteria(exforParameters.getTitleCriteria());
	getAuthorCriteria().setCriteria(exforParameters.getAuthorCriteria());
	getFirstAuthorCriteriaEditor().setCriteria(exforParameters.getFirstAuthorCriteria());
	getTargetMaterialCriteria().setCriteria(exforParameters.getTargetMaterialCriteria());
	getProductMaterialCriteria().setCriteria(exforParameters.getProductMaterialCriteria());
	getQuantityCriteria().setCriteria(exforParameters.getQuantityCriteria());
	getReferenceCriteria().setCriteria(exforParameters.getReferenceCriteria());
	getInstituteCriteria().setCriteria(exforParameters.getInstituteCriteria());
	getKeywordsCriteria().setCriteria(exforParameters.getKeywordsCriteria());
	getIncidentParticleCriteria().setCriteria(exforParameters.getIncidentParticleCriteria());
	getProcessCriteria().setCriteria(exforParameters.getProcessCriteria());
	getNbPointsCriteria().setCriteria(exforParameters.getNbPointsCriteria());
	getEnergyRangeCriteria().setCriteria(exforParameters.getEnergyRangeCriteria());
}
/**            
 * implements <code>SearchParametersPanel</code>            
 */
public void reset() {
	
	// reset each sub Editor
	getAccessionNumberCriteria().reset();
	// These fifteen resets cover the same editors that buildParameters reads and
	// initParametersWith(SearchParameters) writes. A new editor has to be added to all three
	// methods.
	getSubaccessionNumberCriteria().reset();
	getTitleCriteria().reset();
	getAuthorCriteria().reset();
	getFirstAuthorCriteriaEditor().reset();
	getTargetMaterialCriteria().reset();
	getProductMaterialCriteria().reset();
	getQuantityCriteria().reset();
	getEnergyRangeCriteria().reset();
	getNbPointsCriteria().reset();
	getReferenceCriteria().reset();
	getInstituteCriteria().reset();
	getKeywordsCriteria().reset();
	getIncidentParticleCriteria().reset();
	getProcessCriteria().reset();
}
/**            
 * implements <code>SearchParametersPanel</code>            
 */
public void setLookupValues(SearchLookupValues lookupValues) {
	// The cast throws ClassCastException for lookup values that are not EXFOR_SearchLookupValues.
	// The accession, subaccession, title, author, first-author, energy and point-count editors
	// receive no lookups.
	EXFOR_SearchLookupValues exforLookups = 
		(EXFOR_SearchLookupValues) lookupValues;
	
	// init lookups for sub Editors

        getTargetMaterialCriteria().setLookupMaterialIds(exforLookups.getTargetMaterials());
        getProductMaterialCriteria().setLookupMaterialIds(exforLookups.getProductMaterials());
        getQuantityCriteria().setQuantityWebQuantities(exforLookups.getQuantityWebQuantities());
        // The institute editor takes two lists, countries and labs. The reference editor takes
        // five: reference types, books, conferences, journals and reports.
        getInstituteCriteria().setLookupCountries(exforLookups.getCountries());        
        getInstituteCriteria().setLookupLabs(exforLookups.getInstitutes());
        getReferenceCriteria().setLookupRefTypes(exforLookups.getReferenceTypes());
        getReferenceCriteria().setLookupBooks(exforLookups.getBooks());
        getReferenceCriteria().setLookupConferences(exforLookups.getConferenceCodes());
        getReferenceCriteria().setLookupJournals(exforLookups.getJournals());
        getReferenceCriteria().setLookupReports(exforLookups.getReports());
        getKeywordsCriteria().setLookups(exforLookups.getCodedKeywords());
        getIncidentParticleCriteria().setLookups(exforLookups.getIncidentParticles());
        getProcessCriteria().setLookups(exforLookups.getProcesses());

        
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
	// Lazy component getters and initialize() pass construction failures here instead of throwing
	// them to their caller.
	JanisErrorHandler.catchError(exception);
}
/**
 * Return the JPanelLeft
 * @return JPanel
 */
private JPanel getJPanelLeft() {
	// Six-row grid. Rows 0 to 4 span both columns and hold target, quantity, the reaction panel,
	// product and energy range. Row 5 puts the Subentry panel in column 0 and the point-count
	// editor in column 1. Horizontal fill with a north anchor keeps every row at its preferred
	// height.
	if (jPanelLeft == null) {
		jPanelLeft = new JPanel();
		jPanelLeft.setName("PanelLeft");
		jPanelLeft.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        jPanelLeft.add(getTargetMaterialCriteria(), gbc);
        
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;      
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        jPanelLeft.add(getQuantityCriteria(), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;      
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        jPanelLeft.add(getJPanelReactionProcess(), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;      
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        jPanelLeft.add(getProductMaterialCriteria(), gbc);
        
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        jPanelLeft.add(getEnergyRangeCriteria(), gbc);         

        // The two row-5 cells have weightx 0 and fill BOTH. Their widths follow the wider spanning
        // rows above them, and each component stretches to fill its cell.
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;        
        gbc.fill = GridBagConstraints.BOTH;
        jPanelLeft.add(getJPanelAccSubacc(), gbc);   
        
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.BOTH; 
        jPanelLeft.add(getNbPointsCriteria(), gbc);
	}
	return jPanelLeft;
}
/**
 * Return the JPanelRight
 * @return JPanel
 */
private JPanel getJPanelRight() {
	// Four rows in one column: title/author, reference, institute and keywords. Only the keywords
	// cell has weights of 1.0 and fill BOTH, so all spare space in the column goes to it and the
	// rows above stay packed at the top.
	if (jPanelRight == null) {
		jPanelRight = new JPanel();
		jPanelRight.setName("PanelRight");
		jPanelRight.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        jPanelRight.add(getJPanelTitleAuthor(), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        jPanelRight.add(getReferenceCriteria(), gbc);
 
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        jPanelRight.add(getInstituteCriteria(), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
		gbc.weightx=1.0;
		gbc.weighty=1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTH;
        jPanelRight.add(getKeywordsCriteria(), gbc);
	}
	return jPanelRight;
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("EXFORSearchParametersEditor");
        setLayout(new GridBagLayout());
        // The left column has weightx 0 and the right column has weightx 1.0, so only the right
        // column grows when the panel widens. Both have weighty 1.0. The left column fills only
        // horizontally and is anchored north, so its content stays at the top.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
        add(getJPanelLeft(), gbc);
        
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        add(getJPanelRight(), gbc);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// Standalone launcher. It shows the editor alone in a frame sized to its preferred size and
	// uses the system look and feel; closing the window ends the JVM.
	try {
		UIManager.setLookAndFeel(
			UIManager.getSystemLookAndFeelClassName() );	
		JFrame frame = new JFrame();
		EXFOR_SearchParametersEditor parametersEditor=new EXFOR_SearchParametersEditor();
		frame.setContentPane(parametersEditor);
		frame.setSize(parametersEditor.getPreferredSize());
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			};
		});
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * Return the Accession# Criteria Editor
 * @return StringCodeCriteriaEditor
 */
private StringCodeCriteriaEditor getAccessionNumberCriteria() {
	if (ivjAccessionNumberCriteria == null) {
		try {
			// Upper-case mode is switched on here. The five-character limit named in the tooltip
			// is enforced only by buildParameters, and only for single values.
			ivjAccessionNumberCriteria =	new StringCodeCriteriaEditor();
			ivjAccessionNumberCriteria.setName("AccessionNumberCriteria");
			ivjAccessionNumberCriteria.setToolTipText("Five-character accession number");
			ivjAccessionNumberCriteria.setUpperCase(true);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAccessionNumberCriteria;
}
/**
 * Return the Subaccession# Criteria Editor
 * @return IntCodeCriteriaEditor
 */
private IntCodeCriteriaEditor getSubaccessionNumberCriteria() {
	if (ivjSubaccessionNumberCriteria == null) {
		try {
			ivjSubaccessionNumberCriteria =	new IntCodeCriteriaEditor();
			ivjSubaccessionNumberCriteria.setName("SubaccessionNumberCriteria");
			// This editor produces the IntegerCriteria that buildParameters refuses when it is the
			// single value 1.
			ivjSubaccessionNumberCriteria.setColumns(3);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSubaccessionNumberCriteria;
}
/**
 * Return the JLabelAccessionNumber
 * @return JLabel
 */
private JLabel getJLabelAccessionNumber() {
	if (ivjLabelAccessionNumber == null) {
		try {
			ivjLabelAccessionNumber = new JLabel();
			ivjLabelAccessionNumber.setName("JLabelAccessionNumber");
			ivjLabelAccessionNumber.setText("Accession #");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelAccessionNumber;
}
/**
 * Return the JLabelSubaccessionNumber
 * @return JLabel
 */
private JLabel getJLabelSubaccessionNumber() {
	if (ivjLabelSubaccessionNumber == null) {
		try {
			ivjLabelSubaccessionNumber = new JLabel();
			ivjLabelSubaccessionNumber.setName("JLabelSubaccessionNumber");
			ivjLabelSubaccessionNumber.setText("Subacc #");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelSubaccessionNumber;
}
/**
 * Return the JLabelAccSubaccDot
 * @return JLabel
 */
private JLabel getJLabelAccSubaccDot() {
	if (ivjLabelAccSubaccDot == null) {
		try {
			ivjLabelAccSubaccDot = new JLabel();
			ivjLabelAccSubaccDot.setName("JLabelAccSubaccDot");
			// The padded dot sits between the accession and subaccession fields in the Subentry
			// panel.
			ivjLabelAccSubaccDot.setText(" . ");

		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelAccSubaccDot;
}

/**
 * Return the JLabelAuthor
 * @return JLabel
 */
private JLabel getJLabelAuthor() {
	if (ivjLabelAuthor == null) {
		try {
			ivjLabelAuthor = new JLabel();
			ivjLabelAuthor.setName("JLabelAuthor");
			ivjLabelAuthor.setText("Author(s) : ");

		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelAuthor;
}
/**
 * Return the First Author Criteria Editor
 * @return BooleanCriteriaEditor
 */
private BooleanCriteriaEditor getFirstAuthorCriteriaEditor() {
	// The first-author check box is placed next to the author field in the title/author panel. Its
	// criterion reaches the parameters only when non-empty.
	if (ivjFirstAuthorCriteriaEditor == null) {
		try {
			ivjFirstAuthorCriteriaEditor = new BooleanCriteriaEditor();
			ivjFirstAuthorCriteriaEditor.setName("JCheckBoxAuthor");
			ivjFirstAuthorCriteriaEditor.setText("1st author");
			ivjFirstAuthorCriteriaEditor.setToolTipText("First author only");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFirstAuthorCriteriaEditor;
}
/**
 * Return the Author Criteria Editor
 * @return StringCodeCriteriaEditor
 */
private StringCodeCriteriaEditor getAuthorCriteria() {
	if (ivjAuthorCriteria == null) {
		try {
			ivjAuthorCriteria = new StringCodeCriteriaEditor();
			ivjAuthorCriteria.setName("AuthorCriteria");
			ivjAuthorCriteria.setUpperCase(true);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAuthorCriteria;
}
/**
 * Return the JPanelAccSubacc
 * @return JPanel
 */
private JPanel getJPanelAccSubacc() {
	if (jPanelAccSubacc == null) {
		// Accession field, dot label and subaccession field share one row at gridy 1. Only the
		// accession field fills horizontally; the dot and subaccession field keep their preferred
		// size.
		jPanelAccSubacc = new JPanel(new GridBagLayout());
		jPanelAccSubacc.setBorder(new TitledBorder("Subentry"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        jPanelAccSubacc.add(getAccessionNumberCriteria(), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
        jPanelAccSubacc.add(getJLabelAccSubaccDot(), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
        jPanelAccSubacc.add(getSubaccessionNumberCriteria(), gbc);
	}
	return jPanelAccSubacc;
}
/**
 * Return the JPanelTitleAuthor
 * @return JPanel
 */
private JPanel getJPanelTitleAuthor() {
	if (jPanelAuthorTitle == null) {
		// Three-column grid with labels right-aligned in column 0. The title field spans columns 1
		// and 2, while the author field takes only column 1 and the first-author check box takes
		// column 2. This way the title field lines up with the author field plus the check box.
		jPanelAuthorTitle = new JPanel(new GridBagLayout());
		jPanelAuthorTitle.setBorder(new TitledBorder("Title and Author"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
        jPanelAuthorTitle.add(getJLabelTitle(), gbc);
        
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2,5,2,5);
		jPanelAuthorTitle.add(getTitleCriteria(), gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		jPanelAuthorTitle.add(getJLabelAuthor(), gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 5, 2, 5);
		jPanelAuthorTitle.add(getAuthorCriteria(), gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		jPanelAuthorTitle.add(getFirstAuthorCriteriaEditor(), gbc);
		}
	return jPanelAuthorTitle;
}
/**
 * Return the JLabelTitle
 * @return JLabel
 */
private JLabel getJLabelTitle() {
	if (ivjLabelTitle == null) {
		try {
			ivjLabelTitle = new JLabel();
			ivjLabelTitle.setName("JLabelTitle");
			ivjLabelTitle.setText("Title : ");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelTitle;
}
/**
 * Return the Title Criteria Editor
 * @return StringCodeCriteriaEditor
 */
private StringCodeCriteriaEditor getTitleCriteria() {
	if (ivjTitleCriteria == null) {
		try {
			ivjTitleCriteria = new StringCodeCriteriaEditor();
			ivjTitleCriteria.setName("TitleCriteria");
			ivjTitleCriteria.setUpperCase(true);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTitleCriteria;
}
/**
 * Return the Energy Range Criteria Editor
 * @return DoubleRangeCriteriaEditor
 */
private DoubleRangeCriteriaEditor getEnergyRangeCriteria() {
	if (ivjEnergyRangeCriteria == null) {
		try {
			ivjEnergyRangeCriteria =	new DoubleRangeCriteriaEditor();
			ivjEnergyRangeCriteria.setName("EnergyRangeCriteria");
			// The user enters energies labelled with symbol E and unit eV. buildParameters reads
			// the result through getDoubleCriteria.
			ivjEnergyRangeCriteria.setTitle("Energy Range");
			ivjEnergyRangeCriteria.setVariableSymbol("E");
			ivjEnergyRangeCriteria.setVariableUnit("eV");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjEnergyRangeCriteria;
}
/**
 * Return the Institute Criteria Editor
 * @return LabCriteriaEditor
 */
private LabCriteriaEditor getInstituteCriteria() {
	// Receives both country and lab lookups in setLookupValues and sits in row 2 of the right
	// column.
	if (ivjInstituteCriteria == null) {
		try {
			ivjInstituteCriteria = new LabCriteriaEditor();
			ivjInstituteCriteria.setName("InstituteCriteria");
			ivjInstituteCriteria.setTitle("Institute / Laboratory");
			ivjInstituteCriteria.setLayoutMode(2);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjInstituteCriteria;
}
/**
* Return the Product Criteria Editor
* @return MaterialIdCriteriaEditor
*/
private MaterialIdCriteriaEditor getProductMaterialCriteria() {
// Configured like the target editor except for name and title. It gets its own material lookup
// list from setLookupValues.
if (ivjProductCriteria == null) {
	try {
		ivjProductCriteria = new MaterialIdCriteriaEditor();
		ivjProductCriteria.setName("ProductCriteria");
		ivjProductCriteria.setTitle("Product");
		ivjProductCriteria.setStateAvailable(true);
		ivjProductCriteria.setLayoutMode(0);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
return ivjProductCriteria;
}
/**
 * Return the Reference Criteria Editor
 * @return ReferenceCriteriaEditor
 */
private ReferenceCriteriaEditor getReferenceCriteria() {
	if (ivjReferenceCriteria == null) {
		try {
			ivjReferenceCriteria = new ReferenceCriteriaEditor();
			ivjReferenceCriteria.setName("ReferenceCriteria");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjReferenceCriteria;
}
/**
 * Return the Target Criteria Editor
 * @return MaterialIdCriteriaEditor
 */
private MaterialIdCriteriaEditor getTargetMaterialCriteria() {
	// Target is the only editor whose prefill from a selection makes
	// initParametersWith(AbsoluteRefsSet) return true.
	if (ivjTargetCriteria == null) {
		try {
			ivjTargetCriteria = new MaterialIdCriteriaEditor();
			ivjTargetCriteria.setName("TargetCriteria");
			ivjTargetCriteria.setTitle("Target");
			ivjTargetCriteria.setStateAvailable(true);
			ivjTargetCriteria.setLayoutMode(0);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTargetCriteria;
}
/**
 * Return the Quantity Criteria Editor
 * @return QuantityCriteriaEditor
 */
private QuantityCriteriaEditor getQuantityCriteria() {
	// Gets its web-quantity list from setLookupValues, and can be prefilled from a common category
	// by initParametersWith(AbsoluteRefsSet).
	if (ivjQuantityCriteria == null) {
		try {
			ivjQuantityCriteria = new QuantityCriteriaEditor();
			ivjQuantityCriteria.setName("QuantityCriteria");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjQuantityCriteria;
}
/**
 * Return the Keywords Criteria Editor
 * @return KeywordsCriteriaEditor
 */
private KeywordsCriteriaEditor getKeywordsCriteria() {
	// Placed in the only weighted cell of the right column, so it takes all the column's spare
	// space.
	if (ivjKeywordsCriteria == null) {
		try {
			ivjKeywordsCriteria = new KeywordsCriteriaEditor();
			ivjKeywordsCriteria.setName("KeywordsCriteria");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjKeywordsCriteria;
}


/**
 * Return the Nb Points Criteria Editor
 * @return IntegerRangeCriteriaEditor
 */
private IntegerRangeCriteriaEditor getNbPointsCriteria() {
	// Shares row 5 of the left column with the Subentry panel, and its range is copied into the
	// parameters unconditionally.
	if (ivjNbPointsCriteria == null) {
		try {
			ivjNbPointsCriteria =	new IntegerRangeCriteriaEditor();
			ivjNbPointsCriteria.setName("NbPointsCriteria");
			ivjNbPointsCriteria.setTitle("# points");
			ivjNbPointsCriteria.setLabelMin("min : ");
			ivjNbPointsCriteria.setLabelMax("max : ");
			ivjNbPointsCriteria.setVerticalLayout(false);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNbPointsCriteria;
}
/**
 * Return the JLabelIncidentParticle
 * @return JLabel
 */
private JLabel getJLabelIncidentProjectile() {
	if (ivjLabelIncidentProjectile == null) {
		try {
			ivjLabelIncidentProjectile = new JLabel();
			ivjLabelIncidentProjectile.setName("JLabelIncidentParticle");
			ivjLabelIncidentProjectile.setText("Incident Projectile : ");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelIncidentProjectile;
}
/**
 * Return the JLabelProcess
 * @return JLabel
 */
private JLabel getJLabelProcess() {
	if (ivjLabelProcess == null) {
		try {
			ivjLabelProcess = new JLabel();
			ivjLabelProcess.setName("JLabelProcess");
			ivjLabelProcess.setText("Process : ");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelProcess;
}
/**
 * Return the Incident Particle Criteria Editor
 * @return StringCodeCriteriaEditor
 */
private StringCodeCriteriaEditor getIncidentParticleCriteria() {
	// Receives incident-particle lookups, and is prefilled from a common data type's SF2 code
	// unless that code is null or "Z-S-A".
	if (ivjIncidentParticleCriteria == null) {
		try {
			ivjIncidentParticleCriteria = new StringCodeCriteriaEditor();
			ivjIncidentParticleCriteria.setName("IncidentParticleCriteria");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjIncidentParticleCriteria;
}
/**
 * Return the Process Criteria Editor
 * @return StringCodeCriteriaEditor
 */
private StringCodeCriteriaEditor getProcessCriteria() {
	// Receives process lookups, and is prefilled from a common datablock's SF3 code, either mapped
	// from a ReactionId's MT number or taken from an EXFORDatablockId.
	if (ivjProcessCriteria == null) {
		try {
			ivjProcessCriteria = new StringCodeCriteriaEditor();
			ivjProcessCriteria.setName("ProcessCriteria");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjProcessCriteria;
}
/**
 * Return the JPanelReactionProcess
 * @return JPanel
 */
private JPanel getJPanelReactionProcess() {
	if (jPanelReactionProcess == null) {
		// Labels sit right-aligned in column 0. The two fields sit in column 1 with weightx 1.0
		// and horizontal fill, so they take all extra width of the Reaction panel.
		jPanelReactionProcess = new JPanel(new GridBagLayout());
		jPanelReactionProcess.setBorder(new TitledBorder("Reaction"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
        jPanelReactionProcess.add(getJLabelIncidentProjectile(), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(2,5,2,5);
		jPanelReactionProcess.add(getIncidentParticleCriteria(), gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		jPanelReactionProcess.add(getJLabelProcess(), gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(2, 5, 2, 5);
		jPanelReactionProcess.add(getProcessCriteria(), gbc);
		}
	return jPanelReactionProcess;
}
}
