/*
 * Carries the shared state of a GENDF parse: the input stream, the MAT/MF/MT refs of the current
 * section and the group structure of the material. beginMT and endMT bracket each section, and
 * endMT reports the span of stream read since the last beginMT.
 */
package janus.format.gendf;

import janus.format.FormatFilterContext;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.Position;
import janus.format.gendf.data.GENDF_GroupsData;
import janus.format.gendf.filters.GENDF_InputStream;

/**
 * State of the parse of a GENDF tape.
 */
public class GENDF_FilterContext extends FormatFilterContext {

  public GENDF_InputStream in;

  public GENDF_Refs currentGENDFRefs = new GENDF_Refs();

  /**
   * Group structure of the material being read (its MF1/MT451).
   */
  public GENDF_GroupsData groupsData;

  private Position sectionBeginPosition;

  /**
   * Start of a section: notifies it and keeps where it begins.
   */
  public void beginMT(int MT) {
    // Notification is optional; without it, only the refs and the start position are updated.
    if (notification != null) {
      notification.newSubpart("MT=" + MT);
      notification.bytesRead(in.getCurrentPosition().getOffset());
    }
    currentGENDFRefs.setMT(MT);
    // Taken after the notification step, so it marks where the section begins on the stream.
    sectionBeginPosition = in.getCurrentPosition();
  }

  /**
   * End of a section: where it lies in the stream.
   */
  public Location endMT() {
    Position sectionEndPosition = in.getCurrentPosition();
    // Without a prior beginMT, the location becomes an empty span at the current position instead
    // of having a null start.
    if (sectionBeginPosition == null) {
      sectionBeginPosition = sectionEndPosition;
    }
    return new Location(sectionBeginPosition, sectionEndPosition);
  }

  public FormatRefs getCurrentFormatRefs() {
    return currentGENDFRefs;
  }

  public Position getCurrentFormatStreamPosition() {
    return in.getCurrentPosition();
  }
}
