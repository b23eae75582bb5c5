/*
 * Runs one EXFOR import. parse builds a fresh EXFOR_FilterContext holding the stream, output,
 * logger, statistics and notification, then hands it to the shared EXFOR_FileFilter. An
 * EXFOR_Exception ends the parse and is logged with the refs of the subentry being read and the
 * stream position. IO and output errors propagate to the caller.
 */
package janus.format.exfor;

import janus.format.FormatFilter;
import janus.format.FormatFilterLogger;
import janus.format.FormatFilterNotification;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatFilterStatistics;
import janus.format.FormatInputStream;
import janus.format.exfor.filters.EXFOR_FileFilter;
import janus.format.exfor.filters.EXFOR_InputStream;

import java.io.IOException;

/**
 * Entry point of the EXFOR import: parses one stream opened by EXFOR_Format.
 */
public class EXFOR_Filter implements FormatFilter {

    /**
     * There is one file filter per instance, so stopImport reaches the parse that is running on
     * it.
     */
    private EXFOR_FileFilter fileFilter = new EXFOR_FileFilter();

    public void stopImport() {
        fileFilter.stopImport();
    }

    public void parse(FormatInputStream input, FormatFilterOutput output, FormatFilterLogger logger,
            FormatFilterStatistics statistics, FormatFilterNotification notification)
            throws IOException, FormatFilterOutputException {
        EXFOR_FilterContext ctx = new EXFOR_FilterContext();
        // The stream must be an EXFOR_InputStream; any other FormatInputStream throws
        // ClassCastException here.
        ctx.in = (EXFOR_InputStream) input;
        ctx.output = output;
        ctx.logger = logger;
        ctx.statistics = statistics;
        ctx.setNotification(notification);

        try {
            fileFilter.parseFile(ctx);
            // The final byte count is reported only when parseFile returns normally.
            if (notification != null) {
                notification.bytesRead(ctx.in.getCurrentPosition().getOffset());
            }
        } catch (EXFOR_Exception e) {
            logger.exception(e, ctx.currentEXFORRefs, ctx.in.getCurrentPosition());
        }
    }
}
