package janus.filters;

import janus.gui.filters.ExportParametersPNGEditor;
import janus.gui.filters.ExportParametersPanel;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;
import org.freehep.graphicsio.png.PNGEncoder;

/**
 * Implements the {@link janus.filters.ExportType} interface to manage the
 * export of {@link janus.filters.ImageExportable} objects to PNG format.
 * 
 * 
 * @see janus.filters.ExportType
 */
public class ExportTypePNG extends ExportType {

    /**
     * Logger of this class.
     */
    private static final Logger logger = Logger.getLogger(ExportTypePNG.class);

    /**
     * Unique instance of this class (singleton pattern).
     */
    private static ExportTypePNG instance = null;

    /**
     * Private constructor (singleton pattern).
     */
    private ExportTypePNG() {
        super("png", "PNG (Portable Network Graphics)");
    }

    /**
     * Access to unique instance of this class (singleton pattern).
     * 
     * @return instance of {@link ExportTypePNG}.
     */
    public static ExportTypePNG getInstance() {
        // Created lazily on the first call; every later call returns that same instance.
        if (instance == null) {
        	instance = new ExportTypePNG();
        }
        return instance;
    }

    /**
     * Get a specific export parameter panel.
     */
    public ExportParametersPanel getSpecificPanel() {
        return new ExportParametersPNGEditor();
    }

    /*
     * (non-Javadoc)
     * 
     * @see janus.filters.ExportType#export(janus.filters.Exportable,
     * janus.filters.ExportParameters)
     */
    public void export(Exportable toExport, ExportParameters parameters)
            throws IOException {
        ExportImageParametersPNG imageParameters = (ExportImageParametersPNG) parameters;
        ImageExportable imageExportable = (ImageExportable) toExport;
        logger.debug("export");

        // Get PNG ready to print in a buffer

        Dimension size = imageParameters.getTargetDimension();

        // The image buffer has exactly the target size in pixels, with ARGB int pixels.
        Image image = new BufferedImage(size.width, size.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = (Graphics2D) image.getGraphics();

        // Transparency here depends only on a null margin color, not on a parameters flag as in
        // the metafile types.
        boolean transparent = (imageExportable.getExportMarginColor() == null); 
        
        if (transparent) {
            // null means transparent
            g2d.setBackground(null);
        } else {
            // not transparent
            g2d.setColor(imageExportable.getExportMarginColor());
            // When opaque, the whole image is painted in the margin color before rendering.
            g2d.fillRect(0, 0, size.width, size.height);
        }
        // The clip keeps rendering inside the image bounds.
        g2d.setClip(0, 0, size.width, size.height);


        // Print the panel
        // Scalling
        if (imageParameters.isKeepAspectRatio()) {
            // With the aspect ratio kept, the transform scales the source dimension onto the
            // image. Otherwise the render uses the target size.
            g2d.setTransform(imageParameters.getTransform());
            imageExportable.imageRender(g2d, imageParameters.getSourceDimension());
        } else {
            imageExportable.imageRender(g2d, imageParameters.getTargetDimension());
        }

        // Build PNG Encoder
        PNGEncoder png = new PNGEncoder(image);
        // The compression level comes straight from the parameters.
        png.setCompressionLevel(imageParameters.getCompressionLevel());
        if (transparent) {
            png.setEncodeAlpha(true);
        }
        // Encoding finishes in memory before the file is opened. A null result is logged and the
        // method returns without creating the output file.
        byte[] pngbytes = png.pngEncode();
        if (pngbytes == null) {
            logger.error("null image");
            return;
        }

        // A 16384-byte buffer is used for the single write of the encoded bytes.
        OutputStream outputStream = new BufferedOutputStream(
                new FileOutputStream(imageParameters.getOutputFile()), 16384);

        // Save the image in the file

        outputStream.write(pngbytes);

        // Close the stream
        outputStream.close();
    }

    /*
     * (non-Javadoc)
     * 
     * @see janus.filters.ExportType#getSettingsPrefix()
     */
    public String getSettingsPrefix() {
        // This prefix keys the saved PNG settings.
        return "export.image.png.";
    }

}
