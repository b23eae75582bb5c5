package janus.format.endf.filters;

import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.problems.ENDF_UnexpectedEOFException;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_DIR;
import janus.format.endf.records.ENDF_Directory;
import janus.format.endf.records.ENDF_HEAD;
import janus.format.endf.records.ENDF_LIST;
import janus.format.endf.records.ENDF_TAB1;
import janus.format.endf.records.ENDF_TAB2;
import janus.format.endf.records.ENDF_TEXT;
import janus.format.endf.records.ENDF_TabulableRecord;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A buffered stream that will transform ENDF files into ENDF records.
 *
 * @see ENDF_RawInputStream
 * @see janus.format.endf.problems.ENDF_Exception
 */
public class ENDF_InputStream extends ENDF_RawInputStream {

    /**
     * Constant flag to inform that a TAB2 is composed of lists.
     */
    private static final int LIST = 1;

    /**
     * Constant flag to inform that a TAB2 is composed of tabulated functions.
     */
    private static final int TAB1 = 2;

    /**
     * Constant flag to inform that a TAB2 is a double hierarchic level tabulated function.
     */
    private static final int TAB2TAB1 = 3;

    /**
     * Constant flag to inform that a TAB2 is a double hierarchic level list.
     */
    private static final int TAB2LIST = 4;

    /**
     * Initializes a new instance of <code>ENDF_InputStream</code> class.
     *
     * @param  gzf                              the gzipped file to be filtered.
     * @exception  IOException                  if an I/O error occurs.
     * @see        ENDF_RawInputStream#ENDF_RawInputStream
     */
    public ENDF_InputStream(GZIPFile gzf) throws IOException {
        // All reading and line handling comes from ENDF_RawInputStream. This class only fixes the
        // order and number of fields each record type consumes.
        super(gzf);
    }

    /**
     * Initializes a new instance of <code>ENDF_InputStream</code> class.
     *
     * @param  f                                the file to be filtered.
     * @exception  IOException                  if an I/O error occurs.
     * @see        ENDF_RawInputStream#ENDF_RawInputStream
     */
    public ENDF_InputStream(File f) throws IOException {
        super(f);
    }

    /**
     * Initializes a new instance of <code>ENDF_InputStream</code> class.
     *
     * @param  stream  input stream.
     * @see            ENDF_RawInputStream#ENDF_RawInputStream
     */
    public ENDF_InputStream(InputStream stream) {
        super(stream);
    }

    /**
     * Initializes a new instance of <code>ENDF_InputStream</code> class.
     *
     * @param  zf                               the zipped file to be filtered.
     * @param  ze                               the entry of the zipped file to be filtered.
     * @exception  IOException                  if an I/O error occurs.
     * @see        ENDF_RawInputStream#ENDF_RawInputStream
     */
    public ENDF_InputStream(ZipFile zf, ZipEntry ze) throws IOException {
        super(zf, ze);
    }

    /**
     * Parses and returns the next available <code>CONT</code> record.
     *
     * @return                             the next available <code>CONT</code> record.
     * @exception  IOException             if an I/O error occurs.
     * @exception  ENDF_Exception    when the input stream content does not represent a well formated
     *      <code>CONT</code> record.
     */
    public ENDF_CONT parseCONT() throws IOException, ENDF_Exception {
        double C1;
        double C2;
        int L1;
        int L2;
        int N1;
        int N2;

        // The six fields are read in fixed order: two floats, then four ints. An ENDF_Exception is
        // rewrapped to name the record type. IOException passes through unchanged.
        try {
            C1 = this.readFloat();
            C2 = this.readFloat();
            L1 = this.readInt();
            L2 = this.readInt();
            N1 = this.readInt();
            N2 = this.readInt();
        } catch (ENDF_Exception ee) {
            throw new ENDF_Exception("Error while trying to read a CONT record - " + ee.getMessage());
        }

        return new ENDF_CONT(C1, C2, L1, L2, N1, N2);
    }

    /**
     * Parses and returns the next available <code>DIR</code> record.
     *
     * @return                             the next available <code>DIR</code> record.
     * @exception  IOException             if an I/O error occurs.
     * @exception  ENDF_Exception    when the input stream content does not represent a well formated
     *      <code>DIR</code> record.
     */
    public ENDF_DIR parseDIR() throws IOException, ENDF_Exception {
        int L1, L2, N1, N2;

        try {
            // A DIR line starts with two blank fields. Only the four integer fields are kept.
            this.readBlank();
            this.readBlank();
            L1 = this.readInt();
            L2 = this.readInt();
            N1 = this.readInt();
            N2 = this.readInt();
        } catch (ENDF_Exception ee) {
            throw new ENDF_Exception("Error while trying to read a DIR record - " + ee.getMessage());
        }

        return new ENDF_DIR(L1, L2, N1, N2);
    }

    /**
     * Parses and returns the next definied <code>Directory</code> instance.
     *
     * @param  nbEntry                     number of record the directory has to contain.
     * @return                             the next definied <code>Directory</code> instance.
     * @exception  IOException             if an I/O error occurs.
     * @exception  ENDF_Exception    when the input stream content does not represent a well formated
     *      <code>Directory</code> instance.
     */
    public ENDF_Directory parseDirectory(int nbEntry) throws IOException, ENDF_Exception {
        ENDF_Directory directory = new ENDF_Directory(nbEntry);
        // One DIR line is consumed per entry. When nbEntry is zero or negative, no line is read.
        for (int i = 0; i < nbEntry; i++) {
            directory.addEntry(this.parseDIR());
        }
        return directory;
    }

    /**
     * Parses the next definied <code>FEND</code> instance.
     *
     * @exception  IOException                   if an I/O error occurs.
     * @exception  ENDF_UnexpectedEOFException  if the input stream is prematurely over.
     * @exception  ENDF_Exception                when the input stream content does not represent a
     *      well formated <code>FEND</code> record.
     */
    public void parseFEND() throws IOException, ENDF_Exception {
        // An end record is six blank fields. After they are read, the line's identifiers are
        // checked.
        try {
            this.readBlank();
            this.readBlank();
            this.readBlank();
            this.readBlank();
            this.readBlank();
            this.readBlank();
        } catch (ENDF_UnexpectedEOFException eufe) {
            // End of input is rethrown as it is, not wrapped, so callers can tell a finished
            // stream from a malformed FEND.
            throw eufe;
        } catch (ENDF_Exception ee) {
            throw new ENDF_Exception("Error while trying to read a FEND record - " + ee.getMessage());
        }

        // FEND needs MF and MT of the line just read to be 0. MAT is not checked.
        if (this.getLastMT() == 0 && this.getLastMF() == 0) {
            return;
        }

        // The line counter has already moved past the consumed line, hence the minus one.
        throw new ENDF_Exception("FEND record expected but something else found at line " + String.valueOf(this.getLineNumber() - 1));
    }

    /**
     * Parses and returns the next available <code>HEAD</code> record.
     *
     * @return                             the next available <code>HEAD</code> record.
     * @exception  IOException             if an I/O error occurs.
     * @exception  ENDF_Exception    when the input stream content does not represent a well formated
     *      <code>HEAD</code> record.
     */
    public ENDF_HEAD parseHEAD() throws IOException, ENDF_Exception {
        double C1;
        double C2;
        int L1;
        int L2;
        int N1;
        int N2;

        try {
            C1 = this.readFloat();
            C2 = this.readFloat();
            L1 = this.readInt();
            L2 = this.readInt();
            N1 = this.readInt();
            N2 = this.readInt();
        } catch (ENDF_Exception ee) {
            throw new ENDF_Exception("Error while trying to read a HEAD record - " + ee.getMessage());
        }

        return new ENDF_HEAD(C1, C2, L1, L2, N1, N2);
    }

    /**
     * Parses and returns the next available <code>LIST</code> record.
     *
     * @return                             the next available <code>LIST</code> record.
     * @exception  IOException             if an I/O error occurs.
     * @exception  ENDF_Exception    when the input stream content does not represent a well formated
     *      <code>LIST</code> record.
     */
    public ENDF_LIST parseLIST() throws IOException, ENDF_Exception {
        try {
            double C1 = this.readFloat();
            double C2 = this.readFloat();
            int L1 = this.readInt();
            int L2 = this.readInt();
            int NPL = this.readInt();
            int N2 = this.readInt();

            ENDF_CONT cont = new ENDF_CONT(C1, C2, L1, L2, NPL, N2);

            ENDF_LIST list = new ENDF_LIST(cont);

            // Values are laid out six per line after the header line.
            for (int i = 0; i < NPL; i++) {
                list.addData(this.readFloat());
            }

            // skip the blank fields filling the last line (6 values per line)
            if (NPL % 6 != 0) {
                // Pads out the last line. For example, NPL = 8 gives 2 values on the second line,
                // then 6 - 2 = 4 blanks. NPL = 0 reads no blanks.
                for (int i = 0; i < 6 - (NPL % 6); i++) {
                    this.readBlank();
                }
            }

            return list;
        } catch (ENDF_Exception ee) {
            throw new ENDF_Exception("Error while trying to read a LIST record - " + ee.getMessage());
        }
    }

    /**
     * Parses the next definied <code>MEND</code> instance.
     *
     * @exception  IOException             if an I/O error occurs.
     * @exception  ENDF_Exception    when the input stream content does not represent a well formated
     *      <code>MEND</code> record.
     */
    public void parseMEND() throws IOException, ENDF_Exception {
        try {
            this.readBlank();
            this.readBlank();
            this.readBlank();
            this.readBlank();
            this.readBlank();
            this.readBlank();
        } catch (ENDF_Exception ee) {
            throw new ENDF_Exception("Error while trying to read a MEND record - " + ee.getMessage());
        }

        // MEND needs MAT, MF and MT all 0.
        if (this.getLastMT() == 0 && this.getLastMF() == 0 && this.getLastMAT() == 0) {
            return;
        }

        throw new ENDF_Exception("MEND record expected but something else found at line " + String.valueOf(this.getLineNumber() - 1));
    }

    /**
     * Parses the next definied <code>SEND</code> instance.
     *
     * @exception  IOException             if an I/O error occurs.
     * @exception  ENDF_Exception    when the input stream content does not represent a well formated
     *      <code>SEND</code> record.
     */
    public void parseSEND() throws IOException, ENDF_Exception {
        try {
            this.readBlank();
            this.readBlank();
            this.readBlank();
            this.readBlank();
            this.readBlank();
            this.readBlank();
        } catch (ENDF_Exception ee) {
            throw new ENDF_Exception("Error while trying to read a SEND record - " + ee.getMessage());
        }

        // SEND only needs MT to be 0. MAT and MF may hold any value.
        if (this.getLastMT() == 0) {
            return;
        }

        throw new ENDF_Exception("SEND record expected but something else found at line " + String.valueOf(this.getLineNumber() - 1));
    }

    /**
     * Parses and returns the next available <code>TAB1</code> record.
     *
     * @return                             the next available <code>TAB1</code> record.
     * @exception  IOException             if an I/O error occurs.
     * @exception  ENDF_Exception    when the input stream content does not represent a well formated
     *      <code>TAB1</code> record.
     */
    public ENDF_TAB1 parseTAB1() throws IOException, ENDF_Exception {
        try {
            double C1 = this.readFloat();
            double C2 = this.readFloat();
            int L1 = this.readInt();
            int L2 = this.readInt();
            int NR = this.readInt();
            int NP = this.readInt();

            ENDF_CONT cont = new ENDF_CONT(C1, C2, L1, L2, NR, NP);

            ENDF_TAB1 tab1 = new ENDF_TAB1(cont);

            for (int i = 0; i < NR; i++) {
                // Java evaluates arguments left to right, so the first readInt supplies the first
                // value of the pair. Splitting this call must keep that order.
                tab1.addInterpolationRange(this.readInt(), this.readInt());
            }

            // pairs are written 3 per line; skip the blank fields of the last line
            if (NR % 3 != 0) {
                // Pairs are padded in whole pairs. For example, NR = 4 puts 1 pair on the second
                // line, then 2 × (3 - 1) = 4 blank fields.
                for (int i = 0; i < 2 * (3 - (NR % 3)); i++) {
                    this.readBlank();
                }
            }

            for (int i = 0; i < NP; i++) {
                // Same left-to-right rule: the first readFloat is the first value of the point,
                // the second is the second.
                tab1.addData(this.readFloat(), this.readFloat());
            }

            // For example, NP = 5 leaves 2 pairs on the last line, so 2 × (3 - 2) = 2 blank fields
            // follow.
            if (NP % 3 != 0) {
                for (int i = 0; i < 2 * (3 - (NP % 3)); i++) {
                    this.readBlank();
                }
            }

            return tab1;
        } catch (ENDF_Exception ee) {
            throw new ENDF_Exception("Error while trying to read a TAB1 record - " + ee.getMessage());
        }
    }

    /**
     * Parses and returns the next available <code>TAB2</code> record.
     *
     * @param  subFilterCode               code of the sub filter to be used while parsing.
     * @return                             the next available <code>TAB2</code> record.
     * @exception  IOException             if an I/O error occurs.
     * @exception  ENDF_Exception    when the input stream content does not represent a well formated
     *      <code>TAB2</code> record.
     */
    private ENDF_TAB2 parseTAB2(int subFilterCode) throws IOException, ENDF_Exception {
        try {
            double C1 = this.readFloat();
            double C2 = this.readFloat();
            int L1 = this.readInt();
            int L2 = this.readInt();
            int NR = this.readInt();
            int NZ = this.readInt();

            ENDF_CONT cont = new ENDF_CONT(C1, C2, L1, L2, NR, NZ);

            ENDF_TAB2 tab2 = new ENDF_TAB2(cont);

            for (int i = 0; i < NR; i++) {
                tab2.addInterpolationRange(this.readInt(), this.readInt());
            }

            if (NR % 3 != 0) {
                for (int i = 0; i < 2 * (3 - (NR % 3)); i++) {
                    this.readBlank();
                }
            }

            // NZ sub-records follow the interpolation lines directly, each one parsed whole by the
            // chosen sub filter. TAB2TAB1 and TAB2LIST call back into parseTAB2, giving two nested
            // levels.
            for (int i = 0; i < NZ; i++) {
                ENDF_TabulableRecord tab;

                switch (subFilterCode) {
                    case LIST:
                        tab = this.parseLIST();
                        break;
                    case TAB1:
                        tab = this.parseTAB1();
                        break;
                    case TAB2TAB1:
                        tab = this.parseTAB2TAB1();
                        break;
                    case TAB2LIST:
                        tab = this.parseTAB2LIST();
                        break;
                    default:
                        // parseTAB2 is private and only ever receives the four constants, so this
                        // branch is never reached through the public methods.
                        throw new RuntimeException("parseTAB2 : unexpected subFilterCode ! " + subFilterCode);
                }

                tab2.addDistribution(tab);
            }

            return tab2;
        } catch (ENDF_Exception ee) {
            // The label names the outer record: code LIST means a TAB2 of lists, so it is reported
            // as TAB2LIST. Nested failures add their own prefixes to the message, one per level.
            String type;
            switch (subFilterCode) {
                case LIST:
                    type = "TAB2LIST";
                    break;
                case TAB1:
                    type = "TAB2TAB1";
                    break;
                case TAB2TAB1:
                    type = "TAB2TAB2TAB1";
                    break;
                case TAB2LIST:
                    type = "TAB2TAB2LIST";
                    break;
                default:
                    type = "TAB2???";
                    break;
            }
            throw new ENDF_Exception("Error while trying to read a " + type + " record - " + ee.getMessage());
        }
    }

    /**
     * Parses and returns the next available <code>TAB2</code> record that is composed of <code>LIST</code>s.
     *
     * @return                             the next available <code>TAB2</code> record.
     * @exception  IOException             if an I/O error occurs.
     * @exception  ENDF_Exception    when the input stream content does not represent a well formated
     *      <code>TAB2</code> record.
     */
    public ENDF_TAB2 parseTAB2LIST() throws IOException, ENDF_Exception {
        return this.parseTAB2(LIST);
    }

    /**
     * Parses and returns the next available <code>TAB2</code> record that is composed of tabulated functions.
     *
     * @return                             the next available <code>TAB2</code> record.
     * @exception  IOException             if an I/O error occurs.
     * @exception  ENDF_Exception    when the input stream content does not represent a well formated
     *      <code>TAB2</code> record.
     */
    public ENDF_TAB2 parseTAB2TAB1() throws IOException, ENDF_Exception {
        return this.parseTAB2(TAB1);
    }

    /**
     * Parses and returns the next available <code>TAB2</code> record that is composed of list of lists.
     *
     * @return                             the next available <code>TAB2</code> record.
     * @exception  IOException             if an I/O error occurs.
     * @exception  ENDF_Exception    when the input stream content does not represent a well formated
     *      <code>TAB2</code> record.
     */
    public ENDF_TAB2 parseTAB2TAB2LIST() throws IOException, ENDF_Exception {
        return this.parseTAB2(TAB2LIST);
    }

    /**
     * Parses and returns the next available <code>TAB2</code> record that is composed of list of tabulated functions.
     *
     * @return                             the next available <code>TAB2</code> record.
     * @exception  IOException             if an I/O error occurs.
     * @exception  ENDF_Exception    when the input stream content does not represent a well formated
     *      <code>TAB2</code> record.
     */
    public ENDF_TAB2 parseTAB2TAB2TAB1() throws IOException, ENDF_Exception {
        return this.parseTAB2(TAB2TAB1);
    }

    /**
     * Parses the next definied <code>TEND</code> instance.
     *
     * @exception  IOException                   if an I/O error occurs.
     * @exception  ENDF_UnexpectedEOFException  if the input stream is prematurely over.
     * @exception  ENDF_Exception                when the input stream content does not represent a
     *      well formated <code>TEND</code> record.
     */
    public void parseTEND() throws IOException, ENDF_Exception {
        try {
            this.readBlank();
            this.readBlank();
            this.readBlank();
            this.readBlank();
            this.readBlank();
            this.readBlank();
        } catch (ENDF_UnexpectedEOFException eufe) {
            // End of input is rethrown as it is, as in parseFEND.
            throw eufe;
        } catch (ENDF_Exception ee) {
            throw new ENDF_Exception("Error while trying to read a TEND record - " + ee.getMessage());
        }

        // TEND needs MF and MT to be 0 and MAT to be -1.
        if (this.getLastMT() == 0 && this.getLastMF() == 0 && this.getLastMAT() == -1) {
            return;
        }

        throw new ENDF_Exception("TEND record expected but something else found at line " + String.valueOf(this.getLineNumber() - 1));
    }

    /**
     * Parses the next definied <code>TEXT</code> instance.
     *
     * @return                             the representation of the next definied <code>TEXT</code> instance.
     * @exception  IOException             if an I/O error occurs.
     * @exception  ENDF_Exception    when the input stream content does not contain a <code>TEXT</code> instance.
     */
    public ENDF_TEXT parseTEXT() throws IOException, ENDF_Exception {
        try {
            // The whole line is handed over as one TEXT record. No fields are split out.
            ENDF_TEXT text = new ENDF_TEXT(this.readENDFLine());
            return text;
        } catch (ENDF_Exception ee) {
            throw new ENDF_Exception("Error while trying to read a TEXT record - " + ee.getMessage());
        }
    }

    /**
     * Removes a whole line. Returns <code>true</code> is this line was a
     *      <code>SEND</code> one and <code>false</code> otherwise.
     *
     * @return                             <code>true</code> is this line was a <code>SEND</code> one
     *      and <code>false</code> otherwise.
     * @exception  IOException             if an I/O error occurs while skipping the line.
     * @exception  ENDF_Exception    when the line cannot be read.
     */
    public boolean skipLine() throws IOException, ENDF_Exception {
        // Consumes exactly one line whatever its content. The result is true only for nonzero MAT
        // and MF with MT 0.
        this.readENDFLine();
        return this.getLastMAT() != 0 && this.getLastMF() != 0 && this.getLastMT() == 0;
    }
}
