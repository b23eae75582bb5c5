/*
 * Holds one REL-REF entry as values set once by the constructor, with no setters. The optional
 * parts are null when absent. accept sends a visitor to visitRelatedReference, so a visitor can
 * handle this entry without instanceof tests.
 */
package janus.format.exfor.data.reference;

import janus.data.dictionaries.references.RelatedReferenceCode;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;

/**
 * REL-REF coded information: a relation code, an optional related subentry, an optional
 * first author and the related reference.
 */
public class EXFOR_RelatedReference extends EXFOR_BIBAbstractCodedInformation {

    public static final long serialVersionUID = 5350643909130537284L;

    private RelatedReferenceCode code;

    /** null when not given. */
    private String accessionNumber;

    /** null when not given. */
    private Integer subaccessionNumber;

    /** null when not given. */
    private String author;

    /**
     * Declared as the abstract reference type, so it may be a single or a multiple reference;
     * callers reach its single references through getComponents.
     */
    private EXFOR_AbstractReference reference;

    /**
     * Nothing is checked here: code and reference are stored as passed, and accession number,
     * subaccession number and author are kept as null rather than empty values when not given.
     */
    public EXFOR_RelatedReference(String exforString, RelatedReferenceCode code, String accessionNumber,
            Integer subaccessionNumber, String author, EXFOR_AbstractReference reference) {
        super(exforString);
        this.code = code;
        this.accessionNumber = accessionNumber;
        this.subaccessionNumber = subaccessionNumber;
        this.author = author;
        this.reference = reference;
    }

    public RelatedReferenceCode getCode() {
        return code;
    }

    public String getAccessionNumber() {
        return accessionNumber;
    }

    public Integer getSubaccessionNumber() {
        return subaccessionNumber;
    }

    public String getAuthor() {
        return author;
    }

    public EXFOR_AbstractReference getReference() {
        return reference;
    }

    public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
        visitor.visitRelatedReference(this);
    }
}
