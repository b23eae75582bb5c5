/*
 * Holds the N1 and N2 counts and the free text of a COMMON line as parseCOMMON returns them. The
 * constructor stores the values without checks, so linesNumber holds whatever N2 was read.
 */
package janus.format.exfor.records;

/**
 * The COMMON record: N1 = number of common fields, N2 = number of lines (always 1).
 */
public class EXFOR_COMMON extends EXFOR_SystemIdentifierRecord {

    private int commonDataFieldsNumber;

    private int linesNumber;

    public EXFOR_COMMON(int commonDataFieldsNumber, int linesNumber, String freeText) {
        super(freeText);
        this.commonDataFieldsNumber = commonDataFieldsNumber;
        this.linesNumber = linesNumber;
    }

    public int getCommonDataFieldsNumber() {
        return commonDataFieldsNumber;
    }

    public int getLinesNumber() {
        return linesNumber;
    }
}
