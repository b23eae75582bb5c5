/*
 * Lets the user edit a plotter's titles, axis labels, legend visibility and position, and two
 * background colors. The dialog works on a private copy of the plotter's settings, held in
 * `edited`. `edit` copies values from a PlotterSettings into the widgets and the two color fields,
 * and `store` writes them back into `edited`. Apply and OK hand the plotter a fresh copy of
 * `edited`, so the plotter never shares an object with the dialog. Named schemes come from
 * PlotterAvailableSettings: Load edits a copy of one scheme, and "Save as..." adds a copy of the
 * edited settings under a new name.
 */
package janus.gui.viewer.plot.settings.dialog;

import janus.gui.Frames;
import janus.gui.viewer.plot.Plotter;
import janus.gui.viewer.plot.settings.LegendBoxSettings;
import janus.gui.viewer.plot.settings.PlotterAvailableSettings;
import janus.gui.viewer.plot.settings.PlotterSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the appearance of a plotter (titles, legend, backgrounds) on a copy of its settings, and
 * manages the named schemes kept by PlotterAvailableSettings: load one, save the edited settings
 * under a new name.
 */
public class PlotterSettingsDialog extends JDialog {

    /**
     * Each combo box index maps to the value at the same index in the paired array. For example,
     * "Left" at index 1 maps to H_VALUES[1], which is POSITION_LEFT (3).
     */
    private static final String[] H_POSITIONS = { "Centre", "Left", "Right" };

    private static final int[] H_VALUES = { LegendBoxSettings.POSITION_CENTER, LegendBoxSettings.POSITION_LEFT,
        LegendBoxSettings.POSITION_RIGHT };

    private static final String[] V_POSITIONS = { "Centre", "Top", "Bottom" };

    private static final int[] V_VALUES = { LegendBoxSettings.POSITION_CENTER, LegendBoxSettings.POSITION_TOP,
        LegendBoxSettings.POSITION_BOTTOM };

    private Plotter plotter;

    /**
     * The dialog's working copy. It is first set by linkTo or by Load, and it must be set before
     * store runs.
     */
    private PlotterSettings edited;

    private final JComboBox schemes = new JComboBox();

    private final JCheckBox titleAuto = new JCheckBox("automatic");

    private final JTextField title = new JTextField(20);

    private final JCheckBox xLabelAuto = new JCheckBox("automatic");

    private final JTextField xLabel = new JTextField(20);

    private final JCheckBox yLabelAuto = new JCheckBox("automatic");

    private final JTextField yLabel = new JTextField(20);

    private final JCheckBox legendShown = new JCheckBox("show the legend");

    private final JComboBox legendH = new JComboBox(H_POSITIONS);

    private final JComboBox legendV = new JComboBox(V_POSITIONS);

    /**
     * The chosen colors are held here until store writes them into the page box and plot area box
     * backgrounds.
     */
    private Color pageColor = Color.white;

    private Color plotAreaColor = Color.white;

    public PlotterSettingsDialog(Frame parent, boolean modal) {
        super(parent, "Plotter settings", modal);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Scheme"));
        top.add(schemes);
        JButton load = new JButton("Load");
        load.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The selected item is null when the combo box is empty, and Load then does
                // nothing.
                String name = (String) schemes.getSelectedItem();
                if (name != null) {
                    PlotterSettings s = PlotterAvailableSettings.getSettingsByName(name);
                    PlotterAvailableSettings.setLastSelectedSetings(s.getKey());
                    // The dialog edits a copy, so the stored scheme stays unchanged until it is
                    // saved again. The plotter is not changed until Apply or OK.
                    edit(new PlotterSettings(s));
                }
            }
        });
        JButton saveAs = new JButton("Save as...");
        saveAs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveAs();
            }
        });
        top.add(load);
        top.add(saveAs);

        // Zero rows with three columns means rows grow as needed. Components fill the grid row by
        // row as label, field, extra control.
        JPanel fields = new JPanel(new GridLayout(0, 3, 4, 2));
        fields.add(new JLabel("Title"));
        fields.add(title);
        fields.add(titleAuto);
        fields.add(new JLabel("X axis label"));
        fields.add(xLabel);
        fields.add(xLabelAuto);
        fields.add(new JLabel("Y axis label"));
        fields.add(yLabel);
        fields.add(yLabelAuto);
        fields.add(new JLabel("Legend"));
        fields.add(legendShown);
        // An empty label fills the third column so the next row starts at the label column.
        fields.add(new JLabel(""));
        fields.add(new JLabel("Legend position"));
        fields.add(legendH);
        fields.add(legendV);
        JButton page = new JButton("Page background...");
        page.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // showDialog returns null when the chooser is cancelled, which keeps the previous
                // color.
                Color c = JColorChooser.showDialog(PlotterSettingsDialog.this, "Page background", pageColor);
                if (c != null) {
                    pageColor = c;
                }
            }
        });
        JButton area = new JButton("Plot area background...");
        area.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color c = JColorChooser.showDialog(PlotterSettingsDialog.this, "Plot area background", plotAreaColor);
                if (c != null) {
                    plotAreaColor = c;
                }
            }
        });
        fields.add(new JLabel("Colors"));
        fields.add(page);
        fields.add(area);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton apply = new JButton("Apply");
        apply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        });
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // OK stores and applies before closing. Cancel closes without calling store, so
                // the edits are dropped.
                apply();
                dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttons.add(apply);
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        Frames.initializeJDialog(this);
    }

    /** Edits a copy of the plotter's settings; they reach the plotter on Apply or OK. */
    public void linkTo(Plotter newPlotter) {
        // The plotter must be linked before Apply can reach it, because apply skips the update
        // while plotter is null.
        this.plotter = newPlotter;
        fillSchemes();
        edit(new PlotterSettings(plotter.getSettings()));
    }

    private void fillSchemes() {
        schemes.removeAllItems();
        Vector names = PlotterAvailableSettings.getAvailableSettingsNames();
        // The scheme names are sorted so the combo box lists them alphabetically.
        Collections.sort(names);
        for (int i = 0; i < names.size(); i++) {
            schemes.addItem(names.get(i));
        }
    }

    private void edit(PlotterSettings s) {
        edited = s;
        titleAuto.setSelected(s.getStrings().getTitle().isAutomatic());
        title.setText(s.getStrings().getTitle().getText());
        xLabelAuto.setSelected(s.getStrings().getXAxisLabel().isAutomatic());
        xLabel.setText(s.getStrings().getXAxisLabel().getText());
        yLabelAuto.setSelected(s.getStrings().getYAxisLabel().isAutomatic());
        yLabel.setText(s.getStrings().getYAxisLabel().getText());
        legendShown.setSelected(s.getStrings().getLegend().isDisplay());
        LegendBoxSettings lb = s.getScheme().getLegendBox();
        // A stored position missing from the table falls back to index 0. For example, horizontal
        // POSITION_TOP (1) is not in H_VALUES, so "Centre" is shown, and store would write
        // POSITION_CENTER back.
        legendH.setSelectedIndex(indexOf(H_VALUES, lb.getHorizontalPosition()));
        legendV.setSelectedIndex(indexOf(V_VALUES, lb.getVerticalPosition()));
        pageColor = s.getScheme().getPageBox().getBackground().getColor();
        plotAreaColor = s.getScheme().getPlotAreaBox().getBackground().getColor();
    }

    /**
     * This is a linear search that returns the first match, or 0 when there is no match.
     */
    private static int indexOf(int[] values, int v) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == v) {
                return i;
            }
        }
        return 0;
    }

    private void store() {
        // Each setter fires a property change on the working copy only. The plotter does not see
        // these changes until apply.
        edited.getStrings().getTitle().setAutomatic(titleAuto.isSelected());
        edited.getStrings().getTitle().setText(title.getText());
        edited.getStrings().getXAxisLabel().setAutomatic(xLabelAuto.isSelected());
        edited.getStrings().getXAxisLabel().setText(xLabel.getText());
        edited.getStrings().getYAxisLabel().setAutomatic(yLabelAuto.isSelected());
        edited.getStrings().getYAxisLabel().setText(yLabel.getText());
        edited.getStrings().getLegend().setDisplay(legendShown.isSelected());
        LegendBoxSettings lb = edited.getScheme().getLegendBox();
        lb.setHorizontalPosition(H_VALUES[legendH.getSelectedIndex()]);
        lb.setVerticalPosition(V_VALUES[legendV.getSelectedIndex()]);
        edited.getScheme().getPageBox().getBackground().setColor(pageColor);
        edited.getScheme().getPlotAreaBox().getBackground().setColor(plotAreaColor);
    }

    private void apply() {
        store();
        if (plotter != null) {
            // A fresh copy is handed over each time, so edits made after Apply stay out of the
            // plotter until the next Apply.
            plotter.setSettings(new PlotterSettings(edited));
        }
    }

    private void saveAs() {
        // The input dialog returns null when cancelled, and nothing is saved in that case.
        String name = JOptionPane.showInputDialog(this, "Name of the scheme");
        if (name == null) {
            return;
        }
        // According to the message below, canUseName rejects names that are empty or already used.
        if (!PlotterAvailableSettings.canUseName(name)) {
            JOptionPane.showMessageDialog(this, "This name is empty or already used", "Save scheme",
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The widgets are stored before copying, so the saved scheme includes the values currently
        // shown.
        store();
        PlotterSettings saved = new PlotterSettings(edited);
        PlotterAvailableSettings.addSettings(name, saved);
        PlotterAvailableSettings.setLastSelectedSetings(saved.getKey());
        // The list is refilled so the new name appears, and then the saved scheme is selected.
        fillSchemes();
        schemes.setSelectedItem(saved.getName());
    }
}
