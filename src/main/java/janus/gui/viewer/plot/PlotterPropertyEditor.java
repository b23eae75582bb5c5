/*
 * Builds a Swing panel that edits one plotter's axis settings: X and Y scale-type combo boxes, X/Y
 * min and max text fields, buttons that auto-range an axis, a "More..." button that opens a
 * settings dialog, a mouse/keyboard sub-editor and an X axis variable chooser. Every child
 * component is created lazily by its getter, then initialize lays them out and initConnections
 * routes all their events to one EventHandler, which dispatches by event source to the private
 * handlers. Those handlers push edits to the plotter, while onPlotterEvent pulls plotter changes
 * back into the fields. The shared flag swingEventsEnabled is cleared around programmatic updates
 * so that filling a widget does not echo the value back to the plotter.
 */
package janus.gui.viewer.plot;

import janus.JanisErrorHandler;
import janus.gui.module.mframe.XAxisChooser;
import janus.gui.viewer.plot.settings.dialog.PlotterSettingsDialog;
import janus.help.HelpBroker;
import janus.math.units.UnitException;
import janus.math.units.Value;
import janus.math.units.ValueFormat;
import janus.math.units.ValueRange;
import janus.tools.JComponentTestBench;
import janus.tools.Java14Helper;
import janus.view.plot.PlotType;
import janus.view.plot.ScaleType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Property editor panel of a plotter: scale types, ranges, mouse / keyboard
 * handler and X axis variable.
 */
@SuppressWarnings("serial")
public class PlotterPropertyEditor extends JPanel implements PlotterListener,
		HelpBroker {
	/**
	 * Filled in setPlotter with the scale types the plot type allows for X; a user selection is
	 * forwarded to plotter.setXScaleType, and a plotter change is shown again through
	 * onPlotterEvent.
	 */
	private JComboBox jComboBoxXScaleType = null;
	private JComboBox jComboBoxYScaleType = null;
	private JLabel jLabelXScaleType = null;
	private JLabel jLabelYScaleType = null;
	/**
	 * Holds the X and Y scale-type sub-panels side by side on row 0 of the top panel.
	 */
	private JPanel jPanelScalesType = null;
	private GridLayout jPanelScalesTypeGridLayout = null;
	private JPanel jPanelXScaleType = null;
	private JPanel jPanelYScaleType = null;
	/**
	 * The range fields are read with ValueFormat.parse only when Enter is pressed in one of them,
	 * and written with ValueFormat.formatBestUnit when a range comes from the plotter.
	 */
	private JTextField jTextFieldXMax = null;
	private JTextField jTextFieldXMin = null;
	private JTextField jTextFieldYMax = null;
	private JTextField jTextFieldYMin = null;
	/**
	 * Placed on row 1 of the top panel but kept hidden both at creation and in setPlotter, so its
	 * handler only runs if something else makes it visible.
	 */
	private JCheckBox jCheckBoxSqrtMode = null;
	private JPanel jPanelTop = null;
	private JButton jButtonConfigDialog = null;
	/**
	 * Each X button auto-ranges the X axis and each Y button auto-ranges the Y axis; the buttons
	 * are drawn to look like labels in front of their text fields.
	 */
	private JButton jButtonXMax = null;
	private JButton jButtonXMin = null;
	private JButton jButtonYMax = null;
	private JButton jButtonYMin = null;
	/**
	 * The general warning label and the two per-axis labels start hidden and are shown only by the
	 * negative-value events 11 and 12 in onPlotterEvent.
	 */
	private JLabel jLabelNegativeValues = null;
	private JLabel jLabelNegativeValuesX = null;
	private JLabel jLabelNegativeValuesY = null;
	private JLabel jLabelWarning;
	private Map componentsWithWarningBackground;
	/**
	 * Sub-editor placed on row 11; setPlotter hands it the plotter's mouse/keyboard handler.
	 */
	private PlotterMouseKeyboardHandlerPropertyEditor mouseKeyboardPropertyEditor = null;
	/**
	 * Sub-editor placed on row 12; setPlotter gives it the plot type's X variables and registers
	 * the plotter as its listener.
	 */
	private XAxisChooser xAxisChooser = null;
	/**
	 * Stays null when the no-arg constructor is used, because only setPlotter assigns it.
	 */
	private Plotter plotter;
	/**
	 * When false, the scale-type, range and sqrt handlers return at once; it is cleared while
	 * widgets are filled from code, so those fills are not sent back to the plotter.
	 */
	private boolean swingEventsEnabled = true;
	/**
	 * Created on first use and then reused for every later press of the "More..." button.
	 */
	private PlotterSettingsDialog plotterSettingsDialog = null;
	/**
	 * Last X state reported by event 11; it is combined with showWarningY so the shared warning
	 * label stays visible while either axis still has a warning.
	 */
	private boolean showWarningX = false;
	private boolean showWarningY = false; // The warning showed that log could
											// not be used
	private Color defaultComboBackground;

	/**
	 * PlotterPropertyEditor constructor comment.
	 */
	public PlotterPropertyEditor() {
		super();
		componentsWithWarningBackground = new HashMap();
		// Builds and wires the components only; no plotter is linked, so the combo boxes stay
		// empty and the fields stay blank.
		initialize();
	}

	/**
	 * PlotterPropertyEditor constructor comment.
	 */
	public PlotterPropertyEditor(Plotter plotter) {
		super();
		componentsWithWarningBackground = new HashMap();
		initialize();
		// Must follow initialize, which has already registered the listeners, and must run only
		// once: a second call would append the scale types to the combo boxes again and register
		// the plotter on the chooser a second time.
		setPlotter(plotter);
	}

	/**
	 * Links the editor to the given plotter and fills the fields.
	 * @param plotter
	 *            janus.gui.viewer.plot.Plotter
	 */
	private void setPlotter(Plotter plotter) {
		this.plotter = plotter;

		// hidden components
		getJLabelNegativeValues().setVisible(false);
		getJLabelNegativeValuesX().setVisible(false);
		getJLabelNegativeValuesY().setVisible(false);
		getJCheckBoxSqrtMode().setVisible(false);

		// temporary disable all events to avoid circular updates
		swingEventsEnabled = false;

		// *** scale types ****
		PlotType plotType = plotter.getPlotType();

		// Lists only the X scale types this plot type allows, in the order its collection returns
		// them.
		for (Iterator it = plotType.getAllowedXScaleTypes().iterator(); it
				.hasNext();) {
			ScaleType st = (ScaleType) it.next();
			getJComboBoxXScaleType().addItem(st);
		}
		getJComboBoxXScaleType().setSelectedItem(plotter.getXScaleType());
		// A combo box with a single allowed type is shown but disabled, so the user cannot open a
		// one-entry list.
		getJComboBoxXScaleType().setEnabled(
				plotType.getAllowedXScaleTypes().size() > 1);

		for (Iterator it = plotter.getPlotType().getAllowedYScaleTypes()
				.iterator(); it.hasNext();) {
			ScaleType st = (ScaleType) it.next();
			getJComboBoxYScaleType().addItem(st);
		}
		getJComboBoxYScaleType().setSelectedItem(plotter.getYScaleType());
		getJComboBoxYScaleType().setEnabled(
				plotType.getAllowedYScaleTypes().size() > 1);

		// enable all swing events
		swingEventsEnabled = true;

		// *** Ranges ***
		if (plotter.getXRange() != null) {
			getJTextFieldXMin().setText(
					ValueFormat.formatBestUnit(plotter.getXRange().getMin()));
			getJTextFieldXMax().setText(
					ValueFormat.formatBestUnit(plotter.getXRange().getMax()));
		}
		// Same rule for Y: without a range, both Y fields stay blank.
		if (plotter.getYRange() != null) {
			getJTextFieldYMin().setText(
					ValueFormat.formatBestUnit(plotter.getYRange().getMin()));
			getJTextFieldYMax().setText(
					ValueFormat.formatBestUnit(plotter.getYRange().getMax()));
		}

		// mouse / keyboard configuration property editor
		getMouseKeyboardPropertyEditor().setMouseKeyboardHandler(
				plotter.getMouseKeyboardHandler());

		// X axis variable
		getXAxisChooser().setVariables(
				plotter.getPlotType().getXAxisVariables());
		// The current X variable is selected in the chooser before the plotter is added as a
		// listener.
		getXAxisChooser().selectVariable(
				plotter.getPlotterParameters().getXVariable());
		// From here on, an X variable choice goes from the chooser straight to the plotter,
		// without passing through this editor.
		getXAxisChooser().addListener(plotter);

	}

	/**
	 * Starts the application.
	 * 
	 * @param args
	 *            an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		try {
			// Uses the platform look and feel for this standalone test run.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			// create a test bench frame
			JComponentTestBench bench = new JComponentTestBench(
					new PlotterPropertyEditor());
			bench.go();

		} catch (Throwable exception) {
			// Any startup failure is printed to standard output instead of going through
			// JanisErrorHandler.
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Auto range of the X axis.
	 */
	private void jButtonXMinXMax_ActionPerformed() {
		try {
			// The fields are not written here; they change only if the plotter reports the new
			// range back through onPlotterEvent case 3.
			plotter.autoRangeX();
			return;
		} catch (Throwable exception) {
			handleException(exception);
		}
	}

	/**
	 * Auto range of the Y axis.
	 */
	private void jButtonYMinYMax_ActionPerformed() {
		try {
			// Same as the X case: the Y fields are refreshed only through onPlotterEvent case 4.
			plotter.autoRangeY();
			return;
		} catch (Throwable exception) {
			handleException(exception);
		}
	}

	/**
	 * Applies the selected X scale type to the plotter.
	 */
	private void jComboBoxXScaleType_ItemStateChanged(ItemEvent itemEvent) {
		try {
			if (!swingEventsEnabled)
				return;

			// A selection change fires DESELECTED for the old item and SELECTED for the new one;
			// reacting only to SELECTED applies each change once.
			if (itemEvent.getStateChange() != ItemEvent.SELECTED)
				return;
			// The selected item is read from the combo box rather than the event, so it matches
			// what the user now sees.
			plotter
					.setXScaleType((ScaleType) getJComboBoxXScaleType()
							.getSelectedItem());
			return;
		} catch (Throwable exception) {
			handleException(exception);
		}
	}

	/**
	 * Applies the selected Y scale type to the plotter.
	 */
	private void jComboBoxYScaleType_ItemStateChanged(ItemEvent itemEvent) {
		try {
			if (!swingEventsEnabled)
				return;

			if (itemEvent.getStateChange() != ItemEvent.SELECTED)
				return;
			plotter
					.setYScaleType((ScaleType) getJComboBoxYScaleType()
							.getSelectedItem());
			return;
		} catch (Throwable exception) {
			handleException(exception);
		}
	}

	/**
	 * Validates the X min / max fields and applies the new X range.
	 */
	private void jTextFieldXMinXMax_ActionPerformed(ActionEvent event) {
		// Pressing Enter in either X field re-reads and checks both fields, and the new range is
		// applied only if every check passes.
		try {
			if (!swingEventsEnabled)
				return;

			Value xMin;
			try {
				// If parsing fails, an error dialog names the bad field and the method returns,
				// leaving the text and the plotter's range unchanged.
				xMin = ValueFormat.parse(getJTextFieldXMin().getText());
			} catch (NumberFormatException e) {
				JOptionPane
						.showMessageDialog(this,
								"the 'min' field doesn't contain a valid value",
								"X range", JOptionPane.ERROR_MESSAGE);
				return;
			} catch (UnitException e) {
				JOptionPane
						.showMessageDialog(this,
								"the 'min' field doesn't contain a valid value",
								"X range", JOptionPane.ERROR_MESSAGE);
				return;
			}

			Value xMax;
			try {
				// The max field is parsed only after the min field parsed successfully, so the
				// first bad field is the one reported.
				xMax = ValueFormat.parse(getJTextFieldXMax().getText());
			} catch (NumberFormatException e) {
				JOptionPane
						.showMessageDialog(this,
								"the 'max' field doesn't contain a valid value",
								"X range", JOptionPane.ERROR_MESSAGE);
				return;
			} catch (UnitException e) {
				JOptionPane
						.showMessageDialog(this,
								"the 'max' field doesn't contain a valid value",
								"X range", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// The units are compared before the values, so compareTo below only sees two values
			// whose units isHomogeneous accepts.
			if (!xMin.getUnit().isHomogeneous(xMax.getUnit())) {
				JOptionPane.showMessageDialog(this, "non homogeneous unit",
						"X range", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Equal bounds are accepted; for example, min 5 and max 2 gives compareTo > 0 and is
			// rejected with "min > max !".
			if (xMin.compareTo(xMax) > 0) {
				JOptionPane.showMessageDialog(this, "min > max !", "X range",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// On a log scale the minimum must be strictly positive: "0" has sign 0 and "-1" has
			// sign -1, and both are rejected. The max needs no separate check, because min ≤ max
			// and min > 0 already make max positive.
			if (ScaleType.LOG_SCALE.equals(plotter.getXScaleType())
					&& xMin.getSign() <= 0) {
				JOptionPane.showMessageDialog(this, "min is negative",
						"X range", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// new range
			ValueRange newXRange = new ValueRange(xMin, xMax);
			try {
				// The plotter can still reject the range with a UnitException, whose own message
				// is shown in the dialog.
				plotter.setXRange(newXRange);
			} catch (UnitException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "X range",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			return;
		} catch (Throwable exception) {
			// Any other failure, for example while the plotter is still null, goes to the global
			// error handler.
			handleException(exception);
		}

	}

	/**
	 * Validates the Y min / max fields and applies the new Y range.
	 */
	private void jTextFieldYMinYMax_ActionPerformed(ActionEvent event) {
		// Mirrors the X handler for the Y fields, with the same order of checks and the same
		// dialogs, titled "Y range".
		try {
			if (!swingEventsEnabled)
				return;

			Value yMin;
			try {
				yMin = ValueFormat.parse(getJTextFieldYMin().getText());
			} catch (NumberFormatException e) {
				JOptionPane
						.showMessageDialog(this,
								"the 'min' field doesn't contain a valid value",
								"Y range", JOptionPane.ERROR_MESSAGE);
				return;
			} catch (UnitException e) {
				JOptionPane
						.showMessageDialog(this,
								"the 'min' field doesn't contain a valid value",
								"Y range", JOptionPane.ERROR_MESSAGE);
				return;
			}

			Value yMax;
			try {
				yMax = ValueFormat.parse(getJTextFieldYMax().getText());
			} catch (NumberFormatException e) {
				JOptionPane
						.showMessageDialog(this,
								"the 'max' field doesn't contain a valid value",
								"Y range", JOptionPane.ERROR_MESSAGE);
				return;
			} catch (UnitException e) {
				JOptionPane
						.showMessageDialog(this,
								"the 'max' field doesn't contain a valid value",
								"Y range", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Units are checked first, so the ordering test compares only homogeneous values.
			if (!yMin.getUnit().isHomogeneous(yMax.getUnit())) {
				JOptionPane.showMessageDialog(this, "non homogeneous unit",
						"Y range", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (yMin.compareTo(yMax) > 0) {
				JOptionPane.showMessageDialog(this, "min > max !", "Y range",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Same log-scale rule as X: a Y minimum of zero or below is refused while the Y axis
			// is logarithmic.
			if (ScaleType.LOG_SCALE.equals(plotter.getYScaleType())
					&& yMin.getSign() <= 0) {
				JOptionPane.showMessageDialog(this, "min is negative",
						"Y range", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// new range
			ValueRange newYRange = new ValueRange(yMin, yMax);
			try {
				// The plotter can reject the range with a UnitException, whose message is shown to
				// the user.
				plotter.setYRange(newYRange);
			} catch (UnitException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "Y range",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			return;
		} catch (Throwable exception) {
			handleException(exception);
		}

	}

	/**
	 * Applies the sqrt(X) multiplication mode to the plotter.
	 */
	private void jCheckBoxSqrtMode_ItemStateChanged(ItemEvent event) {
		try {
			if (!swingEventsEnabled)
				return;

			// The checkbox's current state is read, not the event's, and is passed to the plotter
			// as the sqrt(X) multiplication flag.
			plotter.setSqrtXMult(getJCheckBoxSqrtMode().isSelected());
			return;
		} catch (Throwable exception) {
			handleException(exception);
		}

	}

	/**
	 * Opens the plotter settings dialog.
	 */
	private void jButtonConfigDialog_ActionPerformed(ActionEvent event) {
		try {
			// The dialog is relinked to the plotter each time before it is shown, so it starts
			// from the plotter's current settings even though the same dialog object is reused.
			getPlotterSettingsDialog().linkTo(plotter);
			getPlotterSettingsDialog().setVisible(true);

			return;
		} catch (Throwable exception) {
			handleException(exception);
		}

	}

	/**
	 * @return java.lang.String
	 */
	public String getHelpId() {
		// Fixed identifier that HelpBroker callers use to look up this panel's help page.
		return "plotter_property_editor";
	}

	/**
	 * Return the JButtonConfigDialog property value.
	 * @return JButton
	 */
	private JButton getJButtonConfigDialog() {
		// Each getter follows the same lazy pattern: it creates and configures the component on
		// the first call and returns the cached instance afterwards, sending any creation error to
		// handleException.
		if (jButtonConfigDialog == null) {

			try {
				jButtonConfigDialog = new JButton();
				jButtonConfigDialog.setName("JButtonConfigDialog");
				jButtonConfigDialog.setText("More...");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jButtonConfigDialog;
	}

	/**
	 * Return the JButtonXMax property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonXMax() {
		if (jButtonXMax == null) {
			try {
				jButtonXMax = new JButton();
				jButtonXMax.setName("JButtonXMax");
				jButtonXMax.setText("Xmax=");
				// With no border, no margin and right-aligned text, the button looks like a
				// "Xmax=" label in front of its field but can still be clicked to auto-range.
				jButtonXMax.setBorderPainted(false);
				jButtonXMax.setMargin(new Insets(0, 0, 0, 0));
				jButtonXMax.setHorizontalAlignment(SwingConstants.RIGHT);
				jButtonXMax.setRequestFocusEnabled(false);
				// Together with setRequestFocusEnabled(false), this keeps a click from moving
				// keyboard focus away from the text fields.
				Java14Helper.Component_setFocusable(jButtonXMax, false);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jButtonXMax;
	}

	/**
	 * Return the JButtonXMin property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonXMin() {
		if (jButtonXMin == null) {
			try {
				jButtonXMin = new JButton();
				jButtonXMin.setName("JButtonXMin");
				jButtonXMin.setText("Xmin=");
				jButtonXMin.setBorderPainted(false);
				jButtonXMin.setMargin(new Insets(0, 0, 0, 0));
				jButtonXMin.setHorizontalAlignment(SwingConstants.RIGHT);
				jButtonXMin.setRequestFocusEnabled(false);
				Java14Helper.Component_setFocusable(jButtonXMin, false);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jButtonXMin;
	}

	/**
	 * Return the JButtonYMax property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonYMax() {
		if (jButtonYMax == null) {
			try {
				jButtonYMax = new JButton();
				jButtonYMax.setName("JButtonYMax");
				jButtonYMax.setText("Ymax=");
				jButtonYMax.setBorderPainted(false);
				jButtonYMax.setMargin(new Insets(0, 0, 0, 0));
				jButtonYMax.setHorizontalAlignment(SwingConstants.RIGHT);
				jButtonYMax.setRequestFocusEnabled(false);
				Java14Helper.Component_setFocusable(jButtonYMax, false);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jButtonYMax;
	}

	/**
	 * Return the JButtonYMin property value.
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonYMin() {
		if (jButtonYMin == null) {
			try {
				jButtonYMin = new JButton();
				jButtonYMin.setName("JButtonYMin");
				jButtonYMin.setText("Ymin=");
				jButtonYMin.setBorderPainted(false);
				jButtonYMin.setMargin(new Insets(0, 0, 0, 0));
				jButtonYMin.setHorizontalAlignment(SwingConstants.RIGHT);
				jButtonYMin.setRequestFocusEnabled(false);
				Java14Helper.Component_setFocusable(jButtonYMin, false);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jButtonYMin;
	}

	/**
	 * Return the JCheckBoxSqrtMode property value.
	 * @return javax.swing.JCheckBox
	 */
	private javax.swing.JCheckBox getJCheckBoxSqrtMode() {
		if (jCheckBoxSqrtMode == null) {
			try {
				jCheckBoxSqrtMode = new JCheckBox();
				jCheckBoxSqrtMode.setName("JCheckBoxSqrtMode");
				jCheckBoxSqrtMode.setText("x sqrt(X)");
				jCheckBoxSqrtMode.setVisible(false);
				// Sets the start of the keyboard focus chain: sqrt checkbox, then X min, X max, Y
				// min and Y max.
				Java14Helper.JComponent_setNextFocusableComponent(
						jCheckBoxSqrtMode, getJTextFieldXMin());

			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jCheckBoxSqrtMode;
	}

	/**
	 * Return the JComboBoxXScaleType property value.
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxXScaleType() {
		if (jComboBoxXScaleType == null) {
			try {
				jComboBoxXScaleType = new JComboBox();
				jComboBoxXScaleType.setName("JComboBoxXScaleType");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jComboBoxXScaleType;
	}

	/**
	 * Return the JComboBoxYScaleType property value.
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxYScaleType() {
		if (jComboBoxYScaleType == null) {
			try {
				jComboBoxYScaleType = new JComboBox();
				jComboBoxYScaleType.setName("JComboBoxYScaleType");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jComboBoxYScaleType;
	}

	/**
	 * Return the JLabelNegativeValues property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelNegativeValues() {
		if (jLabelNegativeValues == null) {
			try {
				jLabelNegativeValues = new JLabel();
				jLabelNegativeValues.setName("JLabelNegativeValues");
				jLabelNegativeValues.setText("Zero or negative values !");
				jLabelNegativeValues.setBackground(new java.awt.Color(204, 204,
						204));
				// Dark red text, the same colour as the per-axis hint labels below it.
				jLabelNegativeValues.setForeground(new java.awt.Color(215, 0, 0));
				// The icon is loaded from the classpath resource /images/warning.gif.
				jLabelNegativeValues.setIcon(new ImageIcon(getClass()
						.getResource("/images/warning.gif")));
				// Style 1 is Font.BOLD, at 12 points.
				jLabelNegativeValues.setFont(new java.awt.Font("Arial", 1, 12));
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jLabelNegativeValues;
	}

	/**
	 * Return the JLabelNegativeValuesX property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelNegativeValuesX() {
		if (jLabelNegativeValuesX == null) {
			try {
				jLabelNegativeValuesX = new JLabel();
				jLabelNegativeValuesX.setName("JLabelNegativeValuesX");
				// The per-axis hint is right-aligned under the general warning and is shown only
				// while event 11 reports an X warning.
				jLabelNegativeValuesX.setText("Change X scale to Lin");
				jLabelNegativeValuesX.setForeground(new java.awt.Color(215, 0,
						0));
				jLabelNegativeValuesX.setHorizontalAlignment(SwingConstants.RIGHT);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jLabelNegativeValuesX;
	}

	/**
	 * Return the JLabelNegativeValuesY property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelNegativeValuesY() {
		if (jLabelNegativeValuesY == null) {
			try {
				jLabelNegativeValuesY = new JLabel();
				jLabelNegativeValuesY.setName("JLabelNegativeValuesY");
				// Shown only while event 12 reports a Y warning.
				jLabelNegativeValuesY.setText("Change Y scale to Lin");
				jLabelNegativeValuesY.setForeground(new java.awt.Color(215, 0,
						0));
				jLabelNegativeValuesY.setHorizontalAlignment(SwingConstants.RIGHT);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jLabelNegativeValuesY;
	}

	/**
	 * Return the JLabelXScaleType property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelXScaleType() {
		if (jLabelXScaleType == null) {
			try {
				jLabelXScaleType = new JLabel();
				jLabelXScaleType.setName("JLabelXScaleType");
				jLabelXScaleType.setText("X: ");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jLabelXScaleType;
	}

	/**
	 * Return the JLabelYScaleType property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelYScaleType() {
		if (jLabelYScaleType == null) {
			try {
				jLabelYScaleType = new JLabel();
				jLabelYScaleType.setName("JLabelYScaleType");
				jLabelYScaleType.setText("Y: ");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jLabelYScaleType;
	}

	/**
	 * Return the JPanelScalesType property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelScalesType() {
		if (jPanelScalesType == null) {
			try {
				jPanelScalesType = new JPanel();
				jPanelScalesType.setName("JPanelScalesType");
				// The layout holds the X and Y scale-type panels in one row with a 5-pixel gap
				// between them.
				jPanelScalesType.setLayout(getJPanelScalesTypeGridLayout());
				getJPanelScalesType().add(getJPanelXScaleType(),
						getJPanelXScaleType().getName());
				getJPanelScalesType().add(getJPanelYScaleType(),
						getJPanelYScaleType().getName());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jPanelScalesType;
	}

	/**
	 * Return the JPanelScalesTypeGridLayout property value.
	 * @return java.awt.GridLayout
	 */
	private GridLayout getJPanelScalesTypeGridLayout() {
		GridLayout gridLayout = null;
		try {
			// A default GridLayout has one row, so the column count set below does not change the
			// layout; the two panels still sit side by side.
			gridLayout = new GridLayout();
			gridLayout.setHgap(5);
			gridLayout.setColumns(2);
		} catch (Throwable exception) {
			handleException(exception);
		}
		return gridLayout;
	}

	/**
	 * Return the JPanelTop property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelTop() {
		if (jPanelTop == null) {
			try {
				jPanelTop = new JPanel();
				jPanelTop.setName("JPanelTop");
				// Rows, top to bottom: 0 scale types, 1 sqrt checkbox, 2–4 warnings, 5–8 button
				// and field pairs for Xmin, Xmax, Ymin and Ymax, 10 the "More..." button, 11 the
				// mouse/keyboard editor, 12 the X axis chooser.
				jPanelTop.setBorder(new TitledBorder("Plotter"));
				jPanelTop.setLayout(new GridBagLayout());
				GridBagConstraints gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints constraintsJPanelScalesType = gc1;
				constraintsJPanelScalesType.gridx = 0;
				constraintsJPanelScalesType.gridy = 0;
				constraintsJPanelScalesType.gridwidth = 2;
				constraintsJPanelScalesType.fill = GridBagConstraints.HORIZONTAL;
				constraintsJPanelScalesType.weightx = 1.0;
				// Rows 0, 11 and 12 carry weighty 1.0, so they share any extra vertical space the
				// panel is given.
				constraintsJPanelScalesType.weighty = 1.0;
				constraintsJPanelScalesType.insets = new java.awt.Insets(4, 4,
						4, 4);
				getJPanelTop().add(getJPanelScalesType(),
						constraintsJPanelScalesType);
				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints constraintsJCheckBoxSqrtMode = gc1;
				constraintsJCheckBoxSqrtMode.gridx = 0;
				constraintsJCheckBoxSqrtMode.gridy = 1;
				// Spans the full width under the scale types; it remains hidden, so this row
				// collapses.
				constraintsJCheckBoxSqrtMode.gridwidth = 3;
				constraintsJCheckBoxSqrtMode.fill = GridBagConstraints.HORIZONTAL;
				constraintsJCheckBoxSqrtMode.insets = new java.awt.Insets(0, 4,
						0, 4);
				getJPanelTop().add(getJCheckBoxSqrtMode(),
						constraintsJCheckBoxSqrtMode);

				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints gridBagConstraints99 = gc1;
				// The three warning rows are always reserved in the grid, but their labels take
				// space only while visible.
				gridBagConstraints99.gridx = 0;
				gridBagConstraints99.gridy = 2;
				gridBagConstraints99.gridwidth = 3;
				gridBagConstraints99.fill = java.awt.GridBagConstraints.HORIZONTAL;
				gridBagConstraints99.insets = new java.awt.Insets(4, 4, 0, 4);
				getJPanelTop().add(getJLabelNegativeValues(),
						gridBagConstraints99);

				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints gridBagConstraints103 = gc1;
				gridBagConstraints103.gridx = 0;
				gridBagConstraints103.gridy = 3;
				gridBagConstraints103.gridwidth = 3;
				gridBagConstraints103.fill = java.awt.GridBagConstraints.HORIZONTAL;
				gridBagConstraints103.insets = new java.awt.Insets(0, 4, 4, 4);
				getJPanelTop().add(getJLabelNegativeValuesX(),
						gridBagConstraints103);

				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints gridBagConstraints1012 = gc1;
				gridBagConstraints1012.gridx = 0;
				gridBagConstraints1012.gridy = 4;
				gridBagConstraints1012.gridwidth = 3;
				gridBagConstraints1012.fill = java.awt.GridBagConstraints.HORIZONTAL;
				gridBagConstraints1012.insets = new java.awt.Insets(0, 4, 4, 4);
				getJPanelTop().add(getJLabelNegativeValuesY(),
						gridBagConstraints1012);

				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints constraintsJButtonXMin = gc1;
				// Buttons go in column 0 and fields in column 1; only the fields have weightx, so
				// on a wider panel the fields widen and the buttons keep their width.
				constraintsJButtonXMin.gridx = 0;
				constraintsJButtonXMin.gridy = 5;
				constraintsJButtonXMin.fill = GridBagConstraints.HORIZONTAL;
				getJPanelTop().add(getJButtonXMin(), constraintsJButtonXMin);

				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints constraintsJTextFieldXMin = gc1;
				constraintsJTextFieldXMin.gridx = 1;
				constraintsJTextFieldXMin.gridy = 5;
				constraintsJTextFieldXMin.fill = GridBagConstraints.HORIZONTAL;
				constraintsJTextFieldXMin.weightx = 1.0D;
				constraintsJTextFieldXMin.insets = new java.awt.Insets(0, 0, 0,
						4);
				getJPanelTop().add(getJTextFieldXMin(),
						constraintsJTextFieldXMin);

				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints constraintsJButtonXMax = gc1;
				constraintsJButtonXMax.gridx = 0;
				constraintsJButtonXMax.gridy = 6;
				constraintsJButtonXMax.fill = GridBagConstraints.HORIZONTAL;
				getJPanelTop().add(getJButtonXMax(), constraintsJButtonXMax);

				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints constraintsJTextFieldXMax = gc1;
				constraintsJTextFieldXMax.gridx = 1;
				constraintsJTextFieldXMax.gridy = 6;
				constraintsJTextFieldXMax.fill = GridBagConstraints.HORIZONTAL;
				constraintsJTextFieldXMax.weightx = 1.0D;
				constraintsJTextFieldXMax.insets = new java.awt.Insets(0, 0, 0,
						4);
				getJPanelTop().add(getJTextFieldXMax(),
						constraintsJTextFieldXMax);

				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints constraintsJButtonYMin = gc1;
				constraintsJButtonYMin.gridx = 0;
				constraintsJButtonYMin.gridy = 7;
				constraintsJButtonYMin.fill = GridBagConstraints.HORIZONTAL;
				getJPanelTop().add(getJButtonYMin(), constraintsJButtonYMin);

				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints constraintsJTextFieldYMin = gc1;
				constraintsJTextFieldYMin.gridx = 1;
				constraintsJTextFieldYMin.gridy = 7;
				constraintsJTextFieldYMin.fill = GridBagConstraints.HORIZONTAL;
				constraintsJTextFieldYMin.weightx = 1.0D;
				constraintsJTextFieldYMin.insets = new java.awt.Insets(0, 0, 0,
						4);
				getJPanelTop().add(getJTextFieldYMin(),
						constraintsJTextFieldYMin);

				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints constraintsJButtonYMax = gc1;
				constraintsJButtonYMax.gridx = 0;
				constraintsJButtonYMax.gridy = 8;
				constraintsJButtonYMax.fill = GridBagConstraints.HORIZONTAL;
				// Bottom inset that separates the last field pair from the "More..." button.
				constraintsJButtonYMax.insets = new java.awt.Insets(0, 0, 4, 0);
				getJPanelTop().add(getJButtonYMax(), constraintsJButtonYMax);

				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints constraintsJTextFieldYMax = gc1;
				constraintsJTextFieldYMax.gridx = 1;
				constraintsJTextFieldYMax.gridy = 8;
				constraintsJTextFieldYMax.fill = GridBagConstraints.HORIZONTAL;
				constraintsJTextFieldYMax.weightx = 1.0D;
				constraintsJTextFieldYMax.insets = new java.awt.Insets(0, 0, 4,
						4);
				getJPanelTop().add(getJTextFieldYMax(),
						constraintsJTextFieldYMax);

				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints constraintsJButtonConfigDialog = gc1;
				constraintsJButtonConfigDialog.gridx = 0;
				// Row 9 is left empty, so the button comes right after the Y max row.
				constraintsJButtonConfigDialog.gridy = 10;
				constraintsJButtonConfigDialog.gridwidth = 3;
				constraintsJButtonConfigDialog.fill = GridBagConstraints.HORIZONTAL;
				constraintsJButtonConfigDialog.insets = new java.awt.Insets(4,
						4, 4, 4);
				getJPanelTop().add(getJButtonConfigDialog(),
						constraintsJButtonConfigDialog);
				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints gridBagConstraints1010 = gc1;
				gridBagConstraints1010.gridx = 0;
				gridBagConstraints1010.gridy = 11;
				gridBagConstraints1010.gridwidth = 2;
				// The mouse/keyboard editor fills both directions and shares extra height with row
				// 0 and row 12.
				gridBagConstraints1010.fill = java.awt.GridBagConstraints.BOTH;
				gridBagConstraints1010.weightx = 1.0;
				gridBagConstraints1010.weighty = 1.0;
				gridBagConstraints1010.insets = new java.awt.Insets(4, 4, 4, 4);
				getJPanelTop()
						.add(getMouseKeyboardPropertyEditor(),
								gridBagConstraints1010);

				gc1 = new GridBagConstraints();
				java.awt.GridBagConstraints gridBagConstraints101 = gc1;
				gridBagConstraints101.gridx = 0;
				gridBagConstraints101.gridy = 12;
				gridBagConstraints101.gridwidth = 2;
				gridBagConstraints101.fill = java.awt.GridBagConstraints.BOTH;
				gridBagConstraints101.weightx = 1.0;
				gridBagConstraints101.weighty = 1.0;
				gridBagConstraints101.insets = new java.awt.Insets(4, 4, 4, 4);
				// The X axis chooser is the last row and grows in the same way as the editor above
				// it.
				getJPanelTop().add(getXAxisChooser(), gridBagConstraints101);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jPanelTop;
	}

	/**
	 * Return the JPanelXScaleType property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelXScaleType() {
		if (jPanelXScaleType == null) {
			try {
				jPanelXScaleType = new JPanel();
				jPanelXScaleType.setName("JPanelXScaleType");
				// The "X: " label sits at WEST at its preferred width, and the combo box takes the
				// rest of the width in CENTER.
				jPanelXScaleType.setLayout(new BorderLayout());
				getJPanelXScaleType().add(getJLabelXScaleType(),
						java.awt.BorderLayout.WEST);
				getJPanelXScaleType().add(getJComboBoxXScaleType(),
						java.awt.BorderLayout.CENTER);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jPanelXScaleType;
	}

	/**
	 * Return the JPanelYScaleType property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelYScaleType() {
		if (jPanelYScaleType == null) {
			try {
				jPanelYScaleType = new JPanel();
				jPanelYScaleType.setName("JPanelYScaleType");
				// Same arrangement for the Y scale type.
				jPanelYScaleType.setLayout(new BorderLayout());
				getJPanelYScaleType().add(getJLabelYScaleType(),
						java.awt.BorderLayout.WEST);
				getJPanelYScaleType().add(getJComboBoxYScaleType(),
						java.awt.BorderLayout.CENTER);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jPanelYScaleType;
	}

	/**
	 * Return the JTextFieldXMax property value.
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getJTextFieldXMax() {
		if (jTextFieldXMax == null) {
			try {
				jTextFieldXMax = new JTextField();
				jTextFieldXMax.setName("JTextFieldXMax");
				// After X max, keyboard focus moves to Y min.
				Java14Helper.JComponent_setNextFocusableComponent(
						jTextFieldXMax, getJTextFieldYMin());

			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jTextFieldXMax;
	}

	/**
	 * Return the JTextFieldXMin property value.
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getJTextFieldXMin() {
		if (jTextFieldXMin == null) {
			try {
				jTextFieldXMin = new JTextField();
				jTextFieldXMin.setName("JTextFieldXMin");
				// After X min, keyboard focus moves to X max.
				Java14Helper.JComponent_setNextFocusableComponent(
						jTextFieldXMin, getJTextFieldXMax());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jTextFieldXMin;
	}

	/**
	 * Return the JTextFieldYMax property value.
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getJTextFieldYMax() {
		if (jTextFieldYMax == null) {
			try {
				jTextFieldYMax = new JTextField();
				jTextFieldYMax.setName("JTextFieldYMax");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jTextFieldYMax;
	}

	/**
	 * Return the JTextFieldYMin property value.
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getJTextFieldYMin() {
		if (jTextFieldYMin == null) {
			try {
				jTextFieldYMin = new JTextField();
				jTextFieldYMin.setName("JTextFieldYMin");
				// After Y min, keyboard focus moves to Y max, which ends the chain set in this
				// panel.
				Java14Helper.JComponent_setNextFocusableComponent(
						jTextFieldYMin, getJTextFieldYMax());
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jTextFieldYMin;
	}

	/**
	 * Return the MouseKeyboardPropertyEditor property value.
	 * @return janus.gui.viewer.plot.PlotterMouseKeyboardHandlerPropertyEditor
	 */
	private PlotterMouseKeyboardHandlerPropertyEditor getMouseKeyboardPropertyEditor() {
		if (mouseKeyboardPropertyEditor == null) {
			try {
				mouseKeyboardPropertyEditor = new PlotterMouseKeyboardHandlerPropertyEditor();
				mouseKeyboardPropertyEditor.setName("MouseKeyboardPropertyEditor");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return mouseKeyboardPropertyEditor;
	}

	/**
	 * Return the dialog property value.
	 * @return janus.gui.viewer.plot.settings.dialog.PlotterSettingsDialog
	 */
	private PlotterSettingsDialog getPlotterSettingsDialog() {
		if (plotterSettingsDialog == null) {
			try {
				// Looks for the Frame that contains the plotter and uses it as the dialog's
				// parent; the Frame class is looked up once and kept in frameClass. When the
				// plotter is not inside a Frame, the parent passed is null.
				java.awt.Frame parentFrame = (java.awt.Frame) javax.swing.SwingUtilities
						.getAncestorOfClass(
								frameClass == null ? (frameClass = loadClass("java.awt.Frame"))
										: frameClass, plotter);
				// Built once with the second argument true; later calls reuse this instance.
				plotterSettingsDialog = new janus.gui.viewer.plot.settings.dialog.PlotterSettingsDialog(
						parentFrame, true);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return plotterSettingsDialog;
	}

	/**
	 * Return the XAxisChooser property value.
	 * @return janus.gui.module.mframe.XAxisChooser
	 */
	private XAxisChooser getXAxisChooser() {
		if (xAxisChooser == null) {
			try {
				xAxisChooser = new XAxisChooser();
				xAxisChooser.setName("XAxisChooser");
				// Gives the chooser the same "X" caption style as the scale-type label.
				xAxisChooser.setLabel("X : ");
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return xAxisChooser;
	}

	/**
	 * Return the JLabelWarning property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabelWarning() {
		if (jLabelWarning == null) {
			try {
				jLabelWarning = new JLabel();
				jLabelWarning.setName("JLabelWarning");
				jLabelWarning.setText("* Warning message *");
				jLabelWarning.setBackground(new java.awt.Color(204, 204, 204));
				jLabelWarning.setForeground(new java.awt.Color(215, 0, 0));
				jLabelWarning.setIcon(new ImageIcon(getClass().getResource(
						"/images/warning.gif")));
				jLabelWarning.setVisible(false);
			} catch (Throwable exception) {
				handleException(exception);
			}
		}
		return jLabelWarning;
	}

	/**
	 * displayWarning: display a warning on a set of swing components. A JLabel
	 * showing the warning message is made visible. Each given components is
	 * highlighted.
	 * @param message
	 *            java.lang.String
	 * @param components
	 *            javax.swing.JComponent[]
	 */
	private void displayWarning(String message, JComponent[] components) {
		// warning message
		getJLabelWarning().setText(message);
		getJLabelWarning().setVisible(true);

		// highlight each given components
		for (int i = 0; i < components.length; i++) {
			Color originalBackground = components[i].getBackground();
			components[i].setBackground(Color.yellow);
			// store original component's background (will be restored later)
			// a component can be added only once
			componentsWithWarningBackground.put(components[i],
					originalBackground);
		}
	}

	/**
	 * displayWarning: display a warning.
	 * @param message
	 *            java.lang.String
	 */
	private void displayWarning(String message) {
		displayWarning(message, new JComponent[] {});
	}

	/**
	 * displayWarning: display a warning on one of the swings components
	 * @param message
	 *            java.lang.String
	 * @param component
	 *            javax.swing.JComponent
	 */
	private void displayWarning(String message, JComponent component) {
		displayWarning(message, new JComponent[] { component });
	}

	/**
	 * clearWarning: clear the warning and restore the components background
	 */
	private void clearWarning() {
		getJLabelWarning().setText("");
		getJLabelWarning().setVisible(false);

		// restore warning's components' background
		for (Iterator it = componentsWithWarningBackground.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			JComponent component = (JComponent) entry.getKey();
			Color originalBackground = (Color) entry.getValue();
			component.setBackground(originalBackground);
		}

		// clear warning's components list
		componentsWithWarningBackground.clear();
	}

	/**
	 * Method handleException.
	 * @param exception
	 */
	private void handleException(Throwable exception) {
		// Every handler and getter sends caught throwables here, so they are reported centrally
		// instead of reaching the Swing event thread.
		JanisErrorHandler.catchError(exception);
	}

	/**
	 * Initializes connections
	 * 
	 * @exception java.lang.Exception
	 */
	private void initConnections() throws java.lang.Exception {
		// One shared EventHandler receives item and action events from all these components and
		// dispatches them by source.
		getJComboBoxXScaleType().addItemListener(eventHandler);
		getJComboBoxYScaleType().addItemListener(eventHandler);
		getJTextFieldXMin().addActionListener(eventHandler);
		getJTextFieldXMax().addActionListener(eventHandler);
		getJTextFieldYMin().addActionListener(eventHandler);
		getJTextFieldYMax().addActionListener(eventHandler);
		getJCheckBoxSqrtMode().addItemListener(eventHandler);
		getJButtonConfigDialog().addActionListener(eventHandler);
		getJButtonXMin().addActionListener(eventHandler);
		getJButtonXMax().addActionListener(eventHandler);
		getJButtonYMin().addActionListener(eventHandler);
		getJButtonYMax().addActionListener(eventHandler);
	}

	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setName("PlotterPropertyEditor");
			setLayout(new BorderLayout());

			// This is only an initial size; a parent's layout manager may resize the panel.
			setSize(157, 391);

			// Placed NORTH, so the top panel keeps its preferred height inside this BorderLayout.
			add(getJPanelTop(), java.awt.BorderLayout.NORTH);
			// The combo box's background is saved before any warning turns it yellow, so events 11
			// and 12 can restore the original colour.
			defaultComboBackground = getJComboBoxXScaleType().getBackground();
			// Runs after the layout has created every component, and relies on the eventHandler
			// field already being set.
			initConnections();

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Method onPlotterEvent.
	 */
	public void onPlotterEvent(PlotterEvent e) {
		// The event type is a plain int code; types with no case are ignored.
		switch (e.getType()) {
		case 1: // X scale type changed
			// For these types the event message carries the new ScaleType, which is selected in
			// the combo box.
			ScaleType newXType = (ScaleType) e.getMessage();
			this.getJComboBoxXScaleType().setSelectedItem(newXType);
			break;
		case 2: // Y scale type changed
			ScaleType newYType = (ScaleType) e.getMessage();
			this.getJComboBoxYScaleType().setSelectedItem(newYType);
			break;
		case 3: // X range changed
			ValueRange newXRange = (ValueRange) e.getMessage();
			// Handlers are suspended while both fields are rewritten, and resumed afterwards.
			swingEventsEnabled = false;
			// An empty range clears both fields instead of formatting its bounds.
			if (newXRange.isEmpty()) {
				getJTextFieldXMin().setText("");
				getJTextFieldXMax().setText("");
			} else {
				getJTextFieldXMin().setText(
						ValueFormat.formatBestUnit(newXRange.getMin()));
				getJTextFieldXMax().setText(
						ValueFormat.formatBestUnit(newXRange.getMax()));
			}
			swingEventsEnabled = true;
			break;
		case 4: // Y range changed
			ValueRange newYRange = (ValueRange) e.getMessage();
			swingEventsEnabled = false;
			if (newYRange.isEmpty()) {
				getJTextFieldYMin().setText("");
				getJTextFieldYMax().setText("");
			} else {
				getJTextFieldYMin().setText(
						ValueFormat.formatBestUnit(newYRange.getMin()));
				getJTextFieldYMax().setText(
						ValueFormat.formatBestUnit(newYRange.getMax()));
			}
			swingEventsEnabled = true;
			break;
		case 11: // negative values warning on X
			// For types 11 and 12 the message is a Boolean: true shows the warning, false clears
			// it.
			showWarningX = ((Boolean) e.getMessage()).booleanValue();
			// The shared label is shown while either axis warns; for example, X true then Y true
			// shows it, and it stays visible after X turns false until Y also turns false.
			getJLabelNegativeValues().setVisible(showWarningX || showWarningY);
			getJLabelNegativeValuesX().setVisible(showWarningX);
			// The combo box turns yellow while warned, and otherwise goes back to the colour saved
			// in initialize.
			getJComboBoxXScaleType().setBackground(
					(showWarningX ? Color.yellow : defaultComboBackground));
			break;
		case 12: // negative values warning on Y
			showWarningY = ((Boolean) e.getMessage()).booleanValue();
			getJLabelNegativeValues().setVisible(showWarningX || showWarningY);
			// Only the Y hint follows this event; the X hint keeps its own state.
			getJLabelNegativeValuesY().setVisible(showWarningY);
			getJComboBoxYScaleType().setBackground(
					(showWarningY ? Color.yellow : defaultComboBackground));
			break;
		}
	}

	/**
	 * Cache for the Frame class object, filled the first time getPlotterSettingsDialog runs.
	 */
	static Class frameClass;

	/**
	 * Loads a class by name.
	 * @return java.lang.Class
	 * @param className
	 *            java.lang.String
	 */
	static Class loadClass(String className) {
		try {
			// A missing class is rethrown as the unchecked NoClassDefFoundError, keeping the
			// checked exception out of the caller's expression.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * As an instance field initializer, this runs before the constructor body calls initialize, so
	 * initConnections never registers a null listener.
	 */
	private EventHandler eventHandler = new EventHandler();

	/**
	 * Dispatches each event to the matching private handler by comparing its source with the
	 * cached components returned by the getters.
	 */
	class EventHandler implements ActionListener, ItemListener {

		public void actionPerformed(ActionEvent e) {
			// The getters return the same cached instances that were registered, so an identity
			// comparison is enough; Enter in X min or X max runs the same X range handler.
			if (e.getSource() == PlotterPropertyEditor.this
					.getJTextFieldXMin())
				jTextFieldXMinXMax_ActionPerformed(e);
			if (e.getSource() == PlotterPropertyEditor.this
					.getJTextFieldXMax())
				jTextFieldXMinXMax_ActionPerformed(e);
			if (e.getSource() == PlotterPropertyEditor.this
					.getJTextFieldYMin())
				jTextFieldYMinYMax_ActionPerformed(e);
			if (e.getSource() == PlotterPropertyEditor.this
					.getJTextFieldYMax())
				jTextFieldYMinYMax_ActionPerformed(e);
			if (e.getSource() == PlotterPropertyEditor.this
					.getJButtonConfigDialog())
				jButtonConfigDialog_ActionPerformed(e);
			// Either X button triggers X auto-ranging, and either Y button triggers Y
			// auto-ranging.
			if (e.getSource() == PlotterPropertyEditor.this.getJButtonXMin())
				jButtonXMinXMax_ActionPerformed();
			if (e.getSource() == PlotterPropertyEditor.this.getJButtonXMax())
				jButtonXMinXMax_ActionPerformed();
			if (e.getSource() == PlotterPropertyEditor.this.getJButtonYMin())
				jButtonYMinYMax_ActionPerformed();
			if (e.getSource() == PlotterPropertyEditor.this.getJButtonYMax())
				jButtonYMinYMax_ActionPerformed();
		}

		public void itemStateChanged(ItemEvent e) {
			// Item events come only from the two scale-type combo boxes and the sqrt checkbox;
			// each goes to its own handler.
			if (e.getSource() == PlotterPropertyEditor.this
					.getJComboBoxXScaleType())
				jComboBoxXScaleType_ItemStateChanged(e);
			if (e.getSource() == PlotterPropertyEditor.this
					.getJComboBoxYScaleType())
				jComboBoxYScaleType_ItemStateChanged(e);
			if (e.getSource() == PlotterPropertyEditor.this
					.getJCheckBoxSqrtMode())
				jCheckBoxSqrtMode_ItemStateChanged(e);
		}
	};

}
