/*
 * Base of the parsed system identifier records, holding only their free text. Subclasses such as
 * EXFOR_COMMON and EXFOR_DATA add their N1 and N2 values.
 */
package janus.format.exfor.records;

/**
 * A system identifier record (ENTRY, SUBENT, BIB, COMMON, DATA, their END and NO forms...).
 */
public class EXFOR_SystemIdentifierRecord extends EXFOR_Record {

    /** Text of columns 34-66 (after N1 and N2), trimmed; "" when blank. */
    private String freeText;

    public EXFOR_SystemIdentifierRecord(String freeText) {
        this.freeText = freeText;
    }

    public String getFreeText() {
        return freeText;
    }
}
