/*
 * Swing panel that edits a LabCriteria through three child editors: area (integer codes), country
 * and lab (string codes). Picking an area narrows the country and lab lookup lists, and picking a
 * country narrows the lab list; CriteriaEventHandler routes these child events. The panel listens
 * to its own bean properties through PropertyEventHandler, so setting lookupLabs, lookupCountries,
 * title or layoutMode rebuilds the lab or country list, the titled border or the grid constraints.
 * getLabCriteria reads one criteria from each child editor into a LabCriteria, and setLabCriteria
 * pushes the parts back to the editors.
 */
package janus.gui.search.cinda200x;

import janus.JanisErrorHandler;
import janus.data.labs.AreaId;
import janus.data.labs.CountryId;
import janus.data.labs.LabId;
import janus.database.search.IntegerCriteria;
import janus.database.search.LabCriteria;
import janus.database.search.SearchCriteria;
import janus.database.search.StringCriteria;
import janus.gui.EditorException;
import janus.gui.search.CriteriaEditor;
import janus.gui.search.CriteriaEditorEvent;
import janus.gui.search.IntCodeCriteriaEditor;
import janus.gui.search.StringCodeCriteriaEditor;
import janus.tools.JComponentTestBench;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class LabCriteriaEditor extends JPanel implements CriteriaEditor  {
	
	private static final Logger logger = Logger.getLogger(LabCriteriaEditor.class);
	
	/**
	 * Full set of lab lookups that the area and country filters start from; it stays null until
	 * setLookupLabs is called, and while null no filtering happens.
	 */
	private Set fieldLookupLabs = null;
	
	/**
	 * Registered on this panel in initConnections and dispatches this panel's own property changes
	 * by property name.
	 */
	PropertyEventHandler eventHandler = new PropertyEventHandler();
	
	private JLabel areaLabel = null;
	private JLabel countryLabel = null;
	private JLabel labLabel = null;
	
	private String fieldTitle = "";
	/**
	 * Full set of CountryId lookups that refreshAfterAreaChoice filters; null until
	 * setLookupCountries is called.
	 */
	private Set fieldLookupCountries = null;
	
	private IntCodeCriteriaEditor areaEditor = null;
	private StringCodeCriteriaEditor countryEditor = null;
	private StringCodeCriteriaEditor labEditor = null;
	
	/**
	 * Added to the area and country editors in initConnections, so choices made in those two
	 * editors refresh the lookups further down.
	 */
	private CriteriaEventHandler criteriaEventHandler = new CriteriaEventHandler();
	
	/**
	 * Layout mode values read by labIdCriteriaEditor_LayoutMode; any other value falls to its
	 * default branch.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	public static final int COMPACT = 2;
	
	/**
	 * Starts as COMPACT, but initialize builds its own grid and does not apply this mode. Because
	 * Component.firePropertyChange skips int events whose old and new values are equal,
	 * setLayoutMode(COMPACT) on a fresh panel (2 to 2) fires nothing and does not rebuild the
	 * grid.
	 */
	private int fieldLayoutMode = 2;/* default is Compact */

public LabCriteriaEditor() {
	super();
	// Only this constructor calls initialize, so only a panel built this way gets its child
	// components, fixed area lookups and listeners.
	initialize();
}
/**
 * @param layout java.awt.LayoutManager
 */
public LabCriteriaEditor(LayoutManager layout) {
	// Skips initialize, so no children, lookups or listeners are created here; the same holds for
	// the two constructors below.
	super(layout);
}
/**
 * @param layout java.awt.LayoutManager
 * @param isDoubleBuffered boolean
 */
public LabCriteriaEditor(LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
}
/**
 * @param isDoubleBuffered boolean
 */
public LabCriteriaEditor(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}
/**
 * @param evt java.beans.PropertyChangeEvent
 */
private void onLookupLabsChanged(java.beans.PropertyChangeEvent evt) {
	try {		
		// getLookupLabs gives the value just stored by setLookupLabs. A null set makes the TreeSet
		// constructor in refreshLookupLabs throw NullPointerException, which lands in
		// handleException.
		refreshLookupLabs(getLookupLabs());
	}
	catch (java.lang.Throwable exception)
	{
		/*
		 * Delegate to error handler
		 */
		handleException(exception);
	}
}
/**
 * @param evt java.beans.PropertyChangeEvent
 */
private void onTitleChanged(java.beans.PropertyChangeEvent evt) {
	try {		
		// String.valueOf turns a null title into the text "null" on the border.
		labCriteriaEditor_Title(String.valueOf(getTitle()));
	}
	catch (java.lang.Throwable exception)
	{
		/*
		 * Delegate to error handler
		 */
		handleException(exception);
	}
}
/**
 * @param evt java.beans.PropertyChangeEvent
 */
private void onLookupCountriesChanged(java.beans.PropertyChangeEvent evt) {
	try {		
		refreshLookupCountries(getLookupCountries());
	}
	catch (java.lang.Throwable exception)
	{
		/*
		 * Delegate to error handler
		 */
		handleException(exception);
	}
}
/**
 * @param evt java.beans.PropertyChangeEvent
 */
private void onLayoutModeChanged(java.beans.PropertyChangeEvent evt) {
	try {		
		// Rebuilds every grid constraint from the mode that setLayoutMode has just stored.
		labIdCriteriaEditor_LayoutMode(getLayoutMode());
	}
	catch (java.lang.Throwable exception)
	{
		/*
		 * Delegate to error handler
		 */
		handleException(exception);
	}
}
/**
 * @return janus.gui.search.IntCodeCriteriaEditor
 */
private IntCodeCriteriaEditor getAreaEditor() {
	// Lazily creates the editor once and returns the same instance on every later call;
	// CriteriaEventHandler relies on that when it compares event sources by identity.
	if (areaEditor == null)
	{
		try {
			areaEditor = new IntCodeCriteriaEditor();
			areaEditor.setName("AreaEditor");
		}
		catch (java.lang.Throwable exception)
		{
			handleException(exception);
		}
	}
	return areaEditor;
}
/**
 * @return janus.gui.search.StringCodeCriteriaEditor
 */
private StringCodeCriteriaEditor getCountryEditor() {
	if (countryEditor == null)
	{
		try {
			countryEditor = new StringCodeCriteriaEditor();
			countryEditor.setName("CountryEditor");
			// Country and lab editors are both set to trim and upper-case their input.
			countryEditor.setTrimmed(true);
			countryEditor.setUpperCase(true);
		}
		catch (java.lang.Throwable exception)
		{
			handleException(exception);
		}
	}
	return countryEditor;
}
/**
 * @return janus.database.search.SearchCriteria
 * @exception janus.gui.EditorException
 */
public SearchCriteria getCriteria() throws EditorException {
	// Satisfies the generic CriteriaEditor contract by returning the lab-specific criteria.
	return getLabCriteria();
}
/**
 * @return javax.swing.JLabel
 */
private JLabel getAreaLabel() {
	// Same lazy, create-once pattern as the editors; the panel's other label getters follow it
	// too.
	if (areaLabel == null)
	{
		try {
			areaLabel = new JLabel();
			areaLabel.setName("JLabelArea");
			areaLabel.setText("Area : ");
		}
		catch (java.lang.Throwable exception)
		{
			handleException(exception);
		}
	}
	return areaLabel;
}
/**
 * @return javax.swing.JLabel
 */
private JLabel getCountryLabel() {
	if (countryLabel == null)
	{
		try {
			countryLabel = new JLabel();
			countryLabel.setName("JLabelCountry");
			countryLabel.setText("Country : ");
		}
		catch (java.lang.Throwable exception)
		{
			handleException(exception);
		}
	}
	return countryLabel;
}
/**
 * @return javax.swing.JLabel
 */
private JLabel getLabLabel() {
	if (labLabel == null)
	{
		try {
			labLabel = new JLabel();
			labLabel.setName("JLabelLab");
			labLabel.setText("Lab : ");
		}
		catch (java.lang.Throwable exception)
		{
			handleException(exception);
		}
	}
	return labLabel;
}
/**
 * @return janus.database.search.LabCriteria
 * @exception janus.gui.EditorException
 */
public LabCriteria getLabCriteria() throws EditorException {
	// A fresh LabCriteria is built on every call from the current state of the three child
	// editors. An EditorException from any editor stops the build and reaches the caller.
	LabCriteria result = new LabCriteria();
	
	result.setAreaCodeCriteria(getAreaEditor().getIntegerCriteria());
	result.setCountryCodeCriteria(getCountryEditor().getStringCriteria());
	result.setLabCodeCriteria(getLabEditor().getStringCriteria());	
	
	return result;
}
/**
 * @return janus.gui.search.StringCodeCriteriaEditor
 */
private StringCodeCriteriaEditor getLabEditor() {
	if (labEditor == null)
	{
		try {
			labEditor = new StringCodeCriteriaEditor();
			labEditor.setName("LabEditor");
			labEditor.setTrimmed(true);
			labEditor.setUpperCase(true);
		}
		catch (java.lang.Throwable exception)
		{
			handleException(exception);
		}
	}
	return labEditor;
}
/**
 * @return java.util.Set
 */
public Set getLookupCountries() {
	return fieldLookupCountries;
}
/**
 * @return java.util.Set
 */
public Set getLookupLabs() {
	return fieldLookupLabs;
}
/**
 * @return java.lang.String
 */
public String getTitle() {
	return fieldTitle;
}
/**
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
	// Each failure caught in this class, including those in the lazy getters and event callbacks,
	// is passed to JanisErrorHandler instead of being rethrown.
	JanisErrorHandler.catchError(exception);
}
/**
 * @exception java.lang.Exception
 */
private void initConnections() throws Exception {
	// The lab editor gets no listener because no list sits below it to refresh.
	getAreaEditor().addListener(criteriaEventHandler);
	
	getCountryEditor().addListener(criteriaEventHandler);
	
	// Listening to itself turns each property setter into a trigger for the matching refresh
	// method.
	this.addPropertyChangeListener(eventHandler);
}

private void initialize() {
	try {
		setName("CountryLabCriteriaEditor");
		// Initial grid: area label and editor plus country label and editor fill row 0 (columns 0
		// to 3); the lab label is at column 0 of row 1 and the lab editor spans columns 1 to 3 of
		// that row.
		setLayout(new GridBagLayout());
		setSize(519, 57);
		GridBagConstraints constraintsJLabelArea = new GridBagConstraints();
		constraintsJLabelArea.gridx = 0; constraintsJLabelArea.gridy = 0;
		constraintsJLabelArea.anchor = GridBagConstraints.EAST;
		constraintsJLabelArea.insets = new Insets(5, 5, 2, 2);
		add(getAreaLabel(), constraintsJLabelArea);

		GridBagConstraints constraintsJComboBoxArea = new GridBagConstraints();
		constraintsJComboBoxArea.gridx = 1; constraintsJComboBoxArea.gridy = 0;
		constraintsJComboBoxArea.fill = GridBagConstraints.HORIZONTAL;
		// ipadx adds internal width to the component's minimum size; a negative value shrinks it,
		// here by 18 pixels.
		constraintsJComboBoxArea.ipadx = -18;
		constraintsJComboBoxArea.insets = new Insets(5, 2, 2, 2);
		add(getAreaEditor(), constraintsJComboBoxArea);

		GridBagConstraints constraintsJLabelCountry = new GridBagConstraints();
		constraintsJLabelCountry.gridx = 2; constraintsJLabelCountry.gridy = 0;
		constraintsJLabelCountry.anchor = GridBagConstraints.EAST;
		constraintsJLabelCountry.insets = new Insets(5, 6, 2, 2);
		add(getCountryLabel(), constraintsJLabelCountry);

		GridBagConstraints constraintsJComboBoxCountry = new GridBagConstraints();
		constraintsJComboBoxCountry.gridx = 3; constraintsJComboBoxCountry.gridy = 0;
		constraintsJComboBoxCountry.fill = GridBagConstraints.HORIZONTAL;
		constraintsJComboBoxCountry.weightx = 1.0;
		constraintsJComboBoxCountry.ipadx = 32;
		constraintsJComboBoxCountry.insets = new Insets(5, 2, 2, 2);
		add(getCountryEditor(), constraintsJComboBoxCountry);

		GridBagConstraints constraintsJLabelLab = new GridBagConstraints();
		constraintsJLabelLab.gridx = 0; constraintsJLabelLab.gridy = 1;
		constraintsJLabelLab.anchor = GridBagConstraints.EAST;
		constraintsJLabelLab.insets = new Insets(2, 3, 5, 2);
		add(getLabLabel(), constraintsJLabelLab);

		GridBagConstraints constraintsJComboBoxLab = new GridBagConstraints();
		constraintsJComboBoxLab.gridx = 1; constraintsJComboBoxLab.gridy = 1;
		constraintsJComboBoxLab.gridwidth = 3;
		constraintsJComboBoxLab.fill = GridBagConstraints.HORIZONTAL;
		constraintsJComboBoxLab.weightx = 1.0;
		// Gives the wide lab editor 182 extra pixels of minimum width, so it lines up under the
		// area and country cells it spans.
		constraintsJComboBoxLab.ipadx = 182;
		constraintsJComboBoxLab.insets = new Insets(2, 2, 5, 2);
		add(getLabEditor(), constraintsJComboBoxLab);
		// Listeners are added only after all six components exist, because initConnections calls
		// the editor getters.
		initConnections();
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
	
	// Runs after the try block, so the area lookups are set even if the layout code threw. TreeSet
	// sorts the five fixed AreaId values by their natural ordering.
	SortedSet areaSet = new TreeSet();
	areaSet.add(AreaId.UNKNOWN);
	areaSet.add(AreaId.USA_CANADA);
	areaSet.add(AreaId.NEA);
	areaSet.add(AreaId.IAEA);
	areaSet.add(AreaId.CIS);
	getAreaEditor().setLookups(areaSet);
}
/**
 * @param newTitle java.lang.String
 */
public void labCriteriaEditor_Title(String newTitle) {
	// Each call replaces the whole border, so only the latest title is shown.
	setBorder(new TitledBorder(newTitle));
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(String[] args)
{
	try {
		// Test harness: builds sample area, country and (empty) lab sets and opens a
		// JComponentTestBench whose buttons call the named methods with these arguments.
		javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
		
		Set lookupAreas = new TreeSet();
		lookupAreas.add(AreaId.USA_CANADA);
		lookupAreas.add(AreaId.NEA);
		lookupAreas.add(AreaId.IAEA);
		lookupAreas.add(AreaId.CIS);
		
		Set lookupCountries = new TreeSet();
		CountryId aCountry = new CountryId("USA", "United States Of America", "N", AreaId.USA_CANADA);
		lookupCountries.add(aCountry);
		
		Set lookupLabs = new TreeSet();
		
		LabCriteriaEditor aCountryLabCriteriaEditor = new LabCriteriaEditor();

  		// Moving from the default COMPACT (2) to HORIZONTAL (0) changes the value, so the
  		// layoutMode event fires and the grid is rebuilt as a single row.
  		aCountryLabCriteriaEditor.setLayoutMode(LabCriteriaEditor.HORIZONTAL);
		
		JComponentTestBench bench = new JComponentTestBench(aCountryLabCriteriaEditor);
		bench.addButton("setLookupAreas", "setLookupAreas", Set.class, lookupAreas);
		bench.addButton("setLookupCountries", "setLookupCountries", Set.class, lookupCountries);
		bench.addButton("setLookupLabs", "setLookupLabs", Set.class, lookupLabs);
		bench.addButton("initWith(B)", "initWith", StringCriteria.class, new StringCriteria("B", true, true));
		bench.addButton("initWith(J)", "initWith", StringCriteria.class, new StringCriteria("J", true, true));
		bench.go();						
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * @param sc janus.database.search.SearchCriteria
 */
private void refreshAfterAreaChoice(SearchCriteria sc) {
	// Both lookup sets must be present; if either is null the method returns before narrowing
	// anything, not even the countries.
	if (getLookupCountries() == null)
	{
		return;
	}
	
	if (getLookupLabs() == null)
	{
		return;
	}
		
	// The area editor is an IntCodeCriteriaEditor, so its events are expected to carry
	// IntegerCriteria; any other type throws ClassCastException here.
	IntegerCriteria areaCrit = (IntegerCriteria) sc;	
	
	//filter countries lookups to be only from the right area
	Set remainingLookupsCountries = new HashSet();
	// Each country whose area code the chosen area criteria matches is kept. The sample CountryId
	// "USA" in main is built with AreaId.USA_CANADA, so it stays only when the area criteria match
	// that area's code.
	Iterator itCountries = getLookupCountries().iterator();
	while (itCountries.hasNext())
	{
		CountryId countryId = (CountryId) itCountries.next();
		if (areaCrit.intMatch(countryId.getAreaCode()))
		{
			remainingLookupsCountries.add(countryId);
		}
	}
	
	// The sets built here are HashSets and carry no ordering of their own, unlike the TreeSets
	// built in refreshLookupCountries and refreshLookupLabs.
	getCountryEditor().setLookups(remainingLookupsCountries);

	StringCriteria countryCrit;
	try 
	{
		// The country criteria are read after the country list has been narrowed, so they reflect
		// the country editor's state after that update.
		countryCrit = getCountryEditor().getStringCriteria();
	}
	catch (janus.gui.EditorException ex)
	{
		// When the country editor cannot produce criteria, a default StringCriteria is used in its
		// place for the lab filter.
		countryCrit = new StringCriteria();
	}
	
	
	//filter labsites lookups to be only from the right area and country
	Set remainingLookupsLabs = new HashSet();
	Iterator itLabs = getLookupLabs().iterator();
	while (itLabs.hasNext())
	{
		LabId labId = (LabId) itLabs.next();
		// A lab is kept only when both its area code and its country code match, so the lab list
		// reflects both choices.
		if (areaCrit.intMatch(labId.getAreaCode()) && countryCrit.stringMatch(labId.getCountryCode(), false))
		{
			remainingLookupsLabs.add(labId);
		}
	}
	
	getLabEditor().setLookups(remainingLookupsLabs);
}
/**
 * @param sc janus.database.search.SearchCriteria
 */
private void refreshAfterCountryChoice(SearchCriteria sc) {
	// Only the lab set is needed here; a null set leaves the lab list unchanged.
	if (getLookupLabs() == null)
	{
		return;
	}
	
	// Filtering starts from the full lab set, not from the list narrowed by area, so only the
	// country criteria decide which labs remain.
	StringCriteria countryCrit = (StringCriteria) sc;
	
	//filter labs lookups to be only from the right country
	Set remainingLookups = new HashSet();
	Iterator it = getLookupLabs().iterator();
	while (it.hasNext())
	{
		LabId labId = (LabId) it.next();
		if (countryCrit.stringMatch(labId.getCountryCode(),false))
		{
			remainingLookups.add(labId);
		}
	}
	
	getLabEditor().setLookups(remainingLookups);
}
/**
 * @param lookupCountries java.util.Set
 */
public void refreshLookupCountries(Set lookupCountries) {
	//create a sorted set of CountryId
	SortedSet countriesSet = new TreeSet(lookupCountries);
	
	//and add it to the country editor
	getCountryEditor().setLookups(countriesSet);	
}
/**
 * @param lookupLabs java.util.Set
 */
public void refreshLookupLabs(Set lookupLabs) {
	//create a sorted set of LabId
	SortedSet labsSet = new TreeSet(lookupLabs);
	
	//and add it to the lab editor
	getLabEditor().setLookups(labsSet);	
}

public void reset() {
	// Clears the three child editors in the order area, country, lab.
	getAreaEditor().reset();
	getCountryEditor().reset();
	getLabEditor().reset();
}
/**
 * @param criteria janus.database.search.SearchCriteria
 */
public void setCriteria(SearchCriteria criteria) {
		
	// A null argument is ignored and leaves the editors unchanged.
	if (criteria == null)
		return;
	else if (criteria instanceof LabCriteria)
	{
		setLabCriteria((LabCriteria) criteria);
	}
	else
	{
		// Any criteria type other than LabCriteria is logged and otherwise ignored.
		logger.warn("Unexpected class : " + criteria.getClass());
	}
	
}
/**
 * @param newState boolean
 */
public void setEnabledCriteriaEditor(boolean newState) {
	// Each label is switched together with its editor, so a disabled field also shows a greyed
	// label.
	getAreaLabel().setEnabled(newState);
	getAreaEditor().setEnabledCriteriaEditor(newState);
	getCountryLabel().setEnabled(newState);
	getCountryEditor().setEnabledCriteriaEditor(newState);
	getLabLabel().setEnabled(newState);
	getLabEditor().setEnabledCriteriaEditor(newState);
}
/**
 * @param criteria janus.database.search.LabCriteria
 */
public void setLabCriteria(LabCriteria criteria) {
	// Each part is passed straight to its editor; a null LabCriteria throws NullPointerException
	// on the first getter.
	getAreaEditor().setCriteria(criteria.getAreaCodeCriteria());
	getCountryEditor().setCriteria(criteria.getCountryCodeCriteria());
	getLabEditor().setCriteria(criteria.getLabCodeCriteria());
}
/**
 * @param lookupCountries java.util.Set
 */
public void setLookupCountries(Set lookupCountries) {
	// The field is stored before the event fires, so onLookupCountriesChanged reads the new value
	// through getLookupCountries.
	Set oldValue = fieldLookupCountries;
	fieldLookupCountries = lookupCountries;
	// An event fires only when the value actually changes: null to non-null, non-null to null, or
	// two sets that are not equal. Setting an equal set fires nothing and leaves the country list
	// as it is.
	if (oldValue == null)
	{
		if (lookupCountries != null)
		{
			firePropertyChange("lookupCountries", oldValue, lookupCountries);
		}
	}
	else if (lookupCountries == null)
	{
		firePropertyChange("lookupCountries", oldValue, lookupCountries);
	}
	else if (!oldValue.equals(lookupCountries))
	{
		firePropertyChange("lookupCountries", oldValue, lookupCountries);
	}		
	
}
/**
 * @param lookupLabs java.util.Set
 */
public void setLookupLabs(Set lookupLabs) {
	// Same change-only rule as setLookupCountries; the lab list is rebuilt only when a new,
	// different set arrives.
	Set oldValue = fieldLookupLabs;
	fieldLookupLabs = lookupLabs;
	if (oldValue == null)
	{
		if (lookupLabs != null)
		{
			firePropertyChange("lookupLabs", oldValue, lookupLabs);
		}
	}
	else if (lookupLabs == null)
	{
		firePropertyChange("lookupLabs", oldValue, lookupLabs);
	}
	else if (!oldValue.equals(lookupLabs))
	{
		firePropertyChange("lookupLabs", oldValue, lookupLabs);
	}
}
/**
 * @param title java.lang.String
 */
public void setTitle(String title) {
	String oldValue = fieldTitle;
	fieldTitle = title;
	// Fires unconditionally here, but PropertyChangeSupport itself drops the event when old and
	// new titles are equal and non-null, so the border is then not rebuilt.
	firePropertyChange("title", oldValue, title);
}
/**
 * @return int
 */
public int getLayoutMode() {
	return fieldLayoutMode;
}
/**
 * @param layoutMode int
 */
public void setLayoutMode(int layoutMode) {
	int oldValue = fieldLayoutMode;
	fieldLayoutMode = layoutMode;
	
	// Firing this event is what triggers labIdCriteriaEditor_LayoutMode through
	// PropertyEventHandler.
	firePropertyChange("layoutMode", oldValue, layoutMode);	
}
/**
 * @param layoutMode int
 */
public void labIdCriteriaEditor_LayoutMode(int layoutMode)
{
	// Each call starts from fresh default constraints, so no setting from an earlier mode carries
	// over.
	GridBagConstraints constraintsJLabelArea = new GridBagConstraints();
	GridBagConstraints constraintsJComboBoxArea = new GridBagConstraints();
	GridBagConstraints constraintsJLabelCountry = new GridBagConstraints();
	GridBagConstraints constraintsJComboBoxCountry = new GridBagConstraints();
	GridBagConstraints constraintsJLabelLab = new GridBagConstraints();
	GridBagConstraints constraintsJComboBoxLab = new GridBagConstraints();
	
	// Remove the components so they can be re-added with the new constraints
	remove(getAreaLabel());
	// All six components are removed and then re-added below in a fixed order, because a
	// component's constraints are set when it is added.
	remove(getAreaEditor());
	remove(getCountryLabel());
	remove(getCountryEditor());
	remove(getLabLabel());
	remove(getLabEditor());

	switch (layoutMode)
	{
		// Single row: the pairs sit in columns 0 to 5, and the three editors (weightx 1.0 each)
		// share extra width equally.
		case HORIZONTAL:
 		
			//Layout information for labels
			constraintsJLabelArea.gridx = 0;
			constraintsJLabelArea.gridy = 0;

			constraintsJComboBoxArea.gridx = 1;
			constraintsJComboBoxArea.gridy = 0;
			constraintsJComboBoxArea.fill = GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxArea.weightx = 1.0;
			constraintsJComboBoxArea.insets = new java.awt.Insets(0, 4, 0, 4);


			constraintsJLabelCountry.gridx = 2;
			constraintsJLabelCountry.gridy = 0;
			constraintsJLabelCountry.insets = new Insets(0, 4, 0, 0);
			
			constraintsJComboBoxCountry.gridx = 3;
			constraintsJComboBoxCountry.gridy = 0;
			constraintsJComboBoxCountry.fill = GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxCountry.weightx = 1.0;
			constraintsJComboBoxCountry.insets = new Insets(0, 4, 0, 4);

			constraintsJLabelLab.gridx = 4;
			constraintsJLabelLab.gridy = 0;
			constraintsJLabelLab.insets = new Insets(0, 4, 0, 0);
			
			constraintsJComboBoxLab.gridx = 5;
			constraintsJComboBoxLab.gridy = 0;
			constraintsJComboBoxLab.fill = GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxLab.weightx = 1.0;						
			constraintsJComboBoxLab.insets = new Insets(0, 4, 0, 0);
			
			break;
			
		case VERTICAL:
			
/*
 * 			+------------------------------------------+ 
 * 			| +-----------+  +--------------------+	 | 
 * 			| | Area :    |  |                    |	 |
 * 			| +-----------+  +--------------------+	 | 
 *			| +-----------+  +--------------------+	 | 
 *			| | Country : |  |                    |	 |
 *			| +-----------+  +--------------------+	 |
 			| +-----------+  +--------------------+	 | 
 * 			| | Lab :     |  |                    |	 |
 * 			| +-----------+  +--------------------+	 | 
 *			+------------------------------------------+
*/
			
			//Layout information for labels
			constraintsJLabelArea.gridx = 0;
			constraintsJLabelArea.gridy = 0;
			constraintsJLabelArea.anchor = GridBagConstraints.EAST;

			constraintsJComboBoxArea.gridx = 1;
			constraintsJComboBoxArea.gridy = 0;
			constraintsJComboBoxArea.fill = GridBagConstraints.HORIZONTAL;
			// All editors share column 1, so that column takes the largest weight (3.0) and
			// absorbs all extra width while the labels in column 0 keep their size.
			constraintsJComboBoxArea.weightx = 3.0;
			constraintsJComboBoxArea.insets = new java.awt.Insets(2, 4, 2, 4);


			constraintsJLabelCountry.gridx = 0;
			constraintsJLabelCountry.gridy = 1;
			constraintsJLabelCountry.anchor = GridBagConstraints.EAST;
			
			constraintsJComboBoxCountry.gridx = 1;
			constraintsJComboBoxCountry.gridy = 1;
			constraintsJComboBoxCountry.fill = GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxCountry.weightx = 1.0;
			constraintsJComboBoxCountry.insets = new java.awt.Insets(2, 4, 2, 4);

			constraintsJLabelLab.gridx = 0;
			constraintsJLabelLab.gridy = 2;
			constraintsJLabelLab.anchor = GridBagConstraints.EAST;
			
			constraintsJComboBoxLab.gridx = 1;
			constraintsJComboBoxLab.gridy = 2;
			constraintsJComboBoxLab.fill = GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxLab.weightx = 1.0;			
			constraintsJComboBoxLab.insets = new java.awt.Insets(2, 4, 2, 4);
			
			break;
		
		case COMPACT:
			
	/*
	* 			+--------------------------------------------------------------------+ 
	* 			| +-----------+  +---------------------------------------------+ 	| 
	* 			| | Area :    |  |                                             | 	|
	* 			| +-----------+  +---------------------------------------------+ 	| 
	*			| +-----------+  +------------------+   +-----------+  +------------+ 
	*			| | Country : |  |                  |	  | Lab :     |  |            |
	*			| +-----------+  +------------------+   +-----------+  +------------+
			 
	*			+--------------------------------------------------------------------+
	*/
						
			//Layout information for labels
			constraintsJLabelArea.gridx = 0;
			constraintsJLabelArea.gridy = 0;
			constraintsJLabelArea.anchor = GridBagConstraints.EAST;

			constraintsJComboBoxArea.gridx = 1;
			constraintsJComboBoxArea.gridy = 0;
			// REMAINDER makes the area editor span the rest of row 0, above both pairs of row 1
			// (country in columns 0 and 1, lab in columns 2 and 3).
			constraintsJComboBoxArea.gridwidth = GridBagConstraints.REMAINDER;
			constraintsJComboBoxArea.fill = GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxArea.weightx = 1.0;
			constraintsJComboBoxArea.insets = new java.awt.Insets(2, 4, 2, 4);

			constraintsJLabelCountry.gridx = 0;
			constraintsJLabelCountry.gridy = 1;
			constraintsJLabelCountry.anchor = GridBagConstraints.EAST;
			
			constraintsJComboBoxCountry.gridx = 1;
			constraintsJComboBoxCountry.gridy = 1;
			constraintsJComboBoxCountry.fill = GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxCountry.weightx = 1.0;
			constraintsJComboBoxCountry.insets = new java.awt.Insets(2, 4, 2, 4);

			constraintsJLabelLab.gridx = 2;
			constraintsJLabelLab.gridy = 1;
			constraintsJLabelLab.anchor = GridBagConstraints.EAST;
			
			constraintsJComboBoxLab.gridx = 3;
			constraintsJComboBoxLab.gridy = 1;
			constraintsJComboBoxLab.fill = GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxLab.weightx = 1.0;			
			constraintsJComboBoxLab.insets = new java.awt.Insets(2, 4, 2, 4);
			
			break;

		default:
			// An unknown mode is only logged; the six components are still re-added, with default
			// constraints.
			logger.debug("Unexpected layout mode: " + String.valueOf(layoutMode));
			break;
	}

	
	add(getAreaLabel(), constraintsJLabelArea);
	add(getAreaEditor(), constraintsJComboBoxArea);
	add(getCountryLabel(), constraintsJLabelCountry);
	add(getCountryEditor(), constraintsJComboBoxCountry);
	add(getLabLabel(), constraintsJLabelLab);
	add(getLabEditor(), constraintsJComboBoxLab);		
}
    class PropertyEventHandler implements java.beans.PropertyChangeListener {
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			// Every branch also checks that the event came from this panel, so events from other
			// sources are ignored.
			if (evt.getSource() == LabCriteriaEditor.this && (evt.getPropertyName().equals("lookupLabs"))) 
				onLookupLabsChanged(evt);
			if (evt.getSource() == LabCriteriaEditor.this && (evt.getPropertyName().equals("title"))) 
				onTitleChanged(evt);
			if (evt.getSource() == LabCriteriaEditor.this && (evt.getPropertyName().equals("lookupCountries"))) 
				onLookupCountriesChanged(evt);
			if (evt.getSource() == LabCriteriaEditor.this && (evt.getPropertyName().equals("layoutMode"))) 
				onLayoutModeChanged(evt);
		};
	};

	class CriteriaEventHandler implements janus.gui.search.CriteriaEditorListener {
		public void onCriteriaEditorEvent(CriteriaEditorEvent e)
		{
			// Identity comparison works because the lazy getters always return the same editor
			// instance.
			if (e.getSource() == getAreaEditor())
			{
				refreshAfterAreaChoice(e.getSearchCriteria());
			}
								
			// Checked separately from the area case; an event carries a single source, so at most
			// one refresh runs per event.
			if (e.getSource() == getCountryEditor())
			{
				refreshAfterCountryChoice(e.getSearchCriteria());			
			}
		}
	}

}
