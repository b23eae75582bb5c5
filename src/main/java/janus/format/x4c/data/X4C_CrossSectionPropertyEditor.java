/*
 * Builds a Swing panel that hosts one X4C_FunctionPropertyEditor for a cross-section and names its
 * help topic. Each constructor calls initialize, which adds the top panel at the north.
 * getJPanelTop creates that panel on first call and, while doing so, calls
 * getEXFORFunctionPropertyEditor, which binds the editor to the cross-section's event sender and
 * function under the CROSS category. Exceptions raised while building are routed to
 * JanisErrorHandler rather than escaping the constructor.
 */
package janus.format.x4c.data;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Property editor panel for a cross-section.
 */
public class X4C_CrossSectionPropertyEditor extends JPanel implements janus.help.HelpBroker {
	private javax.swing.JPanel ivjJPanelTop = null;
	private X4C_CrossSection crossSection;
	private X4C_FunctionPropertyEditor ivjEXFORFunctionPropertyEditor = null;
	public X4C_CrossSectionPropertyEditor() {
		super();
		initialize();
	}
	/**
	 * @param crossSection janus.format.x4c.data.X4C_CrossSection
	 */
	public X4C_CrossSectionPropertyEditor(X4C_CrossSection crossSection) {
		// The field must be set before initialize runs, because building the nested function
		// editor reads the cross-section's event sender and function.
		this.crossSection = crossSection;
		initialize();
	}
	/**
	 * Return the EXFORFunctionPropertyEditor property value.
	 * @return EXFORFunctionPropertyEditor
	 */
	private X4C_FunctionPropertyEditor getEXFORFunctionPropertyEditor() {
		// Created once and then reused. With the no-argument constructor crossSection is null, so
		// the setExforFunction call throws after the editor object already exists, and the failure
		// goes to handleException.
		if (ivjEXFORFunctionPropertyEditor == null) {
			try {
				ivjEXFORFunctionPropertyEditor = new X4C_FunctionPropertyEditor();
				ivjEXFORFunctionPropertyEditor.setName("EXFORFunctionPropertyEditor");
				ivjEXFORFunctionPropertyEditor.setExforFunction(crossSection.getEventSender(), (X4C_Function)crossSection.getFunction(), janus.database.CategoryId.CROSS);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEXFORFunctionPropertyEditor;
	}
	public String getHelpId() {
		return "exfor_cross_section_property_editor";
	}
	/**
	 * Return the JPanelTop property value.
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
				// The recursive getJPanelTop call returns the field assigned above rather than
				// building a second panel.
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
			setName("EXFOR_CrossSectionPropertyEditor");
			setLayout(new BorderLayout());
			setSize(160, 224);
			// At the BorderLayout north the panel keeps its preferred height. The 160 by 224 size
			// set above is what main copies to its frame.
			add(getJPanelTop(), "North");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Starts the application.
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		try {
			JFrame frame = new JFrame();
			X4C_CrossSectionPropertyEditor aEXFOR_CrossSectionPropertyEditor;
			aEXFOR_CrossSectionPropertyEditor = new X4C_CrossSectionPropertyEditor();
			frame.setContentPane(aEXFOR_CrossSectionPropertyEditor);
			frame.setSize(aEXFOR_CrossSectionPropertyEditor.getSize());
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
