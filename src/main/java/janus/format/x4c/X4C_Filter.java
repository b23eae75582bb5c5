/*
 * Adapts the generic format-filter interface to the X4C file filter. parse packs the stream,
 * output, logger, statistics and notification into a fresh X4C_FilterContext and hands it to the
 * one X4C_FileFilter the instance keeps, which is also the object stopImport reaches. Failures are
 * logged with the current reference and stream position instead of being propagated.
 */
package janus.format.x4c;

import janus.format.FormatException;
import janus.format.FormatFilter;
import janus.format.FormatFilterLogger;
import janus.format.FormatFilterNotification;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatFilterStatistics;
import janus.format.FormatInputStream;
import janus.format.x4c.filters.X4C_FileFilter;
import janus.format.x4c.filters.X4C_InputStream;

import java.io.IOException;

public class X4C_Filter implements FormatFilter{

	private X4C_FileFilter fileFilter = new X4C_FileFilter();

	@Override
	public void stopImport() {
		fileFilter.stopImport();
	}

	public void parse(FormatInputStream input,
			FormatFilterOutput output, FormatFilterLogger logger,
			FormatFilterStatistics statistics,
			FormatFilterNotification notification)
			throws IOException, FormatFilterOutputException {

		// create the parsing context
		X4C_FilterContext ctx = new X4C_FilterContext();
		// The cast requires an X4C_InputStream. Any other stream type throws ClassCastException
		// here, outside the try, so that failure is not logged.
		ctx.in = (X4C_InputStream) input;
		ctx.output = output;
		ctx.logger = logger;
		ctx.statistics = statistics;
		ctx.setNotification(notification);

		// parse !
		try {
			fileFilter.parse(ctx);
			if (notification != null){
				// Progress is reported only after a successful parse, as the byte offset the
				// stream has reached.
				notification.bytesRead(ctx.in.getCurrentPosition().getOffset());
			}
		} 
		catch(FormatException e){
			logger.exception(e, ctx.currentX4CRefs, ctx.in.getCurrentPosition());
		}
		catch(Exception e){
			// Every other exception, runtime ones included, is logged the same way, so nothing
			// thrown by the file filter escapes parse.
			logger.exception(e, ctx.currentX4CRefs, ctx.in.getCurrentPosition());
		}
	}

}
