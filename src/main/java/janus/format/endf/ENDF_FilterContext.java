/*
 * Carries the reading state for filters that parse an ENDF stream: the stream in, the active
 * request and the current MF/MT references. beginMT and endMT bracket a section: beginMT stores
 * the MT and the stream position, and endMT turns that start and the current position into a
 * Location. Progress goes to the inherited notification only when one is set, and statistics calls
 * do nothing unless a statistics collector is set. The in field must be assigned before any method
 * that reads a position is called.
 */
package janus.format.endf;

import janus.format.FormatFilterContext;
import janus.format.FormatRefs;
import janus.format.Location;
import janus.format.Position;
import janus.format.endf.filters.ENDF_InputStream;
import janus.format.endf.records.ENDF_LIST;
import janus.format.endf.records.ENDF_TAB1;
import janus.format.endf.records.ENDF_TAB2;
import janus.format.endf.records.ENDF_TabulableRecord;

/**
 * Context used by filters reading ENDF files.
 * 
 * <P>
 * The context provides at any time the current position in the read stream,
 * both for the stream offset and the section location (MF/MT). It reports
 * the parts and subparts being read to the notification, if any.
 * 
 * @see ENDF_InputStream
 */
public class ENDF_FilterContext extends FormatFilterContext {
    /**
     * Public and set by the caller; every position-reading method dereferences it, so it must be
     * non-null by then.
     */
    public ENDF_InputStream in;

    public ENDF_FilterRequest request;

    /**
     * Created once and updated in place by beginMT, so the object returned by getCurrentFormatRefs
     * always reflects the latest MT.
     */
    public ENDF_Refs currentENDFRefs;

    public ENDF_FilterContext() {
        currentENDFRefs = new ENDF_Refs();
    }

    /** Set the new MT to work with. */
    public void beginMT(int MT) {
        // The notification gets the new subpart and the byte offset reached before the MT is
        // recorded.
        if (notification != null) {
            notification.newSubpart("MT=" + MT);
            notification.bytesRead(in.getCurrentPosition().getOffset());
        }

        currentENDFRefs.setMT(MT);
        // Stored so that the matching endMT can build the section's Location.
        sectionBeginPosition = in.getCurrentPosition();
    }

    /** Create a Location referencing a section. */
    public Location endMT() {
        // Relies on an earlier beginMT; without one, the begin position is still null when the
        // Location is built.
        Position sectionEndPosition = in.getCurrentPosition();
        Location location = new Location(sectionBeginPosition, sectionEndPosition);
        return location;
    }

    public FormatRefs getCurrentFormatRefs() {
        return currentENDFRefs;
    }

    public Position getCurrentFormatStreamPosition() {
        return in.getCurrentPosition();
    }

    /** Report the start of a new MF. */
    public void newMF(int MF) {
        if (notification != null) notification.newPart("MF=" + MF);
    }

    /** Report the start of a new MT without changing the current refs. */
    public void newMT(int MT) {
        // Reports progress like beginMT but leaves the refs and the section start untouched, so a
        // pending endMT still measures from the last beginMT.
        if (notification != null) {
            notification.newSubpart("MT=" + MT);
            notification.bytesRead(in.getCurrentPosition().getOffset());
        }
    }

    /** Record statistics about the structure and interpolation of a TAB2 record. */
    public void statistic(ENDF_TAB2 tab2) {
        // Only the first distribution's class sets the label, with one more level for nested TAB2,
        // so a TAB2 of TAB1 gives "TAB2TAB1 : ". distribs[0] is read without a length check, so an
        // empty distribution array throws here.
        if (statistics != null) {
            ENDF_TabulableRecord[] distribs = tab2.getDistributions();

            String label = "TAB2";
            if (distribs[0] instanceof ENDF_TAB1) {
                label += "TAB1";
            } else if (distribs[0] instanceof ENDF_LIST) {
                label += "LIST";
            } else if (distribs[0] instanceof ENDF_TAB2) {
                label += "TAB2";

                ENDF_TAB2 underTab2 = (ENDF_TAB2) distribs[0];
                ENDF_TabulableRecord[] underDistribs = underTab2.getDistributions();
                if (underDistribs[0] instanceof ENDF_TAB1) {
                    label += "TAB1";
                } else if (underDistribs[0] instanceof ENDF_LIST) {
                    label += "LIST";
                } else {
                    label += "???";
                }
            } else {
                label += "???";
            }
            label += " : ";

            if (distribs.length == 1) statistics.statistic(
                label + "single Z value",
                getCurrentFormatRefs());

            int[] interpolationScheme = tab2.getINT();
            boolean cartesian = false, correspPoints = false, unitBased = false;
            // Each INT code sets the flag for its band (1–5, 11–15 or 21–25); codes outside all
            // three bands set nothing, and several flags can appear in one label.
            for(int i = 0; i < interpolationScheme.length; i++) {
                int INT = interpolationScheme[i];
                if (1 <= INT && INT <= 5) cartesian = true;
                if (11 <= INT && INT <= 15) correspPoints = true;
                if (21 <= INT && INT <= 25) unitBased = true;
            }
            statistics.statistic(
                label
                    + "interp. : "
                    + (cartesian ? " cartesian" : "")
                    + (correspPoints ? " correspPoints" : "")
                    + (unitBased ? " unitBased" : ""),
                getCurrentFormatRefs());

            // Counts neighbouring distributions whose C2 values are equal; for example, C2 values
            // 1.0, 2.0, 2.0 give a count of 1.
            int zDiscontinuity = 0;
            for(int i = 1; i < distribs.length; i++) {
                if (distribs[i].getC2() == distribs[i - 1].getC2()) zDiscontinuity++;
            }
            if (zDiscontinuity > 0) statistics.statistic(
                label + "discontinuity along Z axis" + " (" + zDiscontinuity + ")",
                getCurrentFormatRefs());

            // Every later distribution is cast to TAB1 on the assumption that it matches the first
            // one's type; a mixed list throws ClassCastException. A statistic is recorded for each
            // distribution that differs, not once per record.
            if (distribs[0] instanceof ENDF_TAB1) {
                ENDF_TAB1 tab1_0 = (ENDF_TAB1) distribs[0];
                for(int i = 1; i < distribs.length; i++) {
                    ENDF_TAB1 tab1 = (ENDF_TAB1) distribs[i];
                    if (tab1_0.getINT().length != tab1.getINT().length) statistics.statistic(
                        label + "interp schemes differs between distributions" + " (nb ranges)",
                        getCurrentFormatRefs());
                    boolean differs = false;
                    int jMax = Math.min(tab1_0.getINT().length, tab1.getINT().length);
                    // Compares INT codes only up to the shorter array, since a difference in
                    // length was already reported above.
                    for(int j = 0; j < jMax; j++) {
                        if (tab1_0.getINT()[j] != tab1.getINT()[j]) {
                            differs = true;
                            break;
                        }
                    }
                    if (differs) statistics.statistic(
                        label + "interp schemes differs between distributions" + " (INTs)",
                        getCurrentFormatRefs());
                }
            }
        }
    }

    /** Record a statistic key prefixed with the current MF. */
    public void statistic(String key) {
        if (statistics != null) {
            // The MF text is padded to two characters so keys sort together; for example, MF 3
            // yields "MF 3 : key".
            String mf = currentENDFRefs.getMF().toString();
            if (mf.length() < 2) mf = " " + mf;
            String locatedKey = "MF" + mf + " : " + key;
            statistics.statistic(locatedKey, getCurrentFormatRefs());
        }
    }

    private Position sectionBeginPosition;

    public boolean STATS_JEFF_REPORT = false;
}
