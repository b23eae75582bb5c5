package janus.filters;

import janus.gui.filters.ExportParametersEMFEditor;
import janus.gui.filters.ExportParametersPanel;

import java.awt.Dimension;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;
import org.freehep.graphicsio.emf.EMFGraphics2D;

/**
 * Implements the {@link janus.filters.ExportType} interface to manage the
 * export of {@link janus.filters.ImageExportable} objects to EMF format.
 * 
 * 
 * @see janus.filters.ExportType
 */
public class ExportTypeWMF extends ExportType {

    /**
     * Logger of this class.
     */
    private static final Logger logger = Logger.getLogger(ExportTypeWMF.class);

    /**
     * Unique instance of this class (singleton pattern).
     */
    private static ExportTypeWMF instance = null;

    /**
     * Private constructor (singleton pattern).
     */
    private ExportTypeWMF() {
        super("wmf", "WMF (Windows Metafile)");
    }

    /**
     * Access to unique instance of this class (singleton pattern).
     * 
     * @return instance of {@link ExportTypeWMF}.
     */
    public static ExportTypeWMF getInstance() {
        // Created lazily on the first call; every later call returns that same instance.
        if (instance == null) {
        	instance = new ExportTypeWMF();
        }
        return instance;
    }

    /**
     * Get a specific export parameter panel.
     */
    public ExportParametersPanel getSpecificPanel() {
    	ExportParametersEMFEditor panel = new ExportParametersEMFEditor();
    	panel.setTitle("WMF options");
    	// The compressed box is shown ticked and locked so it cannot be changed for this type.
    	panel.getJCheckBoxCompressed().setVisible(true);
    	panel.getJCheckBoxCompressed().setSelected(true);
    	panel.getJCheckBoxCompressed().setEnabled(false);
    	return panel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see janus.filters.ExportType#export(janus.filters.Exportable,
     * janus.filters.ExportParameters)
     */
    public void export(Exportable toExport, ExportParameters parameters)
            throws IOException {
        // The casts require EMF image parameters and an image exportable, or ClassCastException is
        // thrown before the file is opened.
        ExportImageParametersEMF imageParameters = (ExportImageParametersEMF) parameters;
        ImageExportable imageExportable = (ImageExportable) toExport;
        logger.debug("export");

        // Build specific OutputStream
    	OutputStream outputStream = new FileOutputStream(imageParameters.getOutputFile());

        Dimension size = imageParameters.getTargetDimension();

       	// Output is produced by the same EMF graphics as the EMF type. Only endExport closes the
       	// file stream.
       	EMFGraphics2D g = new EMFGraphics2D(outputStream, size);
        g.writeComment("Created by Janis (http://www.plotviewer.example/)");
        g.setCreator("JANIS");
        g.startExport();

        // Background drawing
        if (imageParameters.isTransparent()) {
            // null means transparent
            g.setBackground(null);
        } else {
            // not transparent
            g.setColor(imageExportable.getExportMarginColor());
            // When opaque, the whole target area is filled with the margin color before rendering.
            g.fillRect(0, 0, size.width, size.height);
            g.setBackground(imageExportable.getExportMarginColor());
        }

        // Print the panel

        // Scalling
        if (imageParameters.isKeepAspectRatio()) {
            // With the aspect ratio kept, the transform scales the source dimension onto the
            // target. Otherwise the render uses the target size.
            g.setTransform(imageParameters.getTransform());
            imageExportable.imageRender(g, imageParameters.getSourceDimension());
        } else {
            imageExportable.imageRender(g, size);
        }

        // Close the stream
        g.endExport();
    }

    /*
     * (non-Javadoc)
     * 
     * @see janus.filters.ExportType#getSettingsPrefix()
     */
    public String getSettingsPrefix() {
    	// This is the EMF prefix, so WMF, EMF and EMZ share saved settings.
    	return "export.image.emf.";
    }

    /**
     * Get the dimensions of all the pages that will be printed.
     */
    private Dimension getDrawableDimension(Dimension preferred,
            Dimension deviceSize) {
        Dimension result;

        // The preferred size is ignored; deviceSize itself is returned.
        result = deviceSize;
        return result;
    }
}
