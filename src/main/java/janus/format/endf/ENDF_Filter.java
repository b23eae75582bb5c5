/*
 * Adapts the ENDF tape parser to FormatFilter. parse packs the stream, output, logger, statistics
 * and notification into a fresh ENDF_FilterContext with no request, and hands it to the one
 * ENDF_TapeFilter that stopImport also reaches.
 */
package janus.format.endf;

import janus.format.FormatFilter;
import janus.format.FormatFilterLogger;
import janus.format.FormatFilterNotification;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatFilterStatistics;
import janus.format.FormatInputStream;
import janus.format.endf.files.ENDF_TapeFilter;
import janus.format.endf.filters.ENDF_InputStream;

import java.io.IOException;

/**
 * Extracts the data of an ENDF-6 tape.
 */
public class ENDF_Filter implements FormatFilter {

    /**
     * One tape filter per instance, so stopImport acts on the parse running through this same
     * object.
     */
    private ENDF_TapeFilter tapeFilter = new ENDF_TapeFilter();

    public void stopImport() {
        tapeFilter.stopImport();
    }

    /**
     * Parses the whole tape (every MF/MT: no request). Every exception is logged with the current
     * references and position instead of propagating.
     */
    public void parse(FormatInputStream input, FormatFilterOutput output, FormatFilterLogger logger,
            FormatFilterStatistics statistics, FormatFilterNotification notification)
            throws IOException, FormatFilterOutputException {
        ENDF_FilterContext ctx = new ENDF_FilterContext();
        // The input must be an ENDF_InputStream. Any other FormatInputStream fails this cast with
        // a ClassCastException, which is thrown outside the try and so is not logged.
        ctx.in = (ENDF_InputStream) input;
        ctx.output = output;
        ctx.logger = logger;
        ctx.statistics = statistics;
        ctx.setNotification(notification);
        ctx.request = null;
        try {
            tapeFilter.parseTape(ctx);
            // Progress is reported once, at the end, as the final byte offset. It is skipped when
            // notification is null.
            if (notification != null) notification.bytesRead(ctx.in.getCurrentPosition().getOffset());
        } catch (Exception e) {
            // Any exception reaching here ends the parse. It is reported with the references of
            // the section being read, so the caller sees only what the logger itself throws.
            logger.exception(e, ctx.currentENDFRefs, ctx.in.getCurrentPosition());
        }
    }
}
