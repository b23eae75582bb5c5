/*
 * Moves the stream line by line through an MF that is not imported until the next line is an FEND
 * or MEND, and leaves that line for the caller. The first line's MT is passed to beginMT.
 */
package janus.format.gendf.filters;

import janus.format.endf.problems.ENDF_Exception;
import janus.format.gendf.GENDF_Exception;
import janus.format.gendf.GENDF_FilterContext;

import java.io.IOException;

/**
 * Skips a GENDF file (MF) that is not imported: every line up to its FEND, which is left unread.
 */
public class GENDF_ZapFilter {

  public GENDF_ZapFilter() {
  }

  public void parseMF(GENDF_FilterContext ctx, int MF) throws IOException, GENDF_Exception {
    ctx.currentGENDFRefs.setMF(MF);
    try {
      int next = ctx.in.lookAtNextLine();
      // The MT is the low three digits of the code looked at.
      ctx.beginMT(next % 1000);
      while (next != GENDF_InputStream.NEXT_LINE_IS_FEND
             && next != GENDF_InputStream.NEXT_LINE_IS_MEND) {
        ctx.in.skipLine();
        next = ctx.in.lookAtNextLine();
      }
    } catch (ENDF_Exception e) {
      throw new GENDF_Exception(e);
    }
  }
}
