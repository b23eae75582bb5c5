/*
 * Holds one parsed STATUS entry in one of two shapes, chosen by the constructor. One shape is a
 * status code with a second status code; the other is a status code with the numbers of a related
 * subentry. The fields of the shape not chosen stay null, so readers tell the two apart by testing
 * getNextStatusCode or getAccessionNumber for null.
 */
package janus.format.exfor.data.history;

import janus.data.dictionaries.codes.StatusCode;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;

/**
 * STATUS coded information: a status code followed either by a second status code or by the
 * accession and subaccession numbers of a related subentry.
 */
public class EXFOR_Status extends EXFOR_BIBAbstractCodedInformation {

    public static final long serialVersionUID = 5350643909130537284L;

    private StatusCode statusCode;

    /** The second status code, or null. */
    private StatusCode nextStatusCode;

    /** Related subentry, or null. */
    private String accessionNumber;

    /**
     * Integer rather than int, so it can stay null in the two-code shape.
     */
    private Integer subaccessionNumber;

    public EXFOR_Status(String exforString, StatusCode statusCode, StatusCode nextStatusCode) {
        super(exforString);
        this.statusCode = statusCode;
        this.nextStatusCode = nextStatusCode;
    }

    /**
     * This shape leaves nextStatusCode null.
     */
    public EXFOR_Status(String exforString, StatusCode statusCode, String accessionNumber, Integer subaccessionNumber) {
        super(exforString);
        this.statusCode = statusCode;
        this.accessionNumber = accessionNumber;
        this.subaccessionNumber = subaccessionNumber;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public StatusCode getNextStatusCode() {
        return nextStatusCode;
    }

    public String getAccessionNumber() {
        return accessionNumber;
    }

    public Integer getSubaccessionNumber() {
        return subaccessionNumber;
    }

    public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
        visitor.visitStatus(this);
    }
}
