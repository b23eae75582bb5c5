/*
 * Holds one report-style reference of type P, R or S: its report code, number, volume/part, page,
 * work and date. It formats these into a display string. List and table text both come from
 * stringValue, tooltips come from the report code's expansion, and accept dispatches to the
 * visitor's visitReferencePRS.
 */
package janus.format.exfor.data.reference;

import janus.data.dictionaries.references.ReferenceType;
import janus.data.dictionaries.references.ReportCode;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;

/**
 * This class represents the logical pair (REFERENCE TYPE=P|R|S, VALUE)
 * into the G/BIB tree.
 */
public class EXFOR_ReferencePRS extends EXFOR_Reference {

    public static final long serialVersionUID = 5350643909130537284L;

    private ReportCode reportCode;

    private String number;

    private String volumePart;

    /**
     * A negative page drops both the page and the work from stringValue.
     */
    private int page;

    private String work;

    /**
     * Creates a new ReferencePRS object.
     *
     * @param exforString the EXFOR String of the element
     * @param referenceType reference type
     * @param reportCode the report code
     * @param number the report number
     * @param volumePart the volume/part
     * @param page the page
     * @param work the work
     * @param referenceDate reference date
     */
    public  EXFOR_ReferencePRS(String exforString, ReferenceType referenceType,
                               ReportCode reportCode,
                               String number, String volumePart, int page, String work,
                               EXFOR_ReferenceDate referenceDate) {
        super(exforString,referenceType,referenceDate);
        this.reportCode = reportCode;
        this.number = number;
        this.volumePart = volumePart;
        this.page = page;
        this.work = work;
    }

    public ReportCode getReportCode() {
        return reportCode;
    }

    public String getNumber() {
        return number;
    }

    public int getPage() {
        return page;
    }

    public String getVolumePart() {
        return volumePart;
    }

    public String getWork() {
        return work;
    }

    /**
     * Unlike the journal form, the report key and the number are joined with a hyphen, not a
     * comma. Example: type T, key K, number '123', volume/part 'V', page -1 and date 1990 give
     * 'T,K-123,(V),1990'.
     */
    public String stringValue() {

        StringBuffer sb = new StringBuffer();
        sb.append(referenceType.stringValue());
        sb.append(",");
        sb.append(reportCode.getKey());
        sb.append("-");
        sb.append(number);
        if (volumePart!=null) {
            sb.append(",(");
            sb.append(volumePart);
            sb.append(")");
        }
        if (page>=0) {
            sb.append(",");
            sb.append(page);
            // The work follows the page in parentheses with no comma between them, as in ',12(W)'.
            if (work!=null) {
                sb.append("(");
                sb.append(work);
                sb.append(")");
            }
        }
        sb.append(",");
        sb.append(referenceDate);
        return sb.toString();
    }

    /**
     * Returns only the report key, without the number that stringValue adds after the hyphen.
     */
    public String getReferenceCodeString() {
        return reportCode.getKey();
    }

    public boolean isRarelyUsed() {
        return reportCode.isRarelyUsed();
    }

    public String toListString() {
        return stringValue();
    }

    public String toListTooltip() {
        return reportCode.getExpansion();
    }

    public String toTableString() {
        return stringValue();
    }

    public String toTableTooltip() {
        return reportCode.getExpansion();
    }

    public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
      visitor.visitReferencePRS(this);
    }
}
