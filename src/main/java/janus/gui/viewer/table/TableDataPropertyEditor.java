/*
 * A Swing panel that lets the user choose whether a data set's legend name is automatic or typed
 * by hand. initialize builds the components through lazy getters and attaches one ItemListener to
 * both radio buttons. The constructor then calls setTableData, which loads the stored manual text
 * and selects the matching mode. setNameMode keeps the two buttons exclusive and enables the text
 * field only in manual mode, muting the listener while it does so. updateTableData writes the
 * choice back to the strings manager: the typed text in manual mode, null otherwise.
 */
package janus.gui.viewer.table;

import janus.JanisErrorHandler;
import janus.db.AbsoluteRefs;
import janus.gui.module.mframe.TabbedComponentStringsManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Editor for the data properties 
 */
public class TableDataPropertyEditor extends JPanel {

    /**
     * Same cached lookup as in TableData: the class field is still null when this initializer
     * runs, so loadClass supplies it.
     */
    private static final Logger logger =
        Logger.getLogger(
            TableDataPropertyEditor.propertyEditorClass == null
                ? (TableDataPropertyEditor.propertyEditorClass = loadClass("janus.gui.viewer.table.TableDataPropertyEditor"))
                : TableDataPropertyEditor.propertyEditorClass
        );
    static Class propertyEditorClass;
    
	private JPanel jPanelName = null;
	private JPanel jPanelNameManual = null;
	private JPanel jPanelTop = null;
	private JRadioButton jRadioButtonNameAuto = null;
	private JRadioButton jRadioButtonNameManual = null;
	private JTextField jTextFieldName = null;
	private TableData tableData;

	private TabbedComponentStringsManager stringsManager;
	/**
	 * Set to false while setNameMode changes selections in code, so the item events those changes
	 * fire are ignored rather than re-entering setNameMode.
	 */
	private boolean swingEventsEnabled = true;
	
	/**
	 * The modes are only passed to setNameMode. Any other value reaches its default branch and is
	 * just logged.
	 */
	private static final int NAME_MANUAL = 1;
	private static final int NAME_AUTO = 2;

	private class ItemEventHandler implements ItemListener {
		/**
		 * Identity comparison works because each getter returns the single cached component once
		 * it has been built.
		 */
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == getJRadioButtonNameManual()) 
				handleManualRadioItem(e);
			if (e.getSource() == getJRadioButtonNameAuto()) 
				handleAutoRadioItem(e);
		}
	}
	private ItemEventHandler eventHandler = new ItemEventHandler();
	
	public TableDataPropertyEditor(TableData tableData, TabbedComponentStringsManager stringsManager) {
		super();
		this.stringsManager = stringsManager;
		initialize();
		setTableData(tableData);
	}

	/**
	 * Any Throwable from the handler is routed to the application error handler instead of
	 * escaping into the Swing event dispatch.
	 */
	private void handleManualRadioItem(java.awt.event.ItemEvent event) {
		try {
			jRadioButtonNameManual_ItemStateChanged(event);
		} catch (Throwable ex) {
			handleException(ex);
		}
	}
	private void handleAutoRadioItem(java.awt.event.ItemEvent event) {
		try {
			jRadioButtonNameAuto_ItemStateChanged(event);
		} catch (Throwable ex) {
			handleException(ex);
		}
	}

	/**
	 * This method initializes jPanelName	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanelName() {
		// jPanelName is assigned before the nested getJPanelName() calls, so those calls return
		// this same instance instead of recursing. The manual panel sits at column 1, row 0, and
		// takes the spare space. The auto button sits on row 1, spanning two columns.
		if (jPanelName == null) {
			try {
				GridBagConstraints gridBagConstraints1;
				jPanelName = new JPanel();
				jPanelName.setName("JPanelName");
				jPanelName.setOpaque(false);
				jPanelName.setBorder(new TitledBorder("Name"));
				jPanelName.setLayout(new GridBagLayout());	
				gridBagConstraints1 = new GridBagConstraints();
				gridBagConstraints1.gridx = 0;
				gridBagConstraints1.gridy = 1;  
				gridBagConstraints1.gridwidth = 2;  
				gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;  
				gridBagConstraints1.insets = new Insets(0, 4, 4, 4);  
				getJPanelName().add(getJRadioButtonNameAuto(), gridBagConstraints1);
				gridBagConstraints1 = new GridBagConstraints();
				gridBagConstraints1.gridx = 1;  
				gridBagConstraints1.gridy = 0;  
				gridBagConstraints1.fill = GridBagConstraints.BOTH;  
				gridBagConstraints1.weightx = 1.0;  
				gridBagConstraints1.weighty = 1.0;  
				getJPanelName().add(getJPanelNameManual(), gridBagConstraints1);
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return jPanelName;
	}

	/**
	 * This method initializes jPanelNameManual	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanelNameManual() {
		// As in getJPanelName, the field is set before getJPanelNameManual() is called again. The
		// panel lays out the manual button followed by the text field, left-aligned.
		if (jPanelNameManual == null) {
			try {
				FlowLayout flowLayout2 = new FlowLayout();
				flowLayout2.setAlignment(FlowLayout.LEFT);
				jPanelNameManual = new JPanel();
				jPanelNameManual.setName("JPanelNameManual");
				jPanelNameManual.setOpaque(false);
				jPanelNameManual.setLayout(flowLayout2);
				jPanelNameManual.add(getJRadioButtonNameManual());
				getJPanelNameManual().add(getJTextFieldName(), getJTextFieldName().getName());
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return jPanelNameManual;
	}

	/**
	 * This method initializes jPanelTop	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getJPanelTop() {
		// The name panel is the only child here. It fills the whole cell, with a 4-pixel margin.
		if (jPanelTop == null) {
			try {
				GridBagConstraints constraintsJPanelName = new GridBagConstraints();
				constraintsJPanelName.gridx = GridBagConstraints.RELATIVE;
				constraintsJPanelName.gridy = GridBagConstraints.RELATIVE;
				constraintsJPanelName.fill = GridBagConstraints.BOTH;
				constraintsJPanelName.weightx = 1.0;  
				constraintsJPanelName.weighty = 1.0;  
				constraintsJPanelName.insets = new Insets(4,4,4,4);  
				jPanelTop = new JPanel();
				jPanelTop.setName("JPanelTop");
				jPanelTop.setOpaque(false);
				jPanelTop.setLayout(new GridBagLayout());
				getJPanelTop().add(getJPanelName(), constraintsJPanelName);
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return jPanelTop;
	}

	/**
	 * This method initializes jRadioButtonNameAuto	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */    
	private JRadioButton getJRadioButtonNameAuto() {
		if (jRadioButtonNameAuto == null) {
			try {
				jRadioButtonNameAuto = new JRadioButton();
				jRadioButtonNameAuto.setName("JRadioButtonNameAuto");
				jRadioButtonNameAuto.setText("Auto");
				jRadioButtonNameAuto.setOpaque(false);
				jRadioButtonNameAuto.setMargin(new Insets(0, 2, 0, 2));
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return jRadioButtonNameAuto;
	}

	/**
	 * This method initializes jRadioButtonNameManual	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */    
	private JRadioButton getJRadioButtonNameManual() {
		if (jRadioButtonNameManual == null) {
			try {
				jRadioButtonNameManual = new JRadioButton();
				jRadioButtonNameManual.setName("JRadioButtonNameManual");
				jRadioButtonNameManual.setText("Manual : ");
				jRadioButtonNameManual.setOpaque(false);  
				jRadioButtonNameManual.setMargin(new Insets(0, 2, 0, 2));
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return jRadioButtonNameManual;
	}

	/**
	 * This method initializes jTextFieldName	
	 * 	
	 * @return javax.swing.JTextField	
	 */    
	private JTextField getJTextFieldName() {
		if (jTextFieldName == null) {
			try {
				jTextFieldName = new JTextField();
				jTextFieldName.setName("JTextFieldName");
				// The preferred width keeps the field usable inside the left-aligned FlowLayout,
				// which would otherwise size it to its empty content.
				jTextFieldName.setPreferredSize(new Dimension(200, 21));
			} catch (Throwable ex) {
				handleException(ex);
			}
		}
		return jTextFieldName;
	}

	/**
	 * Handle an unexpected exception
	 */
	private void handleException(java.lang.Throwable exception) {
		JanisErrorHandler.catchError(exception);
	}
	/**
	 * Connect AWT
	 */
	private void initConnections() throws java.lang.Exception {
		// One handler instance serves both buttons and tells them apart by event source.
		getJRadioButtonNameManual().addItemListener(eventHandler);
		getJRadioButtonNameAuto().addItemListener(eventHandler);
	}

	/**
	 * Listeners are attached here, before the constructor's setTableData call. The initial
	 * selection therefore depends on setNameMode muting them.
	 */
	private void initialize() {
		try {
			BorderLayout borderLayout = new BorderLayout();
			this.setName("TableDataPropertyEditor");
			this.setLayout(borderLayout);
			this.setSize(480, 540);
			this.setOpaque(false);
			this.add(getJPanelTop(), java.awt.BorderLayout.NORTH);
			initConnections();
		} catch (Throwable ex) {
			handleException(ex);
		}
	}
	private void setTableData(TableData newTableData) {
		tableData = newTableData; 
		// With a null TableData, nothing is loaded and neither radio button is selected.
		if (tableData == null) return;
		
		AbsoluteRefs refs = tableData.getDataRefs();
		// The text field is filled even in auto mode, so switching to manual shows whatever manual
		// legend is stored for these refs.
		getJTextFieldName().setText(stringsManager.getManualLegendForData(refs));
		if (stringsManager.isManualLegend(refs)) {
			setNameMode(NAME_MANUAL);
		} else {
			setNameMode(NAME_AUTO);
		}
	}
	public void jRadioButtonNameAuto_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
		if (!swingEventsEnabled) return;
		// The two buttons are in no ButtonGroup, and setNameMode alone keeps them mutually
		// exclusive. A click on the selected button deselects it, so a deselection selects it
		// again.
		setNameMode(NAME_AUTO);
	}
	public void jRadioButtonNameManual_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
		// The Auto and Manual handlers both react to any state change, including deselection.
		// Clicking an already selected button therefore reselects it through setNameMode.
		if (!swingEventsEnabled) return;
		setNameMode(NAME_MANUAL);
	}
	private void setNameMode(int newMode) {
		// While the flag is false, the itemStateChanged events fired by the setSelected calls
		// below return early in both handlers. The flag is set back to true at the end.
		swingEventsEnabled = false;
		switch(newMode) {
			case NAME_MANUAL :
				getJRadioButtonNameManual().setSelected(true);
				getJRadioButtonNameAuto().setSelected(false);
				getJTextFieldName().setEnabled(true);
				break;
			case NAME_AUTO :
				getJRadioButtonNameManual().setSelected(false);
				getJRadioButtonNameAuto().setSelected(true);
				getJTextFieldName().setEnabled(false);
				break;
			default :
				logger.error("setNameMode : unknown mode !");
				break;
		}
		swingEventsEnabled = true;
	}
	/**
	 * Update manual properties to table data objects
	 */
	public void updateTableData() {
		// This expects the constructor to have received a non-null TableData. For example, manual
		// mode with the text "Run A" stores "Run A" for these refs, while auto mode passes null.
		AbsoluteRefs refs = tableData.getDataRefs();
		if (getJRadioButtonNameManual().isSelected()) {
			stringsManager.setManualLegendForData(refs, getJTextFieldName().getText());
		} else {
			stringsManager.setManualLegendForData(refs, null);
		}
	}

    /**
     * Loads a class by name
     */
    static Class loadClass(String className) {
        // Wraps the checked exception in an Error so the method can run inside the logger's static
        // initializer.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }    
}
