/*
 * Single shared GENDF format object: it ties the format id to a filter factory and opens GZIP
 * files, plain files, raw streams and zip entries as GENDF input streams.
 */
package janus.format.gendf;

import janus.format.Format;
import janus.format.FormatFilter;
import janus.format.FormatInputStream;
import janus.format.gendf.filters.GENDF_InputStream;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class GENDF_Format extends Format {

  /**
   * Built when the class loads; GENDF_FormatId.getFormat returns this same object.
   */
  private static final Format instance = new GENDF_Format();
  
	protected GENDF_Format() {
		super(GENDF_FormatId.INSTANCE);
	}

	/**
	 * Returns a new filter on each call, so each parse gets its own tape filter.
	 */
	public FormatFilter getFilter() {
		FormatFilter result = new GENDF_Filter();
		return (result);
	}
  
  public static Format getInstance() {
    return(instance);
  }

	public FormatInputStream open(GZIPFile gzipFile) throws IOException
	{
		FormatInputStream result;
		result = new GENDF_InputStream(gzipFile);
		return(result);
	}
	  
	public FormatInputStream open(File file) throws IOException
	{
		FormatInputStream result;
		result = new GENDF_InputStream(file);
		return(result);
	}

	public FormatInputStream open(InputStream stream) throws IOException
	{
		FormatInputStream result;
		result = new GENDF_InputStream(stream);
		return(result);
	}

	public FormatInputStream open(ZipFile zipFile, ZipEntry zipEntry) throws IOException
	{
		FormatInputStream result;
		result = new GENDF_InputStream(zipFile, zipEntry);
		return(result);
	}


}
