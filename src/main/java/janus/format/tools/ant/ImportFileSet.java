/*
 * Ant FileSet that also carries a format and a library. The task reads these, and the included
 * files, through getFiles or getAbsoluteFiles, each of which runs the directory scanner again.
 */
package janus.format.tools.ant;

import java.io.File;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.FileSet;

/**
 * Nested fileset of the import task, with its own format and library (null = those of the task).
 */
public class ImportFileSet extends FileSet {

    private FormatAttribute format = null;

    private String library = null;

    public ImportFileSet() {
        super();
    }

    public FormatAttribute getFormat() {
        return format;
    }

    public void setFormat(FormatAttribute format) {
        this.format = format;
    }

    public String getLibrary() {
        return library;
    }

    public void setLibrary(String library) {
        this.library = library;
    }

    /** @return the included files, relative to the fileset directory. */
    public String[] getFiles(Project project) {
        return getDirectoryScanner(project).getIncludedFiles();
    }

    /** @return the included files. */
    public File[] getAbsoluteFiles(Project project) {
        // Scanner names are relative to the fileset directory, so each is resolved against it;
        // when nothing matches, the result is an empty array.
        File dir = getDir(project);
        String[] names = getFiles(project);
        File[] result = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = new File(dir, names[i]);
        }
        return result;
    }
}
