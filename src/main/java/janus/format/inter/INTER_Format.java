package janus.format.inter;

import janus.format.Format;
import janus.format.FormatFilter;
import janus.format.FormatInputStream;
import janus.format.inter.filters.INTER_InputStream;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Inter format container. Static object instanciate unique object to manage INTER file.<br>
 */
public class INTER_Format extends Format {

  /**
   * Single shared instance, created when the class loads and returned by getInstance.
   */
  private static final Format instance = new INTER_Format();
  
  /**
   * Protected constructor to build unique {@link Format} object
   */
  protected INTER_Format() {
    // Protected so that other code goes through getInstance; subclasses can still call it.
    super(INTER_FormatId.INSTANCE);
  }

  /*
   * (non-Javadoc)
   * @see janus.format.Format#getFilter()
   */
  public FormatFilter getFilter() {
    // Each call gives a new filter, so separate imports do not share parse state.
    return new INTER_Filter();
  }

  /**
   * Return the instance of Format
   * {@link Format}
   */
  public static Format getInstance() {
    return instance;
    }

	/*
	 * (non-Javadoc)
	 * @see janus.format.Format#open(janus.tools.zip.GZIPFile)
	 */
  public FormatInputStream open(GZIPFile file) throws IOException {
    // The open overloads all wrap their source in an INTER_InputStream; only the source type
    // differs.
    return new INTER_InputStream(file);
  }

	/*
	 * (non-Javadoc)
	 * @see janus.format.Format#open(java.io.File)
	 */
  public FormatInputStream open(File file) throws IOException {
    return new INTER_InputStream(file);
  }

	/*
	 * (non-Javadoc)
	 * @see janus.format.Format#open(java.io.InputStream)
	 */
  public FormatInputStream open(InputStream in) throws IOException {
    return new INTER_InputStream(in);
  }

	/*
	 * (non-Javadoc)
	 * @see janus.format.Format#open(java.util.zip.ZipFile, java.util.zip.ZipEntry)
	 */
  public janus.format.FormatInputStream open(ZipFile file, ZipEntry entry) throws IOException {
    return new INTER_InputStream(file, entry);
  }
}
