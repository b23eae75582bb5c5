/*
 * Drives the whole import: after handling the TPID it calls the material filter once per material
 * and, after each, peeks for a TEND to decide whether to go on. stopImport reaches both this loop
 * and the material loop, so a stop ends the current material early and then the tape.
 */
package janus.format.endf.files;

import janus.format.FormatFilterOutputException;
import janus.format.endf.ENDF_FilterContext;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.problems.ENDF_UnexpectedEOFException;

import java.io.IOException;

/**
 * Parses an ENDF tape: the TPID line if any, then material after material, until TEND or the
 * end of the file.
 */
public class ENDF_TapeFilter {

    private ENDF_MaterialFilter materialFilter = new ENDF_MaterialFilter();

    /** Volatile so that a stopImport call from another thread is seen by the loop. */
    private volatile boolean proceed;

    public void stopImport() {
        proceed = false;
        materialFilter.stopImport();
    }

    public void parseTape(ENDF_FilterContext ctx) throws IOException, ENDF_Exception, FormatFilterOutputException {
        proceed = true;
        int result = ctx.in.readTPID();
        switch (result) {
        case 1: ctx.warning("Can't determine if file begin with a TPID"); break;
        case 2: break;
        case 3: break;
        default: ctx.warning("readTPID returned an unknown code ! [" + result + "]");
        }
        boolean tendMet = false;
        while (!tendMet && proceed) {
            materialFilter.parseMaterial(ctx);
            // The peek is reset in every case: on a TEND the line is left unread, and otherwise it
            // is the first line of the next material.
            ctx.in.mark(200);
            try {
                ctx.in.parseTEND();
                tendMet = true;
            } catch (ENDF_UnexpectedEOFException e) {
                // the end of the file after a material ends the tape as TEND does
                tendMet = true;
            } catch (ENDF_Exception e) {
                // not a TEND: another material follows
                tendMet = false;
            }
            ctx.in.reset();
        }
    }
}
