/*
 * Lets the user pick dataset ids from a multi-select list in a scroll pane and converts the
 * selection to and from a DatasetCriteria. The list model is a SearchComboModel created with an
 * "All" entry and filled through setLookupsDatasetsIds. getDatasetCriteria collects the selected
 * DataSetId values, and setDatasetCriteria selects the rows a criteria matches. Setting the title
 * fires a property change, which the inner EventHandler turns into a titled border.
 */
package janus.gui.search;

import janus.JanisErrorHandler;
import janus.database.DataSetId;
import janus.database.search.DatasetCriteria;
import janus.database.search.SearchCriteria;
import janus.gui.EditorException;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 *         editor for dataset type search criteria
 */
public class DatasetCriteriaEditor extends JPanel implements CriteriaEditor {

	private static final Logger logger = Logger.getLogger(DatasetCriteriaEditor.class.getName());

	private String fieldTitle = "";
	private JList jList = null;
	private JScrollPane jScrollPane = null;
	EventHandler eventHandler = new EventHandler();
	/**
	 *           default constructor
	 */
	public DatasetCriteriaEditor() {
		super();
		initialize();
	}
	/**
	 * @param           java.awt.LayoutManager
	 */
	public DatasetCriteriaEditor(java.awt.LayoutManager layout) {
		super(layout);
	}
	/**
	 * @param           java.awt.LayoutManager
	 * @param           boolean
	 */
	public DatasetCriteriaEditor(java.awt.LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}
	/**
	 * @param           boolean
	 */
	public DatasetCriteriaEditor(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}
	/**
	 * updates the border when the title changes
	 */
	private void connEtoC1(java.beans.PropertyChangeEvent event) {
		try {
			// Reads the stored title rather than the event's new value; String.valueOf turns a
			// null title into the text "null".
			datasetCriteriaEditor_Title(String.valueOf(getTitle()));
		} catch (Throwable exception) {
			handleException(exception);
		}
	}
	/**
	 * sets a titled border
	 * @param       newTitle
	 */
	public void datasetCriteriaEditor_Title(String newTitle) {
		setBorder(new TitledBorder(newTitle));
	}
	/**
	 * Get the Title property value.
	 * @return              String
	 */
	public String getTitle() {
		return fieldTitle;
	}
	/**
	 * Set the Title property value.
	 * @param               String
	 */
	public void setTitle(String title) {
		String oldValue = fieldTitle;
		fieldTitle = title;
		// The "title" event is what EventHandler waits for to redraw the border;
		// firePropertyChange sends nothing when the old and new titles are equal.
		firePropertyChange("title", oldValue, title);
	}
	/**
	 * returns JList
	 * @return              javax.swing.JList
	 */
	private JList getJList() {
		if (jList == null) {
			try {
				jList = new JList();
				jList.setName("JList");
				jList.setBounds(0, 0, 160, 120);
				// Every list starts on this model, and getDatasetCriteria and setDatasetCriteria
				// depend on it being a SearchComboModel.
				jList.setModel(new SearchComboModel("All"));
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
				jScrollPane.setPreferredSize(new java.awt.Dimension(50, 50));
				jScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				// jScrollPane is already assigned at this point, so the nested getter returns this
				// same pane instead of recursing.
				getJScrollPane().setViewportView(getJList());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jScrollPane;
	}
	/**
	 * error handler
	 * @param           Throwable
	 */
	private void handleException(Throwable exception) {
		JanisErrorHandler.catchError(exception);
	}
	/**
	 * Initializes connections
	 * @exception           java.lang.Exception
	 */
	private void initConnections() throws java.lang.Exception {
		this.addPropertyChangeListener(eventHandler);
	}
	/**
	 * Initialization.
	 */
	private void initialize() {
		try {
			setName("DatasetCriteriaEditor");
			setLayout(new java.awt.BorderLayout());
			setSize(300, 133);
			add(getJScrollPane(), java.awt.BorderLayout.CENTER);
			// Registers the title listener; without it setTitle would change no border.
			initConnections();
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	/**
	 * main entrypoint - starts the part when it is run as an application
	 * @param               java.lang.String[]
	 */
	public static void main(String[] args) {
		try {
			JFrame frame = new JFrame();
			DatasetCriteriaEditor aDatasetCriteriaEditor;
			aDatasetCriteriaEditor = new DatasetCriteriaEditor();
			frame.setContentPane(aDatasetCriteriaEditor);
			// The frame first takes the panel's 300 by 133 size, then grows by the frame insets so
			// the content area keeps that size.
			frame.setSize(aDatasetCriteriaEditor.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			Insets insets = frame.getInsets();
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
	 * reset the ui
	 */
	public void reset() {
		getJList().clearSelection();
	}
	/**
	 * return the criteria
	 * get value form UI
	 * @return              janus.database.search.SearchCriteria
	 * @exception           janus.gui.EditorException
	 */
	public SearchCriteria getCriteria() throws EditorException {
		return getDatasetCriteria();
	}
	/**
	 * set criteria to ui
	 * @param           janus.database.search.SearchCriteria
	 */
	public void setCriteria(SearchCriteria criteria) {
		if (criteria == null)
			return;
		if (criteria instanceof DatasetCriteria)
			setDatasetCriteria((DatasetCriteria) criteria);
		else
			logger.warn("Unexpected class : " + criteria.getClass());
	}
	/**
	 * return the criteria
	 * get value form UI
	 * @return              janus.database.search.DatasetCriteria
	 * @exception           janus.gui.EditorException
	 */
	public DatasetCriteria getDatasetCriteria() throws EditorException {
		DatasetCriteria result = new DatasetCriteria();
		Object[] selectedValues = getJList().getSelectedValues();
		// A selected entry that is not a DataSetId, such as the model's "All" row, replaces the
		// result with a new empty criteria and discards the ids gathered before it; an empty
		// selection also yields an empty criteria.
		for (int i = 0; i < selectedValues.length; i++)
			if (selectedValues[i] instanceof DataSetId)
				result.addDatasetId((DataSetId) selectedValues[i]);
			else {
				result = new DatasetCriteria();
				// User selected "all" in combo box(it is always the first entry)
			}
		return result;
	}
	/**
	 * set criteria to ui
	 * @param           janus.database.search.DatasetCriteria
	 */
	public void setDatasetCriteria(DatasetCriteria criteria) {
		// An empty criteria leaves the current selection untouched rather than clearing it; a null
		// argument would throw, which setCriteria prevents by returning first.
		if (!criteria.isEmpty()) {

			ArrayList selectedIndices = new ArrayList();
			SearchComboModel model = (SearchComboModel) getJList().getModel();
			for (int i = 0; i < model.getSize(); i++) {
				Object o = model.getElementAt(i);
				// Only DataSetId rows can match, so the "All" row is never selected here, and one
				// criteria may select several rows.
				if (o instanceof DataSetId && criteria.datasetIdMatch((DataSetId) o))
					selectedIndices.add(new Integer(i));
			}

			int[] indices = new int[selectedIndices.size()];
			for (int i = 0; i < selectedIndices.size(); i++)
				indices[i] = ((Integer) selectedIndices.get(i)).intValue();

			getJList().setSelectedIndices(indices);

		}
	}
	/**
	 * @param           boolean
	 */
	public void setEnabledCriteriaEditor(boolean newState) {
		getJScrollPane().setEnabled(newState);
		getJList().setEnabled(newState);
	}
	/**
	 *
	 * @param datasetsIds
	 */
	public void setLookupsDatasetsIds(Set datasetsIds) {
		SearchComboModel.fillList(getJList(), datasetsIds);
	}

	class EventHandler implements java.beans.PropertyChangeListener {
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			// Reacts only to this panel's own "title" events and ignores every other bound
			// property change.
			if (evt.getSource() == DatasetCriteriaEditor.this
				&& (evt.getPropertyName().equals("title")))
				connEtoC1(evt);
		};
	}
}
