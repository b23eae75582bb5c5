/*
 * Gives INTER files a FormatInputStream type of their own, opened from a gzip file, a plain file,
 * a raw stream or a zip entry. INTER_Filter and its context cast their input to this type.
 */
package janus.format.inter.filters;

import janus.format.FormatInputStream;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Line reader of INTER files.
 */
public class INTER_InputStream extends FormatInputStream {

  public INTER_InputStream(GZIPFile gzipFile) throws IOException {
    super(gzipFile);
  }

  public INTER_InputStream(File file) throws IOException {
    super(file);
  }

  public INTER_InputStream(InputStream stream) {
    super(stream);
  }

  public INTER_InputStream(ZipFile zipFile, ZipEntry zipEntry) throws IOException {
    super(zipFile, zipEntry);
  }
}
