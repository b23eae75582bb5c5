/*
 * Builds a Swing panel for editing the X4C function of an energy distribution and supplies its
 * help id. Construction stores the distribution, then initialize places a lazily built top panel
 * at the north. That panel in turn creates an X4C_FunctionPropertyEditor bound to the
 * distribution's event sender and function under the ENERGETIC category. main shows the panel
 * alone in a frame that exits the program when closed.
 */
package janus.format.x4c.data;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Property editor panel for an energy distribution.
 */
public class X4C_EnergyDistributionPropertyEditor extends JPanel implements janus.help.HelpBroker {
	private X4C_FunctionPropertyEditor ivjEXFORFunctionPropertyEditor = null;
	private javax.swing.JPanel ivjJPanelTop = null;
	private X4C_EnergyDistribution energyDistribution;
	public X4C_EnergyDistributionPropertyEditor() {
		super();
		initialize();
	}
	/**
	 * @param distribution
	 *           X4C_EnergyDistribution
	 */
	public X4C_EnergyDistributionPropertyEditor(X4C_EnergyDistribution distribution) {
		// Set before initialize, because that call builds the nested editor from this
		// distribution.
		this.energyDistribution = distribution;
		initialize();
	}
	/**
	 * Return the EXFORFunctionPropertyEditor property value.
	 * 
	 * @return EXFORFunctionPropertyEditor
	 */
	private X4C_FunctionPropertyEditor getEXFORFunctionPropertyEditor() {
		// The editor is built and bound on the first call only. A null energyDistribution, as left
		// by the no-argument constructor, makes the binding throw, and handleException reports it
		// while the unbound editor is kept.
		if (ivjEXFORFunctionPropertyEditor == null) {
			try {
				ivjEXFORFunctionPropertyEditor = new X4C_FunctionPropertyEditor();
				ivjEXFORFunctionPropertyEditor.setName("EXFORFunctionPropertyEditor");
				ivjEXFORFunctionPropertyEditor.setExforFunction(energyDistribution.getEventSender(), (X4C_Function)energyDistribution.getFunction(), janus.database.CategoryId.ENERGETIC);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEXFORFunctionPropertyEditor;
	}
	public String getHelpId() {
		return "exfor_energy_distribution_property_editor";
	}
	/**
	 * Return the JPanelTop property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanelTop() {
		if (ivjJPanelTop == null) {
			try {
				ivjJPanelTop = new javax.swing.JPanel();
				ivjJPanelTop.setName("JPanelTop");
				ivjJPanelTop.setLayout(new java.awt.GridBagLayout());
				java.awt.GridBagConstraints constraintsEXFORFunctionPropertyEditor = new java.awt.GridBagConstraints();
				constraintsEXFORFunctionPropertyEditor.gridx = 0;
				constraintsEXFORFunctionPropertyEditor.gridy = 0;
				constraintsEXFORFunctionPropertyEditor.fill = java.awt.GridBagConstraints.BOTH;
				constraintsEXFORFunctionPropertyEditor.weightx = 1.0;
				constraintsEXFORFunctionPropertyEditor.weighty = 1.0;
				constraintsEXFORFunctionPropertyEditor.insets = new java.awt.Insets(4, 4, 4, 4);
				// Calling getJPanelTop here returns the field already assigned above, so the panel
				// is not rebuilt.
				getJPanelTop().add(getEXFORFunctionPropertyEditor(), constraintsEXFORFunctionPropertyEditor);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanelTop;
	}
	private void handleException(Throwable exception) {
		janus.JanisErrorHandler.catchError(exception);
	}
	private void initialize() {
		try {
			setName("EXFOR_EnergyDistributionPropertyEditor");
			setLayout(new BorderLayout());
			// Only main reads this 160 by 211 size, to size its frame; as the north child of a
			// BorderLayout the panel gets its preferred height.
			setSize(160, 211);
			add(getJPanelTop(), "North");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Starts the application.
	 * 
	 * @param args
	 *           an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		// A JPanel cannot be shown on its own, so a bare frame is built around the panel; closing
		// the window ends the whole process.
		try {
			JFrame frame = new JFrame();
			X4C_EnergyDistributionPropertyEditor aEXFOR_EnergyDistributionPropertyEditor;
			aEXFOR_EnergyDistributionPropertyEditor = new X4C_EnergyDistributionPropertyEditor();
			frame.setContentPane(aEXFOR_EnergyDistributionPropertyEditor);
			frame.setSize(aEXFOR_EnergyDistributionPropertyEditor.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}
}
