/*
 * Runs ImportTask inside a bare Ant project, then checks the resulting base through a read
 * connection opened on the same SerializedBaseId. Both a successful two-format import and rejected
 * attributes are exercised. tearDown deletes the base directory's files before the directory
 * itself, since File.delete removes only empty directories.
 */
package janus.format.tools.ant;

import janus.JanisErrorHandler;
import janus.connection.JanisReadConnection;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.serialized.SerializedBaseId;
import janus.db.AbsoluteRefs;
import janus.db.JanisIdSet;

import java.io.File;

import junit.framework.TestCase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.brametro.bugreport.client.ErrorHandlerConsole;

/**
 * The Ant task: the ENDF and X4C samples, one fileset each, into a serialized base.
 */
public class ImportTaskTestCase extends TestCase {

    private File baseFile;

    protected void tearDown() {
        // the task takes over the error handler; give it back
        JanisErrorHandler.setErrorHandler(new ErrorHandlerConsole());
        if (baseFile != null) {
            File[] files = baseFile.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
            baseFile.delete();
        }
    }

    private ImportTask newTask(String base) {
        // init sets up the project's default definitions and properties before the task is
        // attached to it.
        Project project = new Project();
        project.init();
        ImportTask task = new ImportTask();
        task.setProject(project);
        task.setBase(base);
        return task;
    }

    private static FormatAttribute format(String code) {
        FormatAttribute format = new FormatAttribute();
        format.setValue(code);
        return format;
    }

    private void addFileSet(ImportTask task, String resource, String format, String library) throws Exception {
        File file = new File(getClass().getResource(resource).toURI());
        ImportFileSet fs = task.createFileSet();
        // The sample's own directory becomes the fileset directory and its file name the only
        // include, so each fileset matches exactly that one file.
        fs.setDir(file.getParentFile());
        fs.setIncludes(file.getName());
        fs.setFormat(format(format));
        fs.setLibrary(library);
    }

    public void testImportIntoSerializedBase() throws Exception {
        // createTempFile only reserves a unique name; deleting it leaves the path free for the
        // serialized base to be created there.
        baseFile = File.createTempFile("janis-ant", "");
        baseFile.delete();
        SerializedBaseId id = new SerializedBaseId(baseFile);
        ImportTask task = newTask("SERIALIZED:label=ant|file=" + baseFile.getPath());
        addFileSet(task, "/janus/format/endf/endf-minimal.endf", "ENDF", "TEST-1");
        addFileSet(task, "/janus/format/x4c/x4c-minimal.x4c", "X4C", null);
        task.execute();

        JanisReadConnection connection = id.openConnection();
        AbsoluteRefs neutrons = new AbsoluteRefs(new AbsoluteRefs(id), DataTypeId.INTER_NEUTRON);
        JanisIdSet datasets = connection.getChildren(neutrons);
        assertTrue(datasets.toString(), datasets.contains(new DataSetId("TEST-1")));
        // Besides TEST-1, named by the ENDF fileset's library, exactly one other dataset must be
        // present.
        assertEquals(datasets.toString(), 2, datasets.size());
        connection.shutdown();
    }

    /** An empty or unknown base, or an unknown format, fails the build before any import. */
    public void testBadAttributes() throws Exception {
        String[] bases = { null, "", "NOSUCHBASE:label=x" };
        for (int i = 0; i < bases.length; i++) {
            try {
                newTask(bases[i]).execute();
                fail("base [" + bases[i] + "] accepted");
            } catch (BuildException e) {
                // indexOf > 0 also requires the phrase not to open the message, so it must come
                // after some leading text.
                assertTrue(e.getMessage(), e.getMessage().indexOf("is not a valid BaseId") > 0);
            }
        }
        // The format is checked as soon as the attribute value is set, so format alone must throw,
        // without any task.
        try {
            format("FOO");
            fail("format FOO accepted");
        } catch (BuildException e) {
            // expected
        }
    }
}
