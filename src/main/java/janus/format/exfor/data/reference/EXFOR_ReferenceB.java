package janus.format.exfor.data.reference;

import janus.data.dictionaries.references.BookCode;
import janus.data.dictionaries.references.ReferenceType;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;

/**
 * This class represents the logical pair (REFERENCE TYPE=B, VALUE)
 * into the G/BIB tree.
 */
public class EXFOR_ReferenceB extends EXFOR_ReferenceABC {

    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * Must be non-null, since getCodeKey, isRarelyUsed and both tooltips dereference it.
     */
    private BookCode bookCode;

    /**
     * Creates a new ReferenceB object.
     *
     * @param exforString the EXFOR String of the element
     * @param referenceType reference type
     * @param bookCode the book code
     * @param volume the volume
     * @param part the part
     * @param page the page
     * @param paper the paper
     * @param referenceDate reference date
     */
    public  EXFOR_ReferenceB(String exforString, ReferenceType referenceType,
                             BookCode bookCode,
                             String volume, String part, int page,
                             String paper,EXFOR_ReferenceDate referenceDate) {
        super(exforString,referenceType,volume,part,page,paper,referenceDate);
        this.bookCode = bookCode;
    }

    /**
     * Supplies the key written by stringValue and returned as the reference code string.
     */
    protected String getCodeKey() {
        return bookCode.getKey();
    }

    public BookCode getBookCode(){
    	return bookCode;
    }

    public boolean isRarelyUsed() {
        return bookCode.isRarelyUsed();
    }

    /**
     * Tooltips show the book code's dictionary expansion rather than the coded text.
     */
    public String toListTooltip() {
        return bookCode.getExpansion();
    }

    public String toTableTooltip() {
        return bookCode.getExpansion();
    }

    /**
     * Double dispatch to the B-specific visitor method.
     */
    public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
      visitor.visitReferenceB(this);
    }
}
