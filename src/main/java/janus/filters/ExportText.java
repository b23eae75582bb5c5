package janus.filters;

import java.util.ArrayList;
import java.util.List;

/**
 * Text export type family.<BR>
 *
 */
public class ExportText extends ExportFamily {

    /** The single instances of the types to be exported to */
    private static List/*<ExportType>*/ availableExportTypes = null;

    public String getSettingsPrefix() {
        return "export.text.";
    }

    public List/*<ExportType>*/ getAvailableTypes() {
        // Filled once and shared by every instance; HTML is the only text type.
        if (availableExportTypes == null) {
            availableExportTypes = new ArrayList();
            availableExportTypes.add(ExportTypeHTML.getInstance());
        }

        return availableExportTypes;
    }

}
