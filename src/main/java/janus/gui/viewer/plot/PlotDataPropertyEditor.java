/*
 * Builds a Swing panel that edits the legend name and the layer selection of one PlotData. Getters
 * create the components lazily on first use. initialize assembles them into a name panel with Auto
 * and Manual radio buttons and a text field, a multi-layer list and a single-layer editor, then
 * registers one shared handler. setPlotData loads the legend from the strings manager into the UI,
 * a layer selected in the list is forwarded to the layer editor, and updatePlotData writes the
 * chosen legend back. A flag silences the handler while the code itself changes the radio buttons.
 */
package janus.gui.viewer.plot;

import janus.JanisErrorHandler;
import janus.db.AbsoluteRefs;
import janus.gui.module.mframe.TabbedComponentStringsManager;
import janus.gui.viewer.plot.layers.PlotDataLayer;
import janus.gui.viewer.plot.layers.PlotDataLayerPanel;
import janus.gui.viewer.plot.layers.PlotDataLayersPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * This component edits PlotData objects
 */

public class PlotDataPropertyEditor extends JPanel {
	// Logger used by this class
	private static final Logger logger = Logger.getLogger(PlotDataPropertyEditor.class);

	// UI Components
	private JPanel ivjJPanelName = null;
	private JPanel ivjJPanelTop = null;
	private JTextField ivjJTextFieldName = null;
	private JRadioButton ivjJRadioButtonNameAuto = null;
	private JRadioButton ivjJRadioButtonNameManual = null;
	private JPanel ivjJPanelNameManual = null;
	private PlotDataLayersPanel ivjMultipleLayersPanel = null;
	private PlotDataLayerPanel ivjLayerPanel = null;

	// The PlotData being edited
	private PlotData plotData;

	// Manager of the manual legends
	private TabbedComponentStringsManager stringsManager;

	// Set to true if swing events must be handled, set to false
	// while the UI is updated programmatically.
	private boolean swingEventsEnabled = true;

	// Constants
	private static final int NAME_MANUAL = 1;
	/**
	 * Codes passed to setNameMode; any other value only logs an error.
	 */
	private static final int NAME_AUTO = 2;
	
	// Event handler
	private IvjEventHandler ivjEventHandler = new IvjEventHandler();
		   
	/**
	 * One listener for all wiring: item events are matched by source against the two radio
	 * buttons, and property changes are taken only from the layers panel and only for the
	 * "selectedLayer" property.
	 */
	private class IvjEventHandler implements ItemListener, PropertyChangeListener {
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == PlotDataPropertyEditor.this.getJRadioButtonNameManual())
				connEtoC1(e);
			if (e.getSource() == PlotDataPropertyEditor.this.getJRadioButtonNameAuto())
				connEtoC2(e);
		};
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getSource() == PlotDataPropertyEditor.this.getMultipleLayersPanel() && (evt.getPropertyName().equals("selectedLayer")))
				connEtoC3(evt);
		};
	};

	/**
	 * initialize must run before setPlotData, since setPlotData fills components created there;
	 * stringsManager is assigned first because setPlotData reads it.
	 */
	public PlotDataPropertyEditor(PlotData plotData, TabbedComponentStringsManager stringsManager) {
		super();
		this.stringsManager = stringsManager;
		initialize();
		setPlotData(plotData);
	}
	/**
	 * Routes manual button events; any Throwable goes to the application error handler instead of
	 * escaping into Swing's event dispatch.
	 */
	private void connEtoC1(final ItemEvent itemEvent) {
		try {
			jRadioButtonNameManual_ItemStateChanged(itemEvent);
		} catch (final Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC2(final ItemEvent itemEvent) {
		try {
			jRadioButtonNameAuto_ItemStateChanged(itemEvent);
		} catch (final Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * The event object is ignored; the current selection is read back from the layers panel.
	 */
	private void connEtoC3(final PropertyChangeEvent propertyEvent) {
		try {
			multipleLayersPanelSelectedLayerChanged(getMultipleLayersPanel().getSelectedLayer());
		} catch (final Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * getJPanelName property.
	 */
	private JPanel getJPanelName() {
		// Created on the first call only; later calls return the same panel.
		if (ivjJPanelName == null) {
			try {
				ivjJPanelName = new JPanel();
				ivjJPanelName.setName("JPanelName");
				ivjJPanelName.setBorder(new TitledBorder("Name"));
				ivjJPanelName.setOpaque(false);
				ivjJPanelName.setLayout(new GridBagLayout());
				GridBagConstraints gbc = null;
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 1;
				// The Auto button sits in row 1 across two columns, under the manual row placed at
				// column 1 of row 0.
				gbc.gridwidth = 2;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.insets = new Insets(0,4,4,4);
				// Calling getJPanelName() here doesn't recurse: the field was assigned above, so
				// the inner call returns it at once.
				getJPanelName().add(getJRadioButtonNameAuto(), gbc);
				gbc = new GridBagConstraints();
				gbc.gridx = 1;
				gbc.gridy = 0;
				gbc.fill = GridBagConstraints.BOTH;
				gbc.weightx = 1.0;
				gbc.weighty = 1.0;
				getJPanelName().add(getJPanelNameManual(), gbc);
			} catch (final Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanelName;
	}
	
	/**
	 * getJPanelNameManual property.
	 */
	private JPanel getJPanelNameManual() {
		if (ivjJPanelNameManual == null) {
			try {
				ivjJPanelNameManual = new JPanel();
				ivjJPanelNameManual.setName("JPanelNameManual");
				ivjJPanelNameManual.setLayout(new FlowLayout(FlowLayout.LEFT));
				ivjJPanelNameManual.setOpaque(false);
				ivjJPanelNameManual.add(getJRadioButtonNameManual());
				// The text field is added after the Manual button, so with left flow they appear
				// as "Manual : " followed by the field.
				getJPanelNameManual().add(getJTextFieldName(), getJTextFieldName().getName());
			} catch (final Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanelNameManual;
	}
	
	/**
	 * getJPanelTop property.
	 */
	private JPanel getJPanelTop() {
		if (ivjJPanelTop == null) {
			try {
				ivjJPanelTop = new JPanel();
				ivjJPanelTop.setName("JPanelTop");
				ivjJPanelTop.setOpaque(false);
				ivjJPanelTop.setLayout(new GridBagLayout());
				GridBagConstraints gbc = null;
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.insets = new Insets(4,4,4,4);
				getJPanelTop().add(getJPanelName(), gbc);
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 1;
				gbc.fill = GridBagConstraints.BOTH;
				gbc.weightx = 1.0;
				gbc.weighty = 1.0;
				gbc.insets = new Insets(4,4,4,4);
				// Only the layers list gets vertical weight, so it takes any extra height while
				// the name panel above and the layer editor below keep their preferred heights.
				getJPanelTop().add(getMultipleLayersPanel(), gbc);
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 2;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.insets = new Insets(4,4,4,4);
				getJPanelTop().add(getLayerPanel(), gbc);
			} catch (final Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanelTop;
	}
	
	/**
	 * getJRadioButtonNameAuto property.
	 */
	private JRadioButton getJRadioButtonNameAuto() {
		if (ivjJRadioButtonNameAuto == null) {
			try {
				ivjJRadioButtonNameAuto = new JRadioButton();
				ivjJRadioButtonNameAuto.setName("JRadioButtonNameAuto");
				ivjJRadioButtonNameAuto.setText("Auto");
				ivjJRadioButtonNameAuto.setOpaque(false);
				ivjJRadioButtonNameAuto.setMargin(new Insets(0,2,0,2));
			} catch (final Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJRadioButtonNameAuto;
	}
	
	/**
	 * getJRadioButtonNameManual property.
	 */
	private JRadioButton getJRadioButtonNameManual() {
		if (ivjJRadioButtonNameManual == null) {
			try {
				ivjJRadioButtonNameManual = new JRadioButton();
				ivjJRadioButtonNameManual.setName("JRadioButtonNameManual");
				ivjJRadioButtonNameManual.setText("Manual : ");
				ivjJRadioButtonNameManual.setOpaque(false);
				ivjJRadioButtonNameManual.setMargin(new Insets(0,2,0,2));
			} catch (final Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJRadioButtonNameManual;
	}
	
	/**
	 * getJTextFieldName property.
	 */
	private JTextField getJTextFieldName() {
		if (ivjJTextFieldName == null) {
			try {
				ivjJTextFieldName = new javax.swing.JTextField();
				ivjJTextFieldName.setName("JTextFieldName");
				// A fixed preferred size of 200 by 21 pixels keeps the field's width inside the
				// flow layout.
				ivjJTextFieldName.setPreferredSize(new java.awt.Dimension(200, 21));
			} catch (final java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJTextFieldName;
	}
	
	/**
	 * getLayerPanel property.
	 */
	private PlotDataLayerPanel getLayerPanel() {
		if (ivjLayerPanel == null) {
			try {
				ivjLayerPanel = new PlotDataLayerPanel();
				ivjLayerPanel.setName("LayerPanel");
				ivjLayerPanel.setOpaque(false);
			} catch (final java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLayerPanel;
	}
	
	/**
	 * getMultipleLayersPanel property.
	 */
	private PlotDataLayersPanel getMultipleLayersPanel() {
		if (ivjMultipleLayersPanel == null) {
			try {
				ivjMultipleLayersPanel = new PlotDataLayersPanel();
				ivjMultipleLayersPanel.setName("MultipleLayersPanel");
				ivjMultipleLayersPanel.setOpaque(false);
			} catch (final Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMultipleLayersPanel;
	}
	
	/**
	 * Returns the PlotData property value.
	 * @return the edited PlotData
	 */
	public PlotData getPlotData() {
		return plotData;
	}
	
	/**
	 * Exception handler
	 */
	private void handleException(Throwable exception) {
		JanisErrorHandler.catchError(exception);
	}
	
	/**
	 * Initializes connections
	 */
	private void initConnections() throws Exception {
		// The same handler instance serves all three sources and tells them apart by event source.
		getJRadioButtonNameManual().addItemListener(ivjEventHandler);
		getJRadioButtonNameAuto().addItemListener(ivjEventHandler);
		getMultipleLayersPanel().addPropertyChangeListener(ivjEventHandler);
	}
	
	/**
	 * Initialization
	 */
	private void initialize() {
		try {
			setName("PlotDataPropertyEditor");
			setLayout(new BorderLayout());
			setSize(485, 650);
			setOpaque(false);
			// The top panel, and through its getter every child component, is built here on first
			// access.
			add(getJPanelTop(), BorderLayout.CENTER);
			initConnections();
		} catch (final Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/**
	 * JRadioButtonNameAuto State Changed
	 */
	public void jRadioButtonNameAuto_ItemStateChanged(final ItemEvent itemEvent) {
		// Skipped while setNameMode is changing the buttons; otherwise each programmatic
		// setSelected would call back into setNameMode.
		if (!swingEventsEnabled)
			return;
		// A click on the selected button deselects it, so a deselection sets auto mode again.
		// Update UI
		setNameMode(NAME_AUTO);
	}
	
	/**
	 * JRadioButtonNameManual State Changed
	 */
	public void jRadioButtonNameManual_ItemStateChanged(final ItemEvent itemEvent) {
		if (!swingEventsEnabled)
			return;
		// A click on the selected button deselects it, so a deselection sets manual mode again.
		// Update UI
		setNameMode(NAME_MANUAL);
	}
	
	/**
	 * MultipleLayersPanel Selection Changed
	 */
	public void multipleLayersPanelSelectedLayerChanged(final PlotDataLayer newSelection) {
		// Update UI
		getLayerPanel().setEditedLayer(newSelection);
	}
	
	/**
	 * Changes the 'name mode'
	 */
	private void setNameMode(int newMode) {
		// Disabling events first stops the setSelected calls below from re-entering through the
		// item listeners; the flag is reset only at the end, so no early return may be added
		// between.
		swingEventsEnabled = false;
		// Special cases depending on the new mode
		switch (newMode) {
			case NAME_MANUAL:
				getJRadioButtonNameManual().setSelected(true);
				getJRadioButtonNameAuto().setSelected(false);
				// The name field is editable only in manual mode.
				getJTextFieldName().setEnabled(true);
				break;
			case NAME_AUTO:
				getJRadioButtonNameManual().setSelected(false);
				getJRadioButtonNameAuto().setSelected(true);
				getJTextFieldName().setEnabled(false);
				break;
			default:
				logger.error("setNameMode : unknown mode !");				
		}
		swingEventsEnabled = true;
	}
	
	/**
	 * Sets the PlotData property value.
	 * @param newPlotData the PlotData to edit
	 */
	private void setPlotData(PlotData newPlotData) {
		plotData = newPlotData;
		// With null, the field is stored but the UI keeps whatever it showed before.
		if (plotData == null)
			return;
		AbsoluteRefs refs = plotData.getDataRefs();
		// The text field is filled from the strings manager whether or not the legend is manual,
		// so switching to Manual shows the stored text.
		getJTextFieldName().setText(stringsManager.getManualLegendForData(refs));
		// Auto/Manual mode
		if (stringsManager.isManualLegend(refs))
			setNameMode(NAME_MANUAL);
		else
			setNameMode(NAME_AUTO);
		// MultipleLayersPanel (display only if needed)
		getMultipleLayersPanel().setVisible(plotData.getLayersCount() > 1);
		// Example: a PlotData with one layer hides the list, and one with two or more shows it;
		// the list gets the data either way.
		getMultipleLayersPanel().setPlotData(newPlotData);
	}
	
	/**
	 * Update the plot data with the gui
	 */
	public void updatePlotData() {
		// Manual legend
		AbsoluteRefs refs = plotData.getDataRefs();
		// Reads plotData directly, so a non-null PlotData must have been set. Manual mode stores
		// the field text, and auto mode stores null for these refs.
		if (getJRadioButtonNameManual().isSelected())
			stringsManager.setManualLegendForData(refs, getJTextFieldName().getText());
		else
			stringsManager.setManualLegendForData(refs, null);
	}
}
