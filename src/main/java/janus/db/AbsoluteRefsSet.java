/*
 * Set of AbsoluteRefs that reports the id its members share at each level from datatype to
 * datablock. Each canFactorize method tells whether a shared non-null id exists, and the matching
 * getCommon method returns that id or null.
 */
package janus.db;

import janus.database.CategoryId;
import janus.database.DataBlockId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.MaterialId;

import java.util.Set;

/**
 * Set of AbsoluteRefs (a tree result or a selection), which can tell the level ids its refs
 * all share.
 */
public interface AbsoluteRefsSet extends Set {

    /** Iterator typed on AbsoluteRefs. */
    public interface AbsoluteRefsIterator {
        boolean hasNext();

        AbsoluteRefs nextAbsoluteRefs();
    }

    AbsoluteRefsIterator iteratorAbsoluteRefs();

    /** True when the set is not empty and all its refs have the same non-null datatype id. */
    boolean canFactorizeDatatype();

    /**
     * Same rule as canFactorizeDatatype, applied at the dataset level. The category, material and
     * datablock versions below apply it at their own levels.
     */
    boolean canFactorizeDataset();

    boolean canFactorizeCategory();

    boolean canFactorizeMaterial();

    boolean canFactorizeDatablock();

    /** The datatype id all refs share, or null when they don't share one. */
    DataTypeId getCommonDatatypeId();

    /** The dataset id all refs share, or null (the name is the one the callers use). */
    DataSetId getCommonDatasetlId();

    CategoryId getCommonCategoryId();

    MaterialId getCommonMaterialId();

    DataBlockId getCommonDatablockId();
}
