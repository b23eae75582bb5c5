/*
 * Reads one EXFOR entry from the context's line input, from ENTRY to ENDENTRY. Each SUBENT block
 * goes to the subentry filter and each NOSUBENT line to its no-subentry parser. The result of the
 * first block is kept as subentry 001, and each later subentry is paired with it, checked, and
 * split into one data object per reaction pointer. Each reaction component of a data object is
 * converted to datablock references and put into the context output, and heading statistics are
 * recorded. On a format error the error is reported through the context and the input is moved
 * past the next ENDENTRY, so the caller can go on with the following entry.
 */
package janus.format.exfor.filters;

import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.exfor.EXFOR_DatabaseIdConverter;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.EXFOR_FilterContext;
import janus.format.exfor.data.EXFOR_Data;
import janus.format.exfor.data.EXFOR_DataId;
import janus.format.exfor.data.EXFOR_DataVariables;
import janus.format.exfor.data.EXFOR_Subentry;
import janus.format.exfor.data.reaction.EXFOR_Reaction;
import janus.format.exfor.data.reaction.EXFOR_ReactionImpl;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class EXFOR_EntryFilter {

    private EXFOR_SubentryFilter subentryFilter = new EXFOR_SubentryFilter();

    /**
     * Precondition: the next line should be the ENTRY identifier (code 3). Otherwise the exception
     * path below discards input up to the next ENDENTRY.
     */
    public void parseEntry(EXFOR_FilterContext ctx)
        throws IOException, EXFOR_Exception, FormatFilterOutputException {
        try {
            // 3 : ENTRY system identifier
            if (ctx.in.nextLineIs(3)) {
                ctx.in.parseENTRY();
            } else {
                throw new EXFOR_Exception("Entry must start with ENTRY system identifer");
            }

            // The flag turns false after the first pass whatever identifier that pass held. So if
            // the entry opens with NOSUBENT, subentry001 stays null and no pair from this entry
            // produces output.
            boolean isFirstSubentry = true;
            EXFOR_Subentry subentry001 = null;
            EXFOR_Subentry subentry = null;
            // 5 : SUBENT, 7 : NOSUBENT system identifiers
            while (ctx.in.nextLineIs(5) ||
                   ctx.in.nextLineIs(7)) {
                EXFOR_Subentry retVal = null;

                if (ctx.in.nextLineIs(5)) {
                    retVal = subentryFilter.parseSubentry(ctx, isFirstSubentry);
                } else if (ctx.in.nextLineIs(7)) {
                    subentryFilter.parseNoSubentry(ctx);
                } else {
                    throw new RuntimeException("Unexpected case");
                }

                // For a NOSUBENT block retVal is null, so subentry becomes null and
                // pushCompleteData returns at once for that pass.
                if (isFirstSubentry) {
                    subentry001 = retVal;
                } else {
                    subentry = retVal ;

                    // Push to output
                    pushCompleteData(ctx, subentry001, subentry);
                }
                isFirstSubentry = false;
            }

            // 4 : ENDENTRY system identifier
            if (ctx.in.nextLineIs(4)) {
                ctx.in.parseENDENTRY();
            } else {
                throw new EXFOR_Exception("Entry must end with ENDENTRY system identifer");
            }
        } catch (EXFOR_Exception e) {
            // The error is reported rather than rethrown, so one bad entry does not end the file.
            // IOException and output exceptions still propagate to the caller.
            ctx.exception(e); // Don't throw

            // Skip other lines
            while ((!ctx.in.isEOF()) &&
                    (!ctx.in.nextLineIs(4))) {
                ctx.in.readNextLine();
            }

            // Remove the ENDENTRY line
            if (ctx.in.nextLineIs(4))
                ctx.in.readNextLine();
        }
    }

    private void pushCompleteData(
        final EXFOR_FilterContext ctx,
        final EXFOR_Subentry subentry001,
        final EXFOR_Subentry subentry)
        throws FormatFilterOutputException {
        // Either value is null when its block was a NOSUBENT. Nothing is checked or output for
        // such a pair.
        if ((subentry001 == null) || (subentry == null))
            return ;

        // Keyword checks on the pair run before any data object is built or output.
        ctx.checkSubentry(subentry001, subentry);

        // One data object is built per reaction pointer found across the two subentries. Its id
        // combines the current accession and subaccession numbers with the pointer character.
        List pointersList = EXFOR_Subentry.getReactionPointers(subentry001,subentry);
        Iterator it = pointersList.iterator() ;
        while (it.hasNext()) {
            Character pointer = (Character)it.next() ;
            EXFOR_DataId dataId = new EXFOR_DataId(ctx.currentEXFORRefs.getAccessionNumber(),
                ctx.currentEXFORRefs.getSubaccessionNumber(),pointer);
            EXFOR_Data data = new EXFOR_Data(dataId, subentry001,subentry);

            EXFOR_DataVariables vars = data.getVariables();
            {
                // Records one statistic per headings group, labelled by its role, for example
                // "Dependent " followed by the group text. A count of dependent groups is also
                // recorded for each data object.
                Iterator[] iterators = { vars.getGroupsIndependant().iterator(), vars.getGroupsDependant().iterator(), vars.getGroupsOther().iterator()};
                String[] labels = { "Independent", "Dependent", "Other" } ;
                for(int i=0 ;i<iterators.length;i++) {
                    Iterator j = iterators[i] ;
                    while (j.hasNext()) {
                        EXFOR_DataVariables.HeadingsGroup group = (EXFOR_DataVariables.HeadingsGroup)j.next();
                        ctx.statistics.statistic(labels[i]+" "+group.toString(false), ctx.getCurrentFormatRefs());
                    }
                }
                ctx.statistics.statistic("nb dependent groups = "+data.getVariables().getGroupsDependant().size(),ctx.getCurrentFormatRefs()) ;
            }

            // Find subentry reactions into this subentry
            EXFOR_Reaction reaction = EXFOR_Subentry.getReaction("REACTION", null, pointer, subentry001, subentry);
            if (reaction != null) {

                // Get each COMPONENT REACTION of main REACTION
                Iterator itReac = reaction.getComponents().iterator();
                while (itReac.hasNext()) {
                    EXFOR_ReactionImpl reactionComponent = (EXFOR_ReactionImpl)itReac.next();

                    // Convert each COMPONENT REACTION into a JANIS Datablock absolute refs
                    AbsoluteRefs dataRefs = null ;
                    // If a component cannot be converted, the error is reported and the data is
                    // still put into the output, keyed by an empty AbsoluteRefs.
                    try {
                        dataRefs = EXFOR_DatabaseIdConverter.reactionToDatablockRefs(ctx.getDicProvider(),reactionComponent);
                        dataRefs.setDataId(0,dataId);
                    } catch(EXFOR_Exception e) {
                        ctx.exception(e) ; // Don't throw
                        dataRefs = new AbsoluteRefs();
                    }

                    // Put data into "reference container"
                    ctx.output.put(dataRefs, data, ctx.currentEXFORRefs, null);
                }
            }
        }
    }
}
