/*
 * Holds one REFERENCE written as several equivalent references joined by "=". getComponents
 * returns the list given to the constructor, and accept sends visitors to visitMultipleReference.
 */
package janus.format.exfor.data.reference;

import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;

import java.util.List;

/**
 * "(ref)=(ref)": the same work published in several places.
 */
public class EXFOR_MultipleReference extends EXFOR_AbstractReference {

    public static final long serialVersionUID = 5350643909130537284L;

    /** List of EXFOR_Reference. */
    private List references;

    public EXFOR_MultipleReference(String exforString, List references) {
        super(exforString);
        // The caller's list is kept by reference, so later changes to that list show through
        // getComponents.
        this.references = references;
    }

    public List getComponents() {
        return references;
    }

    public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
        visitor.visitMultipleReference(this);
    }
}
