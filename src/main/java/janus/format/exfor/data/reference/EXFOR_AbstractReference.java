/*
 * Common base for the two forms of REFERENCE coded information. A subclass passes its raw EXFOR
 * text to the super constructor and lists the single references it is made of through
 * getComponents.
 */
package janus.format.exfor.data.reference;

import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;

import java.util.List;

/**
 * A REFERENCE coded information: a single reference or several equivalent ones.
 */
public abstract class EXFOR_AbstractReference extends EXFOR_BIBAbstractCodedInformation {

    public static final long serialVersionUID = 5350643909130537284L;

    public EXFOR_AbstractReference(String exforString) {
        super(exforString);
    }

    /**
     * @return the list of the single references (EXFOR_Reference) this reference is made of.
     */
    public abstract List getComponents();
}
