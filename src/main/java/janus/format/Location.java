/*
 * A Position that also holds a length in bytes, measured from a begin position to an end position
 * within the same file and zip entry.
 */
package janus.format;

public class Location
  extends Position
{
  private long length;

  public Location(Position begin, Position end)
  {
    super(begin);
    // Null fields match only null, so positions in different files or zip entries throw instead of
    // giving a length.
    if ((begin.file==null ? end.file==null : begin.file.equals(end.file)) &&
        (begin.zipEntry==null ? end.zipEntry==null
                              : begin.zipEntry.equals(end.zipEntry)))
    {
      // For example, a begin offset of 100 and an end offset of 180 give a length of 80.
      length = end.offset - begin.offset;
    }
    else
      throw new RuntimeException("Can't compute a Location with positions : \n" +
                                 "  begin="+begin+"\n" +
                                 "  end="+end);
  }

  public long getLength()
  {
    return length;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append("  length=");
    sb.append(length);
    return sb.toString();
  }
}
