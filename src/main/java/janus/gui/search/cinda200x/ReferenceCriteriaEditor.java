/*
 * Swing panel that edits a search criterion for references in three rows: a reference type code, a
 * reference code picked from a lookup list, and a date range, each held by its own sub-editor. The
 * caller supplies lookup sets for types, books, conferences, journals and reports. The type set
 * feeds the first row, and the reference row's lookups are swapped for one of the other sets
 * whenever the chosen type is a single code. A type choice reaches selectRefType through
 * CriteriaEventHandler, while replacing the type set reaches refreshLookupReferences through a
 * property change handled by OnPropertyEventHandler. getCriteria and setCriteria move values
 * between a ReferenceCriteria and the three sub-editors.
 */
package janus.gui.search.cinda200x;

import janus.JanisErrorHandler;
import janus.data.cinda.Book;
import janus.data.cinda.Journal;
import janus.data.cinda.ReferenceType;
import janus.data.cinda.Report;
import janus.database.search.ReferenceCriteria;
import janus.database.search.SearchCriteria;
import janus.database.search.StringCriteria;
import janus.gui.EditorException;
import janus.gui.search.CriteriaEditor;
import janus.gui.search.CriteriaEditorEvent;
import janus.gui.search.CriteriaEditorListener;
import janus.gui.search.IntegerRangeCriteriaEditor;
import janus.gui.search.StringCodeCriteriaEditor;
import janus.tools.JComponentTestBench;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * This editor is for CINDA References
 * 
 *  !!! Important : initWith(...) for initializing the widget must be called when
 *  both RefTypes and references are known.
 *        
 */
public class ReferenceCriteriaEditor extends JPanel implements CriteriaEditor {
	/**
	 * Used only by setCriteria, to warn when it is given a criteria of another class.
	 */
	private static final Logger logger = Logger.getLogger(ReferenceCriteriaEditor.class);	
	
	/**
	 * Lookup sets supplied by the caller; any of them may be null, and a null set reaching the
	 * reference row leaves it with no lookups.
	 */
	private Set   fieldLookupRefTypes =null;
	private Set   fieldLookupBooks = null;
	private Set   fieldLookupConferences = null;
	private Set   fieldLookupJournals = null;
	private Set   fieldLookupReports = null;	
	/**
	 * Listens on this panel's own property changes; registered in initConnections.
	 */
	OnPropertyEventHandler eventHandler = new OnPropertyEventHandler();
	private JLabel documentationLabel = null;
	private JLabel referenceTypeLabel = null;
	private JPanel documentationPanel = null;
	private JLabel dateLabel = null;
	private IntegerRangeCriteriaEditor dateCriteriaEditor = null;
	private StringCodeCriteriaEditor referenceCriteriaEditor = null;
	private StringCodeCriteriaEditor refTypeCriteriaEditor = null;
	/**
	 * Listens to the type row so that a new type choice re-picks the reference row's lookups.
	 */
	private CriteriaEventHandler criteriaEventHandler = new CriteriaEventHandler();

class OnPropertyEventHandler implements java.beans.PropertyChangeListener {
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			// Only lookupRefTypes is acted on; the book, conference, journal and report setters
			// fire events that this handler ignores, so changing those sets does not by itself
			// refresh the reference row.
			if (evt.getSource() == ReferenceCriteriaEditor.this && (evt.getPropertyName().equals("lookupRefTypes"))) { 
				connEtoC2(evt);
			}
			
		};
	};

	class CriteriaEventHandler implements CriteriaEditorListener {
	    public void onCriteriaEditorEvent(
	        CriteriaEditorEvent e
	    )
	    {
	    	// Only events from the type row matter; their criteria must be a StringCriteria,
	    	// because refreshAfterRefTypeChoice casts them.
	    	if ( e.getSource() == getRefTypeCriteriaEditor() ) {
	    		refreshAfterRefTypeChoice(e.getSearchCriteria());
	    	}
	    }
	}



/**
 * Only this constructor calls initialize, so only it lays out the rows and wires the listeners.
 */
public ReferenceCriteriaEditor() {
	super();
	initialize();
}


	/**
	 * Clears the three rows; the lookup fields of this panel are not touched.
	 */
	public void reset() {
		getRefTypeCriteriaEditor().reset();
		getReferenceCriteriaEditor().reset();
		getDateCriteriaEditor().reset();
	}

    /**
     * Null is ignored and any other class is only logged, so in both cases the rows keep their
     * current values.
     */
    public void setCriteria(SearchCriteria criteria) {
        if ( criteria == null ) {
            return;
        }
        if ( criteria instanceof ReferenceCriteria ) {
            setReferenceCriteria((ReferenceCriteria) criteria);
        }
        else {
            logger.warn("Unexpected class : " + criteria.getClass());
        }
    }

	/**
	 * Builds a fresh ReferenceCriteria on each call; an EditorException from a sub-editor reaches
	 * the caller.
	 */
	public SearchCriteria getCriteria()
		throws EditorException
	{
		return getReferenceCriteria();
	}



/**
 * Does not call initialize, so the panel gets no rows and no listeners; the lazy getters still
 * create sub-editors when first used.
 */
public ReferenceCriteriaEditor(java.awt.LayoutManager layout) {
	super(layout);
}

/**
 * Pushes each part of the criteria into its row; criteria must not be null here, as its getters
 * are called directly.
 */
public void setReferenceCriteria(ReferenceCriteria criteria) {
	getRefTypeCriteriaEditor().setCriteria(criteria.getReferenceTypeCriteria());
	getReferenceCriteriaEditor().setCriteria(criteria.getReferenceCodeCriteria());
	getDateCriteriaEditor().setCriteria(criteria.getReferenceDateCriteria());
	
}

public ReferenceCriteria getReferenceCriteria()
		throws EditorException
{
	ReferenceCriteria result = new ReferenceCriteria();
	
	result.setReferenceTypeCriteria(getRefTypeCriteriaEditor().getStringCriteria());
	result.setReferenceCodeCriteria(getReferenceCriteriaEditor().getStringCriteria());
	result.setReferenceDateCriteria(getDateCriteriaEditor().getIntegerRangeCriteria());

	return result;
}



public ReferenceCriteriaEditor(java.awt.LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
}



public ReferenceCriteriaEditor(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}



/**
 * Refreshes the reference lookups for the current reference type.
 */
private void connEtoC2(java.beans.PropertyChangeEvent arg1) {
	// Finds the set for the type row's current selection and installs a sorted copy; any failure,
	// including EditorException, goes to the error handler instead of reaching whoever fired the
	// property change.
	try
		{
			refreshLookupReferences(getLookupReferences());
		}
		catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}



	public Set getLookupRefTypes()
	{
		return fieldLookupRefTypes;
	}

	/**
	 * Every exception caught in this panel, in initialize, the lazy getters and connEtoC2, is
	 * routed here.
	 */
	private void handleException(
		java.lang.Throwable exception)
	{
		JanisErrorHandler.catchError(exception);
	}
	/**
	 * Initializes connections
	 */
	private void initConnections()
		throws java.lang.Exception
	{
		// Both listeners must be in place before setLookupRefTypes is called, or its event and
		// later type choices have no effect on the reference row.
		getRefTypeCriteriaEditor().addListener(criteriaEventHandler);
		this.addPropertyChangeListener(eventHandler);
	}
	/**
	 * Initialize the class.
	 */
	private void initialize()
	{
		// Any exception while building or wiring goes to handleException, which can leave the
		// panel partly built.
		try
		{
			// Two-column grid: labels in column 0 anchored right, editors in column 1 stretched
			// horizontally with equal weight; rows 0, 1 and 2 hold type, reference and date.
			this.setName("ReferenceCriteriaEditor");
			this.setBorder(new TitledBorder("Documentation"));
			this.setLayout(new java.awt.GridBagLayout());
			GridBagConstraints constraintsJLabelReferenceType = new GridBagConstraints();
			constraintsJLabelReferenceType.gridx = 0; constraintsJLabelReferenceType.gridy = 0;
			constraintsJLabelReferenceType.anchor = GridBagConstraints.EAST;
			constraintsJLabelReferenceType.insets = new Insets(2, 2, 2, 2);
			this.add(getJLabelReferenceType(), constraintsJLabelReferenceType);
			
			// The same variable is reused with fresh constraints for each label.
			constraintsJLabelReferenceType = new GridBagConstraints();
			constraintsJLabelReferenceType.gridx = 0; constraintsJLabelReferenceType.gridy = 1;
			constraintsJLabelReferenceType.anchor = GridBagConstraints.EAST;
			constraintsJLabelReferenceType.insets = new Insets(2, 2, 2, 2);
			this.add(getJLabelDocumentation(), constraintsJLabelReferenceType);

			constraintsJLabelReferenceType = new GridBagConstraints();
			constraintsJLabelReferenceType.gridx = 0; constraintsJLabelReferenceType.gridy = 2;
			constraintsJLabelReferenceType.anchor = GridBagConstraints.EAST;
			constraintsJLabelReferenceType.insets = new Insets(2, 2, 2, 2);
			this.add(getJLabelDate(), constraintsJLabelReferenceType);

			GridBagConstraints constraintsDateCriteriaEditor = new GridBagConstraints();
			constraintsDateCriteriaEditor.gridx = 1; constraintsDateCriteriaEditor.gridy = 2;
			constraintsDateCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
			constraintsDateCriteriaEditor.weightx = 1.0;
			constraintsDateCriteriaEditor.weighty = 1.0;
			constraintsDateCriteriaEditor.insets = new Insets(2, 2, 2, 2);
			this.add(getDateCriteriaEditor(), constraintsDateCriteriaEditor);

			GridBagConstraints constraintsRefTypeCriteriaEditor = new GridBagConstraints();
			constraintsRefTypeCriteriaEditor.gridx = 1; constraintsRefTypeCriteriaEditor.gridy = 0;
			constraintsRefTypeCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
			constraintsRefTypeCriteriaEditor.weightx = 1.0;
			constraintsRefTypeCriteriaEditor.weighty = 1.0;
			constraintsRefTypeCriteriaEditor.insets = new Insets(2, 2, 2, 2);
			this.add(getRefTypeCriteriaEditor(), constraintsRefTypeCriteriaEditor);

			GridBagConstraints constraintsReferenceCriteriaEditor = new GridBagConstraints();
			constraintsReferenceCriteriaEditor.gridx = 1; constraintsReferenceCriteriaEditor.gridy = 1;
			constraintsReferenceCriteriaEditor.fill = GridBagConstraints.HORIZONTAL;
			constraintsReferenceCriteriaEditor.weightx = 1.0;
			constraintsReferenceCriteriaEditor.weighty = 1.0;
			constraintsReferenceCriteriaEditor.insets = new Insets(2, 2, 2, 2);
			this.add(getReferenceCriteriaEditor(), constraintsReferenceCriteriaEditor);
	
			initConnections();
		}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}

	}


	/**
	 * initWith(StringCriteria refType) must be called
	 * when RefTypes and Refs are already known
	 */
	public boolean initWith(StringCriteria refType)
			throws EditorException {
		
		// Sets the type row and then shows the matching reference set directly, without waiting
		// for an editor event. The lookup sets must already be set, since selectRefType reads them
		// now and a later setLookupBooks, for example, does not refresh the row. Example: a
		// single-value criteria of J shows the journal set.
		getRefTypeCriteriaEditor().setStringCriteria(refType);
		selectRefType(refType.getSingleValue());
		
		// Returns true on every path that completes.
		return true;
	}

	private void refreshAfterRefTypeChoice(SearchCriteria sc) {
		String refTypeCode =null;
		// With no type lookup set nothing changes, so type choices made before setLookupRefTypes
		// leave the reference row's lookups alone.
		if (getLookupRefTypes() == null) { return ;}
		
		StringCriteria refTypeCriteria =(StringCriteria)sc;
		// Several codes or none have no single matching set, so the reference row loses its
		// lookups.
		if (refTypeCriteria.isSingleValue() ) {
			refTypeCode = refTypeCriteria.getSingleValue();
			selectRefType(refTypeCode);
		}
		else {
			getReferenceCriteriaEditor().setLookups(null);
		}

		
	}

	/**
	 * Shows the references matching the given reference type code.
	 */
	private void selectRefType(String refTypeCode) {
		// Codes compare case-insensitively: B gives books, J or K journals, A or C conferences, P,
		// R or S reports, and any other code, such as W in main, clears the lookups. The set is
		// passed as it is, whereas refreshLookupReferences passes a sorted copy. refTypeCode must
		// not be null.
		if (refTypeCode.equalsIgnoreCase("B")) {
			getReferenceCriteriaEditor().setLookups(getLookupBooks());
		}
		else if (refTypeCode.equalsIgnoreCase("J") || refTypeCode.equalsIgnoreCase("K") ) {
			getReferenceCriteriaEditor().setLookups(getLookupJournals());	
		}
		else if (refTypeCode.equalsIgnoreCase("A") || refTypeCode.equalsIgnoreCase("C") ) {
			getReferenceCriteriaEditor().setLookups(fieldLookupConferences);	
		}
		else if (refTypeCode.equalsIgnoreCase("P") || refTypeCode.equalsIgnoreCase("R")
				|| refTypeCode.equalsIgnoreCase("S")) {
			getReferenceCriteriaEditor().setLookups(getLookupReports());	
		}
		else {
			getReferenceCriteriaEditor().setLookups(null);	
		}
		
	}


	public void refreshLookupReferences(Set lookupReferences)
				throws EditorException {
	
		// A null input stays null so the row shows no lookups; otherwise the elements are copied
		// into a TreeSet, so they must be mutually comparable, the row sees them in natural order,
		// and elements that compare equal collapse to one.
		SortedSet referencesSet = null;
		if (lookupReferences!=null) {
			referencesSet = new TreeSet(lookupReferences);
		}
		
		getReferenceCriteriaEditor().setLookups(referencesSet);
	}

/**
 * Enables or disables all three rows and their labels together; the panel's own enabled flag is
 * not changed.
 */
public void setEnabledCriteriaEditor(boolean newState)
	{
		getRefTypeCriteriaEditor().setEnabledCriteriaEditor(newState);
		getJLabelDocumentation().setEnabled(newState);
		getReferenceCriteriaEditor().setEnabledCriteriaEditor(newState);
		getJLabelReferenceType().setEnabled(newState);
		getDateCriteriaEditor().setEnabledCriteriaEditor(newState);
		getJLabelDate().setEnabled(newState);
	}



/**
 * Sets the lookupRefTypes property (java.util.Set) value.
 * @param lookupRefTypes The new value for the property.
 * @see #getLookupRefTypes
 */

	public void setLookupRefTypes(java.util.Set lookupRefTypes)
	{
		// Fires when going from null to a set, from a set to null, or between sets that are not
		// equal; null to null fires nothing. Example: replacing a set of B and J with an equal new
		// set of B and J fires nothing, yet the type row still receives the new set below.
		java.util.Set oldValue = fieldLookupRefTypes;
		fieldLookupRefTypes = lookupRefTypes;

		if (oldValue == null) {
			if (lookupRefTypes != null) {
				firePropertyChange("lookupRefTypes", oldValue, lookupRefTypes);
			}
		}
		else if (lookupRefTypes == null) {
			firePropertyChange("lookupRefTypes", oldValue, lookupRefTypes);
		}
		else if (!oldValue.equals(lookupRefTypes)) {
			firePropertyChange("lookupRefTypes", oldValue, lookupRefTypes);
		}
		// Runs on every call, whether or not an event fired, and after the event, so the reference
		// row is refreshed against the type row's selection before the type row gets its new
		// lookups.
		getRefTypeCriteriaEditor().setLookups(lookupRefTypes );
	}

	/**
	 * Returns the references matching the selected reference type,
	 * or null when no single type is selected.
	 */
	public java.util.Set getLookupReferences() throws EditorException {
		// Reads the type row's current criteria rather than any event value and may throw
		// EditorException. The mapping matches selectRefType's, but here an unmatched single code
		// and a criteria that is not single-valued both return null.
		StringCriteria refTypeCriteria = getRefTypeCriteriaEditor().getStringCriteria();
		String refTypeCode = null;

		if (refTypeCriteria.isSingleValue()) {
			refTypeCode = refTypeCriteria.getSingleValue();
			
			if (refTypeCode.equalsIgnoreCase("J") || refTypeCode.equalsIgnoreCase("K")) {
				return fieldLookupJournals;
			}
			else if (refTypeCode.equalsIgnoreCase("B")) {
				return fieldLookupBooks;
			}
			else if (refTypeCode.equalsIgnoreCase("A") || refTypeCode.equalsIgnoreCase("C") ) {
				return fieldLookupConferences;
			}
			else if (refTypeCode.equalsIgnoreCase("P") || refTypeCode.equalsIgnoreCase("R")
					|| refTypeCode.equalsIgnoreCase("S")) {
				return fieldLookupReports;
			}
		}


		return null;
	}



	/**
	 * Return the ReferenceCriteriaEditor property value.
	 * @return janus.gui.search.StringCodeCriteriaEditor
	 */
	public StringCodeCriteriaEditor getReferenceCriteriaEditor() {
		// Created on the first call and reused afterwards. Entries are set to be trimmed and
		// upper-cased, so matching by code does not depend on how the user types it. If the
		// constructor itself throws, the field stays null and the next call tries again.
		if (referenceCriteriaEditor == null) {
			try {
				referenceCriteriaEditor = new StringCodeCriteriaEditor();
				referenceCriteriaEditor.setName("ReferenceCriteriaEditor");
				referenceCriteriaEditor.setTrimmed(true);
				referenceCriteriaEditor.setUpperCase(true);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return referenceCriteriaEditor;
	}
	
	/**
	 * Return the StringCodeCriteriaEditor property value.
	 * @return janus.gui.search.StringCodeCriteriaEditor
	 */
	public StringCodeCriteriaEditor getRefTypeCriteriaEditor() {
		// Same lazy pattern; this instance is the one CriteriaEventHandler compares event sources
		// against, so it must not be replaced after initConnections.
		if (refTypeCriteriaEditor == null) {
			try {
				refTypeCriteriaEditor = new StringCodeCriteriaEditor();
				refTypeCriteriaEditor.setName("RefTypeCriteriaEditor");
				refTypeCriteriaEditor.setTrimmed(true);
				refTypeCriteriaEditor.setUpperCase(true);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return refTypeCriteriaEditor;
	}

	/**
	 * Return the JLabelDocumentation property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabelDocumentation() {
		// Labels are created lazily like the editors, and setEnabledCriteriaEditor enables and
		// disables them together with their rows.
		if (documentationLabel == null) {
			try {
				documentationLabel = new javax.swing.JLabel();
				documentationLabel.setName("JLabelDocumentation");
				documentationLabel.setText("Reference : ");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return documentationLabel;
	}

	/**
	 * Return the JLabelReferenceType property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabelReferenceType() {
		if (referenceTypeLabel == null) {
			try {
				referenceTypeLabel = new javax.swing.JLabel();
				referenceTypeLabel.setName("JLabelReferenceType");
				referenceTypeLabel.setText("Type : ");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return referenceTypeLabel;
	}

	/**
	 * Return the JLabelDate property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabelDate() {
		if (dateLabel == null) {
			try {
				dateLabel = new javax.swing.JLabel();
				dateLabel.setName("JLabelDate");
				dateLabel.setText("Date : ");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return dateLabel;
	}

	/**
	 * Return the DateCriteriaEditor property value.
	 * @return janus.gui.search.IntegerRangeCriteriaEditor
	 */
	private IntegerRangeCriteriaEditor getDateCriteriaEditor() {
		// The tooltip asks for YYYYMM with an optional month, so bounds are integers such as
		// 199909 or 1999; the range is laid out horizontally as from and to.
		if (dateCriteriaEditor == null) {
			try {
				dateCriteriaEditor = new IntegerRangeCriteriaEditor();
				dateCriteriaEditor.setName("DateCriteriaEditor");
				dateCriteriaEditor.setVariableSymbol("Reference date");
				dateCriteriaEditor.setToolTipText("YYYYMM format\nMM can be omitted");
				dateCriteriaEditor.setLabelMin("from ");
				dateCriteriaEditor.setVerticalLayout(false);
				dateCriteriaEditor.setLabelMax("to ");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return dateCriteriaEditor;
	}

	/**
	 * Manual test harness: builds sample lookup sets and a bench with buttons for the setters and
	 * initWith. Press the setters before initWith, since initWith reads the sets at that moment;
	 * initWith(W) shows a type with no lookup set, and no conference set is ever supplied.
	 */
	public static void main(String[] args)
	{
		try
		{
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
			// A TreeSet needs the sample Book, Journal, Report and ReferenceType objects to be
			// comparable with each other.
			Set lookupBooks = new TreeSet();
			Book aBook = new Book("99VANCOU", "Int.Conf.on Isotopes (3ICI), Vancouver, Sept.1999",
			 "(3.Int.Conf.on Isotopes (3ICI), Vancouver, " +
				"    Canada, 6 - 10 Sept. 1999)");
			lookupBooks.add(aBook);
			aBook = new Book("2006VANCOU", "Advances in Nucl.Analysis and Simul.,Vancouver 2006",
				"(Am.Nucl.Soc.Topical Meeting on Advances in Nuclear " +
					"    Analysis and Simulation, Vancouver, BC, Canada, " +
					"    10 - 14 September 2006)");
			lookupBooks.add(aBook);
	
			Set lookupJournals = new TreeSet();
			Journal aJournal = new Journal("PR/C");
			aJournal.setJournalDescription("Physical Review, Part C, Nuclear Physics");
			lookupJournals.add(aJournal);
	
			Set lookupReports = new TreeSet();
			Report aReport = new Report("JAERI-2000-", "JAERI Tokai report series", "JPN", "");
			lookupReports.add(aReport);
	
			Set lookupRefTypes = new TreeSet();
			ReferenceType referenceType = new ReferenceType("B");
			referenceType.setReferenceTypeExplanation("Book");
			referenceType.setReferenceTypeName("Book");
			lookupRefTypes.add(referenceType);
			referenceType = new ReferenceType("J");
			referenceType.setReferenceTypeExplanation("Journal");
			referenceType.setReferenceTypeName("Jour");
			lookupRefTypes.add(referenceType);
			referenceType = new ReferenceType("K");
			referenceType.setReferenceTypeExplanation("Abstract of journal");
			referenceType.setReferenceTypeName("Jour");
			lookupRefTypes.add(referenceType);
			referenceType = new ReferenceType("R");
			referenceType.setReferenceTypeExplanation("Report other than progress report");
			referenceType.setReferenceTypeName("Rept");
			lookupRefTypes.add(referenceType);
			referenceType = new ReferenceType("W");
			referenceType.setReferenceTypeExplanation("Private communication");
			referenceType.setReferenceTypeName("Priv");
			lookupRefTypes.add(referenceType);
	
			ReferenceCriteriaEditor editor = new ReferenceCriteriaEditor();
			JComponentTestBench bench = new JComponentTestBench(editor);
	
			bench.addButton("setLookupRefTypes","setLookupRefTypes",Set.class,lookupRefTypes);
			bench.addButton("setLookupBooks","setLookupBooks",Set.class,lookupBooks);
			bench.addButton("setLookupJournals","setLookupJournals",Set.class,lookupJournals);
			bench.addButton("setLookupReports","setLookupReports",Set.class,lookupReports);
			bench.addButton("initWith(B)", "initWith", StringCriteria.class, new StringCriteria("B", true,true));
			bench.addButton("initWith(J)", "initWith", StringCriteria.class, new StringCriteria("J", true,true));
			bench.addButton("initWith(K)", "initWith", StringCriteria.class, new StringCriteria("K", true, true));
			bench.addButton("initWith(R)", "initWith", StringCriteria.class, new StringCriteria("R", true, true));
			bench.addButton("initWith(W)", "initWith", StringCriteria.class, new StringCriteria("W", true, true));
			
	
			bench.go();
		}
		catch(java.lang.Throwable exception)
		{
			// Any failure while building the harness is printed to standard output.
			exception.printStackTrace(System.out);
		}
	}


	public void setLookupBooks(java.util.Set lookupBooks)
	{
		// Same firing rule as setLookupRefTypes, but nothing in this panel acts on the event and
		// the reference row is not updated; the new set is used only at the next type choice,
		// initWith or type-set change.
		java.util.Set oldValue = fieldLookupBooks;
		fieldLookupBooks = lookupBooks;

		if (oldValue == null) {
			if (lookupBooks != null) {
				firePropertyChange("lookupBooks", oldValue, lookupBooks);
			}
		}
		else if (lookupBooks == null) {
			firePropertyChange("lookupBooks", oldValue, lookupBooks);
		}
		else if (!oldValue.equals(lookupBooks)) {
			firePropertyChange("lookupBooks", oldValue, lookupBooks);
		}
		
	}


	/**
	 * Same rule; selectRefType and getLookupReferences read this field directly, as this class has
	 * no getter for it.
	 */
	public void setLookupConferences(java.util.Set lookupConferences)
	{
		java.util.Set oldValue = fieldLookupConferences;
		fieldLookupConferences = lookupConferences;

		if (oldValue == null) {
			if (lookupConferences != null) {
				firePropertyChange("lookupConferences", oldValue, lookupConferences);
			}
		}
		else if (lookupConferences == null) {
			firePropertyChange("lookupConferences", oldValue, lookupConferences);
		}
		else if (!oldValue.equals(lookupConferences)) {
			firePropertyChange("lookupConferences", oldValue, lookupConferences);
		}
	}



	/**
	 * Same rule; the journal set is shown for both J and K.
	 */
	public void setLookupJournals(java.util.Set lookupJournals)
	{
		java.util.Set oldValue = fieldLookupJournals;
		fieldLookupJournals = lookupJournals;

		if (oldValue == null) {
			if (lookupJournals != null) {
				firePropertyChange("lookupJournals", oldValue, lookupJournals);
			}
		}
		else if (lookupJournals == null) {
			firePropertyChange("lookupJournals", oldValue, lookupJournals);
		}
		else if (!oldValue.equals(lookupJournals)) {
			firePropertyChange("lookupJournals", oldValue, lookupJournals);
		}
	}


	public java.util.Set getLookupReports() {
		return fieldLookupReports;
	}

	/**
	 * Same rule; the report set is shown for P, R and S.
	 */
	public void setLookupReports(java.util.Set lookupReports)
	{
		java.util.Set oldValue = fieldLookupReports;
		fieldLookupReports = lookupReports;

		if (oldValue == null) {
			if (lookupReports != null) {
				firePropertyChange("lookupReports", oldValue, lookupReports);
			}
		}
		else if (lookupReports == null) {
			firePropertyChange("lookupReports", oldValue, lookupReports);
		}
		else if (!oldValue.equals(lookupReports)) {
			firePropertyChange("lookupReports", oldValue, lookupReports);
		}
	}

	/** 
	 * @return the fieldLookupBooks
	 */
	public java.util.Set getLookupBooks() {
		return fieldLookupBooks;
	}


	/** 
	 * @return the fieldLookupJournals
	 */
	public java.util.Set getLookupJournals() {
		return fieldLookupJournals;
	}

}
