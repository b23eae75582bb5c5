package janus.filters;

import janus.gui.filters.ExportParametersPanel;
import janus.tools.JanusFileFilter;

import java.io.IOException;

import javax.swing.filechooser.FileFilter;

/**
 * Abstract base class for export. Define an export type.<BR>
 * Instances of this class (or rather of the sub-classes) are singleton instances. <BR>
 * This allow to <B>not</B> use heavy object like ExportParametersPanel to be initialized for each format. <BR>
 * <BR>
 * Subclasses of ExportType complement and complete their ExportFamily. <BR>
 * They can define parameters and their related configuration input panel. <BR> 
 * @see ExportFamily
 *
 */
public abstract class ExportType {

    /** Extension of the format this export type can export to (e.g. "csv"),  */
    private String extension;
    
    /** The label of the export type (to be shown to the users), e.g. "CSV" */
    private String label;
    
    /** to avoid reconstructing it all the time, provide a lazy instance */
    private FileFilter lazyFileFilter;

    /**
     * Constructor
     * @param extension Extension of the format this export type can export to (e.g. "csv")
     * @param label The label of the export type (to be shown to the users), e.g. "CSV"
     */
    protected ExportType(String extension, String label) {
        // The extension feeds getHashString and the file filter. It must be non-null, since
        // getFileFilter changes its case, and distinct between types, or settings keys collide.
        this.extension = extension;
        this.label = label;
    }

    /**
     * Perform the export action of a given object.
     * Creates a file with the given parameters.<BR>
     * Calls method of the given parameters.<BR>
     * The given parameters fit the requirements of this type of exports.
     *  
     * @param toExport The object to be exported
     * @param parameters The object holding the parameters for the export
     * @throws IOException if something went wrong with the file under manipulation
     */
    public abstract void export(Exportable toExport, ExportParameters parameters) throws IOException;  

    /**
     * Only the extension is shown, which is enough to tell types apart since it is also their id.
     */
    public String toString() {
        return new StringBuffer()
            .append("exportType[").append(extension).append("]")
            .toString();
    }
    
    /**
     * The (fresh instance of the) specific input panel related to this export type.
     * @see ExportParametersPanel
     * @return a swing panel to be embedded in the main export dialog box.
     */
    public abstract ExportParametersPanel getSpecificPanel();
    
    /**
     * The label of the export type (to be shown to the users), e.g. "CSV"
     * @return label of the export type, e.g. "CSV"
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Unique string id (used for settings hashes) <BR>
     * Format : string "format" + {extension}<BR>
     * Must be unique (since extension is unique ;)
     * @return unique string id
     */
    public String getHashString() {
        // For example "csv" gives "formatcsv"; two types sharing an extension would share settings
        // entries.
        return new StringBuffer()
                .append("format").append(this.extension)
                .toString();
    }
    
    /**
     * File filters (based on the extension) corresponding to the object
     * @return file filter instance
     */
    public FileFilter getFileFilter() {
    	// Built once per instance, and instances are singletons, so there is one filter per export
    	// type. With "csv" and label "CSV" it receives {"CSV", "CSV (*.csv)"}.
    	if (lazyFileFilter == null)
            lazyFileFilter = new JanusFileFilter(
            		new String[] { 
            				extension.toUpperCase(), 
			                // label followed by the pattern, e.g. "... (*.csv)"
			                new StringBuffer()
			                    .append(label)
			                    .append(" (*.").append(extension.toLowerCase()).append(")")
			                    .toString()
            		});
        
        return lazyFileFilter;
    }
    
    /**
     * The prefix of the settings which are used for each instance 
     * @return A string with a common prefix to all settings to be loaded and saved for this ExportType
     */
    public abstract String getSettingsPrefix();
        
    /**
     * Extension of the format this export type can export to (e.g. "csv"),  
     * @return The extension of the export format (without the dot), e.g. "csv" for ".csv"
     */
    public String getExtension() {
        return this.extension;
    }
}
