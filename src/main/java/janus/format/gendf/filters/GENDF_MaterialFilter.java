/*
 * Reads one material from a GENDF tape. It first parses the MF1/MT451 section, then opens the
 * material in the context using the identifier that section set. After that it peeks at each next
 * line to decide whether to stop at MEND, consume a FEND line, or pass the section to the MF1, MF3
 * or generic filter. The proceed flag lets stopImport end the section loop between sections. A
 * GENDF_Exception from a section filter is reported, the stream is skipped to SEND, and a null
 * entry is stored for that section.
 */
package janus.format.gendf.filters;

import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.problems.ENDF_UnexpectedEOFException;
import janus.format.gendf.GENDF_Exception;
import janus.format.gendf.GENDF_FilterContext;
import janus.format.gendf.data.GENDF_GroupsData;

import java.io.IOException;
import java.util.HashMap;

/**
 * Parses one material of a GENDF tape.
 */
public class GENDF_MaterialFilter {

  /**
   * Volatile so that a stopImport call from another thread is seen by the running section loop.
   */
  private volatile boolean proceed;

  private GENDF_GroupsData groupsData;

	private GENDF_MF1Filter mf1Filter = new GENDF_MF1Filter();

	private GENDF_MF3Filter mf3Filter = new GENDF_MF3Filter();

	private GENDF_ZapFilter zapFilter = new GENDF_ZapFilter();

	private HashMap dilutionsMap;
	
  public void stopImport() {
    proceed = false;
  }
	
	/**
	 * @param ctx
	 * @throws IOException
	 * @throws ENDF_Exception
	 * @throws GENDF_Exception
	 * @throws ENDF_UnexpectedEOFException 
	 * @throws FormatFilterOutputException 
	 */
	public void parseMaterial(GENDF_FilterContext ctx) throws IOException, ENDF_Exception, GENDF_Exception, ENDF_UnexpectedEOFException, FormatFilterOutputException {
    proceed = true;
    ctx.newMaterialZAUnknown();
    groupsData = null;
    dilutionsMap = new HashMap();
	  boolean mendMet=false;
	  // MT451 must come first because newMaterial below takes the material id from
	  // ctx.currentRefs, which this parse fills in.
	  mf1Filter.parseMT(ctx, 451);
	  ctx.newMaterial(ctx.currentRefs.getMaterialId());
	  while ( !mendMet && proceed ) {
	    // Peeks without moving the read position. It returns MF*1000+MT, or a negative code for
	    // MEND or FEND.
	    int nextMFMT = ctx.in.lookAtNextLine();
	    if (nextMFMT == GENDF_InputStream.NEXT_LINE_IS_MEND ) {
	      ctx.in.parseMEND();
	      mendMet = true;
	    } else if (nextMFMT == GENDF_InputStream.NEXT_LINE_IS_FEND ) {
	      ctx.in.parseFEND();
	    } else {
	      // Splits the packed reference. For example, 3001 gives MF 3 and MT 1; 1451 gives MF 1
	      // and MT 451.
	      int nextMF = nextMFMT / 1000;
	      int nextMT = nextMFMT % 1000;
	      parseMFMT(nextMF, nextMT, ctx);
	    }
	  }	  
	}
	
	/**
	 * private
	 */
	private void parseOneSection(GENDF_FilterContext ctx) throws IOException, GENDF_Exception, FormatFilterOutputException {
	}
	
	/**
   * @param mf
   * @param mt
   * @param ctx
	 * @throws IOException
	 * @throws ENDF_Exception
	 * @throws GENDF_Exception
	 * @throws ENDF_UnexpectedEOFException 
	 * @throws FormatFilterOutputException 
   */
  public void parseMFMT(int mf, int mt, GENDF_FilterContext ctx) throws IOException, ENDF_Exception, GENDF_Exception, ENDF_UnexpectedEOFException, FormatFilterOutputException {
    proceed = true;
    ctx.currentGENDFRefs.setMF(mf);
    try {
      switch (mf) {
        case   1: this.mf1Filter.parseMT(ctx, mt);
        break;
        case   3: this.mf3Filter.parseMT(ctx, mt);
        break;
        // Every MF other than 1 and 3 goes to the generic filter, which gets only the MF, not the
        // MT.
        default: this.zapFilter.parseMF(ctx, mf);
        break;
      }
    } catch (GENDF_Exception e) {
      ctx.exception( e );
      // The stream is restarted in ENDF mode, then lines are dropped until skipLine reports the
      // SEND line that closes the failed section.
      ctx.in.resetENDF();
      // going to SEND
		  boolean sendMet=false;
		  while ( !sendMet ) {
		  	sendMet = ctx.in.skipLine();
		  }
		  Location location = ctx.endMT();
	  	// Stores a null data entry, so the failed section still has a location in the output.
	  	ctx.output.put(ctx.currentRefs, null, ctx.currentGENDFRefs, location);
    }
  }
}
