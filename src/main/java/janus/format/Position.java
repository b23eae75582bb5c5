package janus.format;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;

/**
 * Store a location inside an input stream.
 */
public class Position
{
  /**
   * May be null.
   */
  protected File file;

  /**
   * May be null if file isn't a ZIP archive.
   */
  protected ZipEntry zipEntry;

  /**
   * Offset from the start of the stream; line numbers start at 1.
   */
  protected long offset;

  protected int lineNumber;

  // internal use: copy of another position
  Position(Position pos)
  {
    this.file  = pos.file;
    this.zipEntry = pos.zipEntry;
    this.offset = pos.offset;
    this.lineNumber = pos.lineNumber;
  }

  /**
   * Starts at offset 0, line 1.
   */
  public Position(File file)
  {
    this(file, null);
  }

  /**
   * Starts at offset 0, line 1.
   */
  public Position(File file, ZipEntry zipEntry)
  {
    this.file = file;
    this.zipEntry = zipEntry;
    offset = 0;
    lineNumber = 1;
  }

  // the stream is not used: the position has neither file nor zip entry
  public Position(InputStream stream)
  {
    // Nothing is read from the stream; the position has neither file nor zip entry.
    this(null, null);
  }

  public File getFile()
  {
    return file;
  }

  public int getLineNumber()
  {
    return lineNumber;
  }
  
  public long getOffset()
  {
      return offset;
  }

  public ZipEntry getZipEntry()
  {
      return zipEntry;
  }

  /**
   * No range check: any value, zero or negative, is stored.
   */
  public void setLineNumber(int newLineNumber)
  {
    lineNumber = newLineNumber;
  }

  public void setOffset(long newOffset)
  {
    offset = newOffset;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    // File and zip entry are left out when null, so a stream-only position prints just line and
    // offset.
    if (file!=null)
    {
      sb.append(file.getAbsolutePath());
    }
    if (zipEntry!=null)
    {
      sb.append("[ZIP:");
      sb.append(zipEntry.getName());
      sb.append("]");
    }
    sb.append("  line=");
    sb.append(lineNumber);
    sb.append("  offset=");
    sb.append(offset);
    return sb.toString();
  }
}
