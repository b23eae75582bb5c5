/*
 * A labelled combo box of Variables that tells registered XAxisChooserListener objects when the
 * user picks one. Its action listener forwards each non-null selection. setVariables and
 * selectVariable clear the notify flag around their own changes, so filling or selecting from code
 * never reaches the listeners.
 */
package janus.gui.module.mframe;

import janus.data.Variable;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A label and a combo of the variables that can stand on the X axis.
 */
public class XAxisChooser extends JPanel {

    private final JLabel label = new JLabel("X axis");

    private final JComboBox combo = new JComboBox();

    private final List listeners = new ArrayList();

    /**
     * False only while this class changes the combo itself; the combo's action events during that
     * time are dropped.
     */
    private boolean notify = true;

    public XAxisChooser() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        add(label);
        add(combo);
        combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Variable v = (Variable) combo.getSelectedItem();
                if (notify && v != null) {
                    // Iterating over a copy lets a listener add or remove listeners during its
                    // callback.
                    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
                        ((XAxisChooserListener) it.next()).xAxisVariableSelected(v);
                    }
                }
            }
        });
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setVariables(Variable[] variables) {
        notify = false;
        combo.removeAllItems();
        for (int i = 0; i < variables.length; i++) {
            combo.addItem(variables[i]);
        }
        // With zero or one variable there is no choice to make, so the combo is disabled.
        combo.setEnabled(variables.length > 1);
        notify = true;
    }

    public void selectVariable(Variable v) {
        notify = false;
        combo.setSelectedItem(v);
        notify = true;
    }

    public Variable getSelectedVariable() {
        return (Variable) combo.getSelectedItem();
    }

    public void addListener(XAxisChooserListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(XAxisChooserListener l) {
        listeners.remove(l);
    }
}
