/*
 * Wraps one X4CWorkId found by an X4C search and serves it in two ways. As a table row, its
 * columns follow the header and class arrays of X4C_SearchResults. As RelativesRefs, it opens the
 * work's datablock. getOpenObject rebuilds the refs from the work id on every call.
 */
package janus.database.x4c;

import janus.database.DataSetId;
import janus.database.search.SearchResult;
import janus.db.RelativesRefs;
import janus.format.x4c.X4C_DatabaseIdConverter;
import janus.format.x4c.X4C_Exception;

/**
 * One X4C reaction found: it opens its work datablock.
 */
public class X4C_SearchResult implements SearchResult {
    public static final long serialVersionUID = 5350643909130537284L;

    private X4CWorkId workId;

    public X4C_SearchResult(X4CWorkId workId) {
        this.workId = workId;
    }

    public X4CWorkId getWorkId() {
        return workId;
    }

    /** Refs of the work datablock; datatype or category is left open when SF2 or SF6 has none. */
    public Object getOpenObject() {
        RelativesRefs refs = new RelativesRefs();
        try {
            // SF2 decides the datatype. If the converter rejects it, the datatype stays unset and
            // the rest of the refs is still filled.
            refs.setDatatypeId(X4C_DatabaseIdConverter.SF2toDatatypeId(workId.getReaction().getSF(2)));
        } catch (X4C_Exception e) {
            // any datatype
        }
        // The dataset is always EXFOR, whatever the reaction.
        refs.setDatasetId(DataSetId.EXFOR);
        try {
            refs.setCategoryId(X4C_DatabaseIdConverter.SF6toCategoryId(workId.getReaction().getSF(6)));
        } catch (X4C_Exception e) {
            // any category
        }
        refs.setMaterialId(workId.getMaterialId());
        // The work id itself serves as the datablock id.
        refs.setDatablockId(workId);
        return refs;
    }

    public Object getValueAt(int columnIndex) {
        // The column order here must match columnsHeaders and columnsClasses in X4C_SearchResults.
        // An index outside 0 to 7 throws IllegalArgumentException.
        switch (columnIndex) {
        case 0: return workId.getWorkSubworkString();
        case 1: return workId.getMaterialId();
        case 2: return workId.getReaction() == null ? null : workId.getReaction().toString();
        case 3: return workId.getLab();
        // Year and point count are boxed as Integer to match the Integer column classes.
        case 4: return new Integer(workId.getYear());
        case 5: return new Integer(workId.getNbPoints());
        // When the work has no energy range, both energy cells are null rather than a number.
        case 6: return workId.getERange() == null ? null : new Double(workId.getERange().getMin());
        case 7: return workId.getERange() == null ? null : new Double(workId.getERange().getMax());
        default: throw new IllegalArgumentException("Bad column " + columnIndex);
        }
    }

    public boolean isCellEditable(int columnIndex) {
        return false;
    }
}
