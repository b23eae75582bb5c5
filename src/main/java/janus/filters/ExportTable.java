package janus.filters;

import java.util.ArrayList;
import java.util.List;

/**
 * Table export type family.<BR>
 * @see ExportFamily
 *
 */
public class ExportTable extends ExportFamily {

    /** The single instances of the types to be exported to */
    private static List/*<ExportType>*/ availableExportTypes = null;

    public String getSettingsPrefix() {
        return "export.table.";
    }

    /**
     * The export types that are provided by this implementation
     * @see ExportType
     */
    public List/*<ExportType>*/ getAvailableTypes() {
        // Filled once and shared by all instances; CSV is the only table type.
        if (availableExportTypes == null) {
            availableExportTypes = new ArrayList();
            availableExportTypes.add(ExportTypeCSV.getInstance());
        }

        return availableExportTypes;
    }
}
