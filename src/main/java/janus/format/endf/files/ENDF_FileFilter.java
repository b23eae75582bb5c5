/*
 * Base of the parsers of one ENDF file number. Subclasses implement parseMT for each section, and
 * the static helpers let them skip a section's lines, build database references from the context's
 * current refs, and report a section that has only a location. Each helper copies ctx.currentRefs
 * into a new AbsoluteRefs before changing it, so the context's own refs stay as they were.
 */
package janus.format.endf.files;

import janus.database.CategoryId;
import janus.database.endf.ReactionId;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.endf.ENDF_DatabaseIdConverter;
import janus.format.endf.ENDF_FilterContext;
import janus.format.endf.problems.ENDF_Exception;

import java.io.IOException;

/**
 * Parser of the sections of one MF.
 */
public abstract class ENDF_FileFilter {

    /** Parses the section MT, from its HEAD record to its SEND record included. */
    public abstract void parseMT(ENDF_FilterContext ctx, int MT)
        throws FormatFilterOutputException, ENDF_Exception, IOException;

    /** Consumes the lines up to the SEND record included. */
    protected static void skipToSEND(ENDF_FilterContext ctx) throws ENDF_Exception, IOException {
        ctx.in.resetENDF();
        // The loop ends when skipLine returns true, which, by this method's contract, happens at
        // the SEND record.
        while (!ctx.in.skipLine()) {
            // lines of the section are dropped
        }
    }

    /**
     * The current refs completed with the category and datablock of MF/MT, or null when the
     * MF/MT has no place in the database.
     */
    protected static AbsoluteRefs buildRefs(ENDF_FilterContext ctx, int MF, int MT) {
        AbsoluteRefs refs = new AbsoluteRefs(ctx.currentRefs);
        try {
            ENDF_DatabaseIdConverter.CategoryIdDatablockId[] ids =
                ENDF_DatabaseIdConverter.MfMt2CategoryIdDatablockId(MF, MT);
            // When the converter gives several category and datablock pairs, only the first one is
            // used.
            refs.setCategoryId(ids[0].getCategoryId());
            refs.setDatablockId(ids[0].getDatablockId());
            return refs;
        } catch (ENDF_Exception e) {
            // A conversion failure is turned into null, the signal that this MF/MT has no place in
            // the database.
            return null;
        }
    }

    /** Reports a section that gives no data (its location only), if it has a place. */
    protected static void putLocation(ENDF_FilterContext ctx, int MF, int MT, Location location)
            throws FormatFilterOutputException {
        AbsoluteRefs refs = buildRefs(ctx, MF, MT);
        // The data argument is null, so only the location is recorded.
        if (refs != null) ctx.output.put(refs, null, ctx.currentENDFRefs, location);
    }

    /** Refs of a reaction datablock of the given category. */
    protected static AbsoluteRefs buildReactionRefs(ENDF_FilterContext ctx, CategoryId categoryId, int MT) {
        AbsoluteRefs refs = new AbsoluteRefs(ctx.currentRefs);
        refs.setCategoryId(categoryId);
        refs.setDatablockId(new ReactionId(MT));
        return refs;
    }
}
