/*
 * Splits the stream into lines and fields: readENDFLine reads a whole line and records its MAT, MF
 * and MT, while nextField hands out its six fields one at a time and reads a new line only when
 * they are used up. The current line, field index and last MAT/MF/MT are state on top of the
 * stream position, so mark and reset save and restore them together. A peek that restored only the
 * stream would hand out fields from the wrong line. readTPID is for the very start of the stream.
 */
package janus.format.endf.filters;

import janus.format.FormatInputStream;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.problems.ENDF_UnexpectedEOFException;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reader of the 80-column lines of an ENDF file: columns 1-66 hold six 11-column fields,
 * 67-70 MAT, 71-72 MF, 73-75 MT (76-80, the sequence number, is ignored).
 * Fields are read one after the other through readFloat, readInt and readBlank, which go on to
 * the next line when the six fields of the current one are used.
 */
public class ENDF_RawInputStream extends FormatInputStream {

    /** width of the data part of a line */
    private static final int DATA_LENGTH = 66;

    private static final int FIELD_LENGTH = 11;

    private static final int NB_FIELDS = 6;

    /** data part of the line being read by fields */
    private String currentLine;

    /** index of the next field of currentLine; NB_FIELDS when it's used up */
    private int fieldIndex = NB_FIELDS;

    /**
     * MAT, MF and MT of the last line read by readENDFLine or of a TPID line; blank columns give
     * 0.
     */
    private int lastMAT, lastMF, lastMT;

    /**
     * Saved by mark and restored by reset, alongside the stream position.
     */
    private String markLine;
    private int markFieldIndex, markMAT, markMF, markMT;

    public ENDF_RawInputStream(GZIPFile gzf) throws IOException {
        super(gzf);
    }

    public ENDF_RawInputStream(File f) throws IOException {
        super(f);
    }

    public ENDF_RawInputStream(InputStream stream) {
        super(stream);
    }

    public ENDF_RawInputStream(ZipFile zf, ZipEntry ze) throws IOException {
        super(zf, ze);
    }

    public int getLastMAT() {
        return lastMAT;
    }

    public int getLastMF() {
        return lastMF;
    }

    public int getLastMT() {
        return lastMT;
    }

    /**
     * Reads the next line: returns its columns 1-66 and keeps its MAT, MF and MT.
     * Any field not yet read on the previous line is dropped.
     *
     * @exception ENDF_UnexpectedEOFException at the end of the stream, or for a line shorter
     *     than 66 columns.
     * @exception ENDF_Exception if MAT, MF or MT is not a number.
     */
    public String readENDFLine() throws IOException, ENDF_Exception {
        // The index is dropped before the read, so even when the read throws, the next field comes
        // from a fresh line.
        fieldIndex = NB_FIELDS;
        String line = readLine();
        if (line == null) {
            throw new ENDF_UnexpectedEOFException("Unexpected end of file at line " + (getLineNumber() + 1));
        }
        if (line.length() < DATA_LENGTH) {
            throw new ENDF_UnexpectedEOFException("Line " + getLineNumber() + " is shorter than " + DATA_LENGTH + " columns");
        }
        try {
            // Zero-based bounds: [66,70) is columns 67-70, [70,72) 71-72, [72,75) 73-75; a line of
            // exactly 66 columns gives MAT=MF=MT=0.
            lastMAT = parseId(line, 66, 70);
            lastMF = parseId(line, 70, 72);
            lastMT = parseId(line, 72, 75);
        } catch (NumberFormatException e) {
            throw new ENDF_Exception("Bad MAT/MF/MT at line " + getLineNumber() + " : " + e.getMessage());
        }
        return line.substring(0, DATA_LENGTH);
    }

    /**
     * Integer of columns [begin,end) of line; blank or missing columns give 0.
     */
    private static int parseId(String line, int begin, int end) {
        if (line.length() <= begin) {
            return 0;
        }
        String s = line.substring(begin, Math.min(end, line.length())).trim();
        if (s.length() == 0) {
            return 0;
        }
        return Integer.parseInt(s);
    }

    /**
     * The next 11-column field, reading a new line if needed.
     */
    private String nextField() throws IOException, ENDF_Exception {
        if (fieldIndex >= NB_FIELDS) {
            String line = readENDFLine();
            currentLine = line;
            fieldIndex = 0;
        }
        // Field k starts at 11*k; e.g. the fourth field (index 3) is characters [33,44) of the
        // data part.
        int begin = fieldIndex * FIELD_LENGTH;
        fieldIndex++;
        return currentLine.substring(begin, begin + FIELD_LENGTH);
    }

    /**
     * Reads the next field as a float (E11.0).
     */
    public double readFloat() throws IOException, ENDF_Exception {
        String field = nextField();
        try {
            return E11dot0.parse(field);
        } catch (NumberFormatException e) {
            // The NumberFormatException is replaced by an ENDF_Exception naming the field text and
            // the line.
            throw new ENDF_Exception("Bad float [" + field + "] at line " + getLineNumber());
        }
    }

    /**
     * Reads the next field as an integer (I11); a blank field is 0.
     */
    public int readInt() throws IOException, ENDF_Exception {
        String field = nextField();
        String s = field.trim();
        if (s.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new ENDF_Exception("Bad integer [" + field + "] at line " + getLineNumber());
        }
    }

    /**
     * Skips the next field, whatever it holds.
     */
    public void readBlank() throws IOException, ENDF_Exception {
        nextField();
    }

    /**
     * Drops the rest of the line being read by fields: the next field read starts a new line.
     */
    public void resetENDF() {
        fieldIndex = NB_FIELDS;
    }

    /**
     * Reads the tape identification line if the stream starts with one.
     *
     * @return 2 if the first line is a TPID (MF=MT=0, or not an ENDF data line); it is consumed.
     *     3 if the first line is data; it is left unread. (1: undetermined.)
     * @exception ENDF_UnexpectedEOFException if the stream is empty.
     */
    public int readTPID() throws IOException, ENDF_Exception {
        // The mark lets a data first line be put back; the field index is cleared so no field of
        // an earlier line is handed out.
        mark(1000);
        String line = readLine();
        if (line == null) {
            throw new ENDF_UnexpectedEOFException("Empty file");
        }
        fieldIndex = NB_FIELDS;
        // A short line or unreadable ids mean the first line is not a data line; it is taken as a
        // TPID and stays consumed.
        if (line.length() < DATA_LENGTH) {
            return 2;
        }
        int MAT, MF, MT;
        try {
            MAT = parseId(line, 66, 70);
            MF = parseId(line, 70, 72);
            MT = parseId(line, 72, 75);
        } catch (NumberFormatException e) {
            return 2;
        }
        // A first line with MF=MT=0 is kept as the TPID and its ids recorded; any non-zero MF or
        // MT is data, and reset puts it back.
        if (MF == 0 && MT == 0) {
            lastMAT = MAT;
            lastMF = MF;
            lastMT = MT;
            return 2;
        }
        reset();
        return 3;
    }

    /**
     * Saves the field state with the stream position, so a reset also brings back the line being
     * split and its next field index.
     */
    public void mark(int readLimit) {
        super.mark(readLimit);
        markLine = currentLine;
        markFieldIndex = fieldIndex;
        markMAT = lastMAT;
        markMF = lastMF;
        markMT = lastMT;
    }

    public void reset() throws IOException {
        super.reset();
        currentLine = markLine;
        fieldIndex = markFieldIndex;
        lastMAT = markMAT;
        lastMF = markMF;
        lastMT = markMT;
    }
}
