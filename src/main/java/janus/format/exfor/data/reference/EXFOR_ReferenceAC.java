package janus.format.exfor.data.reference;

import janus.data.dictionaries.references.ConferenceCode;
import janus.data.dictionaries.references.ReferenceType;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;

/**
 * This class represents the logical pair (REFERENCE TYPE=A|C, VALUE)
 * into the G/BIB tree.
 */
public class EXFOR_ReferenceAC extends EXFOR_ReferenceABC {

    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * Must be non-null, since getCodeKey, isRarelyUsed and both tooltips dereference it.
     */
    private ConferenceCode conferenceCode;


    /**
     * Creates a new ReferenceAC object
     *
     * @param exforString the EXFOR String of the element
     * @param referenceType reference type
     * @param conferenceCode the conference code
     * @param volume the volume
     * @param part the part
     * @param page the page
     * @param paper the paper
     * @param referenceDate reference date
     */
    public EXFOR_ReferenceAC(String exforString,  ReferenceType referenceType,
                             ConferenceCode conferenceCode,
                             String volume, String part, int page,
                             String paper,EXFOR_ReferenceDate referenceDate) {
        super(exforString,referenceType,volume,part,page,paper,referenceDate);
        this.conferenceCode = conferenceCode;
    }

    /**
     * Supplies the key written by stringValue and returned as the reference code string.
     */
    protected String getCodeKey() {
        return conferenceCode.getKey();
    }

    public ConferenceCode getConferenceCode(){
    	return conferenceCode;
    }

    public boolean isRarelyUsed() {
        return conferenceCode.isRarelyUsed();
    }

    /**
     * Tooltips show the conference code's dictionary expansion rather than the coded text.
     */
    public String toListTooltip() {
        return conferenceCode.getExpansion();
    }

    public String toTableTooltip() {
        return conferenceCode.getExpansion();
    }

    /**
     * Double dispatch to the AC-specific visitor method.
     */
    public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
      visitor.visitReferenceAC(this);
    }
}
