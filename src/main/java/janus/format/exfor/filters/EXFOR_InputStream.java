/*
 * Parses EXFOR records on top of EXFOR_RawInputStream and keeps one line of look-ahead in
 * currentLine. Every constructor reads the first line. Every parse method then checks that
 * currentLine is what it expects, decodes its columns and only then calls readNextLine, so a
 * failed parse leaves the offending line as the look-ahead. Filters call nextLineIs or
 * nextLineIsBIBKeyword to choose their next step and then the matching parse method. The table
 * line parsers take a field count that the caller must already know.
 */
package janus.format.exfor.filters;

import janus.format.endf.filters.E11dot0;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.records.EXFOR_BIBRecord;
import janus.format.exfor.records.EXFOR_COMMON;
import janus.format.exfor.records.EXFOR_DATA;
import janus.format.exfor.records.EXFOR_DataNumericalRecord;
import janus.format.exfor.records.EXFOR_SUBENT;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * EXFOR record reader. The stream is always one line ahead: currentLine holds the next record
 * to be parsed, so that the filters can look at it (nextLineIs...) before consuming it.
 * <p>
 * Columns (0-based): system identifier lines: 0-10 identifier, 11-21 N1, 22-32 N2; BIB lines: 0-9
 * keyword, 10 pointer, 11-65 information; COMMON and DATA tables: 0-65 six fields of 11 columns;
 * 66-78 record identification.
 */
public class EXFOR_InputStream extends EXFOR_RawInputStream {

    /** Number of data fields on a line. */
    public static final int FIELDS_PER_LINE = 6;

    /** Width of a data field. */
    public static final int FIELD_LENGTH = 11;

    /** First column of N1 on a system identifier line. */
    private static final int FIELDS_BEGIN = 11;

    /** System identifiers, by the ids of nextLineIs (index 0 unused). */
    private static final byte[][] SYSTEM_IDENTIFIERS = { null, BYTES_TRANS, BYTES_ENDTRANS, BYTES_ENTRY,
            BYTES_ENDENTRY, BYTES_SUBENT, BYTES_ENDSUBENT, BYTES_NOSUBENT, BYTES_BIB, BYTES_ENDBIB, BYTES_NOBIB,
            BYTES_COMMON, BYTES_ENDCOMMON, BYTES_NOCOMMON, BYTES_DATA, BYTES_ENDDATA, BYTES_NODATA, BYTES_REQUEST,
            BYTES_ENDREQUEST };

    /**
     * The four constructors differ only in the source handed to EXFOR_RawInputStream. Each calls
     * readNextLine once so that currentLine holds the first record before the first nextLineIs.
     */
    public EXFOR_InputStream(InputStream is) throws IOException {
        super(is);
        readNextLine();
    }

    public EXFOR_InputStream(File f) throws IOException {
        super(f);
        readNextLine();
    }

    public EXFOR_InputStream(GZIPFile gf) throws IOException {
        super(gf);
        readNextLine();
    }

    public EXFOR_InputStream(ZipFile zf, ZipEntry ze) throws IOException {
        super(zf, ze);
        readNextLine();
    }

    // //////////////////////////////////////////////////////////////////////
    // look-ahead

    /**
     * @param id 1 TRANS, 2 ENDTRANS, 3 ENTRY, 4 ENDENTRY, 5 SUBENT, 6 ENDSUBENT, 7 NOSUBENT, 8 BIB,
     * 9 ENDBIB, 10 NOBIB, 11 COMMON, 12 ENDCOMMON, 13 NOCOMMON, 14 DATA, 15 ENDDATA, 16 NODATA,
     * 17 REQUEST, 18 ENDREQUEST
     * @return true if the next line is that system identifier (false at the end of the stream).
     */
    public boolean nextLineIs(int id) {
        // The bounds check rejects 0 (the unused null slot) and ids past the table with
        // IllegalArgumentException; for example, 19 fails because the table has slots 0 to 18.
        if (id < 1 || id >= SYSTEM_IDENTIFIERS.length) {
            throw new IllegalArgumentException("Unknown system identifier id " + id);
        }
        // The end-of-stream test comes first, so currentLine is never examined once the stream is
        // exhausted, and every id then gives false.
        return !isEOF() && currentLineStartsWithSystemIdentitifer(SYSTEM_IDENTIFIERS[id]);
    }

    /**
     * @return true if the next line carries something in the keyword columns (1-10), i.e. starts a
     * new BIB keyword (or is a system identifier such as ENDBIB).
     */
    public boolean nextLineIsBIBKeyword() {
        if (isEOF()) {
            return false;
        }
        // Only indices 0-9 are scanned, bounded by the line length so a short line cannot
        // overflow. A line that is blank in those columns, including an empty one, returns false.
        for (int i = 0; i < Math.min(10, currentLine.length); i++) {
            if (currentLine[i] != ' ') {
                return true;
            }
        }
        return false;
    }

    // //////////////////////////////////////////////////////////////////////
    // system identifiers

    /** Consumes the next line, which must be the given system identifier. */
    private void parseSystemIdentifier(int id, String name) throws IOException, EXFOR_Exception {
        // Only the identifier columns are tested; N1, N2 and free text on these lines are ignored.
        // The message adds "(end of file)" when the look-ahead is exhausted.
        if (!nextLineIs(id)) {
            throw new EXFOR_Exception(name + " expected" + (isEOF() ? " (end of file)" : ""));
        }
        // The identifier line is consumed only after it matched, so on failure it stays in
        // currentLine.
        readNextLine();
    }

    /**
     * The ids passed below must match the order of SYSTEM_IDENTIFIERS listed at nextLineIs.
     * SUBENT, COMMON and DATA (5, 11, 14) have their own parsers because they carry N1 and N2.
     */
    public void parseTRANS() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(1, "TRANS");
    }

    public void parseENDTRANS() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(2, "ENDTRANS");
    }

    public void parseENTRY() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(3, "ENTRY");
    }

    public void parseENDENTRY() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(4, "ENDENTRY");
    }

    public void parseENDSUBENT() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(6, "ENDSUBENT");
    }

    public void parseNOSUBENT() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(7, "NOSUBENT");
    }

    public void parseBIB() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(8, "BIB");
    }

    public void parseENDBIB() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(9, "ENDBIB");
    }

    public void parseNOBIB() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(10, "NOBIB");
    }

    public void parseENDCOMMON() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(12, "ENDCOMMON");
    }

    public void parseNOCOMMON() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(13, "NOCOMMON");
    }

    public void parseENDDATA() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(15, "ENDDATA");
    }

    public void parseNODATA() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(16, "NODATA");
    }

    public void parseREQUEST() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(17, "REQUEST");
    }

    public void parseENDREQUEST() throws IOException, EXFOR_Exception {
        parseSystemIdentifier(18, "ENDREQUEST");
    }

    /** Free text of a system identifier line: columns 34-66, trimmed. */
    private String parseFreeText() throws EXFOR_Exception {
        // Reads from the current line, so callers must run it before readNextLine.
        return parseString(currentLine, 33, 65, true, true);
    }

    /** N1 or N2 of a system identifier line (blank gives 0). */
    private int parseN(int fieldOffset, String name) throws EXFOR_Exception {
        // The length test runs before parseInt, so a line cut short inside the field gives an
        // EXFOR_Exception that names it. For example, a 25-column COMMON line passes N1 (11 + 11 =
        // 22) but fails N2, which needs 22 + 11 = 33 columns.
        if (currentLine.length < fieldOffset + FIELD_LENGTH) {
            throw new EXFOR_Exception("Line too short for " + name);
        }
        try {
            return parseInt(currentLine, fieldOffset, FIELD_LENGTH, true, true);
        } catch (NumberFormatException e) {
            throw new EXFOR_Exception("Bad " + name + " : " + e.getMessage());
        }
    }

    /**
     * SUBENT line: N1 = accession number (5 characters) followed by the subaccession number (3
     * digits), right-adjusted in columns 12-22; N2 = date (YYYYMMDD or YYMMDD) in columns 23-33.
     */
    public EXFOR_SUBENT parseSUBENT() throws IOException, EXFOR_Exception {
        // SUBENT is checked here rather than through parseSystemIdentifier because its N1 packs
        // two numbers and its N2 is a date.
        if (!nextLineIs(5)) {
            throw new EXFOR_Exception("SUBENT expected");
        }
        // 33 columns are needed because N2, the date, ends at index 32.
        if (currentLine.length < 33) {
            throw new EXFOR_Exception("SUBENT line too short");
        }
        // N1 is right-adjusted: the 8 characters end at column 22
        int n1Begin = FIELDS_BEGIN + FIELD_LENGTH - 8;
        // n1Begin is 11 + 11 - 8 = 14. The columns from FIELDS_BEGIN up to index 13 are checked
        // blank, the accession takes indices 14-18 and the subaccession 19-21.
        parseBlanks(currentLine, FIELDS_BEGIN, n1Begin - 1);
        String accessionNumber = parseAccessionNumber(currentLine, n1Begin);
        int subaccessionNumber;
        try {
            // The subaccession is the 3 columns right after the 5-character accession; for N1
            // "12345002" it reads 002 as 2.
            subaccessionNumber = parseInt(currentLine, n1Begin + 5, 3, false, false);
        } catch (NumberFormatException e) {
            throw new EXFOR_Exception("Bad subaccession number : " + e.getMessage());
        }
        Date date;
        try {
            // The date field starts at index 22 (11 + 11) and is 11 columns wide. The test case
            // shows that both "20050131" and a right-adjusted "850312" (read as 12 March 1985) are
            // accepted.
            date = parseDate(currentLine, FIELDS_BEGIN + FIELD_LENGTH, FIELD_LENGTH);
        } catch (NumberFormatException e) {
            throw new EXFOR_Exception("Bad SUBENT date : " + e.getMessage());
        }
        String freeText = parseFreeText();
        // The line is consumed only after every field has parsed, so any failure leaves the SUBENT
        // line as the look-ahead.
        readNextLine();
        return new EXFOR_SUBENT(accessionNumber, subaccessionNumber, date, freeText);
    }

    /** COMMON line: N1 = number of common fields, N2 = number of lines. */
    public EXFOR_COMMON parseCOMMON() throws IOException, EXFOR_Exception {
        if (!nextLineIs(11)) {
            throw new EXFOR_Exception("COMMON expected");
        }
        // N1 and N2 are not range-checked here. A zero or negative field count makes
        // parseNumericalTable read no heading, unit or value records, since (n + 5) / 6 is then 0.
        int n1 = parseN(FIELDS_BEGIN, "COMMON N1");
        int n2 = parseN(FIELDS_BEGIN + FIELD_LENGTH, "COMMON N2");
        String freeText = parseFreeText();
        readNextLine();
        return new EXFOR_COMMON(n1, n2, freeText);
    }

    /** DATA line: N1 = number of fields, N2 = number of data lines. */
    public EXFOR_DATA parseDATA() throws IOException, EXFOR_Exception {
        if (!nextLineIs(14)) {
            throw new EXFOR_Exception("DATA expected");
        }
        // Same layout as COMMON: N1 at index 11 and N2 at index 22, each 11 columns wide.
        int n1 = parseN(FIELDS_BEGIN, "DATA N1");
        int n2 = parseN(FIELDS_BEGIN + FIELD_LENGTH, "DATA N2");
        String freeText = parseFreeText();
        readNextLine();
        return new EXFOR_DATA(n1, n2, freeText);
    }

    // //////////////////////////////////////////////////////////////////////
    // BIB and numerical lines

    /**
     * BIB line: keyword in columns 1-10 (null if blank), pointer in column 11 (null if blank),
     * information field in columns 12-66.
     */
    public EXFOR_BIBRecord parseBIBline() throws IOException, EXFOR_Exception {
        // No line type is checked, so any line, even ENDBIB, is taken as a BIB record. The section
        // end must be tested with nextLineIs or nextLineIsBIBKeyword before calling.
        if (isEOF()) {
            throw new EXFOR_Exception("Unexpected end of file in BIB section");
        }
        String keyword = parseString(currentLine, 0, 9, true, true);
        // A blank keyword becomes null, like a blank pointer, so callers test for null rather than
        // for an empty string.
        if (keyword.length() == 0) {
            keyword = null;
        }
        Character pointer = null;
        // The length test covers lines shorter than 11 columns, which have no pointer column.
        if (currentLine.length > 10 && currentLine[10] != ' ') {
            pointer = new Character((char) currentLine[10]);
        }
        String informationField = parseString(currentLine, 11, 65, true, false);
        readNextLine();
        return new EXFOR_BIBRecord(keyword, pointer, informationField);
    }

    /**
     * Reads a heading or unit line of a numerical table: for each of the nbFields fields (at most 6),
     * the text of its first 10 columns, trimmed.
     * 
     * @param pointers if not null, receives the pointers (column 11 of each field, null if blank).
     */
    public String[] parseTextFieldsLine(int nbFields, Character[] pointers) throws IOException, EXFOR_Exception {
        // The count and end of stream are checked before any column is read, so a bad call
        // consumes nothing.
        checkNumericalLine(nbFields);
        String[] result = new String[nbFields];
        for (int i = 0; i < nbFields; i++) {
            // Field i starts at index 11 * i. For example, field 3 (i = 2) covers 22-32: its text
            // is 22-31 and its pointer is at 32.
            int begin = i * FIELD_LENGTH;
            result[i] = parseString(currentLine, begin, begin + FIELD_LENGTH - 2, true, true);
            if (pointers != null) {
                // A pointer column beyond a short line yields a null pointer instead of an index
                // exception.
                int iPointer = begin + FIELD_LENGTH - 1;
                pointers[i] = (iPointer < currentLine.length && currentLine[iPointer] != ' ')
                        ? new Character((char) currentLine[iPointer]) : null;
            }
        }
        readNextLine();
        return result;
    }

    /**
     * Reads a line of values of a numerical table: nbFields fields (1 to 6) of 11 columns read as
     * E11.0 floats; a blank field gives null.
     */
    public EXFOR_DataNumericalRecord parseDataNumericalLine(int nbFields) throws IOException, EXFOR_Exception {
        checkNumericalLine(nbFields);
        E11dot0[] fields = new E11dot0[nbFields];
        for (int i = 0; i < nbFields; i++) {
            int begin = i * FIELD_LENGTH;
            // Unlike heading lines, all 11 columns of the field go to the number, including the
            // pointer column; field 2, for example, spans indices 11-21.
            String s = parseString(currentLine, begin, begin + FIELD_LENGTH - 1, true, false);
            // A blank field stays null in the array instead of becoming 0, so a missing value
            // remains distinct from a zero.
            if (s.trim().length() > 0) {
                try {
                    fields[i] = new E11dot0(s);
                } catch (NumberFormatException e) {
                    // The field number in the message is 1-based, counting fields within this
                    // record only.
                    throw new EXFOR_Exception("Bad number [" + s + "] in field " + (i + 1));
                }
            }
        }
        readNextLine();
        return new EXFOR_DataNumericalRecord(fields);
    }

    private void checkNumericalLine(int nbFields) throws EXFOR_Exception {
        // A count outside 1-6 is a caller error, hence an unchecked IllegalArgumentException. Rows
        // wider than 6 fields must be split over several records by the caller.
        if (nbFields < 1 || nbFields > FIELDS_PER_LINE) {
            throw new IllegalArgumentException("nbFields=" + nbFields);
        }
        if (isEOF()) {
            throw new EXFOR_Exception("Unexpected end of file in a numerical table");
        }
    }
}
