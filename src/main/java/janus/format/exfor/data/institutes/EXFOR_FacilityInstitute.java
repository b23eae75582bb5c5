/*
 * Pairs a facility with the institute where it stands as one FACILITY entry, keeping the raw EXFOR
 * string in the base class; accept dispatches to visitFacilityInstitute.
 */
package janus.format.exfor.data.institutes;

import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;

/**
 * FACILITY coded information made of a facility and the institute where it stands.
 */
public class EXFOR_FacilityInstitute extends EXFOR_BIBAbstractCodedInformation {

    public static final long serialVersionUID = 5350643909130537284L;

    private EXFOR_Facility facility;

    private EXFOR_Institute institute;

    public EXFOR_FacilityInstitute(String exforString, EXFOR_Facility facility, EXFOR_Institute institute) {
        super(exforString);
        this.facility = facility;
        this.institute = institute;
    }

    public EXFOR_Facility getFacility() {
        return facility;
    }

    public EXFOR_Institute getInstitute() {
        return institute;
    }

    /** The pair as "FACILITY,INSTITUTE" (codes without padding blanks). */
    public String getCode() {
        // Built from both codes on each call: a facility with code "F" at an institute with code
        // "I" gives "F,I".
        return facility.getCode() + "," + institute.getCode();
    }

    public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
        visitor.visitFacilityInstitute(this);
    }
}
