package janus.filters;

import janus.gui.filters.ExportParametersPanel;
import janus.gui.filters.ExportRTFPanel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Implementa the {@link ExportType} interface to manage the export of
 * documents to RTF format.
 * 
 * @see janus.filters.ExportType
 */
public class ExportTypeRTF extends ExportType {
  
  /**
   * Unique instance of this class (singleton pattern).
   */
  private static ExportTypeRTF instance = null;
  
  /**
   * Constructor
   */
  private ExportTypeRTF() {
    super("rtf","RTF (Rich Text Format)");
  }
  
  /**
   * Access to unique instance of this class (singleton pattern).
   * @return instance of {@link ExportTypeRTF}.
   */
  public static ExportTypeRTF getInstance() {
    // Created lazily on the first call; every later call returns that same instance.
    if (instance==null) instance = new ExportTypeRTF();
    return instance;
  }
  
  /* (non-Javadoc)
   * @see janus.filters.ExportType#export(janus.filters.Exportable, janus.filters.ExportParameters)
   */
  public void export(Exportable toExport, ExportParameters parameters) throws IOException{
    // The casts require text parameters and a text exportable, or ClassCastException is thrown
    // before the file is opened.
    ExportTextParameters textParameters = (ExportTextParameters)parameters;
    TextExportable doc = (TextExportable)toExport;
    
    // Build specific OutputStream
    OutputStream stream = new FileOutputStream(textParameters.getOutputFile());
    
    // Use document to write to stream
    doc.saveRTF(stream);
    
    // Close the stream
    stream.close();
  }
  
  /* (non-Javadoc)
   * @see janus.filters.ExportType#getSpecificPanel()
   */
  public ExportParametersPanel getSpecificPanel(){
    // A new panel is returned on each call.
    return new ExportRTFPanel();
  }
  
  /* (non-Javadoc)
   * @see janus.filters.ExportType#getSettingsPrefix()
   */
  public String getSettingsPrefix() {
    // This prefix keys the saved settings for this type.
    return "export.rtf.";
  }
}
