/*
 * Consumes a section without keeping its data and reports only its location through putLocation.
 */
package janus.format.endf.files;

import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.endf.ENDF_FilterContext;
import janus.format.endf.problems.ENDF_Exception;

import java.io.IOException;

/**
 * Sections whose data no class holds (resonances, angular distributions, nu-bar, ...): skipped,
 * only their location is reported.
 */
public class ENDF_ZapFilter extends ENDF_FileFilter {

    public void parseMT(ENDF_FilterContext ctx, int MT) throws FormatFilterOutputException, ENDF_Exception, IOException {
        ctx.beginMT(MT);
        // Relies on the material filter having set MF in the refs before calling parseMT.
        int MF = ctx.currentENDFRefs.getMF().intValue();
        skipToSEND(ctx);
        Location location = ctx.endMT();
        putLocation(ctx, MF, MT, location);
    }
}
