/*
 * Set of requested ENDF sections. addMF asks for a whole file and addMFMT for one section, and
 * isRequested accepts a pair if either was asked for. toString lists the files, then the sections,
 * each in ascending order.
 */
package janus.format.endf;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * The sections to read in an ENDF material: whole files (MF) or single sections (MF, MT).
 */
public class ENDF_FilterRequest {

    /** Integer MF */
    private Set mfs = new HashSet();

    /** Integer MF*1000+MT */
    private Set mfmts = new HashSet();

    public ENDF_FilterRequest() {
    }

    public void addMF(int MF) {
        mfs.add(new Integer(MF));
    }

    public void addMFMT(int MF, int MT) {
        // The packing assumes MT is below 1000: MF=3 with MT=102 is stored as 3102.
        mfmts.add(new Integer(MF * 1000 + MT));
    }

    /**
     * True if the whole file MF or the section (MF, MT) was asked for.
     */
    public boolean isRequested(int MF, int MT) {
        // An empty request accepts nothing.
        return mfs.contains(new Integer(MF)) || mfmts.contains(new Integer(MF * 1000 + MT));
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("ENDF_FilterRequest[");
        boolean first = true;
        // Sorted TreeSet copies keep the text stable, for example
        // ENDF_FilterRequest[MF=1,MF/MT=3/102].
        for (Iterator it = new TreeSet(mfs).iterator(); it.hasNext();) {
            if (!first) sb.append(",");
            sb.append("MF=").append(it.next());
            first = false;
        }
        for (Iterator it = new TreeSet(mfmts).iterator(); it.hasNext();) {
            int mfmt = ((Integer) it.next()).intValue();
            if (!first) sb.append(",");
            // Unpacks the key: 3102 / 1000 gives 3 and 3102 % 1000 gives 102.
            sb.append("MF/MT=").append(mfmt / 1000).append("/").append(mfmt % 1000);
            first = false;
        }
        return sb.append("]").toString();
    }
}
