/*
 * Holds one BIB information line: its coded information, which may be the EMPTY object, plus a
 * list of free-text items; toString joins both with a comma.
 */
package janus.format.exfor.data;

import java.io.Serializable;
import java.util.List;

public class EXFOR_BIBInformationLine implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;
    
    private EXFOR_BIBAbstractCodedInformation codedInformation;

    /**
     * The constructor stores the caller's list as given, and getFreeText returns that same
     * reference.
     */
    private List freeText;
    
    public EXFOR_BIBInformationLine(EXFOR_BIBAbstractCodedInformation codes, List freeText) {
        super();
        codedInformation = codes;
        this.freeText = freeText;
    }
    
    public EXFOR_BIBAbstractCodedInformation getCodedInformation() {
        return codedInformation;
    }

    public List getFreeText() {
        return freeText;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(codedInformation);
        sb.append(",");
        sb.append(freeText);
        return sb.toString();
    }
}
