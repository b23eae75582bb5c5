/*
 * Reads a format file line by line over a buffered stream and keeps a running byte offset and line
 * count. readBytesLine does the reading; readLine decodes its bytes; getCurrentPosition turns the
 * counters into a Position with the source file and zip entry; mark and reset save and restore the
 * stream and the counters together. file and zipEntry are set only by the constructors that know
 * them, and they stay null for a bare stream.
 */
package janus.format;

import janus.tools.zip.GZIPFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Line reader of a format file. It counts the bytes and the lines read, so that filters can
 * tell where they stand (getCurrentPosition) and an import its progress (getOffset).
 */
public class FormatInputStream
{
  private InputStream in;

  private File file;

  private ZipEntry zipEntry;

  /** bytes consumed so far */
  private long offset;

  /** lines read so far */
  private int lineNumber;

  private long markOffset;

  private int markLineNumber;

  /**
   * Scratch space for readBytesLine. It starts at 128 bytes and is reused, grown as needed, across
   * calls.
   */
  private byte[] buffer = new byte[128];

  /**
   * The BufferedInputStream makes single-byte reads cheap and gives mark/reset support on any
   * source.
   */
  public FormatInputStream(InputStream stream)
  {
    this.in = new BufferedInputStream(stream);
  }

  public FormatInputStream(File file) throws IOException
  {
    this(new FileInputStream(file));
    this.file = file;
  }

  public FormatInputStream(GZIPFile gzipFile) throws IOException
  {
    this(gzipFile.getInputStream());
    this.file = gzipFile.getFile();
  }

  public FormatInputStream(ZipFile zipFile, ZipEntry zipEntry) throws IOException
  {
    this(zipFile.getInputStream(zipEntry));
    this.file = new File(zipFile.getName());
    this.zipEntry = zipEntry;
  }

  /**
   * Next line without its end ("\n" or "\r\n"), or null at the end of the stream.
   */
  public byte[] readBytesLine() throws IOException
  {
    int length = 0;
    // Only an exhausted stream returns null. A last line with no '\n' is still returned, and an
    // empty line gives an empty array.
    int c = in.read();
    if (c < 0)
      return null;
    while (c >= 0 && c != '\n')
    {
      offset++;
      // The buffer doubles when full and keeps its size for later lines: a 300-byte line takes it
      // from 128 to 256 to 512.
      if (length == buffer.length)
      {
        byte[] newBuffer = new byte[buffer.length * 2];
        System.arraycopy(buffer, 0, newBuffer, 0, length);
        buffer = newBuffer;
      }
      buffer[length++] = (byte) c;
      c = in.read();
    }
    // The '\n' counts in the offset but not in the line. After "ab\r\n", offset has risen by 4 and
    // the result holds 2 bytes.
    if (c == '\n')
      offset++;
    lineNumber++;
    // Only a '\r' right before the end is dropped, also on a last line without '\n'. A '\r'
    // elsewhere stays in the line.
    if (length > 0 && buffer[length - 1] == '\r')
      length--;
    // A fresh array is returned, so the next read can't overwrite what the caller holds.
    byte[] result = new byte[length];
    System.arraycopy(buffer, 0, result, 0, length);
    return result;
  }

  /**
   * Next line without its end ("\n" or "\r\n"), or null at the end of the stream.
   */
  public String readLine() throws IOException
  {
    byte[] bytes = readBytesLine();
    if (bytes == null)
      return null;
    // ISO-8859-1 maps each byte to exactly one char, so the string is as long as the line was in
    // bytes.
    return new String(bytes, "ISO-8859-1");
  }

  /**
   * Number of lines read: 0 before the first read.
   */
  public int getLineNumber()
  {
    return lineNumber;
  }

  /**
   * Number of bytes consumed.
   */
  public long getOffset()
  {
    return offset;
  }

  /**
   * Where the next line starts.
   */
  public Position getCurrentPosition()
  {
    Position position = new Position(file, zipEntry);
    position.offset = offset;
    // lineNumber counts the lines already read, so the next line is lineNumber + 1, which is 1
    // before any read.
    position.lineNumber = lineNumber + 1;
    return position;
  }

  /**
   * The counters are saved with the stream mark, so after reset the offset and the line number
   * match the bytes that get reread. Reading past readLimit may lose the mark, as with
   * BufferedInputStream.
   */
  public void mark(int readLimit)
  {
    in.mark(readLimit);
    markOffset = offset;
    markLineNumber = lineNumber;
  }

  public void reset() throws IOException
  {
    in.reset();
    offset = markOffset;
    lineNumber = markLineNumber;
  }

  public void close() throws IOException
  {
    in.close();
  }
}
