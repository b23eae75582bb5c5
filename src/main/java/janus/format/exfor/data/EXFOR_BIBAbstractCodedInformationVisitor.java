/*
 * Declares the visitor for the coded information carried by BIB lines, covering references, decay
 * data, history, reactions, monitors, facilities and the empty case. A data object's accept method
 * picks the one callback that matches its own type; Empty.accept, for instance, calls visitEmpty.
 * An operation over every kind of coded information can therefore live in one implementing class
 * instead of being spread across the data types.
 */
package janus.format.exfor.data;

import janus.format.exfor.data.decay.EXFOR_DecayData;
import janus.format.exfor.data.decay.EXFOR_DecayMon;
import janus.format.exfor.data.history.EXFOR_History;
import janus.format.exfor.data.history.EXFOR_Status;
import janus.format.exfor.data.institutes.EXFOR_FacilityInstitute;
import janus.format.exfor.data.reaction.EXFOR_Assumed;
import janus.format.exfor.data.reaction.EXFOR_Monitor;
import janus.format.exfor.data.reaction.EXFOR_ReactionCombination;
import janus.format.exfor.data.reaction.EXFOR_ReactionImpl;
import janus.format.exfor.data.reference.EXFOR_MultipleReference;
import janus.format.exfor.data.reference.EXFOR_ReferenceAC;
import janus.format.exfor.data.reference.EXFOR_ReferenceB;
import janus.format.exfor.data.reference.EXFOR_ReferenceJK;
import janus.format.exfor.data.reference.EXFOR_ReferencePRS;
import janus.format.exfor.data.reference.EXFOR_ReferenceTWX;
import janus.format.exfor.data.reference.EXFOR_RelatedReference;

public interface EXFOR_BIBAbstractCodedInformationVisitor {

    /**
     * Reached through the shared EXFOR_BIBAbstractCodedInformation.EMPTY object, which has no
     * EXFOR string; it takes no argument because there is nothing to inspect.
     */
    public void visitEmpty();
    
    public void visitMultipleReference(EXFOR_MultipleReference refs);
    
    public void visitReferenceAC(EXFOR_ReferenceAC ref);
    
    public void visitReferenceB(EXFOR_ReferenceB ref);
    
    public void visitReferenceJK(EXFOR_ReferenceJK ref);
    
    public void visitReferencePRS(EXFOR_ReferencePRS ref);
    
    public void visitReferenceTWX(EXFOR_ReferenceTWX ref);

    public void visitRelatedReference(EXFOR_RelatedReference relatedReference);

    public void visitDecayData(EXFOR_DecayData decayData);
    
    public void visitDecayMon(EXFOR_DecayMon decayMon);
    
    public void visitHistory(EXFOR_History history);
    
    public void visitMonitor(EXFOR_Monitor monitor);
    
    /**
     * A combination has its own callback, separate from visitReaction, which receives a single
     * EXFOR_ReactionImpl.
     */
    public void visitReactionCombination(EXFOR_ReactionCombination combination);
    
    public void visitReaction(EXFOR_ReactionImpl reaction);
    
    public void visitStatus(EXFOR_Status status);
    
    public void visitAssumed(EXFOR_Assumed assumed);
    
    public void visitFacilityInstitute(EXFOR_FacilityInstitute facilityInstitute);
    
    // This is the catch-all case for any coded information that have no other 
    // specific case...
    public void visitCodedInformation(EXFOR_BIBCodedInformation codedInformation);
    
}
