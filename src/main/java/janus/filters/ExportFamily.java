/*
 * Base of a group of export types shown in one dialog. Subclasses supply the key prefix for the
 * family's saved settings and the list of its ExportType entries.
 */
package janus.filters;

import java.util.List;

/**
 * A group of export types (image, table, text) offered together in one export dialog.
 * @see ExportType
 */
public abstract class ExportFamily {

    public ExportFamily() {
    }

    /**
     * The prefix of the settings saved for this family (last format, last file).
     */
    public abstract String getSettingsPrefix();

    /**
     * The export types of this family.
     * @return a List of ExportType
     */
    public abstract List getAvailableTypes();
}
