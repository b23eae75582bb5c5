/*
 * Table-export options added to the output file. By default the headers are written and fields are
 * separated by a comma.
 */
package janus.filters;

/**
 * Parameters of a table export (CSV): the separator between fields and whether the headers are
 * written before the cells.
 */
public class ExportTableParameters extends ExportParameters {

    private boolean headersSaved = true;

    /**
     * The CSV tests expect a header or cell that contains the separator to be quoted in the
     * output.
     */
    private String separator = ",";

    public ExportTableParameters() {
    }

    public boolean isHeadersSaved() {
        return headersSaved;
    }

    public void setHeadersSaved(boolean headersSaved) {
        this.headersSaved = headersSaved;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }
}
