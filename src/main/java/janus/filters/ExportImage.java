package janus.filters;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Image export type family.<BR>
 *
 */
public class ExportImage extends ExportFamily {

    private static final Logger logger = Logger.getLogger(ExportImage.class);

    /** The single instances of the types to be exported to */
    private static List/*<ExportType>*/ availableExportTypes = null;

    public String getSettingsPrefix() {
        return "export.image.";
    }

    /**
     * The export types that are provided by this implementation
     * @see ExportType
     */
    public List/*<ExportType>*/ getAvailableTypes() {
        // Filled once, on the first call, and then shared through the static field by every
        // ExportImage instance; every call returns the same list object.
        if (availableExportTypes == null) {
            availableExportTypes = new ArrayList();
            availableExportTypes.add(ExportTypeEMF.getInstance());
            availableExportTypes.add(ExportTypeEMZ.getInstance());
            availableExportTypes.add(ExportTypeWMF.getInstance());
            availableExportTypes.add(ExportTypePNG.getInstance());
            availableExportTypes.add(ExportTypePS.getInstance());
            availableExportTypes.add(ExportTypeEPS.getInstance());
        }

        return availableExportTypes;
    }

}
