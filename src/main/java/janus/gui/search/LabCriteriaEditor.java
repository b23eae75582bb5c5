package janus.gui.search;

import janus.data.dictionaries.institutes.InstituteCode;
import janus.data.labs.LabId;
import janus.data.labs.AreaId;
import janus.data.labs.CountryId;
import janus.database.search.IntegerCriteria;
import janus.database.search.LabCriteria;
import janus.database.search.SearchCriteria;
import janus.database.search.StringCriteria;
import janus.gui.EditorException;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * This class implements a complex criteria editor for the LabCriteria search criteria.
 *
 * @see janus.database.search.LabCriteria
 */
public class LabCriteriaEditor
    extends JPanel
    implements CriteriaEditor
{
  private final static Logger logger = Logger.getLogger(LabCriteriaEditor.class);

  private Set fieldLookupLabs = null;
  //fields for conformance with JavaBean specs
  IvjEventHandler ivjEventHandler = new IvjEventHandler();
  private javax.swing.JLabel ivjJLabelArea = null;
  private javax.swing.JLabel ivjJLabelCountry = null;
  private javax.swing.JLabel ivjJLabelLab = null;
  private String fieldTitle = "";
  private Set fieldLookupCountries = null;
  private IntCodeCriteriaEditor ivjAreaEditor = null;
  private StringCodeCriteriaEditor ivjCountryEditor = null;
  private StringCodeCriteriaEditor ivjLabEditor = null;

  private CriteriaEventHandler criteriaEventHandler = new CriteriaEventHandler();

  public final static int HORIZONTAL = 0;
  public final static int VERTICAL = 1;
  public final static int COMPACT = 2;

  private int fieldLayoutMode = COMPACT;

class IvjEventHandler implements java.beans.PropertyChangeListener 
{
	public void propertyChange(java.beans.PropertyChangeEvent evt) 
	{ 
		// The panel listens to its own property changes: the setters only store and fire, and
		// these branches do the refresh. Each property name must match the string passed to
		// firePropertyChange, and the checks are independent of one another.
		if ((evt.getSource() == LabCriteriaEditor.this) 
			 && (evt.getPropertyName().equals("lookupLabs"))) 
			connEtoC2(evt);
		if ((evt.getSource() == LabCriteriaEditor.this) 
			&& (evt.getPropertyName().equals("title"))) 
			connEtoC8(evt);
		if ((evt.getSource() == LabCriteriaEditor.this) 
			 && (evt.getPropertyName().equals("lookupCountries"))) 
			connEtoC9(evt);
		if ((evt.getSource() == LabCriteriaEditor.this) 
			 && (evt.getPropertyName().equals("layoutMode"))) 
			connEtoC10(evt);
	};
};

class CriteriaEventHandler implements CriteriaEditorListener 
{
	public void onCriteriaEditorEvent(CriteriaEditorEvent e) 
	{ 
	  // Sources are matched by identity. Only the area and country editors are registered in
	  // initConnections, so edits in the lab editor narrow nothing.
	  if (e.getSource() == getAreaEditor())
	  	refreshAfterAreaChoice(e.getSearchCriteria());
	  if (e.getSource() == getCountryEditor())
	  	refreshAfterCountryChoice(e.getSearchCriteria());
	};
};

  /**
   * LabCriteriaEditor constructor.
   */
  public LabCriteriaEditor()
  {
    super();
    initialize();
  }

  /**
   * LabCriteriaEditor constructor.
   * @param layout java.awt.LayoutManager
   */
  public LabCriteriaEditor(LayoutManager layout)
  {
    // Unlike the no-argument constructor, this one skips initialize(). No child components are
    // added, no listeners are registered and the area lookups stay unset, so property setters
    // store values without refreshing anything.
    super(layout);
  }

  /**
   * LabCriteriaEditor constructor.
   * @param layout java.awt.LayoutManager
   * @param isDoubleBuffered boolean
   */
  public LabCriteriaEditor(LayoutManager layout, boolean isDoubleBuffered)
  {
    // Skips initialize(); the panel stays empty and no listeners are registered.
    super(layout, isDoubleBuffered);
  }

  /**
   * LabCriteriaEditor constructor.
   * @param isDoubleBuffered boolean
   */
  public LabCriteriaEditor(boolean isDoubleBuffered)
  {
    // Skips initialize(); the panel stays empty and no listeners are registered.
    super(isDoubleBuffered);
  }

  /**
   * Refreshes the lab lookups after a lookupLabs property change.
   */
  private void connEtoC2( PropertyChangeEvent evt)
  {
    try
    {
      this.refreshLookupLabs(this.getLookupLabs());
    }
    catch (Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * Updates the border title after a title property change.
   */
  private void connEtoC8( PropertyChangeEvent evt)
  {
    try
    {
      this.labCriteriaEditor_Title(String.valueOf(this.getTitle()));
    }
    catch (Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * Refreshes the country lookups after a lookupCountries property change.
   */
  private void connEtoC9( PropertyChangeEvent evt)
  {
    try
    {
      this.refreshLookupCountries(this.getLookupCountries());
    }
    catch (Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * Rebuilds the layout after a layoutMode property change.
   */
  private void connEtoC10( PropertyChangeEvent evt)
  {
    try
    {
      this.labIdCriteriaEditor_LayoutMode(this.getLayoutMode());
    }
    catch (Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  /**
   * If construction throws, the error goes to handleException and null is returned; the next call
   * tries to build the editor again.
   */
  private IntCodeCriteriaEditor getAreaEditor()
  {
    if (ivjAreaEditor == null)
    {
      try
      {
        ivjAreaEditor = new IntCodeCriteriaEditor();
        ivjAreaEditor.setName("AreaEditor");
      }
      catch (Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjAreaEditor;
  }

  private StringCodeCriteriaEditor getCountryEditor()
  {
    if (ivjCountryEditor == null)
    {
      try
      {
        ivjCountryEditor = new StringCodeCriteriaEditor();
        ivjCountryEditor.setName("CountryEditor");
        ivjCountryEditor.setTrimmed(true);
        ivjCountryEditor.setUpperCase(true);
      }
      catch (Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjCountryEditor;
  }

  /**
   * Gets the SearchCriteria attribute of the LabCriteriaEditor object
   *
   * @return The SearchCriteria value
   * @exception EditorException thrown by the field editors
   * @see CriteriaEditor#getCriteria()
   */
  public SearchCriteria getCriteria() throws EditorException
  {
    return this.getLabCriteria();
  }

  /**
   * Return the JLabelArea property value.
   *
   * @return javax.swing.JLabel
   */
  private JLabel getJLabelArea()
  {
    if (ivjJLabelArea == null)
    {
      try
      {
        ivjJLabelArea = new javax.swing.JLabel();
        ivjJLabelArea.setName("JLabelArea");
        ivjJLabelArea.setText("Area : ");
      }
      catch (Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjJLabelArea;
  }

  /**
   * Return the JLabelCountry property value.
   *
   * @return javax.swing.JLabel
   */
  private javax.swing.JLabel getJLabelCountry()
  {
    if (ivjJLabelCountry == null)
    {
      try
      {
        ivjJLabelCountry = new javax.swing.JLabel();
        ivjJLabelCountry.setName("JLabelCountry");
        ivjJLabelCountry.setText("Country : ");
      }
      catch (Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjJLabelCountry;
  }

  /**
   * Return the JLabelLab property value.
   *
   * @return javax.swing.JLabel
   */
  private javax.swing.JLabel getJLabelLab()
  {
    if (ivjJLabelLab == null)
    {
      try
      {
        ivjJLabelLab = new javax.swing.JLabel();
        ivjJLabelLab.setName("JLabelLab");
        ivjJLabelLab.setText("Lab : ");
      }
      catch (Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjJLabelLab;
  }

  /**
   * Returns a LabCriteria based on the field values.
   *
   * @return The SearchCriteria value
   * @exception EditorException thrown by the field editors
   */
  public LabCriteria getLabCriteria() throws EditorException
  {
    // A new LabCriteria is built on every call. An EditorException from any field editor
    // propagates, and no partial result is returned.
    LabCriteria result = new LabCriteria();
    result.setAreaCodeCriteria(this.getAreaEditor().getIntegerCriteria());
    result.setCountryCodeCriteria(this.getCountryEditor().getStringCriteria());
    result.setLabCodeCriteria(this.getLabEditor().getStringCriteria());
    return result;
  }

  private StringCodeCriteriaEditor getLabEditor()
  {
    if (ivjLabEditor == null)
    {
      try
      {
        ivjLabEditor = new StringCodeCriteriaEditor();
        ivjLabEditor.setName("LabEditor");
        ivjLabEditor.setTrimmed(true);
        ivjLabEditor.setUpperCase(true);
      }
      catch (Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjLabEditor;
  }

  /**
   * Return the LookupCountries property value.
   *
   * @return Set
   */
  public Set getLookupCountries()
  {
    return fieldLookupCountries;
  }

  /**
   * Return the LookupLabs property value.
   *
   * @return Set
   */
  public Set getLookupLabs()
  {
    return fieldLookupLabs;
  }

  /**
   * Return the Title property value.
   *
   * @return String
   */
  public String getTitle()
  {
    return fieldTitle;
  }

  /**
   * The exceptions thrown while instantiating the GUI are caught and passed to the application
   * error handler.
   *
   * @param exception the caught exception
   */
  private void handleException(java.lang.Throwable exception)
  {
    janus.JanisErrorHandler.catchError(exception);
  }

  /**
   * Connections & listeners between components are initialized here.
   */
  private void initConnections() throws java.lang.Exception
  {
    this.getAreaEditor().addListener(criteriaEventHandler);
    this.getCountryEditor().addListener(criteriaEventHandler);

    this.addPropertyChangeListener(ivjEventHandler);
  }

  /**
   * Initialize the class.
   */
  private void initialize()
  {
    try
    {
      setName("CountryLabCriteriaEditor");
      setLayout(new java.awt.GridBagLayout());
      setSize(519, 57);
      java.awt.GridBagConstraints constraintsJLabelArea = new java.awt.GridBagConstraints();
      constraintsJLabelArea.gridx = 0;
      constraintsJLabelArea.gridy = 0;
      constraintsJLabelArea.anchor = GridBagConstraints.EAST;
      constraintsJLabelArea.insets = new Insets(5, 5, 2, 2);
      add(getJLabelArea(), constraintsJLabelArea);

      java.awt.GridBagConstraints constraintsAreaEditor = new java.awt.GridBagConstraints();
      constraintsAreaEditor.gridx = 1;
      constraintsAreaEditor.gridy = 0;
      constraintsAreaEditor.fill = java.awt.GridBagConstraints.HORIZONTAL;
      // The area editor is at least 18 pixels narrower than its minimum width; the lab editor's
      // ipadx of 182 adds 182 pixels the same way.
      constraintsAreaEditor.ipadx = -18;
      constraintsAreaEditor.insets = new java.awt.Insets(5, 2, 2, 2);
      add(getAreaEditor(), constraintsAreaEditor);

      java.awt.GridBagConstraints constraintsJLabelCountry = new java.awt.GridBagConstraints();
      constraintsJLabelCountry.gridx = 2;
      constraintsJLabelCountry.gridy = 0;
      constraintsJLabelCountry.anchor = GridBagConstraints.EAST;
      constraintsJLabelCountry.insets = new Insets(5, 6, 2, 2);
      add(getJLabelCountry(), constraintsJLabelCountry);

      java.awt.GridBagConstraints constraintsCountryEditor = new java.awt.GridBagConstraints();
      constraintsCountryEditor.gridx = 3;
      constraintsCountryEditor.gridy = 0;
      constraintsCountryEditor.fill = java.awt.GridBagConstraints.HORIZONTAL;
      constraintsCountryEditor.ipadx = 32;
      constraintsCountryEditor.weightx = 1.0;
      constraintsCountryEditor.insets = new java.awt.Insets(5, 2, 2, 2);
      add(getCountryEditor(), constraintsCountryEditor);

      java.awt.GridBagConstraints constraintsJLabelLab = new java.awt.GridBagConstraints();
      constraintsJLabelLab.gridx = 0;
      constraintsJLabelLab.gridy = 1;
      constraintsJLabelLab.anchor = GridBagConstraints.EAST;
      constraintsJLabelLab.insets = new Insets(2, 3, 5, 2);
      add(getJLabelLab(), constraintsJLabelLab);

      java.awt.GridBagConstraints constraintsLabEditor = new java.awt.GridBagConstraints();
      constraintsLabEditor.gridx = 1;
      constraintsLabEditor.gridy = 1;
      // A gridwidth of 3 stretches the lab editor across columns 1 to 3, under the area editor,
      // country label and country editor.
      constraintsLabEditor.gridwidth = 3;
      constraintsLabEditor.fill = java.awt.GridBagConstraints.HORIZONTAL;
      constraintsLabEditor.ipadx = 182;
      constraintsLabEditor.weightx = 1.0;
      constraintsLabEditor.insets = new java.awt.Insets(2, 2, 5, 2);
      add(getLabEditor(), constraintsLabEditor);
      // Listeners are attached only after every component is added, so property changes fired
      // before this point reach no handler.
      initConnections();
    }
    catch (java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
	// This runs after the try block, so the area lookups are set even when building the layout
	// failed. In this class, this fixed list is the only source of area lookups.
	Set areaSet = new TreeSet();
	areaSet.add(AreaId.UNKNOWN);
	areaSet.add(AreaId.USA_CANADA);
	areaSet.add(AreaId.NEA);
	areaSet.add(AreaId.IAEA);
	areaSet.add(AreaId.CIS);
	this.getAreaEditor().setLookups(areaSet);
  }

  /**
   * Sets a titled border with the given title.
   */
  public void labCriteriaEditor_Title(String newTitle)
  {
	  setBorder(new TitledBorder(newTitle));
  }

  /**
   * Starts the application.
   *
   * @param args An array of command-line arguments
   */
  public static void main(java.lang.String[] args)
  {
    try
    {
      //Set the Swing look-and-feel.
      javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());

      //Set up the lookup sets.
      Set lookupAreas = new TreeSet();
      lookupAreas.add(janus.data.labs.AreaId.USA_CANADA);
      lookupAreas.add(janus.data.labs.AreaId.NEA);
      lookupAreas.add(janus.data.labs.AreaId.IAEA);
      lookupAreas.add(janus.data.labs.AreaId.CIS);

      Set lookupCountries = new TreeSet();
      janus.data.labs.CountryId aCountry = new janus.data.labs.CountryId("USA",
          "United States Of America", "N", janus.data.labs.AreaId.USA_CANADA);
      lookupCountries.add(aCountry);
      
      Set lookupLabs = new TreeSet();

      //Instantiate the default lab id editor.
      janus.gui.search.LabCriteriaEditor aCountryLabCriteriaEditor = new janus.gui.search.LabCriteriaEditor();
      // HORIZONTAL differs from the COMPACT default, so the event fires and the grid is rebuilt as
      // a single row.
      aCountryLabCriteriaEditor.setLayoutMode(LabCriteriaEditor.HORIZONTAL);
      //Put it in a test bench to get an idea of what it looks like.
      janus.tools.JComponentTestBench bench = new janus.tools.JComponentTestBench(
          aCountryLabCriteriaEditor);
      bench.addButton("setLookupAreas", "setLookupAreas", Set.class, lookupAreas);
      bench.addButton("setLookupCountries", "setLookupCountries", Set.class, lookupCountries);
      bench.addButton("setLookupLabs", "setLookupLabs", Set.class, lookupLabs);
      bench.addButton("initWith(B)", "initWith", StringCriteria.class,
          new StringCriteria("B", true, true));
      bench.addButton("initWith(J)", "initWith", StringCriteria.class,
          new StringCriteria("J", true, true));

      bench.go();
    }
    catch (Throwable exception)
    {
      System.err.println("Exception occurred in main() of javax.swing.JPanel");
      exception.printStackTrace(System.out);
    }
  }

  /**
   * Method called when the area choice has changed. The country and lab lookups are narrowed to
   * the entries matching the new area (and, for labs, the current country criteria).
   *
   * @param sc The new selected area.
   */
  private void refreshAfterAreaChoice(SearchCriteria sc)
  {
	  // Both full lookup sets are needed; while either is null, neither the country nor the lab
	  // lookups are narrowed.
	  if (this.getLookupCountries() == null)
		  return;
	  if (this.getLookupLabs() == null)
		  return;
	  
	  // The cast assumes the area editor reports an IntegerCriteria; anything else throws
	  // ClassCastException.
	  IntegerCriteria areaCrit = (IntegerCriteria)sc;
	  
	  // Narrowing writes only to the field editors, never to fieldLookupCountries or
	  // fieldLookupLabs. A later, wider area choice can therefore bring back entries dropped here.
	  Set remainingLookupsCountries = new HashSet();
	  Iterator itCountries = this.getLookupCountries().iterator();
	  while (itCountries.hasNext()) {
		  CountryId countryId = (CountryId)itCountries.next();
		  if (areaCrit.intMatch(countryId.getAreaCode()))
			  remainingLookupsCountries.add(countryId);
	  }
	  getCountryEditor().setLookups(remainingLookupsCountries);
	  
	  // Country criteria are read after the country lookups were narrowed, so labs are filtered
	  // against the country editor's state after that step.
	  StringCriteria countryCrit;
	  try
	  {
		// If the country editor cannot produce criteria, a default StringCriteria is used so the
		// lab narrowing still runs.
		countryCrit = getCountryEditor().getStringCriteria();
	  }
	  catch (EditorException ex)
	  {
		//If the country criteria are invalid, fall back to an empty criteria
		countryCrit = new StringCriteria();
	  }	  
	  
	  Set remainingLookupsLabs = new HashSet();
	  Iterator itLabs = this.getLookupLabs().iterator();
	  while (itLabs.hasNext()) {
		  Object labId = itLabs.next();
		  // Integer.parseInt throws NumberFormatException for an area code that is not a plain
		  // decimal integer. Nothing here catches it, so it leaves onCriteriaEditorEvent.
		  // CINDA gives LabId lookups, EXFOR InstituteCode ones.
		  int area = labId instanceof LabId ? ((LabId)labId).getAreaCode() : Integer.parseInt(((InstituteCode)labId).getAreaCode());
		  if (areaCrit.intMatch(area) && countryCrit.stringMatch(labCountry(labId), false) )
			  remainingLookupsLabs.add(labId);
	  }
	  getLabEditor().setLookups(remainingLookupsLabs);
}

  private static String labCountry(Object labId)
  {
	  return labId instanceof LabId ? ((LabId)labId).getCountryCode() : ((InstituteCode)labId).getCountryCode();
  }

  /**
   * Callback method called when the criteria editor country has changed.
   *
   * @param sc the new value of the editor.
   */
  private void refreshAfterCountryChoice(SearchCriteria sc)
  {
	  if (this.getLookupLabs() == null)
		  return;
	  
      // The cast assumes the country editor reports a StringCriteria. Labs are filtered on the
      // country criteria alone; the current area choice is not applied here.
      StringCriteria countryCrit = (StringCriteria)sc;
	   
	  Set remainingLookups = new HashSet();
	  Iterator it = this.getLookupLabs().iterator();  
	  while (it.hasNext()) { 
		  Object labId = it.next();
		  if (countryCrit.stringMatch(labCountry(labId), false))
			  remainingLookups.add(labId);
	  }
	  getLabEditor().setLookups(remainingLookups);
}

  /**
   * Center of the refresh mechanism of the country editor. Instead of using this method, the code
   * should fire a lookupCountries property change event.
   *
   * @param lookupCountries The new value for the LookupCountries property value
   */
  public void refreshLookupCountries(Set lookupCountries)
  {
    // new TreeSet(lookupCountries) throws NullPointerException when the set is null. So
    // setLookupCountries(null) ends in handleException by way of connEtoC9 instead of clearing the
    // editor. Elements must be mutually Comparable, or a ClassCastException takes the same path.
    SortedSet countriesSet = new TreeSet(lookupCountries);
    this.getCountryEditor().setLookups(countriesSet);
  }

  /**
   * Center of the refresh mechanism of the lab editor. Instead of using this method, the code
   * should fire a lookupLabs property change event.
   *
   * @param lookupLabs The new value for the LookupLabs property value
   */
  public void refreshLookupLabs(Set lookupLabs)
  {
    // As for countries, a null set throws NullPointerException and non-Comparable elements throw
    // ClassCastException. Both reach handleException through connEtoC2.
    SortedSet labsSet = new TreeSet(lookupLabs);
    this.getLabEditor().setLookups(labsSet);
  }

  /**
   * Resets the criteria.
   *
   * @see CriteriaEditor#reset()
   */
  public void reset()
  {
    this.getAreaEditor().reset();
    this.getCountryEditor().reset();
    this.getLabEditor().reset();
  }

  /**
   * Sets the SearchCriteria property value.
   *
   * @param criteria The new value for the SearchCriteria property value
   * @see CriteriaEditor#setCriteria(SearchCriteria)
   */
  public void setCriteria(SearchCriteria criteria)
  {
    // Null is ignored, and any other class is logged and ignored, leaving the editors unchanged.
    if (criteria == null)
      return;
    if (criteria instanceof LabCriteria)
    {
      setLabCriteria((LabCriteria)criteria);
    }
    else
    {
      logger.warn("Unexpected class : " + criteria.getClass());
    }
  }

  /**
   * Enables or disables this component; all sub-components get the same state.
   *
   * @param newState The new state of the component
   */
  public void setEnabledCriteriaEditor(boolean newState)
  {
    // Labels and editors are switched together so a disabled editor never sits next to an enabled
    // label.
    this.getJLabelArea().setEnabled(newState);
    this.getAreaEditor().setEnabledCriteriaEditor(newState);
    this.getJLabelCountry().setEnabled(newState);
    this.getCountryEditor().setEnabledCriteriaEditor(newState);
    this.getJLabelLab().setEnabled(newState);
    this.getLabEditor().setEnabledCriteriaEditor(newState);
  }

  /**
   * Sets the labCriteria property (janus.database.search.LabCriteria) value.
   *
   * @param criteria The new value for the labCriteria property value
   * @see #getLabCriteria
   */
  public void setLabCriteria(LabCriteria criteria)
  {
    // criteria must not be null; setCriteria filters null before calling here.
    this.getAreaEditor().setCriteria(criteria.getAreaCodeCriteria());
    this.getCountryEditor().setCriteria(criteria.getCountryCodeCriteria());
    this.getLabEditor().setCriteria(criteria.getLabCodeCriteria());
  }

  /**
   * Declares the new countries known by the component. The given set is first sorted then given to
   * the subpart responsible for the country value.
   *
   * @param lookupCountries The new value for the LookupCountries property value
   */
  public void setLookupCountries(Set lookupCountries)
  {
    Set oldValue = fieldLookupCountries;
    fieldLookupCountries = lookupCountries;

    // if both are null do nothing!
    if (oldValue == null)
    {
      if (lookupCountries != null)
      {
        firePropertyChange("lookupCountries", oldValue, lookupCountries);
      }
    }
    else
    {
      if (lookupCountries == null)
      {
        firePropertyChange("lookupCountries", oldValue, lookupCountries);
      }
      else
      {
        // Only the reference is stored. If the caller mutates the set and passes the same instance
        // again, it equals itself and nothing fires; pass a new Set to force a refresh.
        if (!oldValue.equals(lookupCountries))
        {
          firePropertyChange("lookupCountries", oldValue, lookupCountries);
        }
      }
    }
  }

  /**
   * Declares the new labs known by the component. The given set is first sorted then given to the
   * subpart responsible for the lab value.
   *
   * @param lookupLabs The new value for the LookupLabs property value
   */
  public void setLookupLabs(Set lookupLabs)
  {
    Set oldValue = fieldLookupLabs;
    fieldLookupLabs = lookupLabs;

    // if both are null do nothing!
    if (oldValue == null)
    {
      if (lookupLabs != null)
      {
        firePropertyChange("lookupLabs", oldValue, lookupLabs);
      }
    }
    else
    {
      if (lookupLabs == null)
      {
        firePropertyChange("lookupLabs", oldValue, lookupLabs);
      }
      else
      {
        // Only the reference is stored, so passing the same, mutated instance again fires nothing;
        // a new Set is needed to refresh the lab editor.
        if (!oldValue.equals(lookupLabs))
        {
          firePropertyChange("lookupLabs", oldValue, lookupLabs);
        }
      }
    }
  }

  /**
   * Sets the Title property value.
   *
   * @param title The new value for the Title property value
   */
  public void setTitle(String title)
  {
    String oldValue = fieldTitle;
    fieldTitle = title;
    // The event is skipped when old and new titles are equal and non-null, so setTitle("") on a
    // fresh instance adds no border. A null title is forwarded, and String.valueOf in connEtoC8
    // turns it into the border text "null".
    firePropertyChange("title", oldValue, title);
  }

  /**
   * Return the layoutMode property value.
   *
   * @return int
   * @see #setLayoutMode
   * @see #HORIZONTAL
   * @see #VERTICAL
   * @see #COMPACT
   */
  public int getLayoutMode()
  {
    return fieldLayoutMode;
  }

  /**
   * Sets the layoutMode property value.
   *
   * @param layoutMode int
   * @see #getLayoutMode
   * @see #HORIZONTAL
   * @see #VERTICAL
   * @see #COMPACT
   */
  public void setLayoutMode(int layoutMode)
  {
    int oldValue = fieldLayoutMode;
    fieldLayoutMode = layoutMode;
    // JComponent.firePropertyChange with int values fires only when old and new differ.
    // setLayoutMode(COMPACT) on a fresh instance therefore keeps the grid built by initialize(),
    // which is not the COMPACT arrangement of labIdCriteriaEditor_LayoutMode.
    firePropertyChange("layoutMode", oldValue, layoutMode);
  }

  /**
   * Lays out the labels and editors again according to the given layout mode.
   */
  public void labIdCriteriaEditor_LayoutMode(int layoutMode)
  {
    java.awt.GridBagConstraints constraintsJLabelArea = new java.awt.GridBagConstraints();
    java.awt.GridBagConstraints constraintsJComboBoxArea = new java.awt.GridBagConstraints();
    java.awt.GridBagConstraints constraintsJLabelCountry = new java.awt.GridBagConstraints();
    java.awt.GridBagConstraints constraintsJComboBoxCountry = new java.awt.GridBagConstraints();
    java.awt.GridBagConstraints constraintsJLabelLab = new java.awt.GridBagConstraints();
    java.awt.GridBagConstraints constraintsJComboBoxLab = new java.awt.GridBagConstraints();

    //Reset the criteria editor.
    //Remove the fields in the panel.
    this.remove(this.getJLabelArea());
    this.remove(this.getAreaEditor());
    this.remove(this.getJLabelCountry());
    this.remove(this.getCountryEditor());
    this.remove(this.getJLabelLab());
    this.remove(this.getLabEditor());

    switch (layoutMode)
    {
      // All six components sit on row 0 in columns 0 to 5; the three editors share extra width
      // equally through weightx 1.0.
      case HORIZONTAL :
        constraintsJLabelArea.gridx = 0;
        constraintsJLabelArea.gridy = 0;

        constraintsJComboBoxArea.gridx = 1;
        constraintsJComboBoxArea.gridy = 0;
        constraintsJComboBoxArea.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsJComboBoxArea.weightx = 1.0;
        constraintsJComboBoxArea.insets = new java.awt.Insets(0, 4, 0, 4);

        constraintsJLabelCountry.gridx = 2;
        constraintsJLabelCountry.gridy = 0;
        constraintsJLabelCountry.insets = new java.awt.Insets(0, 4, 0, 0);

        constraintsJComboBoxCountry.gridx = 3;
        constraintsJComboBoxCountry.gridy = 0;
        constraintsJComboBoxCountry.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsJComboBoxCountry.weightx = 1.0;
        constraintsJComboBoxCountry.insets = new java.awt.Insets(0, 4, 0, 4);

        constraintsJLabelLab.gridx = 4;
        constraintsJLabelLab.gridy = 0;
        constraintsJLabelLab.insets = new java.awt.Insets(0, 4, 0, 0);

        constraintsJComboBoxLab.gridx = 5;
        constraintsJComboBoxLab.gridy = 0;
        constraintsJComboBoxLab.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsJComboBoxLab.weightx = 1.0;
        constraintsJComboBoxLab.insets = new java.awt.Insets(0, 4, 0, 0);
        break;
      // One label and editor pair per row, labels in column 0 and editors in column 1.
      case VERTICAL :
        constraintsJLabelArea.gridx = 0;
        constraintsJLabelArea.gridy = 0;
        constraintsJLabelArea.anchor = GridBagConstraints.EAST;

        constraintsJComboBoxArea.gridx = 1;
        constraintsJComboBoxArea.gridy = 0;
        constraintsJComboBoxArea.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsJComboBoxArea.weightx = 3.0;
        constraintsJComboBoxArea.insets = new java.awt.Insets(2, 4, 2, 4);

        constraintsJLabelCountry.gridx = 0;
        constraintsJLabelCountry.gridy = 1;
        constraintsJLabelCountry.anchor = GridBagConstraints.EAST;

        constraintsJComboBoxCountry.gridx = 1;
        constraintsJComboBoxCountry.gridy = 1;
        constraintsJComboBoxCountry.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsJComboBoxCountry.weightx = 1.0;
        constraintsJComboBoxCountry.insets = new java.awt.Insets(2, 4, 2, 4);

        constraintsJLabelLab.gridx = 0;
        constraintsJLabelLab.gridy = 2;
        constraintsJLabelLab.anchor = GridBagConstraints.EAST;

        constraintsJComboBoxLab.gridx = 1;
        constraintsJComboBoxLab.gridy = 2;
        constraintsJComboBoxLab.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsJComboBoxLab.weightx = 1.0;
        constraintsJComboBoxLab.insets = new java.awt.Insets(2, 4, 2, 4);
        break;
      case COMPACT :
        constraintsJLabelArea.gridx = 0;
        constraintsJLabelArea.gridy = 0;
        constraintsJLabelArea.anchor = GridBagConstraints.EAST;

        constraintsJComboBoxArea.gridx = 1;
        constraintsJComboBoxArea.gridy = 0;
        // REMAINDER makes the area editor span columns 1 to 3, above the country editor in column
        // 1 and the lab label and editor in columns 2 and 3.
        constraintsJComboBoxArea.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        constraintsJComboBoxArea.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsJComboBoxArea.weightx = 1.0;
        constraintsJComboBoxArea.insets = new java.awt.Insets(2, 4, 2, 4);

        constraintsJLabelCountry.gridx = 0;
        constraintsJLabelCountry.gridy = 1;
        constraintsJLabelCountry.anchor = GridBagConstraints.EAST;

        constraintsJComboBoxCountry.gridx = 1;
        constraintsJComboBoxCountry.gridy = 1;
        constraintsJComboBoxCountry.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsJComboBoxCountry.weightx = 1.0;
        constraintsJComboBoxCountry.insets = new java.awt.Insets(2, 4, 2, 4);

        constraintsJLabelLab.gridx = 2;
        constraintsJLabelLab.gridy = 1;
        constraintsJLabelLab.anchor = GridBagConstraints.EAST;

        constraintsJComboBoxLab.gridx = 3;
        constraintsJComboBoxLab.gridy = 1;
        constraintsJComboBoxLab.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsJComboBoxLab.weightx = 1.0;
        constraintsJComboBoxLab.insets = new java.awt.Insets(2, 4, 2, 4);
        break;
      // For an unknown mode the six components are re-added with default constraints, whose
      // RELATIVE gridx and gridy place them one after another in a single row.
      default :
        logger.debug("Unexpected layout mode: " + String.valueOf(layoutMode));
    }

    //Add the fields to the panel again
    this.add(getJLabelArea(), constraintsJLabelArea);
    this.add(getAreaEditor(), constraintsJComboBoxArea);
    this.add(getJLabelCountry(), constraintsJLabelCountry);
    this.add(getCountryEditor(), constraintsJComboBoxCountry);
    this.add(getJLabelLab(), constraintsJLabelLab);
    this.add(getLabEditor(), constraintsJComboBoxLab);
  }
}
