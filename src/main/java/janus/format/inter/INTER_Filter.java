/*
 * Puts the stream, output, logger and statistics into a fresh INTER_FilterContext on each call and
 * hands it to a single INTER_FileFilter, which does the reading. stopImport reaches that same file
 * filter.
 */
package janus.format.inter;

import janus.format.FormatFilter;
import janus.format.FormatFilterLogger;
import janus.format.FormatFilterNotification;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatFilterStatistics;
import janus.format.FormatInputStream;
import janus.format.inter.filters.INTER_FileFilter;
import janus.format.inter.filters.INTER_InputStream;

import java.io.IOException;

/**
 * Extracts the lines of an INTER file.
 */
public class INTER_Filter implements FormatFilter {

  private INTER_FileFilter fileFilter = new INTER_FileFilter();

  public void stopImport() {
    fileFilter.stopImport();
  }

  public void parse(FormatInputStream input, FormatFilterOutput output,
                    FormatFilterLogger logger, FormatFilterStatistics statistics,
                    FormatFilterNotification notification)
    throws IOException, FormatFilterOutputException {
    INTER_FilterContext ctx = new INTER_FilterContext();
    // The cast sits outside the try, so an input of another type fails the call instead of being
    // logged.
    ctx.in = (INTER_InputStream) input;
    ctx.output = output;
    ctx.logger = logger;
    ctx.statistics = statistics;
    ctx.setNotification(notification);

    try {
      fileFilter.parse(ctx);
      if (notification != null) {
        notification.bytesRead(ctx.in.getCurrentPosition().getOffset());
      }
    } catch (Exception e) {
      logger.exception(e, ctx.currentINTERRefs, ctx.in.getCurrentPosition());
    }
  }
}
