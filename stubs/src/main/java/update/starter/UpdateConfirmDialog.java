// Stand-in for the live-update client library (packages update, update.starter; not on Maven
// Central): only the members Janis calls, written from its callers.
package update.starter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal yes/no question: install the new version now? Made by UpdateStarter through its
 * public no-argument constructor.
 */
public class UpdateConfirmDialog extends JDialog {

    public static final long serialVersionUID = 5350643909130537284L;

    private boolean confirmed;

    public UpdateConfirmDialog() {
        super((Frame) null, "Update", true);
    }

    /** Shows the question and waits for the answer. */
    public boolean confirm(String appName, String runningVersion, String newVersion) {
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel("<html>A new version of " + appName + " is available: " + newVersion
                + "<br>(running version: " + runningVersion + ").<br>Update now?</html>"), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton yes = new JButton("Update now");
        JButton no = new JButton("Not now");
        yes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confirmed = true;
                dispose();
            }
        });
        no.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                confirmed = false;
                dispose();
            }
        });
        buttons.add(yes);
        buttons.add(no);
        panel.add(buttons, BorderLayout.SOUTH);
        setContentPane(panel);
        getRootPane().setDefaultButton(no);
        pack();
        setLocationRelativeTo(null);
        confirmed = false;
        setVisible(true);
        return confirmed;
    }
}
