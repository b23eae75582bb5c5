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
public class ExportTypeEMF extends ExportType {

    /**
     * Logger of this class.
     */
    private static final Logger logger = Logger.getLogger(ExportTypeEMF.class);

    /**
     * Unique instance of this class (singleton pattern).
     */
    private static ExportTypeEMF instance = null;

    /**
     * Private constructor (singleton pattern).
     */
    private ExportTypeEMF() {
        super("emf", "EMF (Windows Enhanced MetaFile)");
    }

    /**
     * Access to unique instance of this class (singleton pattern).
     * 
     * @return instance of {@link ExportTypeEMF}.
     */
    public static ExportTypeEMF getInstance() {
        // Created lazily on the first call; every later call returns that same instance.
        if (instance == null) {
        	instance = new ExportTypeEMF();
        }
        return instance;
    }

    /**
     * Get a specific export parameter panel.
     */
    public ExportParametersPanel getSpecificPanel() {
    	// A new panel is built on each call. The compressed box is hidden because this type writes
    	// plain EMF.
    	ExportParametersEMFEditor panel = new ExportParametersEMFEditor();
    	panel.getJCheckBoxCompressed().setVisible(false);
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
        // The casts require EMF image parameters and an image exportable. Any other pairing throws
        // ClassCastException before the output file is opened.
        ExportImageParametersEMF imageParameters = (ExportImageParametersEMF) parameters;
        ImageExportable imageExportable = (ImageExportable) toExport;
        logger.debug("export");

        // Build specific OutputStream
    	OutputStream outputStream = new FileOutputStream(imageParameters.getOutputFile());

        Dimension size = imageParameters.getTargetDimension();

       	// The graphics owns the file stream from here on. Only endExport below closes it.
       	EMFGraphics2D g = new EMFGraphics2D(outputStream, size);
        g.writeComment("Created by Janis (http://www.plotviewer.example/)");
        g.setCreator("JANIS");
        // Drawing calls are issued only after startExport.
        g.startExport();

        // Background drawing
        if (imageParameters.isTransparent()) {
            // null means transparent
            g.setBackground(null);
        } else {
            // not transparent
            g.setColor(imageExportable.getExportMarginColor());
            // When opaque, the whole target area is painted in the margin color first, so the
            // render draws on top of it.
            g.fillRect(0, 0, size.width, size.height);
            g.setBackground(imageExportable.getExportMarginColor());
        }

        // Print the panel

        // Scalling
        if (imageParameters.isKeepAspectRatio()) {
            // With the aspect ratio kept, the parameters' transform maps the source size onto the
            // target, so the render gets the source dimension. Otherwise it draws directly at the
            // target size.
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
    	// The same prefix is used by the EMZ and WMF types, so all three share saved settings.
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
