package janus.filters;

import janus.gui.filters.ExportHTMLPanel;
import janus.gui.filters.ExportParametersPanel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Implementa the {@link ExportType} interface to manage the export of
 * documents to html format.
 * 
 * @see janus.filters.ExportType
 */
public class ExportTypeHTML extends ExportType {
  
  /**
   * Unique instance of this class (singleton pattern).
   */
  private static ExportTypeHTML instance = null;
  
  /**
   * Constructor
   */
  private ExportTypeHTML() {
    super("html","HTML (Web Page)");
  }
  
  /**
   * Access to unique instance of this class (singleton pattern).
   * @return instance of {@link ExportTypeHTML}.
   */
  public static ExportTypeHTML getInstance() {
    // Created lazily on the first call; every later call returns that same instance.
    if (instance==null) instance = new ExportTypeHTML();
    return instance;
  }
  
  /* (non-Javadoc)
   * @see janus.filters.ExportType#export(janus.filters.Exportable, janus.filters.ExportParameters)
   */
  public void export(Exportable toSave, ExportParameters parameters) throws IOException{
    // The casts require text parameters and a text exportable, or ClassCastException is thrown
    // before the file is opened.
    ExportTextParameters textParameters = (ExportTextParameters)parameters;
    TextExportable doc = (TextExportable)toSave;
    
    // Build specific OutputStream
    OutputStream stream = new FileOutputStream(textParameters.getOutputFile());
    
    // Use document to write to stream
    doc.saveHtml(stream);
    
    // Close the stream
    stream.close();
  }
  
  /* (non-Javadoc)
   * @see janus.filters.ExportType#getSpecificPanel()
   */
  public ExportParametersPanel getSpecificPanel(){
    // A new panel is returned on each call.
    return new ExportHTMLPanel();
  }
  
  /* (non-Javadoc)
   * @see janus.filters.ExportType#getSettingsPrefix()
   */
  public String getSettingsPrefix() {
    // This prefix keys the saved settings for this type.
    return "export.html.";
  }
}
