package janus.filters;

import janus.gui.filters.ExportParametersPSEditor;
import janus.gui.filters.ExportParametersPanel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.freehep.graphicsio.ps.EPSGraphics2D;
import org.freehep.graphicsio.ps.PSGraphics2D;

/**
 * Implements the {@link janus.filters.ExportType} interface to manage the
 * export of {@link janus.filters.ImageExportable} objects to EPS PS format.
 * 
 * 
 * @see janus.filters.ExportType
 */
public class ExportTypeEPS extends ExportType {

    /**
     * Logger of this class.
     */
    private static final Logger logger = Logger.getLogger(ExportTypeEPS.class);

    /**
     * Unique instance of this class (singleton pattern).
     */
    private static ExportTypeEPS instance = null;

    /**
     * Private constructor (singleton pattern).
     */
    private ExportTypeEPS() {
        super("eps", "EPS (Encapsulated Adobe PostScript)");
    }

    /**
     * Get a specific export parameter panel.
     */
    public ExportParametersPanel getSpecificPanel() {
    	ExportParametersPSEditor panel = new ExportParametersPSEditor();
    	panel.setTitle("EPS options");
    	// The EPS box is forced on and locked, since this type always produces EPS.
    	panel.getJCheckBoxEPSOutput().setSelected(true);
    	panel.getJCheckBoxEPSOutput().setEnabled(false);
    	return panel;
    }
    
    /**
     * Access to unique instance of this class (singleton pattern).
     * 
     * @return instance of {@link ExportTypeEPS}.
     */
    public static ExportTypeEPS getInstance() {
        if (instance == null) {
        	instance = new ExportTypeEPS();
        }
        return instance;
    }

    /*
     * (non-Javadoc)
     * 
     * @see janus.filters.ExportType#export(janus.filters.Exportable,
     * janus.filters.ExportParameters)
     */
    public void export(Exportable toExport, ExportParameters parameters)
            throws IOException {
        // The casts require PostScript image parameters and an image exportable, or
        // ClassCastException is thrown before the file is opened.
        ExportImageParametersPS imageParameters = (ExportImageParametersPS) parameters;
        ImageExportable imageExportable = (ImageExportable) toExport;
        logger.debug("export");

        // Build specific OutputStream
        OutputStream outputStream = new FileOutputStream(imageParameters.getOutputFile());

        EPSGraphics2D g = new EPSGraphics2D(outputStream, imageParameters.getTargetDimension());

		Properties exportProperties = new Properties();
		
		// This is the same object as imageParameters under a second name.
		ExportImageParametersPS params = (ExportImageParametersPS)imageParameters; 
		// Background properties are set only when a margin color exists. A null color leaves the
		// library defaults.
		if (imageExportable.getExportMarginColor() != null) {
			exportProperties.setProperty(PSGraphics2D.BACKGROUND, imageExportable
					.getExportMarginColor().toString());
			exportProperties.setProperty(PSGraphics2D.BACKGROUND_COLOR, imageExportable
					.getExportMarginColor().toString());
		}

		// export mode using parameters
		exportProperties.setProperty(PSGraphics2D.ORIENTATION,
				params.getOrientation());

		// font embedding using parameters
		exportProperties.setProperty(PSGraphics2D.EMBED_FONTS, "false");
		// EMBED_FONTS was first set to false, so the property is always present. It becomes true
		// only when embedding is requested.
		if (imageParameters.areFontsEmbedded()) {
			exportProperties.setProperty(PSGraphics2D.EMBED_FONTS, "true");
			// Font types 1 and 3 map to Type1 and Type3. Any other value only logs a warning, so
			// embedding stays on with no EMBED_FONTS_AS set.
			switch (imageParameters.getFontType()) {
				case 1:
					exportProperties.setProperty(PSGraphics2D.EMBED_FONTS_AS,
							"Type1");
					break;
				case 3:
					exportProperties.setProperty(PSGraphics2D.EMBED_FONTS_AS,
							"Type3");
					break;
				default:
					logger.warn("Unexpected font type: "+imageParameters.getFontType());
					break;
			}
		}

		exportProperties.setProperty(PSGraphics2D.FOR, "JANIS");
		exportProperties.setProperty(PSGraphics2D.TITLE, "JANIS plot");
		
		// fit to page options
		exportProperties.setProperty(PSGraphics2D.FIT_TO_PAGE, "true");
		// The properties must be applied before startExport, which begins the output using them.
		g.setProperties(exportProperties);
		g.startExport();

        // Background drawing
        
		g.setColor(imageExportable.getExportMarginColor());
		// The fill uses the graphics' own size rather than the target dimension.
		g.fillRect(0, 0, g.getSize().width, g.getSize().height);
		g.setBackground(imageExportable.getExportMarginColor());

		// Print the panel

		imageExportable.imageRender(g, imageParameters.getTargetDimension());

        // Close the stream
        g.endExport();
    }

    /*
     * (non-Javadoc)
     * 
     * @see janus.filters.ExportType#getSettingsPrefix()
     */
    public String getSettingsPrefix() {
        // The same prefix is used by the PS type, so EPS and PS share saved settings.
        return "export.image.ps.";
    }
}
