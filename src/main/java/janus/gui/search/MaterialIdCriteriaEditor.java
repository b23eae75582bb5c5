/*
 * A Swing panel for entering a material id search criteria as a Z, an A and an optional excited
 * State, each in an editable combo box. When a set of lookup material ids is supplied, each combo
 * is filled with sorted wrapper items (ZItem, AItem, StateItem) taken from that set. Choosing a
 * value in one combo, by selection or by leaving it, filters the lookups on that one field and
 * refills the other two combos. Bean setters fire property changes, which the inner
 * IvjEventHandler routes to the border title, the grid layout, the State visibility and the lookup
 * refresh. getMaterialIdCriteria reads all three combos, accepting either a wrapper item or typed
 * text parsed by MaterialIdCriteria, and throws EditorException naming the offending combo.
 */
package janus.gui.search;

import janus.JanisErrorHandler;
import janus.database.ChartableMaterialId;
import janus.database.CompoundMaterialId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.MiniMaterialMatrix;
import janus.database.NaturalMaterialId;
import janus.database.SpecialMaterialId;
import janus.database.minimaterials.MiniMaterial;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.SearchCriteria;
import janus.gui.EditorException;
import janus.tools.JComboBoxToolbox;
import janus.tools.Java14Helper;

import org.apache.log4j.Logger;

/**
 * A criteria editor based on three combo boxes (Z, A and State) and labels. Available as Bean.
 * This editor has 3 layout modes defined as constants, that can be set with <code>setLayoutMode</code>.
 */
public class MaterialIdCriteriaEditor extends javax.swing.JPanel implements CriteriaEditor
{
	/**
	 * Used only to report an unknown layout mode (debug) and a criteria of the wrong class (warn).
	 */
	private static final Logger logger =  Logger.getLogger( MaterialIdCriteriaEditor.class ) ;
	/**
	 * The six widget fields stay null until their lazy getters build them, so other code must
	 * always go through getJComboBoxA and the other getters rather than these fields.
	 */
	private javax.swing.JComboBox ivjJComboBoxA = null;
	private javax.swing.JComboBox ivjJComboBoxState = null;
	private javax.swing.JComboBox ivjJComboBoxZ = null;
	private javax.swing.JLabel ivjJLabelA = null;
	private javax.swing.JLabel ivjJLabelState = null;
	private javax.swing.JLabel ivjJLabelZ = null;
	/**
	 * Starts false, so initConnections hides the State label and combo, and the state combo is
	 * ignored when criteria are built until setStateAvailable(true) is called.
	 */
	private boolean fieldStateAvailable = false;
	/**
	 * One handler instance serves every listener registration in initConnections and tells events
	 * apart by their source and property name.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Stays null until setLookupMaterialIds is called; while it is null the refreshAfter methods
	 * return at once and reset does not refill any combo.
	 */
	private java.util.Set fieldLookupMaterialIds = null;
	/**
	 * Applied as a titled border only when a "title" property change fires, so the empty default
	 * shows no border.
	 */
	private String fieldTitle = "";
	/**
	 * Values accepted by setLayoutMode and switched on in materialIdCriteria_LayoutMode; any other
	 * value only logs at debug level.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	public static final int COMPACT = 2;
	/**
	 * Starts at HORIZONTAL, which matches the grid built in initialize, so no layout rebuild is
	 * needed until the mode changes.
	 */
	private int fieldLayoutMode = HORIZONTAL;

	/**
	 * The A Criteria stuff
	 */
	private static class AItem implements Comparable
	{
		/**
		 * Mass number for an isotope item; natural and compound items hold -1 here. Each AItem is
		 * exactly one of three kinds, chosen by which constructor built it: isotope A, natural, or
		 * compound code.
		 */
		private int a;
		private String compoundCode;
		private boolean natural;
		
		/**
		 * Isotope kind: a plain mass number, shown as its decimal text.
		 */
		public AItem(int a)
		{
			this.a = a;
			natural = false;
			compoundCode = null;
		}
		/**
		 * Natural kind: no mass number and no code, displayed as "Nat".
		 */
		public AItem()
		{
			a = -1;
			natural = true;
			compoundCode = null;
		}
		/**
		 * Compound kind: identified only by its code string, which is also what the combo
		 * displays.
		 */
		public AItem(String compoundCode)
		{
			a = -1;
			this.compoundCode = compoundCode;
			natural = false;
		}
		
		public boolean isNatural()
		{
			return this.natural;
		}
		public boolean isCompound()
		{
			return (compoundCode != null);
		}
		public int getA()
		{
			return this.a;
		}
		public String getCompoundCode()
		{
			return this.compoundCode;
		}
		/**
		 * The text shown in the A combo. "Nat" is the same text that initWith puts in the combo
		 * for a natural id.
		 */
		public String toString()
		{
			if (this.natural) return "Nat";
			if (this.compoundCode != null) return this.compoundCode;
			return Integer.toString(a);
		}
		
		/**
		 * Consistent with equals: equal items always share a value. Natural items hash to 0,
		 * compound items to 100 plus the code's hash, and isotopes to their mass number.
		 */
		public int hashCode()
		{
			if (natural) return 0;
			if (compoundCode != null) return 100+compoundCode.hashCode();
			return a;
		}
		public boolean equals(Object o)
		{
			if (! (o instanceof AItem)) return false;
			AItem other = (AItem) o;
			return (
					this.a == other.a &&
					this.natural == other.natural &&
					(this.compoundCode == null ? other.compoundCode == null : this.compoundCode.equals(other.compoundCode))
				);
		}
		/**
		 * Sort rank by kind, so a sorted list shows natural first, then isotopes, then compounds
		 * last.
		 */
		private int getTypeOrder()
		{
			if (this.isNatural()) return 1;
			if (this.isCompound()) return 3;
			return 2;
		}
		/**
		 * Orders first by kind, then by mass number, then by compound code. Example: the set
		 * {compound C, 56, Nat, 54} sorts to Nat, 54, 56, C. Two compounds both hold a = -1, so
		 * they reach the code comparison. A non-AItem compares as smaller.
		 */
		public int compareTo(Object o)
		{
			if (! (o instanceof AItem)) return -1;
			AItem other = (AItem) o;
			if (this.getTypeOrder() != other.getTypeOrder()) return this.getTypeOrder() - other.getTypeOrder();
			if (this.a != other.a) return this.a - other.a;
			if (this.natural != other.natural) return this.natural? -1 : 1;
			if ((this.compoundCode != null) && (other.compoundCode != null)) return this.compoundCode.compareTo(other.compoundCode);
			return 0;
		}
	}
	/**
	 * The state criteria stuff
	 */
	private static class StateItem implements Comparable
	{
		/**
		 * Excitation level of an isotope, where 0 is the ground state.
		 */
		private int state;
		
		public StateItem(int state)
		{
			this.state = state;
		}
		
		public int getState()
		{
			return this.state;
		}
		
		/**
		 * Display text: 0 gives "Ground", 1 to 3 give "1st", "2nd" and "3rd", and any other value
		 * appends "th", so 4 gives "4th".
		 */
		public String toString()
		{
			switch (state)
			{
				case 0: return "Ground";
				case 1: return "1st";
				case 2: return "2nd";
				case 3: return "3rd";
				default:
				{
					return Integer.toString(state) + "th";
				}
			}
		}
		
		public int hashCode()
		{
			return state;
		}
		public boolean equals(Object o)
		{
			if (! (o instanceof StateItem)) return false;
			StateItem other = (StateItem) o;
			return (this.state == other.state);
		}
		/**
		 * Ascending by state number, so a TreeSet of states lists Ground first.
		 */
		public int compareTo(Object o)
		{
			if (! (o instanceof StateItem)) return -1;
			StateItem other = (StateItem) o;
			return (this.state - other.state);
		}
	}
	/**
	 * The Z Criteria stuff
	 */
	private static class ZItem implements Comparable
	{
		/**
		 * Atomic number for a numeric item; special items hold -1 here and carry their code in
		 * specialCode instead.
		 */
		private int z;
		private String specialCode;
		
		/**
		 * Unboxes the Integer, so the callers in this class pass only non-null values from the
		 * lookups or from a parsed criteria.
		 */
		public ZItem(Integer z)
		{
			this.z = z.intValue();
			specialCode = null;
		}
		/**
		 * Special kind: identified by its code alone, which is also its display text.
		 */
		public ZItem(String specialCode)
		{
			this.z = -1;
			this.specialCode = specialCode;
		}
		
		public int getZ()
		{
			return this.z;
		}
		public boolean isSpecial()
		{
			return (specialCode != null);
		}
		public String getSpecialCode()
		{
			return this.specialCode;
		}
		
		/**
		 * Numeric items show the number, the symbol in parentheses, then the name, all as given by
		 * ChartableMaterialId. Special items show only their code, although the symbol and name
		 * are still looked up for their -1.
		 */
		public String toString()
		{
			String symbol = ChartableMaterialId.getSymbolFromZ(z);
			String name = ChartableMaterialId.getNameFromZ(z);
			StringBuffer sb = new StringBuffer();
			if (this.specialCode == null)
			{
				sb.append(z);
				sb.append(" (" + symbol + ")");
				sb.append(" " + name);
			}
			else
			{
				sb.append(specialCode);
			}
			return sb.toString();
		}
		
		/**
		 * Matches equals: a special item hashes by its code, a numeric one by its Z.
		 */
		public int hashCode()
		{
			if (specialCode != null) return specialCode.hashCode();
			return z;
		}
		public boolean equals(Object o)
		{
			if (! (o instanceof ZItem)) return false;
			ZItem other = (ZItem) o;
			return (
					this.z == other.z &&
					(this.specialCode == null ? other.specialCode == null : this.specialCode.equals(other.specialCode))
				);
		}
		/**
		 * Numeric Z values sort before all special codes.
		 */
		private int getTypeOrder()
		{
			if (this.isSpecial()) return 2;
			return 1;
		}
		/**
		 * Orders numeric items by Z ascending, then special items by code. Two special items both
		 * hold z = -1, so they fall through to the code comparison.
		 */
		public int compareTo(Object o)
		{
			if (! (o instanceof ZItem)) return -1;
			ZItem other = (ZItem) o;
			if (this.getTypeOrder() != other.getTypeOrder()) return this.getTypeOrder() - other.getTypeOrder();
			if (this.z != other.z) return this.z - other.z;
			if ((this.specialCode != null) && (other.specialCode != null)) return this.specialCode.compareTo(other.specialCode);
			return 0;
		}
	}
	
	/**
	 * Creates and initializes the editor.
	 */
	public MaterialIdCriteriaEditor()
	{
		// Only this constructor calls initialize, so only it adds the widgets to the panel and
		// wires the listeners.
		super();
		initialize();
	}
	/**
	 * Creates the editor without initializing its components.
	 * @param layout java.awt.LayoutManager
	 */
	public MaterialIdCriteriaEditor(java.awt.LayoutManager layout)
	{
		// initialize is not called here, so the panel starts empty with no listeners until a
		// caller builds it up.
		super(layout);
	}
	/**
	 * Creates the editor without initializing its components.
	 * @param layout java.awt.LayoutManager
	 * @param isDoubleBuffered boolean
	 */
	public MaterialIdCriteriaEditor(java.awt.LayoutManager layout, boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
	}
	/**
	 * Creates the editor without initializing its components.
	 * @param isDoubleBuffered boolean
	 */
	public MaterialIdCriteriaEditor(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
	}
	/**
	 * Refreshes the lookup combos when the lookup material ids change.
	 * @param arg1 java.beans.PropertyChangeEvent
	 */
	private void connEtoC1(java.beans.PropertyChangeEvent arg1)
	{
		// Rebuilds all three combos from the whole lookup set. Any Throwable, including one raised
		// while iterating a null set, goes to handleException rather than back to the caller of
		// setLookupMaterialIds.
		try {
			/* Set the combos */
			this.refreshLookupCombos(this.getLookupMaterialIds());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Forwards an item event of the Z combo.
	 */
	private void connEtoC2(java.awt.event.ItemEvent itemEvent)
	{
		try {
			// Every connEtoC method wraps one call in the same catch, so a failure in a handler is
			// reported through JanisErrorHandler instead of reaching the Swing event thread.
			jComboBoxZ_ItemStateChanged(itemEvent);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Forwards a focus lost event of the Z combo.
	 */
	private void connEtoC3(java.awt.event.FocusEvent focusEvent)
	{
		try {
			jComboBoxZ_FocusLost(focusEvent);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Forwards an item event of the A combo.
	 */
	private void connEtoC4(java.awt.event.ItemEvent itemEvent)
	{
		try {
			jComboBoxA_ItemStateChanged(itemEvent);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Forwards a focus lost event of the A combo.
	 */
	private void connEtoC5(java.awt.event.FocusEvent focusEvent)
	{
		try {
			jComboBoxA_FocusLost(focusEvent);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Forwards an item event of the State combo.
	 */
	private void connEtoC6(java.awt.event.ItemEvent itemEvent)
	{
		try {
			jComboBoxState_ItemStateChanged(itemEvent);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Forwards a focus lost event of the State combo.
	 */
	private void connEtoC7(java.awt.event.FocusEvent focusEvent)
	{
		try {
			jComboBoxState_FocusLost(focusEvent);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Applies the title when it changes.
	 */
	private void connEtoC8(java.beans.PropertyChangeEvent propertyChangeEvent)
	{
		try {
			// Concatenating with "" turns a null title into the text "null" instead of passing
			// null to the border.
			materialIdCriteriaEditor_Title(""+this.getTitle());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Applies the layout mode when it changes.
	 */
	private void connEtoC9(java.beans.PropertyChangeEvent propertyChangeEvent)
	{
		try {
			materialIdCriteriaEditor_LayoutMode(this.getLayoutMode());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Mirrors stateAvailable onto the label's visibility; it runs once during initConnections and
	 * again on every "stateAvailable" change.
	 */
	private void connPtoP1SetTarget()
	{
		try {
			getJLabelState().setVisible(getStateAvailable());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Same as connPtoP1SetTarget but for the combo, so the label and the combo are always shown or
	 * hidden together.
	 */
	private void connPtoP2SetTarget()
	{
		try {
			getJComboBoxState().setVisible(getStateAvailable());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Returns current criteria.
	 */
	public janus.database.search.SearchCriteria getCriteria()
		 throws janus.gui.EditorException
	{
		// The CriteriaEditor entry point; it returns the MaterialIdCriteria built from the three
		// combos and passes on its EditorException for invalid text.
		return getMaterialIdCriteria();
	}
	/**
	 * Return the JComboBoxA property value.
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getJComboBoxA()
	{
		// Built once on first call. It is editable so users can type free text, which reaches
		// getMaterialIdCriteria as a String. The SearchComboModel is required because
		// refreshLookupCombo casts the model to that class.
		if (ivjJComboBoxA == null) {
			try {
				ivjJComboBoxA = new javax.swing.JComboBox();
				ivjJComboBoxA.setName("JComboBoxA");
				ivjJComboBoxA.setEditable(true);
				ivjJComboBoxA.setModel(new SearchComboModel());
				java.awt.Dimension dimMin = ivjJComboBoxA.getMinimumSize();
				java.awt.Dimension dimPref = ivjJComboBoxA.getPreferredSize();
				// Caps the width at 60 pixels without ever widening: a preferred width of 120
				// becomes 60, while one of 40 stays 40.
				ivjJComboBoxA.setMinimumSize(new java.awt.Dimension(Math.min(60, dimMin.width), dimMin.height));
				ivjJComboBoxA.setPreferredSize(new java.awt.Dimension(Math.min(60, dimPref.width), dimPref.height));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJComboBoxA;
	}
	/**
	 * Return the JComboBoxState property value.
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getJComboBoxState()
	{
		// Built like the A combo, with the same 60-pixel width cap and the same SearchComboModel
		// requirement.
		if (ivjJComboBoxState == null) {
			try {
				ivjJComboBoxState = new javax.swing.JComboBox();
				ivjJComboBoxState.setName("JComboBoxState");
				ivjJComboBoxState.setEditable(true);
				ivjJComboBoxState.setModel(new SearchComboModel());
				java.awt.Dimension dimMin = ivjJComboBoxState.getMinimumSize();
				java.awt.Dimension dimPref = ivjJComboBoxState.getPreferredSize();
				ivjJComboBoxState.setMinimumSize(new java.awt.Dimension(Math.min(60, dimMin.width), dimMin.height));
				ivjJComboBoxState.setPreferredSize(new java.awt.Dimension(Math.min(60, dimPref.width), dimPref.height));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJComboBoxState;
	}
	/**
	 * Return the JComboBoxZ property value.
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getJComboBoxZ()
	{
		// Unlike the A and State combos, this one keeps its natural width; the layouts give it the
		// horizontal weight so it absorbs any extra room.
		if (ivjJComboBoxZ == null) {
			try {
				ivjJComboBoxZ = new javax.swing.JComboBox();
				ivjJComboBoxZ.setName("JComboBoxZ");
				ivjJComboBoxZ.setEditable(true);
				ivjJComboBoxZ.setModel(new SearchComboModel());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJComboBoxZ;
	}
	/**
	 * Return the JLabelA property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabelA()
	{
		// The three labels have no behaviour of their own; they only follow the enabled state, and
		// the State label also follows the visibility state.
		if (ivjJLabelA == null) {
			try {
				ivjJLabelA = new javax.swing.JLabel();
				ivjJLabelA.setName("JLabelA");
				ivjJLabelA.setText("A : ");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabelA;
	}
	/**
	 * Return the JLabelState property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabelState()
	{
		if (ivjJLabelState == null) {
			try {
				ivjJLabelState = new javax.swing.JLabel();
				ivjJLabelState.setName("JLabelState");
				ivjJLabelState.setText("State : ");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabelState;
	}
	/**
	 * Return the JLabelZ property value.
	 * @return javax.swing.JLabel
	 */
	private javax.swing.JLabel getJLabelZ()
	{
		if (ivjJLabelZ == null) {
			try {
				ivjJLabelZ = new javax.swing.JLabel();
				ivjJLabelZ.setName("JLabelZ");
				ivjJLabelZ.setText("Z : ");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabelZ;
	}
	/**
	 * Returns the material ids used as lookups.
	 */
	public java.util.Set getLookupMaterialIds()
	{
		// Returns the set as stored, without copying, so changes made through it affect the next
		// refresh.
		return fieldLookupMaterialIds;
	}
	/**
	 * Returns current material id criteria.
	 */
	public MaterialIdCriteria getMaterialIdCriteria() throws EditorException
	{
		// Starts from an empty criteria and sets only the fields the combos supply; an empty or
		// blank combo leaves its field unset.
		MaterialIdCriteria result;
		result = new MaterialIdCriteria();
		
		// The selected value is either a String typed by the user or a ZItem chosen from the
		// lookups; any other class is a programming error and is raised as a RuntimeException.
		Object zItem = JComboBoxToolbox.getSelectedItem(getJComboBoxZ());
		if (zItem != null)
		{
			if (zItem instanceof String)
			{
				String sZ = (String) zItem;
				if (sZ.trim().length() > 0)
				{
					// Text is parsed by MaterialIdCriteria; a false result becomes an
					// EditorException that names the Z combo, so the caller can point the user at
					// it.
					boolean success = result.setZString(sZ);
					if (! success) throw new EditorException("Please enter a valid Z (integer or symbol or name)", this.getJComboBoxZ());
				}
			}
			else
			{
				if (! (zItem instanceof ZItem)) throw new RuntimeException("Unexpected class for Z : " + zItem.getClass());
				ZItem z = (ZItem) zItem;
				// A special item sets the special code; a numeric item sets the Z.
				if (z.isSpecial()) result.setSpecialCode(z.getSpecialCode());
				else result.setZ(z.getZ());
			}
		}
		
		Object aItem = JComboBoxToolbox.getSelectedItem(getJComboBoxA());
		if (aItem != null)
		{
			if (aItem instanceof String)
			{
				String sA = (String) aItem;
				if (sA.trim().length() > 0)
				{
					// The text is upper-cased before parsing, so typing "nat" is handed over as
					// "NAT".
					boolean success = result.setAString(sA.toUpperCase());
					if (! success) throw new EditorException("Please enter a valid A (integer or 'nat' or compound code)", this.getJComboBoxA());
				}
			}
			else
			{
				if (! (aItem instanceof AItem)) throw new RuntimeException("Unexpected class for A : " + aItem.getClass());
				AItem a = (AItem) aItem;
				// The three AItem kinds map to three different criteria setters: natural, compound
				// code, or plain A.
				if (a.isNatural()) result.setNatural();
				else if (a.isCompound()) result.setCompoundCode(a.getCompoundCode());
				else result.setA(a.getA());
			}
		}
		
		// When State is unavailable, any text left in the hidden State combo is ignored and the
		// criteria carries no state.
		if (this.getStateAvailable())
		{
			Object stateItem = JComboBoxToolbox.getSelectedItem(getJComboBoxState());
			if (stateItem != null)
			{
				if (stateItem instanceof String)
				{
					String sState = (String) stateItem;
					if (sState.trim().length() > 0)
					{
						boolean success = result.setStateString(sState);
						if (! success) throw new EditorException("Please enter a valid state (integer)", this.getJComboBoxState());
					}
				}
				else
				{
					if (! (stateItem instanceof StateItem)) throw new RuntimeException("Unexpected class for State : " + stateItem.getClass());
					StateItem state = (StateItem) stateItem;
					result.setState(state.getState());
				}
			}
		}
		
		return result;
	}
	/**
	 * Returns whether the state can be edited.
	 */
	public boolean getStateAvailable()
	{
		return fieldStateAvailable;
	}
	/**
	 * Returns the title shown around the editor.
	 */
	public String getTitle()
	{
		return fieldTitle;
	}
	/**
	 * Returns the layout mode.
	 */
	public int getLayoutMode()
	{
		return fieldLayoutMode;
	}
	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception)
	{
		// Every caught Throwable in this class ends here and is handed to the application's error
		// handler.
		JanisErrorHandler.catchError(exception);
	}
	/**
	 * Initializes connections
	 */
	private void initConnections() throws java.lang.Exception
	{
		// The editor listens to its own property changes, which is how the setters reach the
		// title, layout, visibility and lookup code.
		this.addPropertyChangeListener(ivjEventHandler);
		getJComboBoxZ().addItemListener(ivjEventHandler);
		getJComboBoxZ().addFocusListener(ivjEventHandler);
		getJComboBoxA().addItemListener(ivjEventHandler);
		getJComboBoxA().addFocusListener(ivjEventHandler);
		getJComboBoxState().addItemListener(ivjEventHandler);
		getJComboBoxState().addFocusListener(ivjEventHandler);
		// Applies the initial stateAvailable value of false, so the State widgets start hidden.
		connPtoP1SetTarget();
		connPtoP2SetTarget();
	}
	/**
	 * Initialize the class.
	 */
	private void initialize()
	{
		try
		{
			// The grid built here must match the HORIZONTAL case of
			// materialIdCriteriaEditor_LayoutMode, because that method only runs when the mode
			// changes from its HORIZONTAL default.
			setName("MaterialIdEditor");
			// Row 0 holds six cells: Z label, Z combo, A label, A combo, State label, State combo.
			// Only the Z combo stretches (weightx 1.0).
			java.awt.GridBagConstraints constraintsJLabelZ = new java.awt.GridBagConstraints();
			constraintsJLabelZ.gridx = 0; constraintsJLabelZ.gridy = 0;
			java.awt.GridBagConstraints constraintsJComboBoxZ = new java.awt.GridBagConstraints();
			constraintsJComboBoxZ.gridx = 1; constraintsJComboBoxZ.gridy = 0;
			constraintsJComboBoxZ.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxZ.weightx = 1.0;
			constraintsJComboBoxZ.insets = new java.awt.Insets(0, 4, 0, 4);
			java.awt.GridBagConstraints constraintsJLabelA = new java.awt.GridBagConstraints();
			constraintsJLabelA.gridx = 2; constraintsJLabelA.gridy = 0;
			constraintsJLabelA.insets = new java.awt.Insets(0, 4,0, 0);
			java.awt.GridBagConstraints constraintsJComboBoxA = new java.awt.GridBagConstraints();
			constraintsJComboBoxA.gridx = 3; constraintsJComboBoxA.gridy = 0;
			constraintsJComboBoxA.fill = java.awt.GridBagConstraints.NONE;
			constraintsJComboBoxA.weightx = 0.0;
			constraintsJComboBoxA.insets = new java.awt.Insets(0, 4, 0, 4);
			java.awt.GridBagConstraints constraintsJLabelState = new java.awt.GridBagConstraints();
			constraintsJLabelState.gridx = 4; constraintsJLabelState.gridy = 0;
			constraintsJLabelState.insets = new java.awt.Insets(0, 4,0, 0);
			java.awt.GridBagConstraints constraintsJComboBoxState = new java.awt.GridBagConstraints();
			constraintsJComboBoxState.gridx = 5; constraintsJComboBoxState.gridy = 0;
			constraintsJComboBoxState.fill = java.awt.GridBagConstraints.NONE;
			constraintsJComboBoxState.weightx = 0.0;
			constraintsJComboBoxState.insets = new java.awt.Insets(0, 4,0, 0);
			this.setLayout(new java.awt.GridBagLayout());
			this.add(getJLabelZ(), constraintsJLabelZ);
			this.add(getJComboBoxZ(), constraintsJComboBoxZ);
			this.add(getJLabelA(), constraintsJLabelA);
			this.add(getJComboBoxA(), constraintsJComboBoxA);
			this.add(getJLabelState(), constraintsJLabelState);
			this.add(getJComboBoxState(), constraintsJComboBoxState);
			// Listeners are attached after the widgets are added, and the visibility calls inside
			// run once the State widgets exist.
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Initialize with a material id.
	 * No default
	 */
	public boolean initWith(MaterialId materialId)
	{
		// Values are set as Strings, except for the special code, so they go through the same
		// parsing as typed text when read back. The method returns true for isotope, natural and
		// compound ids. A special id sets the Z combo to its code and clears A and State but still
		// returns false. Any other type, null included, changes nothing and returns false.
		if (materialId instanceof IsotopeMaterialId)
		{
			IsotopeMaterialId isoId = (IsotopeMaterialId)materialId;
			this.getJComboBoxZ().setSelectedItem(Integer.toString(isoId.getZ()));
			this.getJComboBoxA().setSelectedItem(Integer.toString(isoId.getA()));
			// The state is written even when State is unavailable; the hidden combo then holds it,
			// but getMaterialIdCriteria ignores it.
			this.getJComboBoxState().setSelectedItem(Integer.toString(isoId.getState()));
			return true;
		}
		else if (materialId instanceof NaturalMaterialId)
		{
			NaturalMaterialId natId = (NaturalMaterialId)materialId;
			this.getJComboBoxZ().setSelectedItem(Integer.toString(natId.getZ()));
			// "Nat" matches the display text of a natural AItem.
			this.getJComboBoxA().setSelectedItem("Nat");
			// Index -1 clears the selection, so no stale state from an earlier isotope is left
			// behind.
			this.getJComboBoxState().setSelectedIndex(-1);
			return true;
		}
		else if (materialId instanceof CompoundMaterialId)
		{
			CompoundMaterialId compoundId = (CompoundMaterialId)materialId;
			this.getJComboBoxZ().setSelectedItem(Integer.toString(compoundId.getZ()));
			this.getJComboBoxA().setSelectedItem(compoundId.getCompoundCode());
			this.getJComboBoxState().setSelectedIndex(-1);
			return true;
		}
		else if (materialId instanceof SpecialMaterialId)
		{
			SpecialMaterialId specialId = (SpecialMaterialId)materialId;
			this.getJComboBoxZ().setSelectedItem(specialId.getCode());
			this.getJComboBoxA().setSelectedIndex(-1);
			this.getJComboBoxState().setSelectedIndex(-1);
		}
		return false;
	}
	/**
	 * Losing focus applies whatever text was typed, even if no item event fired, so free text also
	 * narrows the other combos.
	 */
	public void jComboBoxA_FocusLost(java.awt.event.FocusEvent focusEvent)
	{
		this.refreshAfterAChoice();
	}
	/**
	 * A selection change fires a DESELECTED event for the old item followed by a SELECTED event
	 * for the new one; refreshing only on SELECTED avoids a second refresh.
	 */
	public void jComboBoxA_ItemStateChanged(java.awt.event.ItemEvent itemEvent)
	{
		/* Only care about the 'ending' state of the event (not the deselected one) */
		if ( itemEvent.getStateChange() != java.awt.event.ItemEvent.SELECTED ) return;
		this.refreshAfterAChoice();
	}
	public void jComboBoxState_FocusLost(java.awt.event.FocusEvent focusEvent)
	{
		this.refreshAfterStateChoice();
	}
	public void jComboBoxState_ItemStateChanged(java.awt.event.ItemEvent itemEvent)
	{
		/* Only care about the 'ending' state of the event (not the deselected one) */
		if ( itemEvent.getStateChange() != java.awt.event.ItemEvent.SELECTED ) return;
		this.refreshAfterStateChoice();
	}
	public void jComboBoxZ_FocusLost(java.awt.event.FocusEvent focusEvent)
	{
		this.refreshAfterZChoice();
	}
	public void jComboBoxZ_ItemStateChanged(java.awt.event.ItemEvent itemEvent)
	{
		/* Only care about the 'ending' state of the event (not the deselected one) */
		if ( itemEvent.getStateChange() != java.awt.event.ItemEvent.SELECTED ) return;
		this.refreshAfterZChoice();
	}
	/**
	 * Starts the application.
	 */
	public static void main(String[] args)
	{
		// Standalone test bench. It builds a lookup set and wraps a new editor in a window with
		// buttons that call its bean setters.
		try
		{
			// Use the system look and feel
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
			
			// For every material in the empty matrix, four isotope ids are added (states 0 to 3)
			// and one natural id for its Z, so the State combo will list Ground, 1st, 2nd and 3rd.
			java.util.Set lookups = new java.util.HashSet();
			for (MiniMaterialMatrix.MatrixIterator it = MiniMaterialMatrix.EMPTY_MATRIX.iterator(); it.hasNext();)
			{
				MiniMaterial miniMat = (MiniMaterial) it.next();
				int chartZ = miniMat.getChartZ();
				int chartN = miniMat.getChartN();
				for (int state = 0; state < 4; state++)
				{
					lookups.add(new IsotopeMaterialId(chartZ, chartN, state));
				}
				lookups.add(new NaturalMaterialId(chartZ));
			}
			
			janus.tools.JComponentTestBench bench = new janus.tools.JComponentTestBench(new MaterialIdCriteriaEditor());
			bench.addButton("setStateAvailable(true)", "setStateAvailable", Boolean.TYPE, Boolean.TRUE);
			bench.addButton("setStateAvailable(false)", "setStateAvailable", Boolean.TYPE, Boolean.FALSE);
			bench.addButton("setLookups(xx)", "setLookupMaterialIds", java.util.Set.class, lookups);
			bench.addButton("setSize(50x50)", "setSize", new Class[]{ Integer.TYPE, Integer.TYPE}, new Object[]{ new Integer(50), new Integer(50)});
			bench.go();
		}
		catch (Throwable exception)
		{
			exception.printStackTrace(System.out);
		}
	}
	/**
	 * Shows the title in a border around the editor.
	 */
	public void materialIdCriteriaEditor_Title(String newTitle)
	{	
		// Replaces any previous border each time the title changes, so titles never stack.
		setBorder(new javax.swing.border.TitledBorder(newTitle));
	}
	/**
	 * Lays out the labels and combos according to the layout mode.
	 */
	public void materialIdCriteriaEditor_LayoutMode(int layoutMode)
	{	
		// Fresh constraints for all six widgets. Each is removed and then added back, because
		// GridBagLayout only takes constraints when a component is added.
		java.awt.GridBagConstraints constraintsJLabelZ = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsJComboBoxZ = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsJLabelA = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsJComboBoxA = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsJLabelState = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsJComboBoxState = new java.awt.GridBagConstraints();
		
		this.remove(getJLabelZ());
		this.remove(getJComboBoxZ());
		this.remove(getJLabelA());
		this.remove(getJComboBoxA());
		this.remove(getJLabelState());
		this.remove(getJComboBoxState());
		
		// An unknown mode skips every case, logs, and re-adds the widgets with default
		// constraints.
		switch (layoutMode)
		{
			case HORIZONTAL :
			{
				// Same grid as initialize: one row of six cells, where only the Z combo stretches.
				constraintsJLabelZ.gridx = 0; constraintsJLabelZ.gridy = 0;
				constraintsJComboBoxZ.gridx = 1; constraintsJComboBoxZ.gridy = 0;
				constraintsJComboBoxZ.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsJComboBoxZ.weightx = 1.0;
				constraintsJComboBoxZ.insets = new java.awt.Insets(0, 4, 0, 4);
				constraintsJLabelA.gridx = 2; constraintsJLabelA.gridy = 0;
				constraintsJLabelA.insets = new java.awt.Insets(0, 4,0, 0);
				constraintsJComboBoxA.gridx = 3; constraintsJComboBoxA.gridy = 0;
				constraintsJComboBoxA.fill = java.awt.GridBagConstraints.NONE;
				constraintsJComboBoxA.weightx = 0.0;
				constraintsJComboBoxA.insets = new java.awt.Insets(0, 4, 0, 4);
				constraintsJLabelState.gridx = 4; constraintsJLabelState.gridy = 0;
				constraintsJLabelState.insets = new java.awt.Insets(0, 4,0, 0);
				constraintsJComboBoxState.gridx = 5; constraintsJComboBoxState.gridy = 0;
				constraintsJComboBoxState.fill = java.awt.GridBagConstraints.NONE;
				constraintsJComboBoxState.weightx = 0.0;
				constraintsJComboBoxState.insets = new java.awt.Insets(0, 4,0, 0);
			} break;
			case VERTICAL :
			{
				// Three rows of label and combo: labels are right-aligned in column 0 and the
				// combos fill column 1. Only the Z combo carries weight, so it sets how column 1
				// grows.
				constraintsJLabelZ.gridx = 0; constraintsJLabelZ.gridy = 0;
				constraintsJLabelZ.anchor = java.awt.GridBagConstraints.EAST;
				constraintsJComboBoxZ.gridx = 1; constraintsJComboBoxZ.gridy = 0;
				constraintsJComboBoxZ.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsJComboBoxZ.weightx = 1.0;
				constraintsJComboBoxZ.insets = new java.awt.Insets(2, 4, 2, 4);
				constraintsJLabelA.gridx = 0; constraintsJLabelA.gridy = 1;
				constraintsJLabelA.anchor = java.awt.GridBagConstraints.EAST;
				constraintsJComboBoxA.gridx = 1; constraintsJComboBoxA.gridy = 1;
				constraintsJComboBoxA.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsJComboBoxA.weightx = 0.0;
				constraintsJComboBoxA.insets = new java.awt.Insets(2, 4, 2, 4);
				constraintsJLabelState.gridx = 0; constraintsJLabelState.gridy = 2;
				constraintsJLabelState.anchor = java.awt.GridBagConstraints.EAST;
				constraintsJComboBoxState.gridx = 1; constraintsJComboBoxState.gridy = 2;
				constraintsJComboBoxState.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsJComboBoxState.weightx = 0.0;
				constraintsJComboBoxState.insets = new java.awt.Insets(2, 4, 2, 4);
			} break;
			case COMPACT :
			{
				// Z takes row 0 alone, its combo spanning to the last column. A and State share
				// row 1: A label at column 0, A combo at 1, State label at 2, State combo at 3.
				constraintsJLabelZ.gridx = 0; constraintsJLabelZ.gridy = 0;
				constraintsJLabelZ.anchor = java.awt.GridBagConstraints.EAST;
				constraintsJComboBoxZ.gridx = 1; constraintsJComboBoxZ.gridy = 0;
				constraintsJComboBoxZ.gridwidth = java.awt.GridBagConstraints.REMAINDER;
				constraintsJComboBoxZ.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsJComboBoxZ.weightx = 1.0;
				constraintsJComboBoxZ.insets = new java.awt.Insets(2, 4, 2, 4);
				constraintsJLabelA.gridx = 0; constraintsJLabelA.gridy = 1;
				constraintsJLabelA.anchor = java.awt.GridBagConstraints.EAST;
				constraintsJComboBoxA.gridx = 1; constraintsJComboBoxA.gridy = 1;
				constraintsJComboBoxA.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsJComboBoxA.weightx = 0.0;
				constraintsJComboBoxA.insets = new java.awt.Insets(2, 4, 2, 4);
				constraintsJLabelState.gridx = 2; constraintsJLabelState.gridy = 1;
				constraintsJLabelState.anchor = java.awt.GridBagConstraints.EAST;
				constraintsJComboBoxState.gridx = 3; constraintsJComboBoxState.gridy = 1;
				constraintsJComboBoxState.fill = java.awt.GridBagConstraints.HORIZONTAL;
				constraintsJComboBoxState.weightx = 0.0;
				constraintsJComboBoxState.insets = new java.awt.Insets(2, 4, 2, 4);
			} break;
			default :
			{
				logger.debug("Unexpected layout mode: " + String.valueOf(layoutMode)) ;
			}
		}
		
		this.add(getJLabelZ(), constraintsJLabelZ);
		this.add(getJComboBoxZ(), constraintsJComboBoxZ);
		this.add(getJLabelA(), constraintsJLabelA);
		this.add(getJComboBoxA(), constraintsJComboBoxA);
		this.add(getJLabelState(), constraintsJLabelState);
		this.add(getJComboBoxState(), constraintsJComboBoxState);
	}
	/**
	 * Lays out the labels and combos vertically or horizontally.
	 */
	public void materialIdCriteriaEditor_VerticalLayout(boolean vertical)
	{	
		// An older two-way form of the layout switch; it is not reached through any property in
		// the event handler. Unlike the modes above, it gives every combo weight 1.0, so all three
		// share extra width.
		java.awt.GridBagConstraints constraintsJLabelZ = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsJComboBoxZ = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsJLabelA = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsJComboBoxA = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsJLabelState = new java.awt.GridBagConstraints();
		java.awt.GridBagConstraints constraintsJComboBoxState = new java.awt.GridBagConstraints();
		
		this.remove(getJLabelZ());
		this.remove(getJComboBoxZ());
		this.remove(getJLabelA());
		this.remove(getJComboBoxA());
		this.remove(getJLabelState());
		this.remove(getJComboBoxState());
		
		// Vertical: label in column 0 and combo in column 1, one row each for Z, A and State.
		if (vertical)
		{
			constraintsJLabelZ.gridx = 0; constraintsJLabelZ.gridy = 0;
			constraintsJLabelZ.anchor = java.awt.GridBagConstraints.EAST;
			constraintsJComboBoxZ.gridx = 1; constraintsJComboBoxZ.gridy = 0;
			constraintsJComboBoxZ.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxZ.weightx = 1.0;
			constraintsJComboBoxZ.insets = new java.awt.Insets(2, 4, 2, 4);
			constraintsJLabelA.gridx = 0; constraintsJLabelA.gridy = 1;
			constraintsJLabelA.anchor = java.awt.GridBagConstraints.EAST;
			constraintsJComboBoxA.gridx = 1; constraintsJComboBoxA.gridy = 1;
			constraintsJComboBoxA.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxA.weightx = 1.0;
			constraintsJComboBoxA.insets = new java.awt.Insets(2, 4, 2, 4);
			constraintsJLabelState.gridx = 0; constraintsJLabelState.gridy = 2;
			constraintsJLabelState.anchor = java.awt.GridBagConstraints.EAST;
			constraintsJComboBoxState.gridx = 1; constraintsJComboBoxState.gridy = 2;
			constraintsJComboBoxState.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxState.weightx = 1.0;
			constraintsJComboBoxState.insets = new java.awt.Insets(2, 4, 2, 4);
		}
		else
		{
			// Horizontal: one row of six cells, with all three combos stretching.
			constraintsJLabelZ.gridx = 0; constraintsJLabelZ.gridy = 0;
			constraintsJComboBoxZ.gridx = 1; constraintsJComboBoxZ.gridy = 0;
			constraintsJComboBoxZ.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxZ.weightx = 1.0;
			constraintsJComboBoxZ.insets = new java.awt.Insets(0, 4, 0, 4);
			constraintsJLabelA.gridx = 2; constraintsJLabelA.gridy = 0;
			constraintsJLabelA.insets = new java.awt.Insets(0, 4,0, 0);
			constraintsJComboBoxA.gridx = 3; constraintsJComboBoxA.gridy = 0;
			constraintsJComboBoxA.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxA.weightx = 1.0;
			constraintsJComboBoxA.insets = new java.awt.Insets(0, 4, 0, 4);
			constraintsJLabelState.gridx = 4; constraintsJLabelState.gridy = 0;
			constraintsJLabelState.insets = new java.awt.Insets(0, 4,0, 0);
			constraintsJComboBoxState.gridx = 5; constraintsJComboBoxState.gridy = 0;
			constraintsJComboBoxState.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsJComboBoxState.weightx = 1.0;
			constraintsJComboBoxState.insets = new java.awt.Insets(0, 4,0, 0);
		}
		
		this.add(getJLabelZ(), constraintsJLabelZ);
		this.add(getJComboBoxZ(), constraintsJComboBoxZ);
		this.add(getJLabelA(), constraintsJLabelA);
		this.add(getJComboBoxA(), constraintsJComboBoxA);
		this.add(getJLabelState(), constraintsJLabelState);
		this.add(getJComboBoxState(), constraintsJComboBoxState);
	}
	/**
	 * Narrows the Z and State lookups to the chosen A.
	 */
	private void refreshAfterAChoice()
	{
		// Does nothing until lookups are supplied.
		if (this.getLookupMaterialIds() == null) return;
		try
		{
			// Reads only the A combo, so the filter applies the A value alone and ignores what Z
			// and State currently hold.
			MaterialIdCriteria aCrit = this.buildACriteria();
			// Update A content
			if (aCrit.getA() != null) this.getJComboBoxA().setSelectedItem(new AItem(aCrit.getA().intValue()));
			// Replaces typed text with the matching AItem, so the combo holds the same object type
			// the lookup lists use. Only the field the criteria actually set leads to a selection.
			if (aCrit.getCompoundCode() != null) this.getJComboBoxA().setSelectedItem(new AItem(aCrit.getCompoundCode()));
			if (aCrit.getNatural() != null) this.getJComboBoxA().setSelectedItem(new AItem());
			// Keeps the lookup ids that the A-only criteria accepts; only Z and State are
			// refilled, so the A combo still offers all its choices.
			java.util.Set remainingLookups = new java.util.HashSet();
			for (java.util.Iterator it = this.getLookupMaterialIds().iterator(); it.hasNext();)
			{
				MaterialId matId = (MaterialId) it.next();
				// materialIdMatch is applied to each lookup id in turn, so the cost grows with the
				// size of the lookup set.
				if (aCrit.materialIdMatch(matId)) remainingLookups.add(matId);
			}
			// Refresh lookups with found ones
			this.refreshLookupComboZ(remainingLookups);
			this.refreshLookupComboState(remainingLookups);
		}
		catch (EditorException ee)
		{
			// Refresh lookups with all known stuff (even with invalid state)
			this.refreshLookupComboZ(this.getLookupMaterialIds());
			// On invalid A text, the other two combos get back the full lookup lists instead of
			// staying narrowed by an earlier choice.
			this.refreshLookupComboState(this.getLookupMaterialIds());
		}
	}
	/**
	 * Builds a criteria from the A combo only.
	 */
	private MaterialIdCriteria buildACriteria() throws EditorException
	{
		// Same parsing rules as the A part of getMaterialIdCriteria, but no other field is read.
		MaterialIdCriteria result;
		result = new MaterialIdCriteria();
		
		Object aItem = JComboBoxToolbox.getSelectedItem(getJComboBoxA());
		if (aItem != null)
		{
			if (aItem instanceof String)
			{
				String sA = (String) aItem;
				if (sA.trim().length() > 0)
				{
					boolean success = result.setAString(sA.toUpperCase());
					if (! success) throw new EditorException("Please enter a valid A (integer or 'nat' or compound code)", this.getJComboBoxA());
				}
			}
			else
			{
				if (! (aItem instanceof AItem)) throw new RuntimeException("Unexpected class for A : " + aItem.getClass());
				AItem a = (AItem) aItem;
				if (a.isNatural()) result.setNatural();
				else if (a.isCompound()) result.setCompoundCode(a.getCompoundCode());
				else result.setA(a.getA());
			}
		}
		
		return result;
	}
	/**
	 * Builds a criteria from the State combo only.
	 */
	private MaterialIdCriteria buildStateCriteria() throws EditorException
	{
		MaterialIdCriteria result;
		result = new MaterialIdCriteria();
		
		// When State is unavailable the result stays empty, so refreshAfterStateChoice then keeps
		// every lookup id that an empty criteria matches.
		if (this.getStateAvailable())
		{
			Object stateItem = JComboBoxToolbox.getSelectedItem(getJComboBoxState());
			if (stateItem != null)
			{
				if (stateItem instanceof String)
				{
					String sState = (String) stateItem;
					if (sState.trim().length() > 0)
					{
						boolean success = result.setStateString(sState);
						if (! success) throw new EditorException("Please enter a valid state (integer)", this.getJComboBoxState());
					}
				}
				else
				{
					if (! (stateItem instanceof StateItem)) throw new RuntimeException("Unexpected class for State : " + stateItem.getClass());
					StateItem state = (StateItem) stateItem;
					result.setState(state.getState());
				}
			}
		}
		
		return result;
	}
	/**
	 * Narrows the Z and A lookups to the chosen state.
	 */
	private void refreshAfterStateChoice()
	{
		if (this.getLookupMaterialIds() == null) return;
		try
		{
			MaterialIdCriteria stateCrit = this.buildStateCriteria();
			// Swaps typed state text for a StateItem, so the combo shows the "Ground"/"1st" form.
			// For example, typing 2 becomes "2nd".
			if (stateCrit.getState() != null) this.getJComboBoxState().setSelectedItem(new StateItem(stateCrit.getState().intValue()));
			// Filters by state alone and refills Z and A, leaving the State list complete.
			java.util.Set remainingLookups = new java.util.HashSet();
			for (java.util.Iterator it = this.getLookupMaterialIds().iterator(); it.hasNext();)
			{
				MaterialId matId = (MaterialId) it.next();
				if (stateCrit.materialIdMatch(matId)) remainingLookups.add(matId);
			}
			// Refresh lookups with found ones
			this.refreshLookupComboZ(remainingLookups);
			this.refreshLookupComboA(remainingLookups);
		}
		catch (EditorException ee)
		{
			// Refresh lookups with all known stuff (even with invalid state)
			this.refreshLookupComboZ(this.getLookupMaterialIds());
			// Invalid state text restores the full Z and A lists.
			this.refreshLookupComboA(this.getLookupMaterialIds());
		}
	}
	/**
	 * Builds a criteria from the Z combo only.
	 */
	private MaterialIdCriteria buildZCriteria() throws EditorException
	{
		// Same parsing rules as the Z part of getMaterialIdCriteria, but no other field is read.
		MaterialIdCriteria result;
		result = new MaterialIdCriteria();
		
		Object zItem = JComboBoxToolbox.getSelectedItem(getJComboBoxZ());
		if (zItem != null)
		{
			if (zItem instanceof String)
			{
				String sZ = (String) zItem;
				if (sZ.trim().length() > 0)
				{
					boolean success = result.setZString(sZ);
					if (! success) throw new EditorException("Please enter a valid Z (integer or symbol or name)", this.getJComboBoxZ());
				}
			}
			else
			{
				if (! (zItem instanceof ZItem)) throw new RuntimeException("Unexpected class for Z : " + zItem.getClass());
				ZItem z = (ZItem) zItem;
				if (z.isSpecial()) result.setSpecialCode(z.getSpecialCode());
				else result.setZ(z.getZ());
			}
		}
		
		return result;
	}
	/**
	 * Narrows the A and State lookups to the chosen Z.
	 */
	private void refreshAfterZChoice()
	{
		if (this.getLookupMaterialIds() == null) return;
		try
		{
			MaterialIdCriteria zCrit = this.buildZCriteria();
			// Update Z content
			if (zCrit.getSpecialCode() != null) this.getJComboBoxZ().setSelectedItem(new ZItem(zCrit.getSpecialCode()));
			if (zCrit.getZ() != null) this.getJComboBoxZ().setSelectedItem(new ZItem(zCrit.getZ()));
			// Filters by Z alone and refills A and State, leaving the Z list complete.
			java.util.Set remainingLookups = new java.util.HashSet();
			for (java.util.Iterator it = this.getLookupMaterialIds().iterator(); it.hasNext();)
			{
				MaterialId matId = (MaterialId) it.next();
				if (zCrit.materialIdMatch(matId)) remainingLookups.add(matId);
			}
			// Refresh lookups with found ones
			this.refreshLookupComboA(remainingLookups);
			this.refreshLookupComboState(remainingLookups);
		}
		catch (EditorException ee)
		{
			// Refresh lookups with all known stuff (even with invalid state)
			this.refreshLookupComboA(this.getLookupMaterialIds());
			// Invalid Z text restores the full A and State lists.
			this.refreshLookupComboState(this.getLookupMaterialIds());
		}
	}
	/**
	 * Replaces the content of a combo with the given values.
	 */
	private void refreshLookupCombo(javax.swing.JComboBox cb, java.util.SortedSet values)
	{
		cb.getSelectedItem();
		
		// The cast holds only for combos built by the lazy getters, which install a
		// SearchComboModel.
		SearchComboModel model = (SearchComboModel) cb.getModel();
		model.setContent(values);
		// The visible row count is the item count plus one, capped at 20. For example, 5 values
		// show 6 rows and 30 values show 20 rows.
		cb.setMaximumRowCount(Math.min(values.size()+1, 20));
	}
	/**
	 * Fills the A combo from the given material ids.
	 */
	private void refreshLookupComboA(java.util.Set materialIdsSet)
	{
		// A TreeSet sorts by AItem.compareTo and drops duplicates, so the four states of one
		// isotope give a single mass-number entry.
		java.util.SortedSet aSet = new java.util.TreeSet();
		for (java.util.Iterator it = materialIdsSet.iterator(); it.hasNext();)
		{
			MaterialId matId = (MaterialId) it.next();
			Object aValue = null;
			// Isotope ids give their A, natural ids give the Nat item, and compound ids give their
			// code; special ids add nothing to the A list.
			if (matId instanceof IsotopeMaterialId) aValue = new AItem(((IsotopeMaterialId)matId).getA());
			else if (matId instanceof NaturalMaterialId) aValue = new AItem();
			else if (matId instanceof CompoundMaterialId) aValue = new AItem(((CompoundMaterialId)matId).getCompoundCode());
			if (aValue != null) aSet.add(aValue);
		}
		refreshLookupCombo(getJComboBoxA(), aSet);
	}
	/**
	 * Fills all combos from the given material ids.
	 */
	private void refreshLookupCombos(java.util.Set materialIdsSet)
	{
		// Used when the lookup set changes, so all three lists start from the full set.
		this.refreshLookupComboZ(materialIdsSet);
		this.refreshLookupComboA(materialIdsSet);
		this.refreshLookupComboState(materialIdsSet);
	}
	/**
	 * Fills the State combo from the given material ids.
	 */
	private void refreshLookupComboState(java.util.Set materialIdsSet)
	{
		// Only isotope ids carry a state, so a set of natural, compound or special ids leaves the
		// State combo empty.
		java.util.SortedSet stateSet = new java.util.TreeSet();
		for (java.util.Iterator it = materialIdsSet.iterator(); it.hasNext();)
		{
			MaterialId matId = (MaterialId) it.next();
			StateItem state = null;
			if (matId instanceof IsotopeMaterialId) state = new StateItem(((IsotopeMaterialId)matId).getState());
			if (state != null) stateSet.add(state);
		}
		refreshLookupCombo(getJComboBoxState(), stateSet);
	}
	/**
	 * Fills the Z combo from the given material ids.
	 */
	private void refreshLookupComboZ(java.util.Set materialIdsSet)
	{
		// Sorted and de-duplicated by ZItem, so many isotopes of one element collapse into one Z
		// entry, and numeric entries come before special codes.
		java.util.SortedSet zSet = new java.util.TreeSet();
		for (java.util.Iterator it = materialIdsSet.iterator(); it.hasNext();)
		{
			MaterialId matId = (MaterialId) it.next();
			Integer zValue = null;
			// ChartableMaterialId is tested first, so any id of that type takes this branch even
			// if it also matches a later type.
			if (matId instanceof janus.database.ChartableMaterialId) zValue = new Integer(((janus.database.ChartableMaterialId)matId).getZ());
			else if (matId instanceof CompoundMaterialId) zValue = new Integer(((CompoundMaterialId)matId).getZ());
			else if (matId instanceof SpecialMaterialId)
			{
				// Special ids add their code item directly; continue skips the numeric add at the
				// end of the loop.
				zSet.add(new ZItem(((SpecialMaterialId)matId).getCode()));
				continue;
			}
			if (zValue != null) zSet.add(new ZItem(zValue));
		}
		refreshLookupCombo(getJComboBoxZ(), zSet);
	}
	/**
	 * Reset values and content.
	 */
	public void reset()
	{
		// Empty values
		getJComboBoxZ().setSelectedIndex(-1);
		// Clearing a combo fires only a DESELECTED event, which the item handlers ignore, so the
		// lists are refilled explicitly below.
		getJComboBoxA().setSelectedIndex(-1);
		getJComboBoxState().setSelectedIndex(-1);
		// Refill content with all lookups
		java.util.Set lookups = getLookupMaterialIds();
		// Without lookups the combos keep whatever content they had; only the selections are
		// cleared.
		if (lookups != null)
		{
			refreshLookupComboZ(lookups);
			refreshLookupComboA(lookups);
			refreshLookupComboState(lookups);
		}
	}
	/**
	 * Sets criteria.
	 */
	public void setCriteria(SearchCriteria criteria)
	{
		// A null criteria leaves the editor unchanged; a criteria of another class is only logged.
		if (criteria == null) return;
		if (criteria instanceof MaterialIdCriteria)
		{
			setMaterialIdCriteria((MaterialIdCriteria) criteria);
		}
		else
		{
			logger.warn("Unexpected class : " + criteria.getClass()) ;
		}
	}
	public void setEnabledCriteriaEditor(boolean newState)
	{
		// Enables or disables only the labels and combos; the panel's own enabled flag is left as
		// it is.
		getJLabelZ().setEnabled(newState);
		getJComboBoxZ().setEnabled(newState);
		getJLabelA().setEnabled(newState);
		getJComboBoxA().setEnabled(newState);
		getJLabelState().setEnabled(newState);
		getJComboBoxState().setEnabled(newState);
	}
	/**
	 * Sets the lookupMaterialIds property (java.util.Set) value.
	 * @param lookupMaterialIds The new value for the property.
	 * @see #getLookupMaterialIds
	 */
	public void setLookupMaterialIds(java.util.Set lookupMaterialIds)
	{
		// JComponent fires no event when the old and new values are equal, so passing the same set
		// instance again does not refill the combos; pass a new set or call reset.
		java.util.Set oldValue = fieldLookupMaterialIds;
		fieldLookupMaterialIds = lookupMaterialIds;
		firePropertyChange("lookupMaterialIds", oldValue, lookupMaterialIds);
	}
	/**
	 * Sets current material criteria edition.
	 */
	public void setMaterialIdCriteria(MaterialIdCriteria criteria)
	{
		// Values other than a special code are set as Strings, so they go through the same parsing
		// as typed text when the criteria is read back.
		if (criteria.getZ() != null) getJComboBoxZ().setSelectedItem(criteria.getZ().toString());
		// Set after the numeric Z, so when a criteria carries both, the special code ends up
		// selected. Fields absent from the criteria leave their combos untouched, so clear them
		// first with reset if needed.
		if (criteria.getSpecialCode() != null) getJComboBoxZ().setSelectedItem(new ZItem(criteria.getSpecialCode()));
		if (criteria.getA() != null) getJComboBoxA().setSelectedItem(criteria.getA().toString());
		if (criteria.getCompoundCode() != null) getJComboBoxA().setSelectedItem(criteria.getCompoundCode());
		// The lower-case "nat" is upper-cased by the A parsing when the criteria is read back.
		if (criteria.getNatural() != null) getJComboBoxA().setSelectedItem("nat");
		if (criteria.getState() != null) getJComboBoxState().setSelectedItem(criteria.getState().toString());
	}
	/**
	 * Sets the stateAvailable property (boolean) value.
	 * @param stateAvailable The new value for the property.
	 * @see #getStateAvailable
	 */
	public void setStateAvailable(boolean stateAvailable)
	{
		boolean oldValue = fieldStateAvailable;
		fieldStateAvailable = stateAvailable;
		// The change event drives both visibility updates through IvjEventHandler; setting the
		// current value again fires nothing.
		firePropertyChange("stateAvailable", Java14Helper.Boolean_valueOf(oldValue), Java14Helper.Boolean_valueOf(stateAvailable));
	}
	/**
	 * Sets the title property (String) value.
	 * @param title The new value for the property.
	 * @see #getTitle
	 */
	public void setTitle(String title)
	{
		String oldValue = fieldTitle;
		fieldTitle = title;
		firePropertyChange("title", oldValue, title);
	}
	/**
	 * Sets the layout mode.
	 */
	public void setLayoutMode(int layoutMode)
	{
		int oldValue = fieldLayoutMode;
		fieldLayoutMode = layoutMode;
		// The change event rebuilds the grid through materialIdCriteriaEditor_LayoutMode; setting
		// the current mode again fires nothing, so no rebuild happens.
		firePropertyChange("layoutMode", oldValue, layoutMode);
	}
	// <-----------------------------------------------------------------------> //
	// <----------------------------  INNER CLASSES  ------------------------> //
	// <-----------------------------------------------------------------------> //
	/**
	 * Dispatches focus, item and property events to the editor.
	 */
	class IvjEventHandler implements java.awt.event.FocusListener, java.awt.event.ItemListener, java.beans.PropertyChangeListener
	{
		/**
		 * Focus gain has no effect; only focus loss applies typed text.
		 */
		public void focusGained(java.awt.event.FocusEvent e) {}
		public void focusLost(java.awt.event.FocusEvent e)
		{
			// Sources are compared by identity with the lazily built combos, so one handler can
			// serve all three of them.
			if (e.getSource() == MaterialIdCriteriaEditor.this.getJComboBoxZ()) connEtoC3(e);
			if (e.getSource() == MaterialIdCriteriaEditor.this.getJComboBoxA()) connEtoC5(e);
			if (e.getSource() == MaterialIdCriteriaEditor.this.getJComboBoxState()) connEtoC7(e);
		}
		public void itemStateChanged(java.awt.event.ItemEvent e)
		{
			if (e.getSource() == MaterialIdCriteriaEditor.this.getJComboBoxZ()) connEtoC2(e);
			if (e.getSource() == MaterialIdCriteriaEditor.this.getJComboBoxA()) connEtoC4(e);
			if (e.getSource() == MaterialIdCriteriaEditor.this.getJComboBoxState()) connEtoC6(e);
		}
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			// Only events from this editor count. A stateAvailable change runs both visibility
			// updates, so the label and the combo stay in step.
			if (evt.getSource() == MaterialIdCriteriaEditor.this && (evt.getPropertyName().equals("stateAvailable")))
				MaterialIdCriteriaEditor.this.connPtoP1SetTarget();
			if (evt.getSource() == MaterialIdCriteriaEditor.this && (evt.getPropertyName().equals("stateAvailable")))
				MaterialIdCriteriaEditor.this.connPtoP2SetTarget();
			// A lookupMaterialIds change refills all three combos from the new set.
			if (evt.getSource() == MaterialIdCriteriaEditor.this && (evt.getPropertyName().equals("lookupMaterialIds")))
				MaterialIdCriteriaEditor.this.connEtoC1(evt);
			if (evt.getSource() == MaterialIdCriteriaEditor.this && (evt.getPropertyName().equals("title")))
				MaterialIdCriteriaEditor.this.connEtoC8(evt);
			// A layoutMode change rebuilds the grid for the new mode.
			if (evt.getSource() == MaterialIdCriteriaEditor.this && (evt.getPropertyName().equals("layoutMode")))
				MaterialIdCriteriaEditor.this.connEtoC9(evt);
		}
	}
}
