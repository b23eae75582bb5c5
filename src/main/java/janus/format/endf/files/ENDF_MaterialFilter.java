/*
 * Drives the parsing of one material. parseMaterial peeks at each line's MAT, MF and MT without
 * consuming it, chooses MEND, FEND or a section from them, and hands sections to parseSection,
 * which picks a file filter by MF. All filters share one context and stream, and each must leave
 * the stream on the line after its SEND, since the next peek starts there. MF1/MT451 comes first
 * because it sets the material id and because the MF8 filter reads the excitation energy from the
 * MF1 filter.
 */
package janus.format.endf.files;

import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.endf.ENDF_FilterContext;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.problems.ENDF_UnexpectedEOFException;

import java.io.IOException;

/**
 * Parses one material of an ENDF tape: MF1/MT451 first (it sets the material of the current
 * refs), then every section, each given to the filter of its MF, up to the MEND record. A request
 * in the context limits the sections parsed; the others are skipped.
 */
public class ENDF_MaterialFilter {

    /** Volatile so that a stopImport call from another thread is seen by the loop. */
    private volatile boolean proceed;

    private ENDF_MF1Filter mf1Filter = new ENDF_MF1Filter();
    private ENDF_MF3Filter mf3Filter = new ENDF_MF3Filter();
    private ENDF_MF5Filter mf5Filter = new ENDF_MF5Filter();
    private ENDF_MF8Filter mf8Filter = new ENDF_MF8Filter(mf1Filter);
    private ENDF_MF9Filter mf9Filter = new ENDF_MF9Filter();
    private ENDF_MF10Filter mf10Filter = new ENDF_MF10Filter();
    private ENDF_MF33Filter mf33Filter = new ENDF_MF33Filter();
    private ENDF_ZapFilter zapFilter = new ENDF_ZapFilter();

    /** MAT, MF and MT of the next line, read without consuming it. */
    private int nextMAT, nextMF, nextMT;

    public void stopImport() {
        proceed = false;
    }

    public void parseMaterial(ENDF_FilterContext ctx) throws IOException, ENDF_Exception, FormatFilterOutputException {
        // Reset on each call, so stopImport stops only the material in progress; the current
        // section is finished first and endMaterial still runs.
        proceed = true;
        ctx.newMaterialZAUnknown();
        // The peek leaves the first line unread, so the MF1 filter still sees the HEAD of
        // MF1/MT451.
        lookAtNextLine(ctx);
        ctx.currentENDFRefs.setMAT(nextMAT);
        if (nextMF == 1 && nextMT == 451) {
            parseSection(ctx, 1, 451);
            ctx.newMaterial(ctx.currentRefs.getMaterialId());
        } else {
            ctx.warning("Material " + nextMAT + " does not begin with MF1/MT451");
        }
        int currentMF = -1;
        while (proceed) {
            lookAtNextLine(ctx);
            // MAT=0 marks MEND; an FEND has MF=MT=0 with the material's own MAT, e.g. 125 0 0.
            if (nextMAT == 0 && nextMF == 0 && nextMT == 0) {
                ctx.in.parseMEND();
                break;
            } else if (nextMF == 0 && nextMT == 0) {
                ctx.in.parseFEND();
            } else {
                // newMF is called only when MF changes, e.g. once for three MF3 sections in a row.
                if (nextMF != currentMF) {
                    currentMF = nextMF;
                    ctx.newMF(currentMF);
                }
                parseSection(ctx, nextMF, nextMT);
            }
        }
        ctx.endMaterial();
    }

    /**
     * Marking first and resetting after restores both the stream position and the field state of
     * the raw stream, so the peek consumes nothing.
     */
    private void lookAtNextLine(ENDF_FilterContext ctx) throws IOException, ENDF_Exception {
        ctx.in.mark(200);
        ctx.in.readENDFLine();
        nextMAT = ctx.in.getLastMAT();
        nextMF = ctx.in.getLastMF();
        nextMT = ctx.in.getLastMT();
        ctx.in.reset();
    }

    /**
     * Parses (or skips, when not requested) the section MF/MT. An ENDF error inside it is logged,
     * the rest of the section skipped, and a null data put with its location.
     */
    private void parseSection(ENDF_FilterContext ctx, int MF, int MT) throws IOException, ENDF_Exception, FormatFilterOutputException {
        ctx.currentENDFRefs.setMF(MF);
        ctx.currentENDFRefs.setMT(MT);
        if (ctx.request != null && !ctx.request.isRequested(MF, MT)) {
            ENDF_FileFilter.skipToSEND(ctx);
            return;
        }
        try {
            getFileFilter(MF).parseMT(ctx, MT);
        } catch (ENDF_UnexpectedEOFException e) {
            throw e;
        } catch (ENDF_Exception e) {
            ctx.exception(e);
            ENDF_FileFilter.skipToSEND(ctx);
            Location location = ctx.endMT();
            AbsoluteRefs refs = ENDF_FileFilter.buildRefs(ctx, MF, MT);
            // buildRefs may give null for an MF/MT it has no refs for; the material refs are used
            // then.
            if (refs == null) refs = new AbsoluteRefs(ctx.currentRefs);
            ctx.output.put(refs, null, ctx.currentENDFRefs, location);
        }
    }

    private ENDF_FileFilter getFileFilter(int MF) {
        switch (MF) {
        case 1: return mf1Filter;
        case 3: return mf3Filter;
        case 5: return mf5Filter;
        case 8: return mf8Filter;
        case 9: return mf9Filter;
        case 10: return mf10Filter;
        case 33: return mf33Filter;
        default: return zapFilter;
        }
    }
}
