/*
 * Holds a thesis, private communication or preprint reference: an author and an optional page
 * besides the type and date kept by EXFOR_Reference. stringValue rebuilds a
 * "type,author[,page],date" string, and accept dispatches to the visitor's visitReferenceTWX.
 */
package janus.format.exfor.data.reference;

import janus.data.dictionaries.references.ReferenceType;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;

public class EXFOR_ReferenceTWX extends EXFOR_Reference {
	public static final long serialVersionUID=5350643909130537284L;

    private String author;
    /**
     * -1 when the reference has no page, the value EXFOR_ReferenceParser passes in that case.
     */
    private int page;

    public EXFOR_ReferenceTWX(String exforString,ReferenceType referenceType,String author,int page,
            EXFOR_ReferenceDate referenceDate) {
        super(exforString,referenceType,referenceDate);
        this.author=author;
        this.page=page;
    }

    public String getAuthor() {
        return author;
    }

    public String stringValue() {
        StringBuffer sb=new StringBuffer();
        sb.append(referenceType.stringValue());
        sb.append(",");
        sb.append(author);
        // A negative page means none, so only a real page adds its subfield.
        if (page>=0) {
            sb.append(",");
            sb.append(page);
        }
        sb.append(",");
        sb.append(referenceDate);
        return sb.toString();
    }

    /**
     * The author is returned as the code string, since this type has no dictionary code.
     */
    public String getReferenceCodeString() {
        return author;
    }

    public boolean isRarelyUsed() {
        return false;
    }
	public String toListString() { return stringValue(); }
	public String toListTooltip() { return null; }
	public String toTableString() { return stringValue(); }
	public String toTableTooltip() { return null; }
    public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
        visitor.visitReferenceTWX(this);
    }
}
