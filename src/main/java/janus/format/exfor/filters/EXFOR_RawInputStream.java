package janus.format.exfor.filters;

import janus.format.FormatInputStream;
import janus.format.Position;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.records.EXFOR_RecordIdentifier;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * <p>
 * This input stream reads record by record. It does not perform any parsing
 * except identifying the begining of each record.
 * </p>
 * <p>
 * When reading a EXFOR document, the classical way to use this stream is the
 * following :
 * </p> <code>
 * EXFOR_RawInputStream is = new EXFOR_RawInputStream(...);
 * byte[] aLine;
 * while (!is.isEOF())
 * {
 *   aLine = is.readLine();
 *   ... treat aLine ...
 * } // end of while
 * </code>
 * 
 */
public class EXFOR_RawInputStream extends FormatInputStream {
  /**
   * File pointer to the begining of the current line (i.e. the last line to be
   * read)
   */
  protected long currentLineBeginOffset;

  /** Current line */
  protected byte[] currentLine;

  // we use byte arrays (but one might as well use Strings)
  // when comparing line headers
  /** bytes equivalent of "TRANS" */
  protected static final byte[] BYTES_TRANS = { 0x54, 0x52, 0x41, 0x4E, 0x53 };
  /** bytes equivalent of "ENDTRANS" */
  protected static final byte[] BYTES_ENDTRANS = { 0x45, 0x4E, 0x44, 0x54,
      0x52, 0x41, 0x4E, 0x53 };
  /** bytes equivalent of "ENTRY" */
  protected static final byte[] BYTES_ENTRY = { 0x45, 0x4E, 0x54, 0x52, 0x59 };
  /** bytes equivalent of "ENDENTRY" */
  protected static final byte[] BYTES_ENDENTRY = { 0x45, 0x4E, 0x44, 0x45,
      0x4E, 0x54, 0x52, 0x59 };
  /** bytes equivalent of "SUBENT" */
  protected static final byte[] BYTES_SUBENT = { 0x53, 0x55, 0x42, 0x45, 0x4E,
      0x54 };
  /** bytes equivalent of "ENDSUBENT" */
  protected static final byte[] BYTES_ENDSUBENT = { 0x45, 0x4E, 0x44, 0x53,
      0x55, 0x42, 0x45, 0x4E, 0x54 };
  /** bytes equivalent of "NOSUBENT" */
  protected static final byte[] BYTES_NOSUBENT = { 0x4E, 0x4F, 0x53, 0x55,
      0x42, 0x45, 0x4E, 0x54 };
  /** bytes equivalent of "BIB" */
  protected static final byte[] BYTES_BIB = { 0x42, 0x49, 0x42 };
  /** bytes equivalent of "ENDBIB" */
  protected static final byte[] BYTES_ENDBIB = { 0x45, 0x4E, 0x44, 0x42, 0x49,
      0x42 };
  /** bytes equivalent of "NOBIB" */
  protected static final byte[] BYTES_NOBIB = { 0x4E, 0x4F, 0x42, 0x49, 0x42 };
  /** bytes equivalent of "COMMON" */
  protected static final byte[] BYTES_COMMON = { 0x43, 0x4F, 0x4D, 0x4D, 0x4F,
      0x4E };
  /** bytes equivalent of "ENDCOMMON" */
  protected static final byte[] BYTES_ENDCOMMON = { 0x45, 0x4E, 0x44, 0x43,
      0x4F, 0x4D, 0x4D, 0x4F, 0x4E };
  /** bytes equivalent of "NOCOMMON" */
  protected static final byte[] BYTES_NOCOMMON = { 0x4E, 0x4F, 0x43, 0x4F,
      0x4D, 0x4D, 0x4F, 0x4E };
  /** bytes equivalent of "DATA" */
  protected static final byte[] BYTES_DATA = { 0x44, 0x41, 0x54, 0x41 };
  /** bytes equivalent of "ENDDATA" */
  protected static final byte[] BYTES_ENDDATA = { 0x45, 0x4E, 0x44, 0x44, 0x41,
      0x54, 0x41 };
  /** bytes equivalent of "NODATA" */
  protected static final byte[] BYTES_NODATA = { 0x4E, 0x4F, 0x44, 0x41, 0x54,
      0x41 };
  /** bytes equivalent of "REQUEST" */
  protected static final byte[] BYTES_REQUEST = { 0x52, 0x45, 0x51, 0x55, 0x45,
      0x53, 0x54 };
  /** bytes equivalent of "ENDREQUEST" */
  protected static final byte[] BYTES_ENDREQUEST = { 0x45, 0x4E, 0x44, 0x52,
      0x45, 0x51, 0x55, 0x45, 0x53, 0x54 };

  /**
   * Creates a input stream that reads data from the specified input stream.
   * 
   * @param is
   *          an input stream.
   * @exception IOException
   */
  public EXFOR_RawInputStream(InputStream is) throws IOException {
    super(is);
  } // end of EXFOR_RawInputStream

  /**
   * Creates a input stream that reads data from the specified file
   * 
   * @param f
   *          a file to open for reading
   * @exception IOException
   */
  public EXFOR_RawInputStream(File f) throws IOException {
    super(f);
  } // end of EXFOR_RawInputStream

  /**
   * Creates a input stream that reads data from the specified file
   * 
   * @param gf
   *          the input gzip file
   * @exception IOException
   */
  public EXFOR_RawInputStream(GZIPFile gf) throws IOException {
    super(gf);
  } // end of EXFOR_RawInputStream

  /**
   * Creates a input stream that reads data from the specified file
   * 
   * @param zf
   *          the input zip file
   * @param ze
   *          the input zip entry
   * @exception IOException
   */
  public EXFOR_RawInputStream(ZipFile zf, ZipEntry ze) throws IOException {
    super(zf, ze);
  } // end of EXFOR_RawInputStream

  protected void readNextLine() throws IOException {
    // The offset is taken before reading so it marks where the new line begins; getCurrentPosition
    // relies on this.
    currentLineBeginOffset = super.getOffset();
    currentLine = super.readBytesLine();
  } // end of readNextLine

  // //////////////////////////////////////////////////////////////////////
  // general methods for input streams

  /** Returns the current position in the current record. */
  public Position getCurrentPosition() {
    Position result = super.getCurrentPosition();
    // The stream is always one line ahead: the next line has already been read to learn whether
    // the current record ended, so the reported line number is moved back by one.
    result.setLineNumber(result.getLineNumber() - 1); // we have read the next
    // line to know if we
    // were at the end of
    // the current record
    result.setOffset(currentLineBeginOffset);
    return result;
  } // end of getCurrentPosition

  // //////////////////////////////////////////////////////////////////////
  // reading recognition

  /** Tells whether we reached the end of the file. */
  public boolean isEOF() {
    // This holds exactly when the last readNextLine stored null as the current line.
    return currentLine == null;
  } // end of isEOF

  // //////////////////////////////////////////////////////////////////////
  // internal methods

  protected boolean currentLineStartsWithSystemIdentitifer(
      byte[] systemIdentifier) {
    // A line shorter than the identifier cannot match. Otherwise the identifier must open the line
    // and every later column up to index 10 must be blank, so a longer keyword that merely begins
    // with the identifier is not taken for it. A line shorter than 11 bytes only needs its
    // remaining bytes to be blank.
    if (currentLine.length < systemIdentifier.length) {
      return false;
    }
    // else
    int i;
    for (i = 0; i < systemIdentifier.length; i++) {
      if (currentLine[i] != systemIdentifier[i]) {
        return false;
      }
    } // end of for

    // now we need to check that we match the end of the system identifier
    for (; i < Math.min(11, currentLine.length); i++) {
      if (currentLine[i] != ' ') {
        return false;
      }
    } // end of for
    return true;
  } // end of currentLineStartsWithSystemIdentitifer

  /** skips blanks between two columns. */
  protected void parseBlanks(byte[] bytes, int fieldBegin, int fieldEnd)
      throws EXFOR_Exception {
    // Both bounds are inclusive, and the line must reach fieldEnd.
    for (int i = fieldBegin; i <= fieldEnd; i++) {
      if (bytes[i] != ' ') {
        throw new EXFOR_Exception("Expected blank at column " + i);
      } // end of if
    } // end of for each column
  } // end of parseBlanks

  /** Make sure the specified character is at the specified column */
  protected void parseChar(byte[] bytes, int fieldBegin, int fieldEnd, char c)
      throws EXFOR_Exception {
    for (int i = fieldBegin; i <= fieldEnd; i++) {
      if (bytes[i] != c)
        throw new EXFOR_Exception("Expected " + c + " at column " + i);
    } // end of for each column
  } // end of parseChar

  /** reads the specified columns and translates it into an int. */
  protected int parseInt(byte[] bytes, int fieldOffset, int fieldLength,
      boolean allowSign, boolean allowBlanks) {
    int i = 0;
    if (allowBlanks) {
      // Leading blanks are skipped. A field that is entirely blank yields 0 instead of an error.
      while (i < fieldLength && bytes[fieldOffset + i] == (byte) ' ')
        i++;
      if (i >= fieldLength)
        return 0;
    }
    int sign = 1;
    if (allowSign) {
      char c = (char) bytes[fieldOffset + i];
      if (c == '-') {
        sign = -1;
        i++;
      } else if (c == '+') {
        sign = 1;
        i++;
      }
    } // end of if (allowSign)

    int val = 0; // the value of the integer
    byte b;
    int digit = -1;
    // Digits stop at the first blank, so anything after it in the field is ignored. For example "
    // -42" with length 5 and sign allowed gives -42.
    while (i < fieldLength && ((b = bytes[fieldOffset + i]) != (byte) ' ')) {
      digit = (b) - 0x30;
      if (digit < 0 || digit > 9) { throw new NumberFormatException(
          "bad digit : " + b + "<" + (char) b + ">"); }
      val *= 10;
      val += digit;
      i++;
    }
    // A field holding only a sign, or starting with a blank when blanks are not allowed, has no
    // digits and is rejected.
    if (digit < 0)
      throw new NumberFormatException("no digits found");
    return sign * val;
  } // end of parseInt

  /**
   * reads the specified columns and translates it into a java Date. Returns
   * null in case of a blank date.
   */
  protected Date parseDate(byte[] bytes, int fieldOffset, int fieldLength)
      throws EXFOR_Exception {
    int i = 0;
    while (i < fieldLength && bytes[fieldOffset + i] == (byte) ' ')
      i++;
    if (i >= fieldLength)
      return null;
    int digits[] = { 0, 0, 0, 0, 0, 0, 0, 0 };
    byte b;
    int iDigit = 0;
    while (i < fieldLength && iDigit < 8
        && ((b = bytes[fieldOffset + i]) != (byte) ' ')) {
      int digit = (b) - 0x30;
      if (digit < 0 || digit > 9)
        throw new NumberFormatException("bad digit : " + b + "<" + (char) b
            + ">");
      digits[iDigit++] = digit;
      i++;
    } // end of while
    int year = 0;
    int month = 0;
    int day = 0;
    // Six digits are read as YYMMDD in the 1900s and eight as YYYYMMDD. For example "850312" gives
    // 1985, 3, 12, and "20010915" gives 2001, 9, 15. At most eight digits are read.
    if (iDigit == 6) {
      year = 1900 + (digits[0] * 10) + digits[1];
      month = (digits[2] * 10) + digits[3];
      day = (digits[4] * 10) + digits[5];
    } else if (iDigit == 8) {
      year = (digits[0] * 1000) + (digits[1] * 100) + (digits[2] * 10)
          + digits[3];
      month = (digits[4] * 10) + digits[5];
      day = (digits[6] * 10) + digits[7];
    } else
      throw new EXFOR_Exception("Invalid date at column " + fieldOffset);

    Calendar cal = GregorianCalendar.getInstance();
    cal.clear();
    cal.set(year, month - 1, day); // Calendar months are 0-based
    return cal.getTime();
  } // end of parseDate

  /**
   * Reads the specified columns and translates it into a string. If the line is
   * shorter than expected this method throws an exception unless allowesShorter
   * line is true.
   * 
   * @param allowShorterLine
   *          assume the line might be shorter than expected. when the specified
   *          field is empty, return an empty field rather than a truncated
   *          field.
   */
  protected String parseString(byte[] bytes, int fieldBegin, int fieldEnd,
      boolean allowShorterLine, boolean trimmed) throws EXFOR_Exception {
    // Trimming relies on the shorter-line clamping below, so the two flags cannot be combined in
    // this way.
    if (trimmed && !allowShorterLine) {
      throw new IllegalArgumentException(
          "trimmed is true but allowShorterLine is false");
    } // end of if
    int iBegin, iEnd;
    if (fieldBegin >= bytes.length && !allowShorterLine)
      throw new EXFOR_Exception("Line too short (trying to read from column "
          + fieldBegin + " to column " + fieldEnd);

    iBegin = fieldBegin;
    if (trimmed) {
      // Both column bounds are inclusive. Leading blanks are skipped, and trailing blanks are cut
      // back from the last column actually present. A blank field therefore ends with iEnd below
      // iBegin and yields "".
      while (iBegin < bytes.length && iBegin < fieldEnd
          && bytes[iBegin] == (byte) ' ')
        iBegin++;
      iEnd = Math.min(bytes.length - 1, fieldEnd);
      while (iEnd >= iBegin && bytes[iEnd] == (byte) ' ')
        iEnd--;
    } else if (allowShorterLine) {
      // Clamp to the line: with 10 bytes and columns 5 to 20 the field is columns 5 to 9. If the
      // field starts past the end, the result is "".
      iEnd = Math.min(bytes.length - 1, fieldEnd);
    } else {
      iEnd = fieldEnd;
    } // end of else

    // This can only happen when shorter lines are not allowed and the line stops before fieldEnd.
    if (iEnd >= bytes.length)
      throw new EXFOR_Exception("Line too short (trying to read from column "
          + fieldBegin + " to column " + fieldEnd);
    // the field lies entirely beyond the end of a shorter line
    if (iEnd < iBegin)
      return "";
    String result = new String(bytes, iBegin, iEnd - iBegin + 1);
    return result;
  } // end of parseString

  /**
   * Reads the accession number at the specified offset: a center
   * identification (digit or uppercase letter) followed by four digits.
   * 
   * @param bytes
   *          The data to parse
   * @param fieldOffset
   *          Offset of the data to parse
   * @return the accession number.
   */
  protected String parseAccessionNumber(byte[] bytes, int fieldOffset)
      throws EXFOR_Exception {
    StringBuffer result = new StringBuffer();
    int centerAssignedEntryNumber = 0;

    char centerIdentification = (char) bytes[fieldOffset];
    if ((centerIdentification >= '0' && centerIdentification <= '9')
        || (centerIdentification >= 'A' && centerIdentification <= 'Z')) {
      result.append(centerIdentification);
    } else {
      throw new EXFOR_Exception(
          "Accession number should start with a digit or an uppercase letter");
    }

    // The four characters after the center identification must all be digits, so the accession
    // number is always five characters.
    for (int i = 0; i < 4; i++) {
      char ch = (char) bytes[fieldOffset + 1 + i];
      if ((ch < '0' || ch > '9')) {
        throw new EXFOR_Exception("Bad accession number");
      }
      centerAssignedEntryNumber *= 10;
      centerAssignedEntryNumber += ch - '0';
      result.append(ch);
    }

    // Entry numbers 0000 and 9999 are refused, so "A0000" is rejected while "12345" is accepted.
    if (centerAssignedEntryNumber == 0 || centerAssignedEntryNumber == 9999) { throw new EXFOR_Exception(
        "Bad accession number : [" + result.toString() + "]"); }
    return result.toString();
  } // end of parseAccessionNumber

  /**
   * Reads the record identification of the current line and translates it
   * into a EXFOR_RecordIdentifier object.
   * 
   * @return the record identifier of the current line.
   */
  protected EXFOR_RecordIdentifier parseRecordIdentification(byte[] bytes,
      int fieldOffset) throws IOException, EXFOR_Exception {
    // read the accession number
    String accessionNumber = parseAccessionNumber(currentLine, 66);

    // read the identification numbers
    int subaccessionNumber = parseInt(currentLine, 71, 3, false, false);
    // The subaccession occupies columns 71 to 73 and the sequence number columns 74 to 78, right
    // after the accession number in columns 66 to 70. Neither allows a sign or leading blanks.
    int sequenceNumber = parseInt(currentLine, 74, 5, false, false);
    // we now have all the information
    return new EXFOR_RecordIdentifier(accessionNumber, subaccessionNumber,
        sequenceNumber);
  } // end of parseRecordIdentification

} // end of class EXFOR_RawInputStream
