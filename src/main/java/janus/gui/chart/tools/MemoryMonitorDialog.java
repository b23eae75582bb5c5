/*
 * A modeless dialog that samples Runtime memory figures into a label and a progress bar every
 * second through a Swing Timer, and stops the timer when the dialog is disposed.
 */
package janus.gui.chart.tools;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Shows the heap in use, the heap reserved and the maximum, once a second, with a button to run
 * the garbage collector. It shows itself (not modal) when built.
 */
public class MemoryMonitorDialog extends JDialog {

    private final JProgressBar bar = new JProgressBar(0, 100);

    private final JLabel label = new JLabel();

    private final Timer timer;

    public MemoryMonitorDialog(JFrame owner) {
        super(owner, "Memory monitor", false);
        bar.setStringPainted(true);
        JButton gc = new JButton("Collect garbage");
        gc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.gc();
                refresh();
            }
        });
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(gc);
        getContentPane().add(label, BorderLayout.NORTH);
        getContentPane().add(bar, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        // A Swing Timer fires on the event thread, so refresh may touch the components directly.
        timer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        // windowClosed arrives because of DISPOSE_ON_CLOSE; without stopping it, the timer would
        // keep refreshing a disposed dialog.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                timer.stop();
            }
        });
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The label is filled once before pack so its text counts in the packed size; the width is
        // then raised to at least 360 pixels.
        refresh();
        pack();
        setSize(Math.max(getWidth(), 360), getHeight());
        timer.start();
        setVisible(true);
    }

    private void refresh() {
        Runtime rt = Runtime.getRuntime();
        long total = rt.totalMemory();
        long used = total - rt.freeMemory();
        long max = rt.maxMemory();
        label.setText("Used " + mb(used) + " MB of " + mb(total) + " MB reserved, " + mb(max) + " MB at most");
        // Shows the percentage of the maximum heap, not of the reserved one: 256 MB used of a 1024
        // MB maximum gives 25. Taking the max with 1 avoids division by zero.
        bar.setValue((int) (used * 100 / Math.max(max, 1)));
        bar.setString(mb(used) + " MB");
    }

    private static long mb(long bytes) {
        // Gives whole megabytes, rounded down, so 1.9 MB shows as 1.
        return bytes / (1024 * 1024);
    }
}
