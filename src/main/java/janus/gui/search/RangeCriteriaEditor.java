/*
 * Base panel of the range editors: a min and a max text field with their labels, a unit label and
 * an optional titled border. Subclasses read the fields through the protected getters and use text
 * so that blank input is an open bound. They build their errors with notANumber and minAboveMax,
 * whose messages name the variable and whose focus is the field at fault. layoutFields rebuilds
 * the grid whenever the orientation changes.
 */
package janus.gui.search;

import janus.gui.EditorException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Common part of the range editors: a min and a max field, each with its label, side by side
 * or one above the other, and a title. An empty field is an open bound.
 */
abstract class RangeCriteriaEditor extends JPanel implements CriteriaEditor {

    private JLabel labelMin = new JLabel("min : ");

    private JLabel labelMax = new JLabel("max : ");

    private JLabel labelUnit = new JLabel();

    private JTextField textFieldMin = new JTextField(8);

    private JTextField textFieldMax = new JTextField(8);

    private boolean verticalLayout = false;

    /**
     * Used in tool tips and error messages; it stays "v" until setVariableSymbol is called.
     */
    private String variableSymbol = "v";

    /**
     * Created on the first setTitle call; later calls change its text instead of replacing it.
     */
    private TitledBorder border;

    protected RangeCriteriaEditor() {
        super(new GridBagLayout());
        textFieldMin.setName("JTextFieldMin");
        textFieldMax.setName("JTextFieldMax");
        layoutFields();
    }

    private void layoutFields() {
        // Removing everything first lets this run again on an orientation change without adding
        // the components twice.
        removeAll();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        add(labelMin, c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        add(textFieldMin, c);
        // Vertical puts max on the second row, in columns 0 and 1 under min; horizontal puts it in
        // columns 2 and 3 of the same row. The unit label always follows the max field.
        if (verticalLayout) {
            c.gridx = 0;
            c.gridy = 1;
        } else {
            c.gridx = 2;
        }
        // Labels keep their natural size, while the text fields take the extra width.
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        add(labelMax, c);
        c.gridx++;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        add(textFieldMax, c);
        c.gridx++;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        add(labelUnit, c);
        revalidate();
    }

    public void setLabelMin(String text) {
        labelMin.setText(text);
    }

    public void setLabelMax(String text) {
        labelMax.setText(text);
    }

    public void setVerticalLayout(boolean verticalLayout) {
        if (this.verticalLayout != verticalLayout) {
            this.verticalLayout = verticalLayout;
            layoutFields();
        }
    }

    /** The name of the variable bounded (used in tool tips and error messages). */
    public void setVariableSymbol(String symbol) {
        variableSymbol = symbol;
        textFieldMin.setToolTipText("lowest " + symbol);
        textFieldMax.setToolTipText("highest " + symbol);
    }

    /** The unit shown after the fields. */
    protected void setUnit(String unit) {
        labelUnit.setText(unit);
    }

    public void setTitle(String title) {
        if (border == null) {
            border = BorderFactory.createTitledBorder(title);
            setBorder(border);
        } else {
            border.setTitle(title);
            repaint();
        }
    }

    protected JTextField getTextFieldMin() {
        return textFieldMin;
    }

    protected JTextField getTextFieldMax() {
        return textFieldMax;
    }

    /**
     * The trimmed text of a field, or null when it is empty.
     */
    protected static String text(JTextField field) {
        String s = field.getText().trim();
        // Spaces alone count as empty, so "  " gives null, an open bound.
        return s.length() == 0 ? null : s;
    }

    protected EditorException notANumber(JTextField field, String kind) {
        // The field at fault is found by identity. For the max field with the symbol E and the
        // kind "a number", the message reads "Please enter a number as highest E (or leave it
        // empty)".
        String bound = field == textFieldMin ? "lowest " : "highest ";
        return new EditorException("Please enter " + kind + " as " + bound + variableSymbol
                + " (or leave it empty)", field);
    }

    protected EditorException minAboveMax() {
        return new EditorException("The lowest " + variableSymbol + " is above the highest", textFieldMin);
    }

    protected void setTexts(Object min, Object max) {
        // Null bounds show as empty fields, matching the way text reads empty fields back as null.
        textFieldMin.setText(min == null ? "" : min.toString());
        textFieldMax.setText(max == null ? "" : max.toString());
    }

    public void reset() {
        setTexts(null, null);
    }

    public void setEnabledCriteriaEditor(boolean newState) {
        textFieldMin.setEnabled(newState);
        textFieldMax.setEnabled(newState);
    }
}
