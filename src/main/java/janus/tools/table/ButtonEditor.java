package janus.tools.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Button Cell that has an edit function. Used to be able to press a button
 * within a table cell.
 * On every instance of this class button selection action listeners can be
 * attached that will inform about the table coordinates of the edited button.
 */
public class ButtonEditor extends DefaultCellEditor {
  protected JButton button;
  private boolean isPushed;
  private int row, col;
  private Object value;
  private Vector listeners;

  public ButtonEditor() {
    // DefaultCellEditor needs a component to construct; the cell actually shows the button
    // returned by getTableCellEditorComponent.
    super(new JCheckBox());
    // A single click starts editing, so one click presses the button.
    setClickCountToStart(1);
    button = new JButton();
    button.setOpaque(true);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Ending the edit makes the table ask for the editor value, and that is where listeners
        // are told of the press.
        fireEditingStopped();
      } // actionPerformed
    });
    listeners = new Vector();
  } // ButtonEditor

  public void addListener(Listener l) {
    listeners.add(l);
  } // addListener

  protected void fireEditingStopped() {
    super.fireEditingStopped();
  } // fireEditingStopped

  /**
   * Gets the value contained in the editor.
   */
  public Object getCellEditorValue() {
    // Listeners are told only when editing ended through the button; stopCellEditing clears the
    // flag first, so other ways of ending the edit notify no one.
    if (isPushed) {
      // Notification runs after the table has finished ending the edit. Row, column and value are
      // read when the runnable runs.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            Listener l = (Listener)(it.next());
            l.buttonPressed(row, col, value);
          } // for
        } // run
      });
    } // if
    // Clearing the flag means a second value request fires no second notification.
    isPushed = false;
    return value;
  } // getCellEditorValue

  public Component getTableCellEditorComponent(
      JTable table,
      Object value,
      boolean isSelected,
      int row,
      int column) {
    button.setEnabled(table.isEnabled());
    if (isSelected) {
      button.setForeground(table.getSelectionForeground());
      button.setBackground(table.getSelectionBackground());
    } else {
      button.setForeground(table.getForeground());
      button.setBackground(table.getBackground());
    } // if
    String label = value == null ? "" : value.toString();
    button.setText(label);
    // Arms the notification for the next time the edit ends.
    isPushed = true;
    this.row = row;
    this.col = column;
    this.value = value;
    return button;
  } // getTableCellEditorComponent

  public void removeListener(Listener l) {
    listeners.remove(l);
  } // removeListener

  public boolean stopCellEditing() {
    isPushed = false;
    return super.stopCellEditing();
  } // stopCellEditing

  /**
   * The listener interface that allows to be informed about button pressing
   * actions.
   */
  public interface Listener {
    /**
     * The third argument receives the cell value, not the button.
     */
    void buttonPressed(int row, int col, Object button);

  } // Listener

} // ButtonEditor
