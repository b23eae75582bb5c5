package janus.format.exfor.data.reference;

import janus.data.dictionaries.references.ReferenceType;

/**
 * This abstract class represents the logical pair (REFERENCE TYPE [A,B,C],
 * REFERENCE VALUE) into the G/BIB tree.
 */
public abstract class EXFOR_ReferenceABC extends EXFOR_Reference {

    public static final long serialVersionUID = 5350643909130537284L;

    private String volume;

    private String part;

    private int page;

    private String paper;

    /**
     * Creates a new ReferenceABC object.
     *
     * @param exforString the EXFOR String of the element
     * @param referenceType reference type
     * @param volume the volume
     * @param part the part
     * @param page the page
     * @param paper the paper
     * @param referenceDate reference date
     */
    public EXFOR_ReferenceABC(String exforString, ReferenceType referenceType,
                              String volume, String part, int page,
                              String paper, EXFOR_ReferenceDate referenceDate) {
        super(exforString,referenceType,referenceDate);

        this.volume = volume;
        this.part = part;
        this.page = page;
        this.paper = paper;
    }

    /**
     * Dictionary key of the subclass's code, used both as the second field of stringValue and as
     * the reference code string.
     */
    protected abstract String getCodeKey();

    public int getPage() {
        return page;
    }

    public String getPaper() {
        return paper;
    }

    public String getPart() {
        return part;
    }

    public String getVolume() {
        return volume;
    }

    /**
     * Fields are type, code key, volume, "(part)", page with "(paper)", and date. A null volume
     * leaves an empty field. Paper is written only when page is zero or more, so a negative page
     * drops both. Volume "12", page 5 and paper "3" give "...,12,5(3),<date>".
     */
    public String stringValue() {

        StringBuffer sb = new StringBuffer();
        sb.append(referenceType.stringValue());
        sb.append(",");
        sb.append(getCodeKey());
        sb.append(",");
        if (volume!=null) sb.append(volume);
        if (part!=null) {
            sb.append(",(");
            sb.append(part);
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

    public String getReferenceCodeString(){
    	return getCodeKey();
    }

    public String toListString() {
        return stringValue();
    }

    public String toTableString() {
        return stringValue();
    }
}
