/*
 * Collects the codes parsed from one coded information string, keeping the raw string in the base
 * class and the codes in the order add receives them; accept dispatches to visitCodedInformation.
 */
package janus.format.exfor.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Coded information made of a list of codes (EXFOR_BIBAbstractCode).
 */
public class EXFOR_BIBCodedInformation extends EXFOR_BIBAbstractCodedInformation {

    public static final long serialVersionUID = 5350643909130537284L;

    /** List of EXFOR_BIBAbstractCode, in the order of the EXFOR string. */
    private List codes = new ArrayList();

    public EXFOR_BIBCodedInformation(String exforString) {
        super(exforString);
    }

    public void add(EXFOR_BIBAbstractCode code) {
        codes.add(code);
    }

    public List getCodes() {
        // Returns the live list, so callers see later additions and can change its contents.
        return codes;
    }

    public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
        visitor.visitCodedInformation(this);
    }
}
