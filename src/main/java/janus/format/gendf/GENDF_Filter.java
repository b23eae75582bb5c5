/*
 * Parses GENDF input by packing the stream, output, logger, statistics and notification into a
 * fresh context and passing it to a tape filter held for the filter's lifetime. Any exception
 * raised while parsing is logged with the current references and stream position instead of being
 * thrown on. The bytes-read notice is sent only after a parse that completes. stopImport forwards
 * to the same tape filter that parse uses.
 */
package janus.format.gendf;

import janus.format.FormatException;
import janus.format.FormatFilter;
import janus.format.FormatFilterLogger;
import janus.format.FormatFilterNotification;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatFilterStatistics;
import janus.format.FormatInputStream;
import janus.format.gendf.filters.GENDF_InputStream;
import janus.format.gendf.filters.GENDF_TapeFilter;

import java.io.IOException;

/**
 * Extract informations from a GENDF file.
 */
public class GENDF_Filter implements FormatFilter {
		
		private GENDF_TapeFilter tapeFilter = new GENDF_TapeFilter();
		
		public void stopImport() {
			tapeFilter.stopImport();
		}
		
		public void parse(
			FormatInputStream input,
			FormatFilterOutput output,
			FormatFilterLogger logger,
			FormatFilterStatistics statistics,
			FormatFilterNotification notification)
			throws IOException, FormatFilterOutputException {
				
			GENDF_FilterContext ctx = new GENDF_FilterContext();
			// The cast needs a stream opened by the GENDF format; any other stream type throws
			// here, outside the try block.
			ctx.in = (GENDF_InputStream)input;
			ctx.output = output;
			ctx.logger = logger;
			ctx.statistics = statistics;
			ctx.setNotification(notification);
			
			try {
				tapeFilter.parseTape(ctx);
				if (notification != null)
					notification.bytesRead(ctx.in.getCurrentPosition().getOffset());
			} catch (FormatException e) {
				logger.exception(e, ctx.currentGENDFRefs, ctx.in.getCurrentPosition());
			} catch (Exception e) {
				logger.exception(e, ctx.currentGENDFRefs, ctx.in.getCurrentPosition());
			}
		}

		
}
