/*
 * Declares visitor callbacks for BIB section codes: institute, facility and author codes each get
 * a dedicated method, and visitCodeGeneric takes a plain EXFOR_BIBCode.
 */
package janus.format.exfor.data;

import janus.format.exfor.data.codes.EXFOR_Author;
import janus.format.exfor.data.institutes.EXFOR_Facility;
import janus.format.exfor.data.institutes.EXFOR_Institute;

public interface EXFOR_BIBAbstractCodeVisitor {
    
    public void visitCodeInstitute(EXFOR_Institute code);
    
    public void visitCodeFacility(EXFOR_Facility code);
    
    public void visitCodeAuthor(EXFOR_Author code);
    
    public void visitCodeGeneric(EXFOR_BIBCode code);
    
}
