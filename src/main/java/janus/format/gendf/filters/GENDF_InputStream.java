package janus.format.gendf.filters;

import janus.format.endf.filters.ENDF_InputStream;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.gendf.GENDF_Exception;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Input stream for GENDF files.
 */
public class GENDF_InputStream extends ENDF_InputStream {

	/**
	 * Returned by lookAtNextLine when MAT, MF and MT are all zero; it is negative, unlike the
	 * MF*1000+MT codes.
	 */
	public static final int NEXT_LINE_IS_MEND = -1;

	/**
	 * Returned when MAT is nonzero but MF and MT are both zero.
	 */
	public static final int NEXT_LINE_IS_FEND = -2;

	/**
   * @param in
   * @throws IOException
	 */
	public GENDF_InputStream(GZIPFile in) throws IOException {
		super(in);
	}

	/**
   * @param in
   * @throws IOException
	 */
	public GENDF_InputStream(File in) throws IOException {
		super(in);
	}

	/**
	 * @param in
	 */
	public GENDF_InputStream(InputStream in) {
		super(in);
	}

	/**
   * @param in
   * @param entry
   * @throws IOException
	 */
	public GENDF_InputStream(ZipFile in, ZipEntry entry) throws IOException {
		super(in, entry);
	}

	/**
   * Reads the next line to get its references.
   * The stream is then reset so that the read position does not move.
   * @return a compacted reference MF*1000+MT, or -1 if the next line is MEND, or -2 if it is the FEND line
   * @throws GENDF_Exception
   * @throws IOException 
   */
  public int lookAtNextLine() throws IOException, GENDF_Exception {
		int MF, MT, MAT;
		try {
			// The 200-character mark limit must cover one whole ENDF line, or reset() cannot
			// rewind to it.
			mark(200);
			readENDFLine();
			MAT = getLastMAT();
			MF = getLastMF();
			MT = getLastMT();
			// Rewinds before the checks, so every result leaves the line unread.
			reset();
			if ( MAT == 0 && MF == 0 && MT == 0 ) {
				return NEXT_LINE_IS_MEND;
			} else if (MAT != 0 && MF == 0 && MT == 0) {
				return NEXT_LINE_IS_FEND;
			} else {
				// For example, MF 3 and MT 102 give 3102; callers split it with /1000 and %1000,
				// so MT must stay below 1000.
				return (MF*1000+MT);
			}			
		} catch (ENDF_Exception e) {
			throw new GENDF_Exception(e);
		}
	}
}
