/*
 * Reads a NUBASE table line by line until the end of the stream or until stopImport. Each line is
 * parsed into a NubaseLine and put to the output under refs that copy the context's data type and
 * category. Each good line gets fresh NUBASE_Refs and is wrapped in newMaterial and endMaterial on
 * the context. A line parse error is logged with the line's start and skipped. Any other failure,
 * from the stream or the output, ends the parse and is logged with the refs of the last line put.
 */
package janus.format.nubase;

import janus.database.CategoryId;
import janus.database.DataTypeId;
import janus.database.MaterialDatablockId;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilter;
import janus.format.FormatFilterContext;
import janus.format.FormatFilterLogger;
import janus.format.FormatFilterNotification;
import janus.format.FormatFilterOutput;
import janus.format.FormatFilterOutputException;
import janus.format.FormatFilterStatistics;
import janus.format.FormatInputStream;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.Position;
import janus.format.nubase.data.NubaseLine;
import janus.format.nubase.filters.NUBASE_InputStream;

import java.io.IOException;

/**
 * Extracts the nuclides of a NUBASE table: one NubaseLine per line, written under the
 * NUBASE information datablock of the nuclide. Blank lines and lines starting with '#' are
 * skipped; a line that can't be read is logged and skipped.
 */
public class NUBASE_Filter implements FormatFilter {

	/**
	 * Volatile, so that a stopImport called from another thread is seen by the loop before it
	 * reads the next line.
	 */
	private volatile boolean proceed;

	/**
	 * Parse state: the stream and the refs of the current line.
	 */
	private static class Context extends FormatFilterContext {
		NUBASE_InputStream in;
		NUBASE_Refs currentNUBASERefs = new NUBASE_Refs();

		public FormatRefs getCurrentFormatRefs() {
			return currentNUBASERefs;
		}

		public Position getCurrentFormatStreamPosition() {
			return in.getCurrentPosition();
		}
	}

	public void stopImport() {
		proceed = false;
	}

	public void parse(final FormatInputStream input, final FormatFilterOutput output,
					  final FormatFilterLogger logger, final FormatFilterStatistics statistics,
					  final FormatFilterNotification notification)
		throws IOException, FormatFilterOutputException {
		proceed = true;
		final Context ctx = new Context();
		ctx.in = (NUBASE_InputStream) input;
		ctx.output = output;
		ctx.logger = logger;
		ctx.statistics = statistics;
		ctx.setNotification(notification);
		// Set once on the context; every AbsoluteRefs below copies them.
		ctx.currentRefs.setDatatypeId(DataTypeId.NUCLEAR_PROPERTIES);
		ctx.currentRefs.setCategoryId(CategoryId.BASIC);

		try {
			while (proceed) {
				// Taken before readLine, so that the location spans the whole line and logged
				// positions point at its start.
				final Position begin = ctx.in.getCurrentPosition();
				final String line = ctx.in.readLine();
				if (line == null) {
					break;
				}
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				final Location location = new Location(begin, ctx.in.getCurrentPosition());
				final NubaseLine nubaseLine;
				try {
					nubaseLine = new NubaseLine(line);
				} catch (NUBASE_Exception e) {
					// Logged with the refs of the previous good line, since the new refs are built
					// only after a successful parse.
					logger.exception(e, ctx.currentNUBASERefs, begin);
					continue;
				}
				final NUBASE_Refs refs = new NUBASE_Refs();
				refs.setA(nubaseLine.getA());
				refs.setZ(nubaseLine.getZ());
				refs.setState(nubaseLine.getState());
				// Replaced rather than changed, so refs already handed to the output are not
				// altered by later lines.
				ctx.currentNUBASERefs = refs;
				ctx.newMaterial(nubaseLine.getIsotopeId());
				final AbsoluteRefs absoluteRefs = new AbsoluteRefs(ctx.currentRefs);
				absoluteRefs.setMaterialId(nubaseLine.getIsotopeId());
				absoluteRefs.setDatablockId(MaterialDatablockId.NUBASE_INFO);
				output.put(absoluteRefs, nubaseLine, refs, location);
				ctx.endMaterial();
			}
			// Reached only when the loop ends without an exception, whether at the end of the
			// stream or on stop.
			if (notification != null) {
				notification.bytesRead(ctx.in.getCurrentPosition().getOffset());
			}
		} catch (Exception e) {
			logger.exception(e, ctx.currentNUBASERefs, ctx.in.getCurrentPosition());
		}
	}
}
