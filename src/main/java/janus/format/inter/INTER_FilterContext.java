/*
 * Carries the INTER stream and the refs of the line being read, which the context hands out as
 * position and format refs for logging. in must be set before a position is asked for.
 */
package janus.format.inter;

import janus.format.FormatFilterContext;
import janus.format.FormatRefs;
import janus.format.Position;
import janus.format.inter.filters.INTER_InputStream;

/**
 * State of the parse of an INTER file.
 */
public class INTER_FilterContext extends FormatFilterContext {

  public INTER_InputStream in;

  public INTER_Refs currentINTERRefs = new INTER_Refs();

  public FormatRefs getCurrentFormatRefs() {
    return currentINTERRefs;
  }

  public Position getCurrentFormatStreamPosition() {
    return in.getCurrentPosition();
  }
}
