/*
 * Hash set of AbsoluteRefs that tells, level by level, whether all its members share one id. Each
 * canFactorize and getCommon method runs the same scan, getCommonId, at a fixed level from
 * datatype to datablock. canFactorize is true exactly when the matching getCommon would return
 * non-null. The set is raw, so members are cast to AbsoluteRefs only as they are read, and
 * anything else added fails at that point.
 */
package janus.db;

import janus.database.CategoryId;
import janus.database.DataBlockId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.MaterialId;

import java.util.HashSet;
import java.util.Iterator;

public class AbsoluteRefsHashSet extends HashSet implements AbsoluteRefsSet {

    public static final long serialVersionUID = 5350643909130537284L;

    /** Levels of AbstractRefs.getId */
    private static final int DATATYPE = 1;
    private static final int DATASET = 2;
    private static final int CATEGORY = 3;
    private static final int MATERIAL = 4;
    private static final int DATABLOCK = 5;

    public AbsoluteRefsHashSet() {
        super();
    }

    public AbsoluteRefsIterator iteratorAbsoluteRefs() {
        final Iterator it = iterator();
        // The wrapper walks the one HashSet iterator taken above, so changing the set during the
        // walk makes that iterator fail on its next step.
        return new AbsoluteRefsIterator() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public AbsoluteRefs nextAbsoluteRefs() {
                return (AbsoluteRefs) it.next();
            }
        };
    }

    /**
     * The id every refs of the set has at the level, or null if the set is empty, one refs has
     * no id there, or two refs differ.
     */
    private JanisId getCommonId(int level) {
        // The scan stops at the first refs that has no id at the level or differs from the first
        // id seen. Example: datatypes N, N give N; N, N, R give null at the third refs. An empty
        // set never enters the loop and gives null.
        JanisId result = null;
        for (Iterator it = iterator(); it.hasNext();) {
            AbsoluteRefs refs = (AbsoluteRefs) it.next();
            JanisId id = refs.getId(level);
            if (id == null)
                return null;
            if (result == null)
                result = id;
            else if (!result.equals(id))
                return null;
        }
        return result;
    }

    /**
     * Every call rescans the whole set, so a caller that checks first and then fetches walks the
     * set twice.
     */
    public boolean canFactorizeDatatype() {
        return getCommonId(DATATYPE) != null;
    }

    public boolean canFactorizeDataset() {
        return getCommonId(DATASET) != null;
    }

    public boolean canFactorizeCategory() {
        return getCommonId(CATEGORY) != null;
    }

    public boolean canFactorizeMaterial() {
        return getCommonId(MATERIAL) != null;
    }

    public boolean canFactorizeDatablock() {
        return getCommonId(DATABLOCK) != null;
    }

    /**
     * The cast relies on getId(DATATYPE) returning a DataTypeId; each other getCommon method
     * relies on the same for its own level.
     */
    public DataTypeId getCommonDatatypeId() {
        return (DataTypeId) getCommonId(DATATYPE);
    }

    public DataSetId getCommonDatasetlId() {
        return (DataSetId) getCommonId(DATASET);
    }

    public CategoryId getCommonCategoryId() {
        return (CategoryId) getCommonId(CATEGORY);
    }

    public MaterialId getCommonMaterialId() {
        return (MaterialId) getCommonId(MATERIAL);
    }

    public DataBlockId getCommonDatablockId() {
        return (DataBlockId) getCommonId(DATABLOCK);
    }
}
