package janus.gui.search;

import janus.JanisErrorHandler;
import janus.database.search.BooleanCriteria;
import janus.database.search.SearchCriteria;
import janus.gui.EditorException;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 *         Editor for a boolean search criteria
 */
public class BooleanCriteriaEditor
	extends JPanel
	implements CriteriaEditor {

	private static final Logger logger = Logger.getLogger(BooleanCriteriaEditor.class.getName());

	private JCheckBox jCheckBox = null;
	/**
	 *           default constructor
	 */
	public BooleanCriteriaEditor() {
		super();
		initialize();
	}
	/**
	 * builds search criteria
	 * @param       Object
	 * @return      janus.database.search.SearchCriteria
	 * @exception   janus.gui.EditorException
	 */
	protected SearchCriteria buildCriteria(Object[] selected) throws EditorException {
		BooleanCriteria crit = new BooleanCriteria();
		// Each Boolean entry overwrites the previous one, so the last Boolean in the array wins.
		// Other non-null entries are logged and skipped. An empty array yields a default
		// BooleanCriteria.
		for (int i = 0; i < selected.length; i++) {
			Object item = selected[i];
			if (item == null)
				continue;
			if (item instanceof Boolean)
				crit.setBoolean( (Boolean) item);
			else
				logger.warn("Unexpected class : " + item.getClass());
		}
		return crit;
	}
	/**
	 * builds search criteria
	 * @param       Object
	 * @return      janus.database.search.SearchCriteria
	 * @exception   janus.gui.EditorException
	 */
	protected SearchCriteria buildCriteria(Object selected) throws EditorException {
		BooleanCriteria crit = null;
		// No selection is not an error; it gives a default BooleanCriteria.
		if (selected == null) {
			crit = new BooleanCriteria();
		} else if (selected instanceof Boolean) {
			crit = new BooleanCriteria( (Boolean) selected);
		} else {
			// Any other type is parsed from its text. A decode failure and a null decode result
			// both become an EditorException tied to the check box, so the message can point at
			// that field.
			String text = selected.toString();
			try {
				crit = BooleanCriteria.decode(text);
			} catch (IllegalArgumentException e) {
				throw new EditorException("Please enter valid value\n" + e.getMessage(), getJCheckBox());
			}
			if (crit == null)
				throw new EditorException("Please enter valid value", getJCheckBox());
		}
		return crit;
	}
	/**
	 * error handler
	 * @param           Throwable
	 */
	private void handleException(Throwable exception) {
		JanisErrorHandler.catchError(exception);
	}
	/**
	 * Initialization.
	 */
	private void initialize() {
		setName("BooleanCriteriaEditor");
		setSize(155, 26);
		setLayout(new java.awt.BorderLayout());
		add(getJCheckBox(), java.awt.BorderLayout.WEST);
	}
	/**
	 * returns the check box
	 * @return          javax.swing.JCheckBox
	 */
	protected JCheckBox getJCheckBox() {
		// Created on first use. If construction throws, the error goes to the handler and the
		// field stays null, so callers get null back.
		if (jCheckBox == null) {
			try {
				jCheckBox = new JCheckBox();
				jCheckBox.setName("JComboBox");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jCheckBox;
	}
	public void setText(String text) {
		getJCheckBox().setText(text);
	}
	/**
	 * return the criteria
	 * get value form UI
	 * @return          janus.database.search.BooleanCriteria
	 * @exception       janus.gui.EditorException
	 */
	public BooleanCriteria getBooleanCriteria() throws EditorException {
		return (BooleanCriteria) getCriteria();
	}
	/**
	 * set criteria to ui
	 * @param       janus.database.search.BooleanCriteria
	 */
	public void setBooleanCriteria(BooleanCriteria booleanCriteria) {
		setCriteria(booleanCriteria);
	}
	/**
	 * return the criteria
	 * get value form UI
	 * @return          janus.database.search.SearchCriteria
	 * @exception       janus.gui.EditorException
	 */
	public SearchCriteria getCriteria() throws EditorException {
		// The value is read only from the check box state, not through buildCriteria. An unchecked
		// box therefore gives the false criteria, never an empty one.
		return BooleanCriteria.valueOf(getJCheckBox().isSelected());
	}
	/**
	 * reset the ui
	 */
	public void reset() {
		getJCheckBox().setSelected(false);
	}
	/**
	 * set criteria to ui
	 * @param       janus.database.search.SearchCriteria
	 */
	public void setCriteria(SearchCriteria criteria) {
		// A null criteria leaves the check box as it is. A criteria of another type is logged and
		// ignored.
		if (criteria == null)
			return;
		if (!(criteria instanceof BooleanCriteria)) {
			logger.warn("Unexpected class : " + criteria.getClass());
			return;
		}
		BooleanCriteria booleanCriteria = (BooleanCriteria) criteria;
		getJCheckBox().setSelected(booleanCriteria.isTrue());
	}
	/**
	 * @param           boolean
	 */
	public void setEnabledCriteriaEditor(boolean newState) {
		getJCheckBox().setEnabled(newState);
	}
}
