/*
 * Makes keyboard focus traversal select the whole text of a JTextField that receives focus, so
 * typing replaces it. It does this by replacing Swing's process-wide focus manager. install() sets
 * an instance as the current manager. main builds a frame of three text fields to try the
 * behaviour.
 */
package janus.tools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class AutoSelectFocusManager extends DefaultFocusManager {
  private static final Logger logger = Logger.getLogger(AutoSelectFocusManager.class);
  /**
   * The default manager moves focus first, then the original component's window is asked for its
   * new focus owner. Precondition: originalComp must sit inside a window, because getFocusOwner is
   * called on the window that windowForComponent finds for it.
   */
  public void focusNextComponent(Component originalComp) {

    super.focusNextComponent(originalComp);
    Component newComp = SwingUtilities.windowForComponent(originalComp).getFocusOwner();
    if (newComp != null && newComp instanceof JTextField) {
      ((JTextField)newComp).selectAll();
    }
  }
  /**
   * Mirrors focusNextComponent for backward traversal, selecting the text of the newly focused
   * field.
   */
  public void focusPreviousComponent(Component originalComp) {

    super.focusPreviousComponent(originalComp);
    Component newComp = SwingUtilities.windowForComponent(originalComp).getFocusOwner();
    if (newComp != null && newComp instanceof JTextField) {
      ((JTextField)newComp).selectAll();
    }
  }

  public static void install() {
    logger.info("install");

    FocusManager.setCurrentManager(new AutoSelectFocusManager());
  }


  public static void main(String[] args) {
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // main sets the manager directly instead of calling install(), so no install message is
    // logged.
    FocusManager.setCurrentManager(new AutoSelectFocusManager());
    Container content = frame.getContentPane();
    JTextField tf1 = new JTextField("Hello");
    JTextField tf2 = new JTextField("Hello");
    JTextField tf3 = new JTextField("Hello");
    content.add(tf1, BorderLayout.NORTH);
    content.add(tf2, BorderLayout.CENTER);
    content.add(tf3, BorderLayout.SOUTH);
    frame.pack();
    frame.setVisible(true);
  }
}
