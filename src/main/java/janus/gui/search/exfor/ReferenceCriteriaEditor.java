/*
 * Swing panel for editing a reference search criterion, built from four sub-editors: a reference
 * type code, a reference code, a date range and a main-reference flag. getReferenceCriteria reads
 * all four sub-editors into a new ReferenceCriteria, and setReferenceCriteria pushes each part
 * back into its editor. Lookup sets for types, books, conferences, journals and reports are kept
 * in fields. When the type editor reports a single code, that code selects one of these sets,
 * which becomes the list offered by the reference code editor. Sub-editors are created lazily by
 * their getters, and only the no-argument constructor lays them out and wires the listeners.
 */
package janus.gui.search.exfor;

import janus.JanisErrorHandler;
import janus.database.search.ReferenceCriteria;
import janus.database.search.SearchCriteria;
import janus.database.search.StringCriteria;
import janus.gui.EditorException;
import janus.gui.search.BooleanCriteriaEditor;
import janus.gui.search.CriteriaEditor;
import janus.gui.search.CriteriaEditorEvent;
import janus.gui.search.CriteriaEditorListener;
import janus.gui.search.IntegerRangeCriteriaEditor;
import janus.gui.search.StringCodeCriteriaEditor;
import janus.tools.JComponentTestBench;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Implements CriteriaEditor, so a search form can clear it with reset, fill it with setCriteria
 * and read it back with getCriteria.
 */
public class ReferenceCriteriaEditor extends JPanel implements CriteriaEditor{
	/**
	 * Used only by setCriteria, to warn when it is given a criterion of another class.
	 */
	private static final Logger logger =
		Logger.getLogger(
			ReferenceCriteriaEditor.class);

	// Fields used to feed StringCodeCriteriaEditors
	private Set fieldLookupRefTypes = null;
	/**
	 * Each lookup set stays null until its setter is called. A null set reaching the reference
	 * editor is passed to setLookups as null.
	 */
	private Set fieldLookupBooks = null;
	private Set fieldLookupConferences = null;
	private Set fieldLookupJournals = null;
	private Set fieldLookupReports = null;
	
	/**
	 * Listens to this panel's own property changes and acts only on "lookupRefTypes", which is
	 * fired by setLookupRefTypes when the type set really changes.
	 */
	class IvjEventHandler implements java.beans.PropertyChangeListener {
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			// Events for lookupBooks, lookupJournals and the other sets fail this test, so
			// replacing those sets does not refresh the reference editor until the type changes
			// again.
			if (evt.getSource() == ReferenceCriteriaEditor.this && (evt.getPropertyName().equals("lookupRefTypes"))) connEtoC2(evt);
		};
	};
	/**
	 * Registered on this panel by initConnections.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JLabel ivjJLabelDocumentation = null;
	private JLabel ivjJLabelReferenceType = null;
	private JPanel ivjJPanelDocumentation = null;
	private JLabel ivjJLabelDate = null;
	/**
	 * Editor for the reference type code; its value decides which lookup set the reference code
	 * editor offers.
	 */
	private StringCodeCriteriaEditor ivjRefTypeCriteriaEditor = null;
	/**
	 * Editor for the reference code itself, shown under the "Title : " label; its lookups are
	 * swapped by selectRefType, refreshLookupReferences and refreshAfterRefTypeChoice.
	 */
	private StringCodeCriteriaEditor ivjReferenceCriteriaEditor = null;
	private IntegerRangeCriteriaEditor ivjDateCriteriaEditor = null;
	private BooleanCriteriaEditor ivjMainReferenceCriteriaEditor = null;
	/**
	 * Attached to the type editor by initConnections; each criteria event from that editor
	 * recomputes the reference lookups.
	 */
	class CriteriaEventHandler implements CriteriaEditorListener {
		public void onCriteriaEditorEvent(CriteriaEditorEvent e)
		{
			// Compares by identity with the lazily created type editor, so only events from that
			// exact instance count.
			if(e.getSource() ==  getRefTypeCriteriaEditor()){
				refreshAfterRefTypeChoice( e.getSearchCriteria() );
			}
		}
	};
	private CriteriaEventHandler criteriaEventHandler = new CriteriaEventHandler();

	/**
	 * Construct a new ReferenceCriteriaEditor.
	 * 
	 */
	public ReferenceCriteriaEditor() {
		super();
		initialize();
	}
	/**
	 * Resets only the four sub-editors; the stored lookup sets and the reference editor's current
	 * lookups stay as they are.
	 */
	public void reset(){
		getRefTypeCriteriaEditor().reset();
		getReferenceCriteriaEditor().reset();
		getDateCriteriaEditor().reset();
		getMainReferenceCriteriaEditor().reset();
	}
	/**
	 * A null criterion is ignored without a log entry; a criterion of any other class is logged as
	 * a warning and also ignored, leaving the editors unchanged.
	 */
	public void setCriteria(SearchCriteria criteria) {
	
		if (criteria == null)
		{
			return;
		}
	
		if (criteria instanceof ReferenceCriteria)
		{
			ReferenceCriteria referenceCriteria = (ReferenceCriteria) criteria;
			this.setReferenceCriteria(referenceCriteria);
		}
	
		else
		{
			logger.warn("Unexpected class : "+ criteria.getClass());	
		}
	}
	/**
	 * Delegates to getReferenceCriteria, so it returns a freshly built object on every call.
	 */
	public SearchCriteria getCriteria() throws EditorException {
		return getReferenceCriteria();
	}
	/**
	 * Construct a new ReferenceCriteriaEditor with the specified layout manager.
	 * 
	 * @param layout a LayoutManager
	 */
	public ReferenceCriteriaEditor(LayoutManager layout) {
		// Does not call initialize, so no components are laid out and no listeners are attached;
		// the getters still create sub-editors on first use.
		super(layout);
	}
	/**
	 * referenceCriteria must not be null, since it is dereferenced at once. Each of its four parts
	 * goes to the matching sub-editor, in order type, code, date, main flag.
	 */
	public void setReferenceCriteria(ReferenceCriteria referenceCriteria)
	{
		this.getRefTypeCriteriaEditor().setCriteria(referenceCriteria.getReferenceTypeCriteria());
		getReferenceCriteriaEditor().setCriteria(referenceCriteria.getReferenceCodeCriteria());
		this.getDateCriteriaEditor().setCriteria(referenceCriteria.getReferenceDateCriteria());
		this.getMainReferenceCriteriaEditor().setCriteria(referenceCriteria.getMainReferenceCriteria());
	}
	/**
	 * Any EditorException raised while reading a sub-editor propagates, and no partial result is
	 * returned.
	 */
	public ReferenceCriteria getReferenceCriteria() throws EditorException
	{
		ReferenceCriteria result = new ReferenceCriteria();
		result.setReferenceTypeCriteria(getRefTypeCriteriaEditor().getStringCriteria());
		result.setReferenceCodeCriteria(getReferenceCriteriaEditor().getStringCriteria());
		result.setReferenceDateCriteria(getDateCriteriaEditor().getIntegerRangeCriteria());
		result.setMainReferenceCriteria(getMainReferenceCriteriaEditor().getBooleanCriteria());
		return result;
	}
	/**
	 * Construct a new ReferenceCriteriaEditor with the specified layout manager and buffering strategy.
	 * 
	 * @param layout a LayoutManager
	 * @param isDoubleBuffered a boolean, true for double-buffering, which uses additional memory space to achieve fast, flicker-free updates
	 */
	public ReferenceCriteriaEditor(LayoutManager layout, boolean isDoubleBuffered) {
		// Like the layout-only constructor, skips initialize and leaves the panel empty and
		// unwired.
		super(layout, isDoubleBuffered);
	}
	/**
	 * Construct a new ReferenceCriteriaEditor with the specified buffering strategy.
	 * 
	 * @param isDoubleBuffered a boolean, true for double-buffering, which uses additional memory space to achieve fast, flicker-free updates
	 */
	public ReferenceCriteriaEditor(boolean isDoubleBuffered) {
		// Also skips initialize, so the panel has no children or listeners until the caller adds
		// them.
		super(isDoubleBuffered);
	}
	/**
	 * connEtoC2:  (ReferenceCriteriaEditor.property --> ReferenceCriteriaEditor.refreshLookupReferences(Ljava.util.Set;)V)
	 * @param arg1 java.beans.PropertyChangeEvent
	 */
	private void connEtoC2(java.beans.PropertyChangeEvent arg1) {
		try {
			// Any Throwable, including an EditorException from reading the type editor or a
			// ClassCastException from a TreeSet of non-comparable elements, goes to
			// handleException instead of the caller of setLookupRefTypes.
			this.refreshLookupReferences(this.getLookupReferences());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Returns the lookupRefTypes property value.
	 * @return Set
	 */
	public Set getLookupRefTypes() {
		return fieldLookupRefTypes;
	}
	/**
	 * normal handleException
	 * 
	 * @param exception java.lang.Throwable
	 */
	private void handleException(Throwable exception) 
	{
		// Every exception caught in this class is routed through JanisErrorHandler.catchError.
		JanisErrorHandler.catchError(exception);
	}
	/**
	 * Initializes connections
	 * 
	 */
	private void initConnections() throws Exception 
	{
		// Called at the end of initialize, after all components are added, so listeners are
		// attached only to the type editor that was laid out.
		this.getRefTypeCriteriaEditor().addListener(criteriaEventHandler);
		this.addPropertyChangeListener(this.ivjEventHandler);
	}
	/**
	 * Initialize the class.
	 * 
	 */
	private void initialize() 
	{
        // Gap in pixels applied to every side of every grid cell.
        final int INSET=2;
		try
        {
			setName("ReferenceCriteriaEditor");
			setBorder(new TitledBorder("Reference"));
			// Three rows: type label, type editor and main-ref flag; title label and reference
			// editor; date label and date editor.
			GridBagLayout gridBagLayout = new java.awt.GridBagLayout();
			setLayout(gridBagLayout);
            
			//-------------------------------------------------------------------------
			GridBagConstraints constraintsJLabelReferenceType = new GridBagConstraints();
            constraintsJLabelReferenceType.gridx=0;
            constraintsJLabelReferenceType.gridy=0;
            constraintsJLabelReferenceType.anchor=GridBagConstraints.EAST;
            constraintsJLabelReferenceType.insets=new Insets(INSET,INSET,INSET,INSET);
			add(getJLabelReferenceType(), constraintsJLabelReferenceType);
			//-------------------------------------------------------------------------
			GridBagConstraints constraintsRefTypeCriteriaEditor = new GridBagConstraints();
            constraintsRefTypeCriteriaEditor.gridx=1;
            constraintsRefTypeCriteriaEditor.gridy=0;
            constraintsRefTypeCriteriaEditor.fill=GridBagConstraints.HORIZONTAL;
            // Only this cell has horizontal weight, so column 1 takes all extra width as the panel
            // widens.
            constraintsRefTypeCriteriaEditor.weightx=1;
            constraintsRefTypeCriteriaEditor.insets=new Insets(INSET,INSET,INSET,INSET);
			add(getRefTypeCriteriaEditor(), constraintsRefTypeCriteriaEditor);
			//-------------------------------------------------------------------------
			GridBagConstraints constraintsMainReferenceCriteriaEditor = new GridBagConstraints();
            constraintsMainReferenceCriteriaEditor.gridx=2;
            constraintsMainReferenceCriteriaEditor.gridy=0;
            constraintsMainReferenceCriteriaEditor.anchor=GridBagConstraints.EAST;
            constraintsMainReferenceCriteriaEditor.fill=GridBagConstraints.HORIZONTAL;
            constraintsMainReferenceCriteriaEditor.insets=new Insets(INSET,INSET,INSET,INSET);
			add(getMainReferenceCriteriaEditor(), constraintsMainReferenceCriteriaEditor);
			//-------------------------------------------------------------------------
			GridBagConstraints constraintsJLabelDocumentation = new GridBagConstraints();
            constraintsJLabelDocumentation.gridx=0;
            constraintsJLabelDocumentation.gridy=1;
            constraintsJLabelDocumentation.anchor=GridBagConstraints.EAST;
            constraintsJLabelDocumentation.insets=new Insets(INSET,INSET,INSET,INSET);
			add(getJLabelDocumentation(), constraintsJLabelDocumentation);
			//-------------------------------------------------------------------------
			GridBagConstraints constraintsReferenceCriteriaEditor = new GridBagConstraints();
            constraintsReferenceCriteriaEditor.gridx=1;
            constraintsReferenceCriteriaEditor.gridy=1;
            constraintsReferenceCriteriaEditor.fill=GridBagConstraints.HORIZONTAL;
            // Spans columns 1 and 2, lining up under both the type editor and the main-ref flag.
            constraintsReferenceCriteriaEditor.gridwidth=2;
            constraintsReferenceCriteriaEditor.insets=new Insets(INSET,INSET,INSET,INSET);
			add(getReferenceCriteriaEditor(), constraintsReferenceCriteriaEditor);
			//-------------------------------------------------------------------------
			GridBagConstraints constraintsJLabelDate = new GridBagConstraints();
            constraintsJLabelDate.gridx=0;
            constraintsJLabelDate.gridy=2;
            constraintsJLabelDate.anchor=GridBagConstraints.EAST;
            constraintsJLabelDate.insets=new Insets(INSET,INSET,INSET,INSET);
			add(getJLabelDate(), constraintsJLabelDate);
			//-------------------------------------------------------------------------
			GridBagConstraints constraintsDateCriteriaEditor = new GridBagConstraints();
            constraintsDateCriteriaEditor.gridx=1;
            constraintsDateCriteriaEditor.gridy=2;
            constraintsDateCriteriaEditor.fill=GridBagConstraints.HORIZONTAL;
            // Spans two columns like the reference editor, so both lower rows share the same
            // width.
            constraintsDateCriteriaEditor.gridwidth=2;
            constraintsDateCriteriaEditor.insets=new Insets(INSET,INSET,INSET,INSET);
			add(getDateCriteriaEditor(), constraintsDateCriteriaEditor);
			//-------------------------------------------------------------------------
			initConnections();
		}
        catch (java.lang.Throwable ivjExc)
        {
			// Failures are handed to the error handler rather than thrown from the constructor;
			// components added before the failure stay in place.
			handleException(ivjExc);
		}
	}
	/**
	 * Sets the type editor and then selects lookups for refType's single value directly, without
	 * the isSingleValue and lookupRefTypes checks that refreshAfterRefTypeChoice makes. It always
	 * returns true.
	 */
	public boolean initWith(StringCriteria refType) throws EditorException
	{
		this.getRefTypeCriteriaEditor().setStringCriteria(refType); 
		selectRefType(refType.getSingleValue());
		return true;
	}
	private void refreshAfterRefTypeChoice( SearchCriteria sc)
	{
		// Until a type lookup set is supplied, type changes leave the reference editor's lookups
		// as they are.
		if(getLookupRefTypes()==null) return;
		// Assumes the type editor always emits a StringCriteria; anything else throws
		// ClassCastException here.
		StringCriteria refTypeCriteria = (StringCriteria)sc;
		if(refTypeCriteria.isSingleValue())
		{
			String refTypeCode = refTypeCriteria.getSingleValue();
			selectRefType(refTypeCode);
		}
		else
		{
			// With several type codes or none, no single lookup set applies, so the reference
			// editor's lookups are cleared.
			getReferenceCriteriaEditor().setLookups(null);
		}
	}
	// Feeds the reference editor with the lookups matching the reference type code
	private void selectRefType( String refType)
	{
		// Matching ignores case: "k" matches "K" and selects journals, while "W" falls through to
		// the last branch and clears the lookups. The chosen set is passed as is, unsorted, unlike
		// in refreshLookupReferences.
		if(refType.equalsIgnoreCase("B"))
		{
			getReferenceCriteriaEditor().setLookups(getLookupBooks());
		}
		else if( refType.equalsIgnoreCase("J")|| refType.equalsIgnoreCase("K"))
		{
			getReferenceCriteriaEditor().setLookups(getLookupJournals());
		}
		else if( refType.equalsIgnoreCase("A")|| refType.equalsIgnoreCase("C"))
		{
			// Reads the field directly because there is no getter for conferences; the value is
			// the same.
			getReferenceCriteriaEditor().setLookups(this.fieldLookupConferences);
		}
		else if( refType.equalsIgnoreCase("P")
		 || refType.equalsIgnoreCase("R")
		|| refType.equalsIgnoreCase("S"))
		{
			getReferenceCriteriaEditor().setLookups(getLookupReports());
		}
		else
		{
			getReferenceCriteriaEditor().setLookups(null);
		}
	}
	/**
	 * Sets the lookups of the reference editor from the given references, sorted.
	 * @param lookupReferences java.util.Set
	 * @throws EditorException 
	 */
	public void refreshLookupReferences(Set lookupReferences) throws EditorException {
		SortedSet references;
		// A null argument stays null; otherwise a TreeSet copy sorts by natural order, so
		// {"PHYS","ANN"} becomes [ANN, PHYS], and elements that compare equal collapse into one.
		if(lookupReferences != null)
		{
			references =new TreeSet(lookupReferences);
		}
		else
		{
			references = null;
		}
		getReferenceCriteriaEditor().setLookups(references);
	}
	/**
	 * Enables or disables the reference type and reference editors and their labels.
	 * @param newState a boolean
	 */
	public void setEnabledCriteriaEditor(boolean newState) 
	{
		getRefTypeCriteriaEditor().setEnabledCriteriaEditor(newState);
		getJLabelDocumentation().setEnabled(newState);
		getReferenceCriteriaEditor().setEnabledCriteriaEditor(newState);
		getJLabelReferenceType().setEnabled(newState);
	}
	/**
	 * Define the list of (reference types) possible values of the search criteria.
	 * @param lookupRefTypes java.util.Set
	 */
	public void setLookupRefTypes(Set lookupRefTypes) 
	{
        // An event is fired only on a real change: null to null fires nothing, and neither does
        // replacing a set with an equal one. A fired event runs connEtoC2 before the type editor
        // receives its new lookups.
        Set oldValue = fieldLookupRefTypes;
        fieldLookupRefTypes = lookupRefTypes;
        if(oldValue == null){
            if(lookupRefTypes != null)firePropertyChange("lookupRefTypes", oldValue, lookupRefTypes);
        }else if(lookupRefTypes == null){
            firePropertyChange("lookupRefTypes", oldValue, lookupRefTypes);
        } else if (!oldValue.equals(lookupRefTypes)){
            firePropertyChange ("lookupRefTypes", oldValue, lookupRefTypes);
       }
		// Runs on every call, even when no event was fired.
		getRefTypeCriteriaEditor().setLookups(lookupRefTypes);
	}
	/**
	 * Return the referenceCriteriaEditor property value.
	 * @return janus.gui.search.StringCodeCriteriaEditor
	 */
	private StringCodeCriteriaEditor getReferenceCriteriaEditor() 
	{
		// Created on first call and then reused; a creation failure is reported to the error
		// handler, and null is returned while the field stays null.
		if (ivjReferenceCriteriaEditor == null) 
		{
			try 
			{
				ivjReferenceCriteriaEditor = new StringCodeCriteriaEditor();
				ivjReferenceCriteriaEditor.setName("ReferenceCriteriaEditor");
				// Trimmed and upper-case flags are set the same way on both code editors.
				ivjReferenceCriteriaEditor.setTrimmed(true);
				ivjReferenceCriteriaEditor.setUpperCase(true);
			}
			catch(Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjReferenceCriteriaEditor;
	}
	/**
	 * Return the refTypeCriteriaEditor property value.
	 * @return janus.gui.search.StringCodeCriteriaEditor
	 */
	private StringCodeCriteriaEditor getRefTypeCriteriaEditor() 
	{
		if (ivjRefTypeCriteriaEditor == null) 
		{
			try 
			{
				ivjRefTypeCriteriaEditor = new StringCodeCriteriaEditor();
				ivjRefTypeCriteriaEditor.setName("RefTypeCriteriaEditor");
				ivjRefTypeCriteriaEditor.setTrimmed(true);
				ivjRefTypeCriteriaEditor.setUpperCase(true);
			}
			catch(Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjRefTypeCriteriaEditor;
	}
	/**
	 * Return the JLabelDocumentation property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelDocumentation() 
	{
		if (ivjJLabelDocumentation == null) 
		{
			try 
			{
				ivjJLabelDocumentation = new JLabel();
				ivjJLabelDocumentation.setName("JLabelDocumentation");
				// Label for the reference code editor's row.
				ivjJLabelDocumentation.setText("Title : ");
			}
			catch(Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabelDocumentation;
	}
	/**
	 * Return the JLabelReferenceType property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelReferenceType() 
	{
		if (ivjJLabelReferenceType == null) 
		{
			try 
			{
				ivjJLabelReferenceType = new JLabel();
				ivjJLabelReferenceType.setName("JLabelReferenceType");
				ivjJLabelReferenceType.setText("Type : ");
			}
			catch(Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabelReferenceType;
	}
	/**
	 * Return the jLabelDate property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelDate() 
	{
		if (ivjJLabelDate == null) 
		{
			try 
			{
				ivjJLabelDate = new JLabel();
				ivjJLabelDate.setName("JLabelDate");
				ivjJLabelDate.setText("Date : ");
			}
			catch(Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjJLabelDate;
	}

	private IntegerRangeCriteriaEditor getDateCriteriaEditor() 
	{
		if (ivjDateCriteriaEditor == null) 
		{
			try 
			{
				// Works on integer ranges, so the tooltip's YYYYMMDD form expresses a span such as
				// 19950101 to 19951231 as two integers.
				ivjDateCriteriaEditor = new IntegerRangeCriteriaEditor();
				ivjDateCriteriaEditor.setName("DateCriteriaEditor");
				ivjDateCriteriaEditor.setVariableSymbol("Reference date");
				ivjDateCriteriaEditor.setToolTipText("YYYYMMDD format");
				ivjDateCriteriaEditor.setLabelMin("from ");
				// Puts the "from" and "to" fields side by side so the date fits one grid row.
				ivjDateCriteriaEditor.setVerticalLayout(false);
				ivjDateCriteriaEditor.setLabelMax("to ");
			}
			catch(Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjDateCriteriaEditor;
	}
	private BooleanCriteriaEditor getMainReferenceCriteriaEditor() 
	{
		if (ivjMainReferenceCriteriaEditor == null) 
		{
			try 
			{
				// Placed at the right of the type row; its value becomes the main-reference part
				// of the built criterion.
				ivjMainReferenceCriteriaEditor = new BooleanCriteriaEditor();
				ivjMainReferenceCriteriaEditor.setName("MainReferenceCriteriaEditor");
				ivjMainReferenceCriteriaEditor.setText("Main ref.");
				ivjMainReferenceCriteriaEditor.setToolTipText("Main reference only");
			}
			catch(Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return ivjMainReferenceCriteriaEditor;
	}
	/**
	 * Shows the editor in a test bench.
	 */
	public static void main(java.lang.String[] args) {
		try
        {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			Set lookupBooks = new TreeSet();
			ReferenceCriteriaEditor editor = new ReferenceCriteriaEditor();
			JComponentTestBench bench = new JComponentTestBench(editor);
			bench.addButton("setLookupBooks","setLookupBooks",Set.class,lookupBooks);
			bench.addButton("initWith(B)","initWith",StringCriteria.class,new StringCriteria("B",true,true));
			bench.addButton("initWith(J)","initWith",StringCriteria.class,new StringCriteria("J",true,true));
			bench.addButton("initWith(K)","initWith",StringCriteria.class,new StringCriteria("K",true,true));
			bench.addButton("initWith(R)","initWith",StringCriteria.class,new StringCriteria("R",true,true));
			bench.addButton("initWith(W)","initWith",StringCriteria.class,new StringCriteria("W",true,true));
			bench.go();
		} 
		catch (Throwable exception)
		{
			// Startup errors are printed to standard output instead of going through
			// handleException.
			exception.printStackTrace(System.out);
		}
	}
	/**
	 * Sets the lookupBooks property value.
	 * @param lookupBooks Set
	 */
	public void setLookupBooks(Set lookupBooks) 
	{
        // Same change rules as setLookupRefTypes, but nothing listens to "lookupBooks", and this
        // setter does not push the set into any editor.
        Set oldValue = fieldLookupBooks;
        fieldLookupBooks = lookupBooks;
        if(oldValue == null){
            if(lookupBooks != null)firePropertyChange("lookupBooks", oldValue, lookupBooks);
        }else if(lookupBooks == null){
            firePropertyChange("lookupBooks", oldValue, lookupBooks);
        } else if (!oldValue.equals(lookupBooks)){
            firePropertyChange ("lookupBooks", oldValue, lookupBooks);
       }

	}
	/**
	 * Sets the lookupConferences property value.
	 * @param lookupConferences Set
	 */
	public void setLookupConferences(Set lookupConferences)
	{
        // Fires "lookupConferences" only on a real change; the set reaches the reference editor
        // only through a later type selection.
        Set oldValue = fieldLookupConferences;
        fieldLookupConferences = lookupConferences;
        if(oldValue == null){
            if(lookupConferences != null)firePropertyChange("lookupConferences", oldValue, lookupConferences);
        }else if(lookupConferences == null){
            firePropertyChange("lookupConferences", oldValue, lookupConferences);
        } else if (!oldValue.equals(lookupConferences)){
            firePropertyChange ("lookupConferences", oldValue, lookupConferences);
       }
	}
	/**
	 * Sets the lookupJournals property value.
	 * @param lookupJournals Set
	 */
	public void setLookupJournals(Set lookupJournals) 
	{
        // Like the other setters, it stores the set and fires only on change, without updating the
        // reference editor.
        Set oldValue = fieldLookupJournals;
        fieldLookupJournals = lookupJournals;
        if(oldValue == null){
            if(lookupJournals != null)firePropertyChange("lookupJournals", oldValue, lookupJournals);
        }else if(lookupJournals == null){
            firePropertyChange("lookupJournals", oldValue, lookupJournals);
        } else if (!oldValue.equals(lookupJournals)){
            firePropertyChange ("lookupJournals", oldValue, lookupJournals);
       }
	}
	/**
	 * Returns the stored reference set, which may be null.
	 */
	public Set getLookupReports() 
	{
		return fieldLookupReports;
	}
	public void setLookupReports(Set lookupReports) 
	{
        // Stores the report set; it takes effect the next time a type P, R or S is selected.
        Set oldValue = fieldLookupReports;
        fieldLookupReports = lookupReports;
        if(oldValue == null){
            if(lookupReports != null)firePropertyChange("lookupReports", oldValue, lookupReports);
        }else if(lookupReports == null){
            firePropertyChange("lookupReports", oldValue, lookupReports);
        } else if (!oldValue.equals(lookupReports)){
            firePropertyChange ("lookupReports", oldValue, lookupReports);
       }
	}
	public Set getLookupBooks()
	{
		return fieldLookupBooks;
	}
	public Set getLookupJournals()
	{
		return fieldLookupJournals;
	}
	/**
	 * Uses the same case-insensitive mapping as selectRefType but returns the set instead of
	 * applying it. For example "p" gives the report set. It returns null when the type editor
	 * holds several codes or a code with no mapping.
	 */
	public Set getLookupReferences() throws EditorException
	{
		Set result = null;
		StringCriteria refTypeCriteria = getRefTypeCriteriaEditor().getStringCriteria();
		if(refTypeCriteria.isSingleValue())
		{
			String refTypeCode = refTypeCriteria.getSingleValue();
			if(refTypeCode.equalsIgnoreCase("J")||refTypeCode.equalsIgnoreCase("K"))
			{
				result = fieldLookupJournals;
			}
			else if(refTypeCode.equalsIgnoreCase("B"))
			{
				result = fieldLookupBooks;
			}
			else if( refTypeCode.equalsIgnoreCase("A")|| refTypeCode.equalsIgnoreCase("C"))
			{
				result = fieldLookupConferences;
			}
			
			else if( refTypeCode.equalsIgnoreCase("P")
			|| refTypeCode.equalsIgnoreCase("R")
			|| refTypeCode.equalsIgnoreCase("S"))
			{
				result = fieldLookupReports;
			}
		}
		
		return result;
	}
/**
 *  Replacement for Class.forName(String)
 **/
static Class class$(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}
}
