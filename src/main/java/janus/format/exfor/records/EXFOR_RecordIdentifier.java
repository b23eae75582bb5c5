/*
 * Holds the three parts of a record identification exactly as given to the constructor, with no
 * checks, and exposes them through getters and toString.
 */
package janus.format.exfor.records;

/**
 * Record identification of columns 67-79: accession number, subaccession number and
 * sequence number.
 */
public class EXFOR_RecordIdentifier {

    private String accessionNumber;

    private int subaccessionNumber;

    private int sequenceNumber;

    public EXFOR_RecordIdentifier(String accessionNumber, int subaccessionNumber, int sequenceNumber) {
        this.accessionNumber = accessionNumber;
        this.subaccessionNumber = subaccessionNumber;
        this.sequenceNumber = sequenceNumber;
    }

    public String getAccessionNumber() {
        return accessionNumber;
    }

    public int getSubaccessionNumber() {
        return subaccessionNumber;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Numbers print without leading zeros: accession "12345", subaccession 2 and sequence 1 give
     * 12345.2#1.
     */
    public String toString() {
        return accessionNumber + "." + subaccessionNumber + "#" + sequenceNumber;
    }
}
