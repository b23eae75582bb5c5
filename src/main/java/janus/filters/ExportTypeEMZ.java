package janus.filters;

import janus.gui.filters.ExportParametersEMFEditor;
import janus.gui.filters.ExportParametersPanel;

import java.awt.Dimension;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;
import org.freehep.graphicsio.emf.EMFGraphics2D;

/**
 * Implements the {@link ExportType} interface to manage the export of
 * {@link ImageExportable} objects to EMF Compressed format.
 * 
 * 
 * @see ExportType
 */
public class ExportTypeEMZ extends ExportType {

    /**
     * Logger of this class.
     */
    private static final Logger logger = Logger.getLogger(ExportTypeEMZ.class);

    /**
     * Unique instance of this class (singleton pattern).
     */
    private static ExportTypeEMZ instance = null;

    /**
     * Private constructor (singleton pattern).
     */
    private ExportTypeEMZ() {
        super("emz", "EMZ (Compressed Windows Enhanced Metafile)");
    }

    /**
     * Access to unique instance of this class (singleton pattern).
     * 
     * @return instance of {@link ExportTypeEMZ}.
     */
    public static ExportTypeEMZ getInstance() {
        if (instance == null) {
        	instance = new ExportTypeEMZ();
        }
        return instance;
    }

    /**
     * Get a specific export parameter panel.
     */
    public ExportParametersPanel getSpecificPanel() {
    	ExportParametersEMFEditor panel = new ExportParametersEMFEditor();
    	// The compressed box is shown ticked and disabled because this type always gzips its
    	// output.
    	panel.setTitle("EMZ options");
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
        // thrown before any file is opened.
        ExportImageParametersEMF imageParameters = (ExportImageParametersEMF) parameters;
        ImageExportable imageExportable = (ImageExportable) toExport;
        logger.debug("export");

        // Build specific OutputStream
        OutputStream outputStream = new GZIPOutputStream(new FileOutputStream(imageParameters.getOutputFile()));

        Dimension size = imageParameters.getTargetDimension();

       	// The EMF data goes through the gzip stream built above. The gzip trailer is only written
       	// when that stream is closed, and endExport is the only place that happens.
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
            // When opaque, the target area is filled with the margin color before rendering, so
            // the plot draws over it.
            g.fillRect(0, 0, size.width, size.height);
            g.setBackground(imageExportable.getExportMarginColor());
        }

        // Print the panel

        // Scalling
        if (imageParameters.isKeepAspectRatio()) {
            // With the aspect ratio kept, the transform scales the source dimension onto the
            // target. Otherwise the render works at the target size.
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
    	// This is the EMF prefix, so EMZ, EMF and WMF read and write the same saved settings.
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
