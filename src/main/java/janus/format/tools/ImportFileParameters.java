/*
 * Describes one source to import, either a local file or a URL; each constructor sets exactly one
 * of them. getFileUrl returns any source as a URL, and the format and evaluation name stay null
 * unless set.
 */
package janus.format.tools;

import janus.format.FormatId;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * One source of an import: a local file (or directory) or a URL, with its own format and
 * evaluation name when they differ from the common ones (null = common).
 */
public class ImportFileParameters {

    private File file = null;

    private URL url = null;

    private FormatId format = null;

    private String evaluationLongName = null;

    public ImportFileParameters(File file) {
        this.file = file;
    }

    public ImportFileParameters(URL url) {
        this.url = url;
    }

    public boolean isFile() {
        return file != null;
    }

    /** @return the local file, or null for a URL source. */
    public File getFile() {
        return file;
    }

    /** @return the URL of the source (a file: URL for a local file). */
    public URL getFileUrl() {
        // A URL source is returned as given; a local file goes through toURI, which makes the path
        // absolute before the URL is built.
        if (url != null) {
            return url;
        }
        try {
            return file.toURI().toURL();
        } catch (MalformedURLException e) {
            // The checked MalformedURLException is turned into an unchecked one, so callers need
            // no catch.
            throw new IllegalStateException("No URL for " + file + " : " + e.getMessage());
        }
    }

    public FormatId getFormat() {
        return format;
    }

    public void setFormat(FormatId format) {
        this.format = format;
    }

    public String getEvaluationLongName() {
        return evaluationLongName;
    }

    public void setEvaluationLongName(String evaluationLongName) {
        this.evaluationLongName = evaluationLongName;
    }
}
