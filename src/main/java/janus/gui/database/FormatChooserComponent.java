/*
 * Builds a panel with a "Format : " label and a combo box listing the available FormatIds, and
 * exposes the choice as the bound property "selectedFormat". The combo box and the property are
 * kept in step both ways: an item event copies the combo choice into the property, and a
 * "selectedFormat" property event copies the property back into the combo. The connPtoP1Aligning
 * flag stops each copy from echoing back. initConnections registers the listeners and then pushes
 * the combo's initial choice into the property. A custom renderer shows each FormatId by its code.
 */
package janus.gui.database;

import janus.format.FormatId;

public class FormatChooserComponent extends javax.swing.JPanel {

	private javax.swing.JComboBox comboBoxFormat = null;
	private javax.swing.JLabel labelFormat = null;
	private String fieldLabelConstraint = "";
	private FormatId fieldSelectedFormat = null;
	/** maintains consistent state between involved properties */
	private boolean connPtoP1Aligning = false;
	/** event handler */
	private EventHandler eventHandler = new EventHandler();

	public FormatChooserComponent() {
		super();
		initialize();
	}

	private void connPtoP1SetSource() {

		/* Set the source from the target */
		try {
			// Example of the guard: the user picks an item, which calls SetTarget and sets the
			// flag. setSelectedFormat then fires an event that reaches connPtoP1SetSource, which
			// sees the flag and returns. The flag is cleared afterwards.
			if (!connPtoP1Aligning) {
				connPtoP1Aligning = true;
				this.getJComboBoxFormat()
						.setSelectedItem(
								getSelectedFormat());

				connPtoP1Aligning = false;
			}
		} catch (java.lang.Throwable exc) {
			// Clears the flag on failure; otherwise every later copy in either direction would be
			// skipped.
			connPtoP1Aligning = false;
			handleException(exc);
		}
	}

	private void connPtoP1SetTarget() {

		/* Set the target from the source */
		try {
			if (!connPtoP1Aligning) {
				connPtoP1Aligning = true;
				// Casts the combo item to FormatId; a non-FormatId item would throw here, and the
				// error would go to handleException.
				setSelectedFormat((FormatId) (this.getJComboBoxFormat()
						.getSelectedItem()));

				connPtoP1Aligning = false;
			}
		} catch (java.lang.Throwable exc) {
			connPtoP1Aligning = false;
			handleException(exc);
		}
	}

	/**
	 * Return the JComboBoxFormat property value.
	 * 
	 */
	private javax.swing.JComboBox getJComboBoxFormat() {
		if (comboBoxFormat == null) {
			try {
				comboBoxFormat = new javax.swing.JComboBox();
				comboBoxFormat.setName("JComboBoxFormat");
				// The model is filled once, when the combo is created, from the list returned by
				// getFormatIds. A DefaultComboBoxModel built from a non-empty list selects its
				// first item.
				comboBoxFormat.setModel(new javax.swing.DefaultComboBoxModel(
						janus.format.tools.AvailableFormatIds.getFormatIds()));
				comboBoxFormat.setRenderer(new FormatListCellRenderer());
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return comboBoxFormat;
	}

	/**
	 * Return the JLabelFormat property value.
	 * 
	 */
	private javax.swing.JLabel getJLabelFormat() {
		if (labelFormat == null) {
			try {
				labelFormat = new javax.swing.JLabel();
				labelFormat.setName("JLabelFormat");
				labelFormat.setText("Format : ");
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return labelFormat;
	}

	public String getLabelConstraint() {
		return fieldLabelConstraint;
	}

	public FormatId getSelectedFormat() {
		return fieldSelectedFormat;
	}

	private void handleException(java.lang.Throwable exception) {
		janus.JanisErrorHandler.catchError(exception);
	}

	/**
	 * Initializes connections
	 * 
	 */
	private void initConnections() throws java.lang.Exception {
		this.getJComboBoxFormat().addItemListener(eventHandler);
		addPropertyChangeListener(eventHandler);
		// Registers first and then syncs, so an initial selection from the combo becomes
		// selectedFormat; an empty model leaves it null.
		connPtoP1SetTarget();
	}

	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setName("FormatChooserComponent");
			setLayout(new java.awt.BorderLayout());

			// BorderLayout keeps the label at its preferred width on the left and lets the combo
			// take the remaining width.
			add(getJLabelFormat(), "West");
			add(getJComboBoxFormat(), "Center");
			initConnections();
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}

	/**
	 * Starts the application.
	 * 
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		try {
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
			
			// The test bench gets one button per call; each button is given a caption, a method
			// name, a parameter type and the argument to pass.
			janus.tools.JComponentTestBench bench = null;
			bench = new janus.tools.JComponentTestBench(new FormatChooserComponent());
			bench.addButton("setSelectedFormat(ENDF)", "setSelectedFormat",
					janus.format.FormatId.class, janus.format.endf.ENDF_FormatId.INSTANCE);
			bench.addButton("setSelectedFormat(EXFOR)", "setSelectedFormat",
					janus.format.FormatId.class, janus.format.exfor.EXFOR_FormatId.INSTANCE);
			bench.addButton("setLabelConstraint('Abc')", "setLabelConstraint", String.class, "Abc");
			
			bench.go();
		} catch (java.lang.Throwable exception) {
			exception.printStackTrace(System.out);
		}
	}

	public void setLabelConstraint(String labelConstraint) {
		String oldValue = fieldLabelConstraint;
		fieldLabelConstraint = labelConstraint;
		// firePropertyChange sends nothing when the old and new values are equal and non-null.
		firePropertyChange("labelConstraint", oldValue, labelConstraint);
	}

	public void setSelectedFormat(FormatId selectedFormat) {
		FormatId oldValue = fieldSelectedFormat;
		fieldSelectedFormat = selectedFormat;
		// Setting the format already held fires no event. Any other value reaches EventHandler,
		// which updates the combo.
		firePropertyChange("selectedFormat", oldValue, selectedFormat);
	}

	private class EventHandler implements java.awt.event.ItemListener,
			java.beans.PropertyChangeListener {

		public void itemStateChanged(java.awt.event.ItemEvent e) {
			// Item events arrive for both deselection and selection. The second copy sets the same
			// format and fires nothing.
			if (e.getSource() == FormatChooserComponent.this
					.getJComboBoxFormat()) {
				FormatChooserComponent.this.connPtoP1SetTarget();
			}
		}

		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			if (evt.getSource() == FormatChooserComponent.this
					&& evt.getPropertyName().equals("selectedFormat")) {
				FormatChooserComponent.this.connPtoP1SetSource();
			}
		}
	}

	private static class FormatListCellRenderer extends javax.swing.JLabel
			implements javax.swing.ListCellRenderer {

		public FormatListCellRenderer() {
			// "PROTOTYPE" is only an initial text; each render call replaces it.
			super("PROTOTYPE");
			// The label must be opaque for the selection background set below to be painted.
			this.setOpaque(true);
		}

		/** Returns component that will be used to paint list item */
		public java.awt.Component getListCellRendererComponent(
				javax.swing.JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			// set format code :
			if (value == null) {
				// A null value, such as an empty combo with no selection, renders as blank text.
				setText("");
			} else if (value instanceof FormatId) {
				setText(((FormatId) value).code());
			} else {
				// Anything that is not a FormatId is shown as its class followed by its string
				// value in brackets.
				setText(value.getClass().toString() + " ["
						+ String.valueOf(value) + "]");
			}

			// set selected state
			if (isSelected) {
				this.setBackground(list.getSelectionBackground());
				this.setForeground(list.getSelectionForeground());
			} else {
				this.setBackground(list.getBackground());
				this.setForeground(list.getForeground());
			}
			// The same label instance is reconfigured and returned for every cell.
			return this;
		}
	}

}
