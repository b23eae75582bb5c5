/*
 * Adds no reading logic: each constructor hands its source, whether a GZIP file, a plain file, an
 * open stream or a ZIP entry, straight to FormatInputStream.
 */
package janus.format.nubase.filters;

import janus.format.FormatInputStream;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Line reader of NUBASE files.
 */
public class NUBASE_InputStream extends FormatInputStream {

  public NUBASE_InputStream(GZIPFile gzipFile) throws IOException {
    super(gzipFile);
  }

  public NUBASE_InputStream(File file) throws IOException {
    super(file);
  }

  /**
   * The only constructor that declares no IOException.
   */
  public NUBASE_InputStream(InputStream stream) {
    super(stream);
  }

  public NUBASE_InputStream(ZipFile zipFile, ZipEntry zipEntry) throws IOException {
    super(zipFile, zipEntry);
  }
}
