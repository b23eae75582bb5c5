/*
 * Follows an import that runs in another thread. The import sends ImportEvents to onImportEvent,
 * which passes each one to the event thread, where show updates the phase label, progress bar and
 * message area and counts warnings and errors. setImportEngine must be called before Stop can
 * reach the import; start only shows the frame. One button does both jobs: while the import runs
 * it asks and then calls stopImport, and after IMPORT_END sets ended it closes the frame. A result
 * of 1 adds the reported base to the connections pool.
 */
package janus.gui.database;

import janus.JanisErrorHandler;
import janus.connection.pool.JanisConnectionsPool;
import janus.format.tools.Import;
import janus.format.tools.ImportEvent;
import janus.format.tools.ImportListener;
import janus.gui.Frames;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the progress of an import running in its own thread, with its warnings and errors, and
 * lets the user stop it. A base filled successfully is added to the connections.
 */
public class ImportProgressFrame extends JFrame implements ImportListener {

    private JLabel jLabelPhase = new JLabel("Please wait...");

    private JTextArea jTextAreaMessages = new JTextArea(10, 50);

    private JProgressBar jProgressBar = new JProgressBar();

    private JButton jButton = new JButton("Stop");

    private Thread importThread;

    private Import importEngine;

    /**
     * Set only by importEnd on the event thread; it switches the button and window closing from
     * stopping to closing.
     */
    private boolean ended = false;

    /**
     * Right shift applied to every long progress value so the total fits in the int range of
     * JProgressBar; it is 0 when the total already fits.
     */
    private int progressionDivider = 0;

    private int nbWarnings = 0;

    private int nbErrors = 0;

    public ImportProgressFrame() {
        super("Janis - Import");
        setName("ImportProgressFrame");
        // A close request goes through onButton instead, so the window stays open while the import
        // runs unless the user confirms a stop and the import ends.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        jTextAreaMessages.setEditable(false);
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        content.add(jLabelPhase, BorderLayout.NORTH);
        content.add(new JScrollPane(jTextAreaMessages), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout(4, 4));
        south.add(jProgressBar, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(jButton);
        south.add(buttons, BorderLayout.SOUTH);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);
        setSize(500, 320);
        jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onButton();
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                onButton();
            }
        });
        Frames.initializeJFrame(this);
    }

    /**
     * The import to follow, and the thread it runs in.
     */
    public void setImportEngine(Thread importThread, Import importEngine) {
        this.importThread = importThread;
        this.importEngine = importEngine;
    }

    /** Shows the frame. */
    public void start() {
        setVisible(true);
    }

    /**
     * Stop while the import runs (asks first), close once it has ended.
     */
    private void onButton() {
        try {
            if (ended) {
                dispose();
                return;
            }
            // With no engine set and the import not ended, the button does nothing.
            if (importEngine != null) {
                int answer = javax.swing.JOptionPane.showConfirmDialog(this, "Stop the import ?", getTitle(),
                        javax.swing.JOptionPane.YES_NO_OPTION);
                if (answer == javax.swing.JOptionPane.YES_OPTION) {
                    // The button stays disabled until importEnd re-enables it as Close, so a stop
                    // is requested only once.
                    jButton.setEnabled(false);
                    jLabelPhase.setText("Stopping...");
                    importEngine.stopImport();
                }
            }
        } catch (Throwable t) {
            JanisErrorHandler.catchError(t);
        }
    }

    public void dispose() {
        Frames.saveValues(this);
        super.dispose();
    }

    /**
     * Events come from the import thread; they are shown on the event thread.
     */
    public void onImportEvent(final ImportEvent e) {
        // Swing components must be touched on the event thread; invokeLater also runs the events
        // in the order they were posted.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    show(e);
                } catch (Throwable t) {
                    JanisErrorHandler.catchError(t);
                }
            }
        });
    }

    private void message(String line) {
        jTextAreaMessages.append(line + "\n");
    }

    private void show(ImportEvent e) {
        switch (e.getType()) {
            case ImportEvent.PHASE:
            case ImportEvent.BEGIN_FILE:
            case ImportEvent.PART:
            case ImportEvent.SUBPART:
                jLabelPhase.setText(e.getString());
                break;
            case ImportEvent.CLEAR:
                jLabelPhase.setText("");
                break;
            case ImportEvent.MATERIAL:
                jLabelPhase.setText(String.valueOf(e.getMaterialId()));
                break;
            case ImportEvent.PROGRESSION_TOTAL:
                progressionDivider = 0;
                // Trace: a total of 5,000,000,000 exceeds Integer.MAX_VALUE (2,147,483,647). A
                // shift of 1 gives 2,500,000,000, still too big, and a shift of 2 gives
                // 1,250,000,000, so the divider is 2.
                while ((e.getLong() >> progressionDivider) > Integer.MAX_VALUE)
                    ++progressionDivider;
                // A total of zero or less leaves the bar indeterminate with a maximum of 0.
                jProgressBar.setIndeterminate(e.getLong() <= 0);
                jProgressBar.setMinimum(0);
                jProgressBar.setMaximum((int) Math.max(0, e.getLong() >> progressionDivider));
                jProgressBar.setValue(0);
                break;
            case ImportEvent.PROGRESSION_POSITION:
                // Positions use the same shift as the total, so value and maximum stay on one
                // scale.
                jProgressBar.setValue((int) (e.getLong() >> progressionDivider));
                // A positive maximum is needed to avoid dividing by zero; value 625,000,000 of
                // 1,250,000,000 puts 50% in the title.
                if (jProgressBar.getMaximum() > 0)
                    setTitle("Janis - Import (" + (int) (100.0 * jProgressBar.getValue() / jProgressBar.getMaximum()) + "%)");
                break;
            case ImportEvent.PROGRESSION_END:
                jProgressBar.setIndeterminate(false);
                jProgressBar.setValue(jProgressBar.getMaximum());
                break;
            case ImportEvent.WARNING:
                ++nbWarnings;
                message("WARNING : " + e.getString());
                break;
            case ImportEvent.ERROR:
                ++nbErrors;
                message("ERROR : " + e.getString());
                break;
            case ImportEvent.MESSAGE:
                message(e.getString());
                break;
            case ImportEvent.IMPORT_END:
                importEnd(e);
                break;
            default:
        }
    }

    /**
     * Result 1: done (the base joins the connections), 2: the base could not be opened or
     * closed, 3: stopped by the user.
     */
    private void importEnd(ImportEvent e) {
        ended = true;
        String status;
        // Any result other than 1 or 3, including 2, is reported as failed.
        switch (e.getResult()) {
            case 1:
                status = "Import done";
                if (e.getBaseId() != null)
                    JanisConnectionsPool.getInstance().add(e.getBaseId());
                break;
            case 3:
                status = "Import stopped";
                break;
            default:
                status = "Import failed";
        }
        // The counts cover every WARNING and ERROR event of the run.
        status = status + " (" + nbErrors + " error(s), " + nbWarnings + " warning(s))";
        jLabelPhase.setText(status);
        message(status);
        setTitle("Janis - " + status);
        // With ended now set, pressing the button or closing the window disposes the frame.
        jButton.setText("Close");
        jButton.setEnabled(true);
    }
}
