/*
 * Holds the settings shared by every source of an import in a plain bean. Each
 * ImportFileParameters may override the format and the evaluation name; toString prints the
 * settings on one line.
 */
package janus.format.tools;

import janus.format.FormatId;

/**
 * Import parameters shared by all the files (each file may override the format and the
 * evaluation).
 */
public class ImportCommonParameters {

    /** Commit after each file (or zip entry) when > 0. */
    private int commitEvery = 0;

    /**
     * Null until set, like format; a per-file value replaces it when that value is not null.
     */
    private String evaluationLongName = null;

    private FormatId format = null;

    /**
     * Never null, because the setter turns null into an empty string.
     */
    private String logPath = "";

    private boolean verbose = false;

    public ImportCommonParameters() {
    }

    public int getCommitEvery() {
        return commitEvery;
    }

    public void setCommitEvery(int commitEvery) {
        this.commitEvery = commitEvery;
    }

    public String getEvaluationLongName() {
        return evaluationLongName;
    }

    public void setEvaluationLongName(String evaluationLongName) {
        this.evaluationLongName = evaluationLongName;
    }

    public FormatId getFormat() {
        return format;
    }

    public void setFormat(FormatId format) {
        this.format = format;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = (logPath == null ? "" : logPath);
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * logPath is left out of the text, and the text ends with a newline so callers can print it as
     * a block.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("format=").append(format);
        sb.append(" evaluationLongName=").append(evaluationLongName);
        sb.append(" commitEvery=").append(commitEvery);
        sb.append(" verbose=").append(verbose);
        sb.append("\n");
        return sb.toString();
    }
}
