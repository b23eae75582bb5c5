package janus.format.gendf.filters;

import janus.format.FormatFilterOutputException;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.problems.ENDF_UnexpectedEOFException;
import janus.format.gendf.GENDF_Exception;
import janus.format.gendf.GENDF_FilterContext;

import java.io.IOException;

/**
 * Parses a GENDF tape, material after material, until TEND or the end of the file.
 */
public class GENDF_TapeFilter {

	private GENDF_MaterialFilter materialFilter = new GENDF_MaterialFilter();
  
  /**
   * Volatile so that a stopImport call from another thread is seen by the loop.
   */
  private volatile boolean proceed;
	
  public void stopImport() {
    proceed = false;
    this.materialFilter.stopImport();
  }
	
	/**
	 * @param ctx
	 * @throws IOException
	 * @throws ENDF_Exception
	 * @throws GENDF_Exception
	 * @throws ENDF_UnexpectedEOFException 
	 * @throws FormatFilterOutputException 
	 */
	public void parseTape(GENDF_FilterContext ctx) throws IOException, ENDF_Exception, GENDF_Exception, ENDF_UnexpectedEOFException, FormatFilterOutputException {
	  proceed = true;
    int result = ctx.in.readTPID();
    switch ( result ) {
	    // Code 1 only warns, 2 and 3 are accepted silently, and any other code gets a warning.
	    case 1 : ctx.warning("Can't determine if file begin with a TPID");break;
	    case 2 : break;
	    case 3 : break;
	    default : ctx.warning("readTPID returned an unknown code ! [" + result + "]");
    }
    boolean tendMet=false;
    while (!tendMet && proceed) {
    	this.materialFilter.parseMaterial(ctx);
    	// Marks before trying TEND; the reset below always rewinds, whether or not TEND was read.
    	ctx.in.mark(1000);
    	try {
    	  ctx.in.parseTEND();
    	  tendMet=true;
    	} catch (ENDF_UnexpectedEOFException e) {
    	  // End of file after a material ends the tape just as TEND does.
    	  tendMet=true; // consider as a end of file 
        } catch (ENDF_Exception e) {
        	// Any other ENDF error means the next line is not TEND, so another material is parsed.
        	tendMet=false;
        }
        ctx.in.reset();
    }
  }
}
