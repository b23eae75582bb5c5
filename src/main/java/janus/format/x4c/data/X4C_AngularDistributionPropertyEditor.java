/*
 * A Swing panel that edits an angular distribution, showing a "Variables" label above a function
 * property editor. That editor is bound to the distribution's event sender and function under the
 * ANGULAR category. Each child is built lazily by its getter and cached in its field. initialize
 * places the top panel at the north of a BorderLayout. Any Throwable raised while building is
 * passed to the application's error handler instead of propagating.
 */
package janus.format.x4c.data;

import janus.JanisErrorHandler;
import janus.database.CategoryId;
import janus.help.HelpBroker;

import java.awt.Dimension;


public class X4C_AngularDistributionPropertyEditor extends javax.swing.JPanel implements HelpBroker {

  
  /**
   * Used by main for a standalone preview. No distribution is set, so the function editor is
   * created but not bound.
   */
  public X4C_AngularDistributionPropertyEditor() {
    super();
    initialize();
  }

  public X4C_AngularDistributionPropertyEditor(X4C_AngularDistribution aEXFOR_AngularDistribution) {
    super();
    // Must be assigned before initialize, because initialize builds the function editor, which
    // reads this field.
    this.angularDistribution = aEXFOR_AngularDistribution;
    initialize();
  }

  private X4C_FunctionPropertyEditor ivjEXFORFunctionPropertyEditor = null;
  private javax.swing.JLabel ivjJLabelVariables = null;
  private javax.swing.JPanel ivjJPanelTop = null;

  private X4C_AngularDistribution angularDistribution;

  /**
   * The field is assigned before setExforFunction runs. If binding fails, the unbound editor is
   * still cached and returned.
   */
  private X4C_FunctionPropertyEditor getEXFORFunctionPropertyEditor() {
    if(this.ivjEXFORFunctionPropertyEditor == null) {
      try {
        this.ivjEXFORFunctionPropertyEditor = new X4C_FunctionPropertyEditor();
        this.ivjEXFORFunctionPropertyEditor.setName("EXFORFunctionPropertyEditor");
	this.ivjEXFORFunctionPropertyEditor.setExforFunction(angularDistribution.getEventSender(),
										(X4C_Function)angularDistribution.getFunction(), 
										CategoryId.ANGULAR
									      );
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return this.ivjEXFORFunctionPropertyEditor;
  }

 /**
  * Key the help system uses to find this editor's page.
  */
 public String getHelpId() {

    return "exfor_angular_distribution_property_editor";
  
  }

  /**
   * Minimum, preferred and maximum sizes are all 140x17, so the label keeps a fixed size in the
   * grid.
   */
  private javax.swing.JLabel getJLabelVariables() {
    if(this.ivjJLabelVariables == null) {
      try {
        this.ivjJLabelVariables = new javax.swing.JLabel();
        this.ivjJLabelVariables.setName("JLabelVariables");
        this.ivjJLabelVariables.setText("Variables");
        this.ivjJLabelVariables.setMaximumSize(new Dimension(140, 17));
        this.ivjJLabelVariables.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        this.ivjJLabelVariables.setPreferredSize(new Dimension(140, 17));
        this.ivjJLabelVariables.setMinimumSize(new Dimension(140, 17));
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return this.ivjJLabelVariables;
  }

  /**
   * The label sits in row 0 and stretches only horizontally. The function editor sits in row 1,
   * fills both ways with weight 1, and takes all the extra space.
   */
  private javax.swing.JPanel getJPanelTop() {
    if(this.ivjJPanelTop == null) {
      try {
        this.ivjJPanelTop = new javax.swing.JPanel();
        this.ivjJPanelTop.setName("JPanelTop");
        this.ivjJPanelTop.setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints constraintsJLabelVariables = new java.awt.GridBagConstraints();
        constraintsJLabelVariables.gridx = 0;
        constraintsJLabelVariables.gridy = 0;
        constraintsJLabelVariables.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraintsJLabelVariables.insets = new java.awt.Insets(4, 4, 4, 4);
        // The field is already set at this point, so this nested getJPanelTop call returns it
        // rather than recursing.
        getJPanelTop().add(getJLabelVariables(), constraintsJLabelVariables);
        java.awt.GridBagConstraints constraintsEXFORFunctionPropertyEditor = new java.awt.GridBagConstraints();
        constraintsEXFORFunctionPropertyEditor.gridx = 0;
        constraintsEXFORFunctionPropertyEditor.gridy = 1;
        constraintsEXFORFunctionPropertyEditor.fill = java.awt.GridBagConstraints.BOTH;
        constraintsEXFORFunctionPropertyEditor.weightx = 1.0;
        constraintsEXFORFunctionPropertyEditor.weighty = 1.0;
        constraintsEXFORFunctionPropertyEditor.insets = new java.awt.Insets(4, 4, 4, 4);
        getJPanelTop().add(getEXFORFunctionPropertyEditor(), constraintsEXFORFunctionPropertyEditor);
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return this.ivjJPanelTop;
  }

  /**
   * Every builder and initialize routes its caught Throwable through here.
   */
  private void handleException(Throwable exception) {
    JanisErrorHandler.catchError(exception);
  }
  private void initialize() {
    try {
      setName("EXFOR_AngularDistributionPropertyEditor");
      setLayout(new java.awt.BorderLayout());
      // The 160x277 initial size is the one main copies onto its frame.
      setSize(160, 277);
      add(getJPanelTop(), "North");
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  /**
   * Opens the editor alone in a frame and exits the JVM when the window closes. A startup error
   * prints its stack trace to standard output.
   */
  public static void main(java.lang.String[] args) {
    try {
      javax.swing.JFrame frame = new javax.swing.JFrame();
      X4C_AngularDistributionPropertyEditor aEXFOR_AngularDistributionPropertyEditor;
      aEXFOR_AngularDistributionPropertyEditor = new X4C_AngularDistributionPropertyEditor();
      frame.setContentPane(aEXFOR_AngularDistributionPropertyEditor);
      frame.setSize(aEXFOR_AngularDistributionPropertyEditor.getSize());
      frame.addWindowListener(new java.awt.event.WindowAdapter() {
          public void windowClosing(java.awt.event.WindowEvent e) {
            System.exit(0);
          }
      });
      frame.setVisible(true);
    } catch (Throwable exception) {
      System.err.println("Exception occurred in main() of javax.swing.JPanel");
      exception.printStackTrace(System.out);
    }
  }
}
