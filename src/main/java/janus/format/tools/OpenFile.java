/*
 * Imports user-chosen sources into a new temporary serialized base on a background thread, then
 * lets the result be browsed alongside the pooled connections. chooseAndOpen (local files) and
 * evaretAndOpen (a URL from a dialog) each create the temporary base, store it in temporaryBaseId
 * and build ImportParameters with "AUTO" as the common evaluation name. Both then call open, which
 * links an Import engine to an OpenFileNotificationOutput. run, on its own thread, drives the
 * import and, if it succeeds, calls importEnd on the Swing event thread. showRenderer reads
 * temporaryBaseId, so one of the two choose methods must run first; closing the renderer empties
 * the base.
 */
package janus.format.tools;

import janus.JanisErrorHandler;
import janus.connection.JanisReadConnection;
import janus.connection.pool.JanisConnectionsPool;
import janus.connection.pool.JanisReadConnectionsMux;
import janus.database.serialized.SerializedBaseId;
import janus.database.serialized.SerializedDatabaseLevel;
import janus.db.AbsoluteRefs;
import janus.format.endf.ENDF_FormatId;
import janus.gui.database.OpenFileChooserAccessory;
import janus.gui.module.mframe.Renderer;
import janus.settings.Settings;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class OpenFile implements Runnable {
    private final static Logger logger = Logger.getLogger(OpenFile.class);

    private JFrame parentFrame;

    private Import importEngine;
    private Thread importThread;
    private OpenFileNotificationOutput notificationOutput;
    /**
     * Replaced on every chooseAndOpen or evaretAndOpen call; if neither has run, showRenderer
     * fails on null and the error goes to JanisErrorHandler.
     */
    private SerializedBaseId temporaryBaseId;

    public OpenFile(JFrame parentFrame) {
        this.parentFrame = parentFrame;
    }

    public JFrame getParentFrame() {
        return parentFrame;
    }

    public void chooseAndOpen(boolean multiSelectionEnabled) throws OpenFileException {
        JFileChooser fc = new JFileChooser();
        fc.setName("FileOpenDialog");
        // The state is saved again under "open.last_rep" only after approval, so a cancelled
        // dialog leaves the stored state unchanged.
        Settings.restoreJFileChooserState("open.last_rep", fc);

        if (multiSelectionEnabled) {
            fc.setMultiSelectionEnabled(true);
        } else {
            fc.setMultiSelectionEnabled(false);
        }
        OpenFileChooserAccessory accessory = new OpenFileChooserAccessory();
        fc.setAccessory(accessory);

        int result = fc.showOpenDialog(parentFrame);
        // Cancel or error returns before any temporary base is created or any import starts.
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }

        Settings.storeJFileChooserState("open.last_rep", fc);

        File temporaryBaseFile = createTemporaryBaseFile();
        temporaryBaseId = new SerializedBaseId(temporaryBaseFile);
        temporaryBaseId.setLabel("TEMP");

        ImportParameters importParams = new ImportParameters();
        importParams.setBaseId(temporaryBaseId);
        // Each file's name is set as its own long name below; getEvaluationLongName prefers a
        // non-empty per-file name, so "AUTO" applies only when that name is empty.
        importParams.setCommonEvaluationsName("AUTO");
        importParams.setCommonFormat(accessory.getFormat());
        File[] selectedFiles;
        if (multiSelectionEnabled) {
            selectedFiles = fc.getSelectedFiles();
        } else {
            // Wrapping the single selection in a one-element array lets one loop handle both
            // modes.
            selectedFiles = new File[] { fc.getSelectedFile()};
        }

        for (int i = 0; i < selectedFiles.length; i++) {
            File f = selectedFiles[i];
            ImportFileParameters fileParams = new ImportFileParameters(f);
            fileParams.setEvaluationLongName(f.getName());
            importParams.addFile(fileParams);
        }

        open(importParams);
    }

    /**
     * createTempFile creates an empty file to reserve a unique name in the temp directory;
     * deleting it leaves just that unused path to serve as the base location.
     */
    private File createTemporaryBaseFile() throws OpenFileException {
        try {
            // Create temporary base dir
            File result = File.createTempFile("janis", "base");
            result.delete();

            return result;
        } catch (IOException e) {
            throw OpenFileException.catchIO(e);
        }
    }

    /**
     * The directory is emptied only if it contains base.dat, so a directory that is not a base is
     * left alone; each failure is logged, not thrown.
     */
    private static void deleteBase(SerializedBaseId baseId) {
        // On vérifie que le répertoire existe et qu'il correspond
        // à une base de donnée
        File baseDirectory = baseId.getFile();
        if (baseDirectory == null) {
            logger.error("deleteBase : no file in SerializedBaseId ?"); // $NON-NLS-$
            return;
        }

        File baseFile = new File(baseDirectory, "base.dat");
        if (!baseFile.exists()) {
            logger.error("No base.dat in " + baseDirectory); // $NON-NLS-$
            return;
        }

        SerializedDatabaseLevel.emptyDirectory(baseDirectory);
    }

    public void evaretAndOpen() throws OpenFileException {
        EvaRetDialog dlg = new EvaRetDialog();

        int result = dlg.showDialog(parentFrame);
        // Any result other than 2 returns without creating a base or importing.
        if (result != 2) {
            return;
        }

        File temporaryBaseFile = createTemporaryBaseFile();
        temporaryBaseId = new SerializedBaseId(temporaryBaseFile);
        temporaryBaseId.setLabel("EVARET");

        ImportParameters importParams = new ImportParameters();
        importParams.setBaseId(temporaryBaseId);
        importParams.setCommonEvaluationsName("AUTO");
        // The format is fixed to ENDF, and the library name from the dialog becomes the file's
        // evaluation name.
        importParams.setCommonFormat(ENDF_FormatId.INSTANCE);

        URL url = dlg.getResultUrl();
        String libraryName = dlg.getResultLibrary();

        ImportFileParameters fileParams = new ImportFileParameters(url);
        fileParams.setEvaluationLongName(libraryName);
        importParams.addFile(fileParams);

        open(importParams);
    }

    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            boolean multiSelectionEnabled = true;
            // Multi-selection is turned off when the VM name contains "VisualAge".
            if (System.getProperty("java.vm.name").indexOf("VisualAge") >= 0) {
                multiSelectionEnabled = false;
            }

            OpenFile of = new OpenFile(null);

            // Without arguments the file chooser is used; with any argument the EvaRet dialog is
            // used instead.
            if (args.length < 1) {
                of.chooseAndOpen(multiSelectionEnabled);
            } else {
                of.evaretAndOpen();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void open(ImportParameters importParams) throws OpenFileException {
        notificationOutput = new OpenFileNotificationOutput(this);

        importEngine = new Import();
        importEngine.setParameters(importParams);
        importEngine.addListener(notificationOutput);

        // The import thread is only created here; run starts it from a separate thread, while this
        // thread goes on to show the notification window.
        importThread = new Thread(importEngine, "ImportEngine");
        importThread.setPriority(Thread.MIN_PRIORITY);

        Thread thisThread = new Thread(this);
        thisThread.start();
        notificationOutput.setVisible(true);
    }

    public void run() {
        try {
            importThread.start();

            try {
                importThread.join();
            } catch (InterruptedException e) {
                // If the wait is interrupted, the notification window never receives importEnd.
                return;
            }

            // A failed import also returns without calling importEnd.
            if (!importEngine.wasSuccessfull()) {
                return;
            }

            // invokeAndWait runs importEnd on the event dispatch thread and blocks run until it
            // finishes.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    notificationOutput.importEnd();
                }
            });
        } catch (Throwable t) {
            JanisErrorHandler.catchError(t);
        }
    }

    public void showRenderer() {
        try {
            JanisReadConnection temporaryBaseReadConn = temporaryBaseId.openConnection();

            AbsoluteRefs refsToOpen = new AbsoluteRefs(temporaryBaseId);

            // The mux joins every pooled read connection with the temporary base's connection, so
            // the renderer can resolve references in both.
            JanisReadConnectionsMux rConnections = new JanisReadConnectionsMux();
            rConnections.addReadConnections(JanisConnectionsPool.getInstance().getReadConnections());
            rConnections.addReadConnection(temporaryBaseReadConn);

            Renderer renderer = new Renderer(rConnections);
            renderer.openRefs(refsToOpen);
            renderer.setVisible(true);

            MyWindowAdapter windowAdpater = new MyWindowAdapter(this, temporaryBaseId);

            // The listener is added after the renderer is shown; the base is emptied when the
            // window is disposed.
            renderer.addWindowListener(windowAdpater);
        } catch (Throwable t) {
            JanisErrorHandler.catchError(t);
        }
    }

    /**
     * Empties the temporary base when the renderer window is closed, via deleteBase.
     */
    private static class MyWindowAdapter extends WindowAdapter {
        private SerializedBaseId baseId;

        private final OpenFile openFile;

        public MyWindowAdapter(OpenFile openFile, SerializedBaseId baseId) {
            this.openFile = openFile;

            this.baseId = baseId;
        }

        public void windowClosed(WindowEvent e) {
            logger.info("DELETE " + baseId); // $NON-NLS-$
            deleteBase(baseId);
        }
    }
}
