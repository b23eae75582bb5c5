/*
 * Ties a format identity to the way its data is read. Subclasses open a FormatInputStream from a
 * gzip file, a plain file, a raw stream or a zip entry, and hand out a FormatFilter that parses
 * such a stream.
 */
package janus.format;

import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A data format: builds the input stream and the filter that parses it.
 */
public abstract class Format
{
  /**
   * Set once by the constructor and never changed afterwards.
   */
  private FormatId formatId;

  protected Format(FormatId formatId)
  {
    this.formatId = formatId;
  }

  public FormatId getFormatId()
  {
    return formatId;
  }

  /**
   * A new filter for one parse.
   */
  public abstract FormatFilter getFilter();

  public abstract FormatInputStream open(GZIPFile gzipFile) throws IOException;

  public abstract FormatInputStream open(File file) throws IOException;

  public abstract FormatInputStream open(InputStream stream) throws IOException;

  public abstract FormatInputStream open(ZipFile zipFile, ZipEntry zipEntry) throws IOException;
}
