/*
 * Reads an MF3 section in its fixed record order and puts one ENDF_CrossSection, built from the
 * TAB1, under the CROSS refs of MT with the location of the section.
 */
package janus.format.endf.files;

import janus.database.CategoryId;
import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.endf.ENDF_FilterContext;
import janus.format.endf.data.cross.ENDF_CrossSection;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.records.ENDF_TAB1;

import java.io.IOException;

/**
 * MF3: a reaction cross section (HEAD, one TAB1 sigma(E), SEND).
 */
public class ENDF_MF3Filter extends ENDF_FileFilter {

    public void parseMT(ENDF_FilterContext ctx, int MT) throws FormatFilterOutputException, ENDF_Exception, IOException {
        ctx.beginMT(MT);
        ctx.in.parseHEAD(); // ZA, AWR, 0, 0, 0, 0
        ENDF_TAB1 tab1 = ctx.in.parseTAB1(); // QM, QI, 0, LR, NR, NP
        ctx.in.parseSEND();
        // Nothing is put before SEND is read and endMT called, so a failing parseTAB1 leaves no
        // cross section half put.
        Location location = ctx.endMT();
        ctx.output.put(buildReactionRefs(ctx, CategoryId.CROSS, MT), new ENDF_CrossSection(tab1),
            ctx.currentENDFRefs, location);
    }
}
