/*
 * Offers a combo box of connection kinds, each with its own ConnectionIdEditor card. showDialog
 * repeats a confirm dialog until the chosen editor yields a valid id, then saves the editor's
 * input and adds the id to JanisConnectionsPool.
 */
package janus.gui.connection;

import janus.connection.JanisConnectionId;
import janus.connection.pool.JanisConnectionsPool;
import janus.gui.database.DummyBaseIdEditor;
import janus.gui.database.EvaBaseIdEditor;
import janus.gui.database.SerializedBaseIdEditor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Lets the user pick a kind of connection, fill in its editor and add the connection to the
 * pool.
 */
public class ConnectionChooserComponent extends JPanel {

    private static final String KEY_PREFIX = "connectionchooser.";

    /**
     * NAMES, KEYS and the editors array are parallel. The combo index picks the editor, the card
     * name and the settings key suffix, so all three must keep the same order.
     */
    private static final String[] NAMES = { "Serialized base", "NEA - EVA", "Dummy" };

    private static final String[] KEYS = { "serialized", "eva", "dummy" };

    private ConnectionIdEditor[] editors;

    private JComboBox jComboBoxType = new JComboBox(NAMES);

    private JPanel cards = new JPanel(new CardLayout());

    public ConnectionChooserComponent() {
        super(new BorderLayout(4, 4));
        setName("ConnectionChooserComponent");
        editors = new ConnectionIdEditor[] { new SerializedBaseIdEditor(), new EvaBaseIdEditor(), new DummyBaseIdEditor() };
        JPanel top = new JPanel(new BorderLayout(4, 0));
        top.add(new JLabel("Connection type :"), BorderLayout.WEST);
        top.add(jComboBoxType, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
        for (int i = 0; i < editors.length; i++) {
            // Each editor loads its stored input under its own key, e.g. connectionchooser.eva for
            // the second one.
            editors[i].initialValues(KEY_PREFIX + KEYS[i]);
            cards.add((Component) editors[i], KEYS[i]);
        }
        add(cards, BorderLayout.CENTER);
        jComboBoxType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only the SELECTED event switches cards; the DESELECTED event fired for the
                // previous item is ignored.
                if (e.getStateChange() == ItemEvent.SELECTED)
                    ((CardLayout) cards.getLayout()).show(cards, KEYS[jComboBoxType.getSelectedIndex()]);
            }
        });
    }

    /**
     * Shows the chooser in a dialog until the input is valid or the user cancels; a valid
     * connection is added to the pool and the input stored in the settings.
     * @return the connection added, or null when cancelled
     */
    public JanisConnectionId showDialog(Component parent, String title) {
        while (true) {
            // The same panel is shown again after an error, so the user's input stays in the
            // editors.
            int answer = JOptionPane.showConfirmDialog(parent, this, title, JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE);
            if (answer != JOptionPane.OK_OPTION)
                return null;
            int index = jComboBoxType.getSelectedIndex();
            try {
                JanisConnectionId id = editors[index].getConnectionId();
                // Input is saved only after getConnectionId has accepted it, and before the id is
                // added to the pool.
                editors[index].saveValues(KEY_PREFIX + KEYS[index]);
                JanisConnectionsPool.getInstance().add(id);
                return id;
            } catch (ConnectionIdEditorException e) {
                JOptionPane.showMessageDialog(parent, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
                // The exception may name the field to correct; focus goes there before the dialog
                // shows again.
                if (e.getFocus() != null)
                    e.getFocus().requestFocus();
            }
        }
    }

    /**
     * Lets the user add a connection to the pool.
     */
    public static void showConnectionPoolLoadDialog(JFrame parent) {
        // The added id is not used here; callers reach the connection through the pool.
        new ConnectionChooserComponent().showDialog(parent, "Load connection");
    }
}
