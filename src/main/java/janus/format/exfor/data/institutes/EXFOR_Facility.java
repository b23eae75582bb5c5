/*
 * Wraps a dictionary FacilityCode as a BIB code, taking the code text from it at construction so
 * that getCode and getFacilityCode agree; accept dispatches to visitCodeFacility.
 */
package janus.format.exfor.data.institutes;

import janus.data.dictionaries.institutes.FacilityCode;
import janus.format.exfor.data.EXFOR_BIBAbstractCode;
import janus.format.exfor.data.EXFOR_BIBAbstractCodeVisitor;

/**
 * A facility code of the FACILITY keyword.
 */
public class EXFOR_Facility extends EXFOR_BIBAbstractCode {

    public static final long serialVersionUID = 5350643909130537284L;

    private FacilityCode facilityCode;

    public EXFOR_Facility(FacilityCode facilityCode) {
        super(facilityCode.getFacilityCode());
        this.facilityCode = facilityCode;
    }

    public FacilityCode getFacilityCode() {
        return facilityCode;
    }

    public void accept(EXFOR_BIBAbstractCodeVisitor visitor) {
        visitor.visitCodeFacility(this);
    }
}
