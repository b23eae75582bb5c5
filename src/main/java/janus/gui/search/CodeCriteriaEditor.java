/*
 * Abstract search panel that edits a code criterion either as a text field and an editable combo
 * box sharing one CardLayout slot, or as a multi-select list. One SearchComboModel holds the
 * sorted lookup values and backs both the combo box and the list. setLookups fills it and, in
 * text/combo style, shows the combo card when values exist and the text field card when they are
 * empty. getCriteria reads whichever widget the style and mode make current and passes the raw
 * value to the subclass's buildCriteria overloads, while one inner handler forwards widget events
 * to the subclass's abstract hooks.
 */
package janus.gui.search;

import janus.data.Code;
import janus.database.search.CodeCriteria;
import janus.database.search.SearchCriteria;
import janus.gui.EditorException;
import janus.tools.JComboBoxToolbox;
import janus.tools.table.CodeRenderer;

import java.awt.CardLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 *         editor for a string criteria
 */
public abstract class CodeCriteriaEditor
	extends JPanel
	implements CriteriaEditor {

	private static final Logger logger = Logger.getLogger(CodeCriteriaEditor.class.getName());

	private JComboBox jComboBox = null;
	private JTextField jTextField = null;
	private JList jList = null;
	private JScrollPane jScrollPane = null;

	/**
	 * Style values: TEXTFIELD_COMBO shows one of the text field or combo box at a time, and LIST
	 * shows the scrolled list; any other value is only logged by initialize and setStyle, and
	 * getCriteria then builds from an empty string.
	 */
	public static final int TEXTFIELD_COMBO = 1;

	public static final int LIST = 2;

	protected int style = TEXTFIELD_COMBO;

	/**
	 * currentMode says which card is showing in TEXTFIELD_COMBO style; it is changed only through
	 * setMode, which keeps it in step with the CardLayout.
	 */
	protected static final int MODE_TEXTFIELD = 1;
	protected static final int MODE_COMBO = 2;
	protected int currentMode = MODE_TEXTFIELD;
	/**
	 * The last set passed to setLookups, kept so that an equal set is ignored; lookupsModel holds
	 * the sorted copy the widgets display.
	 */
	private Set lookups = null;
	private SearchComboModel lookupsModel = null;
	private CriteriaEditorEventSender eventSender = null;
	/**
	 * One handler instance serves as focus, item and list-selection listener, so the initialize
	 * methods remove it from the combo box before laying out again, keeping at most one item
	 * registration.
	 */
	private ItemEventHandler itemEventHandler = new ItemEventHandler();

	/**
	 * default constructor
	 */
	public CodeCriteriaEditor() {
		super();
		initialize();
	}

	/**
	 * @param   janus.gui.search.CriteriaEditorListener
	 */
	public void addListener(CriteriaEditorListener listener) {
		getEventSender().addListener(listener);
	}

	/**
	 * builds search criteria
	 * @param   Object
	 * @return  janus.database.search.SearchCriteria
	 */
	protected abstract SearchCriteria buildCriteria(Object[] selected) throws EditorException;

	/**
	 * builds search criteria
	 * @param   Object
	 * @return  janus.database.search.SearchCriteria
	 */
	protected abstract SearchCriteria buildCriteria(Object selected) throws EditorException;

	/**
	 * handles a focusLost event of the JComboBox
	 * @param   FocusEvent
	 */
	protected abstract void comboFocusLost(FocusEvent event);

	/**
	 * handles a ItemEvent of the JComboBox
	 * @param   ItemEvent
	 */
	protected abstract void comboItemEvent(ItemEvent event);
	/**
	 * return the criteria
	 * get value form UI
	 * @return  janus.database.search.SearchCriteria
	 * @exception       janus.gui.EditorException
	 */
	public SearchCriteria getCriteria() throws EditorException {
		// For example, style TEXTFIELD_COMBO with currentMode MODE_COMBO passes the combo's
		// selected item, which may be a Code or typed text, while LIST passes the array of
		// selected list values, which is empty when nothing is chosen.
		switch (style) {
			case TEXTFIELD_COMBO :
				switch (currentMode) {
					case MODE_TEXTFIELD :
						return buildCriteria(getJTextField().getText());
					case MODE_COMBO :
						return buildCriteria(JComboBoxToolbox.getSelectedItem(getJComboBox()));
					default :
						return buildCriteria("");
				}
			case LIST :
				return buildCriteria(getJList().getSelectedValues());
			default :
				return buildCriteria("");
		}
	}
	/**
	 * Method getEventSender.
	 * @return CriteriaEditorEventSender
	 */
	protected CriteriaEditorEventSender getEventSender() {
		if (eventSender == null)
			eventSender = new CriteriaEditorEventSender(this);
		return eventSender;
	}
	/**
	 * returns SearchComboBox
	 * @return          javax.swing.JComboBox
	 */
	protected JComboBox getJComboBox() {
		// Created on first call; a failure during construction goes to handleException instead of
		// being thrown, so callers may receive null. The combo ends up on the shared lookupsModel,
		// which must therefore exist before the first call.
		if (jComboBox == null) {
			try {
				jComboBox = new JComboBox();
				jComboBox.setName("JComboBox");
				jComboBox.setEditable(true);
				jComboBox.setModel(new SearchComboModel());
				jComboBox.setRenderer(new CodeRenderer(false));
				jComboBox.setModel(lookupsModel);
				// The focus listener is added only here, once per combo box, so comboFocusLost
				// fires in either style; item events are wired separately by
				// initializeTextfieldCombo.
				jComboBox.addFocusListener(itemEventHandler);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jComboBox;
	}
	/**
	 * returns JList
	 * @return          javax.swing.JList
	 */
	protected JList getJList() {
		// Shares lookupsModel with the combo box, so one setLookups call updates both views.
		if (jList == null) {
			try {
				jList = new JList();
				jList.setName("JList");
				jList.setCellRenderer(new CodeRenderer(false));
				jList.setModel(lookupsModel);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jList;
	}
	/**
	 * Return the JScrollPane property value.
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			try {
				jScrollPane = new JScrollPane();
				jScrollPane.setName("JScrollPane");
				jScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				jScrollPane.setViewportView(getJList());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jScrollPane;
	}
	/**
	 * returns JTextField
	 * @return          javax.swing.JTextField
	 */
	protected JTextField getJTextField() {
		if (jTextField == null) {
			try {
				jTextField = new JTextField();
				jTextField.setName("JTextField");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jTextField;
	}
	public int getStyle() {
		return style;
	}

	/**
	 * error handler
	 * @param           Throwable
	 */
	private void handleException(Throwable exception) {
		janus.JanisErrorHandler.catchError(exception);
	}
	/**
	 * Initialization.
	 */
	private void initialize() {
		setName("CodeCriteriaEditor");

		// Must come before any widget is built, since getJComboBox and getJList attach this model
		// when they are first created.
		lookupsModel = new SearchComboModel();

		// style still holds its initial TEXTFIELD_COMBO here because setStyle can only run after
		// construction, so the text/combo layout is built first.
		switch (style) {
			case TEXTFIELD_COMBO :
				initializeTextfieldCombo();
				break;
			case LIST :
				initializeList();
				break;

			default :
				logger.error("Unexpected style : " + style);
		}
	}

	/**
	 * Initialization.
	 */
	private void initializeList() {
		try {
			// Drops the previous layout's components and stops combo item events from reaching
			// comboItemEvent while the list is shown.
			removeAll();
			if (jComboBox != null)
				jComboBox.removeItemListener(itemEventHandler);
			setLayout(new java.awt.BorderLayout());
			add(getJScrollPane(), java.awt.BorderLayout.CENTER);

			getJList().addListSelectionListener(itemEventHandler);

		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}

	/**
	 * Initialization.
	 */
	private void initializeTextfieldCombo() {
		try {
			removeAll();
			if (jComboBox != null)
				jComboBox.removeItemListener(itemEventHandler);
			// CardLayout cards are keyed by component name, the same keys setMode passes to show.
			setLayout(new CardLayout());
			add(getJTextField(), getJTextField().getName());
			add(getJComboBox(), getJComboBox().getName());
			((CardLayout) getLayout()).show(this, currentMode == MODE_COMBO ? getJComboBox().getName() : getJTextField().getName());

			// Added again after the removal above, so switching styles back and forth leaves a
			// single item listener on the combo.
			getJComboBox().addItemListener(itemEventHandler);

		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	/**
	 * handles a ListSelectionEvent of the JList
	 * @param   ListSelectionEvent
	 */
	protected abstract void listSelectionEvent(ListSelectionEvent event);
	/**
	 * @param   janus.gui.search.CriteriaEditorListener
	 */
	public void removeListener(CriteriaEditorListener listener) {
		getEventSender().removeListener(listener);
	}
	/**
	 * reset the ui
	 */
	public void reset() {
		// Clears all three widgets whatever the style, creating any not yet built, so a later
		// style change also starts empty.
		getJTextField().setText("");
		getJComboBox().setSelectedIndex(-1);
		getJList().clearSelection();
	}
	/**
	 * set criteria to ui
	 * @param   janus.database.search.SearchCriteria
	 */
	public void setCriteria(SearchCriteria criteria) {
		if (criteria == null) {
			return;
		}

		if (!(criteria instanceof CodeCriteria)) {
			logger.warn("Unexpected class : " + criteria.getClass());
			return;
		}
		CodeCriteria codeCriteria = (CodeCriteria) criteria;
		// All three widgets are updated, so the criterion appears in whichever style or mode is
		// current.
		getJTextField().setText(codeCriteria.code());
		getJComboBox().setSelectedItem(codeCriteria.code());

		//select in list
		Set indicesSet = new HashSet();

		// Each Code in the model that the criterion matches becomes selected, so one criterion may
		// select several rows; entries that are not Code are skipped.
		for (int i = 0; i < lookupsModel.getSize(); i++) {
			Object o = lookupsModel.getElementAt(i);
			if (o instanceof Code) {
				Code c = (Code) o;
				if (codeCriteria.match(c))
					indicesSet.add(new Integer(i));
			}
		}

		// HashSet order is arbitrary, which does not matter because setSelectedIndices accepts
		// indices in any order.
		int[] indices = new int[indicesSet.size()];
		int i = 0;
		for (Iterator it = indicesSet.iterator(); it.hasNext();)
			indices[i++] = ((Integer) it.next()).intValue();
		getJList().setSelectedIndices(indices);

	}
	/**
	 * @param       boolean
	 */
	public void setEnabledCriteriaEditor(boolean newState) {
		getJTextField().setEnabled(newState);
		getJComboBox().setEnabled(newState);
		getJList().setEnabled(newState);
	}
	/**
	 * gives the lookup it´s value set
	 * @param   the value set
	 */
	public void setLookups(Set lookups) {
		Set oldValue = this.lookups;

		// Returns early when old and new are both null or the sets are equal, so repeated calls
		// with the same values keep the current selection and mode.
		if (oldValue == null) {
			if (lookups == null)
				return;
		} else {
			if (lookups != null && oldValue.equals(lookups))
				return;
		}

		this.lookups = lookups;

		// A null or empty set empties the model; in text/combo style the text field takes over and
		// receives the combo's selected item as text through setMode.
		if (lookups == null || lookups.size() == 0) {
			lookupsModel.setContent(Collections.EMPTY_SET);
			switch (style) {
				case TEXTFIELD_COMBO :
					setMode(MODE_TEXTFIELD);
					break;
				case LIST :
					break;
				default :
					logger.error("Unexpected style : " + style);
			}
			return;
		}

		// TreeSet sorts by natural ordering, so the lookup elements must be mutually comparable or
		// this throws ClassCastException.
		lookupsModel.setContent(new TreeSet(lookups));

		switch (style) {
			case TEXTFIELD_COMBO :
				if (lookups == null || lookups.isEmpty()) {
					getJComboBox().setSelectedItem(null);
				} else {
					Object currentSelection = getJComboBox().getSelectedItem();
					// A selected Code that is missing from the new set is dropped, while typed
					// text, being a String rather than a Code, is kept.
					if (currentSelection instanceof Code && !lookups.contains(currentSelection))
						getJComboBox().setSelectedItem(null);
				}
				// One row more than the number of values, capped at 20: 5 lookups give 6 rows, and
				// 30 give 20.
				getJComboBox().setMaximumRowCount(Math.min(lookups.size() + 1, 20));

				setMode(MODE_COMBO);
				break;
			case LIST :
				break;

			default :
				logger.error("Unexpected style : " + style);
		}

	}
	private void setMode(int mode) {
		// No-op when the mode is unchanged, so the content copy below happens only on a real
		// switch. The CardLayout cast relies on text/combo style, the only case in which
		// setLookups calls this.
		if (mode == currentMode)
			return;
		currentMode = mode;
		switch (mode) {
			case MODE_TEXTFIELD :
				{
					((CardLayout) getLayout()).show(this, getJTextField().getName());
					// Carries the combo's value into the text field as text, or clears the field
					// when nothing is selected.
					Object item = getJComboBox().getSelectedItem();
					if (item != null)
						getJTextField().setText(item.toString());
					else
						getJTextField().setText("");
					break;
				}
			case MODE_COMBO :
				{
					((CardLayout) getLayout()).show(this, getJComboBox().getName());
					String text = getJTextField().getText();
					// Carries the typed text over into the editable combo.
					getJComboBox().setSelectedItem(text);
					break;
				}
			default :
				throw new RuntimeException("Unkown mode : " + mode);
		}
	}
	/**
	 *
	 * @param newStyle
	 */
	public void setStyle(int newStyle) {
		// Rebuilds the layout only when the style actually changes; the lookups and widget
		// contents are kept.
		if (newStyle == style)
			return;
		style = newStyle;
		switch (style) {
			case TEXTFIELD_COMBO :
				initializeTextfieldCombo();
				break;
			case LIST :
				initializeList();
				break;

			default :
				logger.error("Unexpected style : " + style);
		}
	}

	/**
	 * 	 handler for all itemEvents
	 */
	class ItemEventHandler implements FocusListener, ItemListener, ListSelectionListener {
		/**
		 * @param   FocusEvent
		 */
		public void focusGained(FocusEvent e) {
		}
		/**
		 * @param   FocusEvent
		 */
		public void focusLost(FocusEvent e) {
			// Events are forwarded by source, so each hook sees only events from its own widget.
			if (e.getSource() == getJComboBox())
				comboFocusLost(e);
		}
		/**
		 * @param   ItemEvent
		 */
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == getJComboBox())
				comboItemEvent(e);
		}
		/**
		 * @param   ListSelectionEvent
		 */
		public void valueChanged(ListSelectionEvent e) {
			if (e.getSource() == getJList())
				listSelectionEvent(e);
		}
	}
}
