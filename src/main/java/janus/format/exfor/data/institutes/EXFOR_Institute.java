/*
 * Wraps a dictionary InstituteCode as a BIB code, copying its text into the base class at
 * construction. The same class serves the INSTITUTE keyword and the institute half of a FACILITY
 * pair, and accept dispatches to visitCodeInstitute.
 */
package janus.format.exfor.data.institutes;

import janus.data.dictionaries.institutes.InstituteCode;
import janus.format.exfor.data.EXFOR_BIBAbstractCode;
import janus.format.exfor.data.EXFOR_BIBAbstractCodeVisitor;

/**
 * An institute code (INSTITUTE keyword, or the institute of a FACILITY).
 */
public class EXFOR_Institute extends EXFOR_BIBAbstractCode {

    public static final long serialVersionUID = 5350643909130537284L;

    private InstituteCode instituteCode;

    public EXFOR_Institute(InstituteCode instituteCode) {
        super(instituteCode.getInstituteCode());
        this.instituteCode = instituteCode;
    }

    public InstituteCode getInstituteCode() {
        return instituteCode;
    }

    public void accept(EXFOR_BIBAbstractCodeVisitor visitor) {
        visitor.visitCodeInstitute(this);
    }
}
