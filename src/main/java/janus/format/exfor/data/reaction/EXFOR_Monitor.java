/*
 * Holds one MONITOR entry: the raw EXFOR string, an optional heading and the monitor reaction, all
 * fixed at construction. accept dispatches to visitMonitor, so visitors handle it apart from
 * ASSUMED even though both carry a heading and a reaction.
 */
package janus.format.exfor.data.reaction;

import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;

/**
 * MONITOR coded information: a heading and a reaction.
 */
public class EXFOR_Monitor extends EXFOR_BIBAbstractCodedInformation {

    public static final long serialVersionUID = 5350643909130537284L;

    /** The heading in parentheses before the reaction (e.g. MONIT1), or null. */
    private String heading;

    private EXFOR_Reaction reaction;

    public EXFOR_Monitor(String exforString, String heading, EXFOR_Reaction reaction) {
        super(exforString);
        this.heading = heading;
        this.reaction = reaction;
    }

    public String getHeading() {
        // Callers must allow for null, which stands for a monitor given without a heading.
        return heading;
    }

    public EXFOR_Reaction getReaction() {
        return reaction;
    }

    public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
        visitor.visitMonitor(this);
    }
}
