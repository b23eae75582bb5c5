package janus.filters;

import janus.gui.filters.ExportParametersPanel;
import janus.gui.filters.ExportTablePanel;
import janus.tools.StringToolbox;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Export type to CSV single file
 * @see janus.filters.ExportType
 * @see janus.filters.ExportFamily
 *
 */
public class ExportTypeCSV extends ExportType {

    private static ExportTypeCSV instance;

    private ExportTypeCSV() {
        super("csv", "CSV (Comma Separated Values)");
    }
    
    /**
     * Created on first use; every call afterwards returns the same instance.
     */
    public static ExportTypeCSV getInstance() {
        if (instance == null) {
            instance = new ExportTypeCSV();
        }

        return instance;
    }

    public void export(Exportable toExport, ExportParameters parameters) throws IOException {
        // Throws ClassCastException unless given table parameters and a TableExportable.
        ExportTableParameters tableParameters = (ExportTableParameters) parameters;
        TableExportable tableExportable = (TableExportable) toExport;
        
        // Opening the stream replaces any existing file at this path before a single cell is read.
        PrintWriter writer = new PrintWriter(new FileOutputStream(tableParameters.getOutputFile()));
        // get the cells to be exported
        String[][] cells = tableExportable.getExportTableCells();
        String separator = tableParameters.getSeparator();
        
        // write the headers first, if requested 
        if (tableParameters.isHeadersSaved()) {
            String[][] headers = tableExportable.getExportTableHeaders();
            for (int r = 0; r < headers.length; r++) {
                for (int c = 0; c < headers[r].length; c++) {
                    // The separator goes between fields only, never before the first field or
                    // after the last.
                    if (c > 0)
                        writer.print(separator);
                    
                    // take care that if the headers contain newline characters
                    // the output will be seriously corrupted
                    String str = StringToolbox.replace(headers[r][c], "\n", " ");
                    // Only "\n" is replaced; each header row is written as one output line.
                    writer.print(quoted(str, separator));
                }
                writer.println();
            }
        }
        
        // then the cells
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                if (c > 0)
                    writer.print(separator);
                // take care that if the cells contain newline characters
                // the output will be seriously corrupted
                String str = StringToolbox.replace(cells[r][c], "\n", " ");
                writer.print(quoted(str, separator));
            }
            writer.println();
        }

        writer.close();

    }

    /** A field holding the separator is quoted, its own quotes doubled, so it stays one field. */
    private static String quoted(String str, String separator) {
        if (str.indexOf(separator) < 0)
            return str;
        return "\"" + StringToolbox.replace(str, "\"", "\"\"") + "\"";
    }

    /**
     * The (fresh instance of the) specific input panel related to this export type.
     * @see ExportParametersPanel
     * @return a swing panel to be embedded in the main export dialog box.
     */
    @Override
    public ExportParametersPanel getSpecificPanel() {
    	// A new panel on each call, while the export type itself stays a singleton.
    	return new ExportTablePanel();
    }

    /**
     * The prefix of the settings which are used for each instance 
     * @return A string with a common prefix to all settings to be loaded and saved for this ExportType
     */
    @Override
    public String getSettingsPrefix() {
    	// Sits under the table family prefix "export.table.", with "csv." added to keep CSV
    	// settings apart.
    	return "export.table.csv.";
    }
}
