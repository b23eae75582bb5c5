/*
 * Holds one journal reference of type J or K: its journal code, volume, issue, page, paper and
 * date. It rebuilds a display string from these parts. List and table text both come from
 * stringValue, tooltips come from the journal code's expansion, and accept hands the object to the
 * visitor's visitReferenceJK.
 */
package janus.format.exfor.data.reference;

import janus.data.dictionaries.references.JournalCode;
import janus.data.dictionaries.references.ReferenceType;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;

/**
 * This class represents the logical pair (REFERENCE TYPE=J|K, VALUE)
 * into the G/BIB tree.
 */
public class EXFOR_ReferenceJK extends EXFOR_Reference {

    public static final long serialVersionUID = 5350643909130537284L;

    private JournalCode journalCode;

    private String volume;

    private String issue;

    /**
     * A negative page means there is no page, and stringValue then leaves out both the page and
     * the paper.
     */
    private int page;

    private String paper;

    /**
     * Creates a new ReferenceJK object.
     *
     * @param exforString the EXFOR String of the element
     * @param referenceType reference type
     * @param journalCode the journal code
     * @param volume the volume
     * @param issue the issue
     * @param page the page
     * @param paper the paper
     * @param referenceDate reference date
     */
    public  EXFOR_ReferenceJK(String exforString, ReferenceType referenceType,
                              JournalCode journalCode,
                              String volume, String issue, int page, String paper,
                              EXFOR_ReferenceDate referenceDate) {
        super(exforString,referenceType,referenceDate);
        this.journalCode = journalCode;
        this.volume = volume;
        this.issue = issue;
        this.page = page;
        this.paper = paper;
    }

    public JournalCode getJournalCode(){
    	return journalCode;
    }

    public String getIssue() {
        return issue;
    }

    public int getPage() {
        return page;
    }

    public String getPaper() {
        return paper;
    }

    public String getVolume() {
        return volume;
    }

    /**
     * Joins the type string, the journal key and the volume with commas, then adds the optional
     * parts and the date. Example: type T, key K, volume 'V', no issue, page 12, no paper and date
     * 1990/12 give 'T,K,V,12,1990/12'.
     */
    public String stringValue() {

        StringBuffer sb = new StringBuffer();
        sb.append(referenceType.stringValue());
        sb.append(",");
        sb.append(journalCode.getKey());
        sb.append(",");
        if (volume!=null) sb.append(volume);
        // A null volume still leaves the comma before it, so a reference with only an issue reads
        // 'T,K,,(I),…'.
        if (issue!=null) {
            sb.append(",(");
            sb.append(issue);
            sb.append(")");
        }
        if (page>=0) {
            sb.append(",");
            sb.append(page);
            if (paper!=null) {
                sb.append("(");
                sb.append(paper);
                sb.append(")");
            }
        }
        sb.append(",");
        sb.append(referenceDate);
        return sb.toString();
    }

    /**
     * Returns the same key that stringValue writes after the type.
     */
    public String getReferenceCodeString() {
        return journalCode.getKey();
    }

    public boolean isRarelyUsed() {
        return journalCode.isRarelyUsed();
    }

    public String toListString() {
        return stringValue();
    }

    public String toListTooltip() {
        return journalCode.getExpansion();
    }

    public String toTableString() {
        return stringValue();
    }

    public String toTableTooltip() {
        return journalCode.getExpansion();
    }

    public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
      visitor.visitReferenceJK(this);
    }
}
