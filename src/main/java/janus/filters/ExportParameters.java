/*
 * Base of all export parameter classes, holding the one setting every export needs: the output
 * file, which is null until set.
 */
package janus.filters;

import java.io.File;

/**
 * Parameters common to every export: the file to write.
 */
public class ExportParameters {

    private File outputFile;

    public File getOutputFile() {
        return outputFile;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }
}
