/*
 * Carries the state of an EXFOR parse between the filters and tracks the current subentry through
 * three calls that must come in order. beginSubentry records where the subentry starts and resets
 * the refs, parsingSubentry stores its numbers and notifies progress, and endSubentry returns its
 * extent. Calling parsingSubentry or endSubentry before any beginSubentry leaves the start
 * position null. The dictionaries default to those of the output unless another provider is set.
 */
package janus.format.exfor;

import janus.data.dictionaries.ArcDicProvider;
import janus.format.FormatFilterContext;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.Position;
import janus.format.exfor.data.EXFOR_Subentry;
import janus.format.exfor.filters.EXFOR_Checker;
import janus.format.exfor.filters.EXFOR_InputStream;

/**
 * State of an EXFOR parse: the stream, the refs of the current subentry and the dictionaries.
 */
public class EXFOR_FilterContext extends FormatFilterContext {

    /**
     * EXFOR_Filter assigns this before parsing; the position methods read from it.
     */
    public EXFOR_InputStream in;

    /** Refs of the subentry being parsed; a new object for each subentry. */
    public EXFOR_Refs currentEXFORRefs = new EXFOR_Refs();

    /** Dictionaries; null means those of the output. */
    private ArcDicProvider dicProvider = null;

    /** Where the current subentry begins. */
    private Position subentryBeginPosition;

    /**
     * @return the dictionaries set by setDicProvider, else those of the output.
     */
    public ArcDicProvider getDicProvider() {
        if (dicProvider != null) {
            return dicProvider;
        }
        return output.getDicProvider();
    }

    public void setDicProvider(ArcDicProvider dicProvider) {
        this.dicProvider = dicProvider;
    }

    /** Called on the SUBENT line, before it is read. */
    public void beginSubentry() {
        // This is a new object rather than a reset, so refs already passed on for the previous
        // subentry keep their values.
        currentEXFORRefs = new EXFOR_Refs();
        subentryBeginPosition = in.getCurrentPosition();
    }

    /** Called once the SUBENT line gave the accession and subaccession numbers. */
    public void parsingSubentry(String accessionNumber, int subaccessionNumber) {
        currentEXFORRefs.setAccessionNumber(accessionNumber);
        currentEXFORRefs.setSubaccessionNumber(subaccessionNumber);
        if (notification != null) {
            // The part name is the text of the refs with its leading "subentry=" cut off, so it
            // relies on EXFOR_Refs.toString starting with that prefix.
            notification.newPart("SUBENT " + currentEXFORRefs.toString().substring("subentry=".length()));
            // Reports the offset of the SUBENT line, not the current position, so the progress
            // count stops at the start of the subentry just named.
            notification.bytesRead(subentryBeginPosition.getOffset());
        }
    }

    /**
     * @return the location of the subentry, from its SUBENT line to the line after its ENDSUBENT
     * (or to where the parse stopped).
     */
    public Location endSubentry() {
        // The end is read from the stream at the moment of the call, so the location covers
        // whatever has been read since beginSubentry.
        return new Location(subentryBeginPosition, in.getCurrentPosition());
    }

    /** Checks a data subentry together with the first subentry of its entry (warnings only). */
    public void checkSubentry(EXFOR_Subentry subentry001, EXFOR_Subentry subentry) {
        // A new checker is built for every call and is given this context along with both
        // subentries.
        new EXFOR_Checker(this, subentry001, subentry).checkSubentry();
    }

    public FormatRefs getCurrentFormatRefs() {
        return currentEXFORRefs;
    }

    public Position getCurrentFormatStreamPosition() {
        return in.getCurrentPosition();
    }
}
