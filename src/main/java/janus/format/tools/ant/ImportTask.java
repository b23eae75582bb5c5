/*
 * Ant task that imports a set of files into a database base. Ant fills the task through the
 * setters and through createFileSet for each nested file set. execute logs that configuration at
 * debug level, then turns it into ImportParameters and runs an Import engine with an Ant-specific
 * listener attached. The constructor registers the task as the global error handler, so caught
 * exceptions and failed assertions reach the build log as error messages.
 */
package janus.format.tools.ant;

import janus.JanisErrorHandler;
import janus.database.BaseId;
import janus.database.BaseIdFactory;
import janus.format.FormatId;
import janus.format.tools.AvailableFormatIds;
import janus.format.tools.Import;
import janus.format.tools.ImportFileParameters;
import janus.format.tools.ImportListener;
import janus.format.tools.ImportParameters;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.brametro.bugreport.ErrorHandler;

/**
 * The import task will import several files in the correct base.
 */
public class ImportTask extends Task implements ErrorHandler {
    /**
     * The format and library shared by all files; null means the attribute was not given, so
     * buildImportParameters does not set it.
     */
    private FormatAttribute format = null;
    private String base = null;
    private String library = null;
    private Vector<ImportFileSet> filesets = new Vector<ImportFileSet>();
    /**
     * -1 means the attribute was not given; only values above 0 are passed on, so 0 and negative
     * values leave the parameters' own setting in place.
     */
    private int commitEvery = -1;

    public ImportTask() {
        // interception des erreurs et exceptions
        JanisErrorHandler.setErrorHandler(this);
    }

    public void assertionFailed(String stackTrace, String message) {
        log("ASSERTION FAILED : " + message + "\n" + stackTrace, Project.MSG_ERR);
    }

    private BaseId buildBaseId(String baseIdStr) {
        BaseId baseId = BaseIdFactory.buildFromString(baseIdStr);
        // An unparseable base string makes the factory return null; this becomes a BuildException
        // that stops the build.
        if (baseId == null) {
            throw new BuildException("[" + baseIdStr + "] is not a valid BaseId");
        }
        return baseId;
    }

    private FormatId buildFormatId(FormatAttribute formatAttribute) {
        try {
            return AvailableFormatIds.decode(formatAttribute.toString());
        } catch (IllegalArgumentException e) {
            // Turns the decoder's IllegalArgumentException into a BuildException that names the
            // bad value.
            throw new BuildException("[" + formatAttribute.toString() + "] is not a valid FormatId");
        }
    }

    private ImportParameters buildImportParameters() {
        ImportParameters result = new ImportParameters();
        result.setBaseId(buildBaseId(base));
        if (format != null) {
            result.setCommonFormat(buildFormatId(format));
        }
        if (library != null) {
            result.setCommonEvaluationsName(library);
        }
        if (commitEvery > 0) {
            result.setCommitEvery(commitEvery);
        }

        Enumeration e = filesets.elements();
        while (e.hasMoreElements()) {
            ImportFileSet fs = (ImportFileSet) e.nextElement();
            // A file set's own format and library are copied onto each of its files; a null format
            // is stored as null instead of falling back to the common one.
            FormatId fileFormatId = fs.getFormat() == null ? null : buildFormatId(fs.getFormat());
            String fileLibrary = fs.getLibrary();
            // Files are resolved to absolute paths against the Ant project, while the debug
            // listing in execute uses getFiles.
            File[] files = fs.getAbsoluteFiles(getProject());
            for (int i = 0; i < files.length; i++) {
                ImportFileParameters fileParameters = new ImportFileParameters(files[i]);
                fileParameters.setFormat(fileFormatId);
                fileParameters.setEvaluationLongName(fileLibrary);
                result.addFile(fileParameters);
            }
        }
        return result;
    }

    public void catchError(Throwable throwable) {
        log("EXCEPTION : " + throwable.toString(), Project.MSG_ERR);
    }

    /**
     * Ant calls this once for each nested file-set element; the set is kept in the list before Ant
     * fills in its attributes, so files are added in document order.
     */
    public ImportFileSet createFileSet() {
        ImportFileSet fileset = new ImportFileSet();
        filesets.addElement(fileset);
        return fileset;
    }

    public void execute() throws BuildException {
        int msgLvl = Project.MSG_DEBUG;
        log("ImportTask", msgLvl);
        log("  base=" + (base == null ? "<null>" : base), msgLvl);
        log("  format=" + (format == null ? "<null>" : format.toString()), msgLvl);
        log("  library=" + (library == null ? "<null>" : library), msgLvl);
        Enumeration e = filesets.elements();
        while (e.hasMoreElements()) {
            ImportFileSet fs = (ImportFileSet) e.nextElement();
            log("ImportFileSet", msgLvl);
            log("  format=" + (fs.getFormat() == null ? "<null>" : fs.getFormat().toString()), msgLvl);
            log("  library=" + (fs.getLibrary() == null ? "<null>" : fs.getLibrary()), msgLvl);
            log("  files :", msgLvl);
            String[] files = fs.getFiles(getProject());
            for (int i = 0; i < files.length; i++) {
                log("    " + (files[i] == null ? "<null>" : files[i]), msgLvl);
            }
        }

        // Invalid base or format values throw here, before any engine is created.
        ImportParameters parameters = buildImportParameters();
        log("=> ImportParameters", msgLvl);
        log(parameters.toString(), msgLvl);
        Import engine = new Import();
        engine.setParameters(parameters);
        ImportListener antListener = new ImportListenerAnt(engine, this);
        engine.addListener(antListener);
        // The engine runs directly on the build thread, reporting through the Ant listener added
        // above.
        engine.run();
    }

    public void setBase(String newBase) {
        this.base = newBase;
    }

    /**
     * Ant matches the lowercase attribute name "commitevery" to this setter.
     */
    public void setCommitevery(int newCommitEvery) {
        this.commitEvery = newCommitEvery;
    }

    public void setFormat(FormatAttribute newFormat) {
        this.format = newFormat;
    }

    public void setLibrary(String newLibrary) {
        this.library = newLibrary;
    }
}
