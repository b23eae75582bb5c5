/*
 * Presents an ordered list of member bases as one Base. Datatype ids are the union of the members'
 * ids, and getDataType gathers the datatype from every member that has it, wrapping several in a
 * UnionLevel. UnionLevel repeats that merge one level down for datasets, categories and materials.
 * Datablocks and searches are never merged: the first member in list order that has one serves it.
 * Member errors propagate at once, except in shutdown, which still calls every member.
 */
package janus.database.union;

import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseId;
import janus.database.Category;
import janus.database.CategoryId;
import janus.database.DataBlock;
import janus.database.DataBlockId;
import janus.database.DataSet;
import janus.database.DataSetId;
import janus.database.DataType;
import janus.database.DataTypeId;
import janus.database.Material;
import janus.database.MaterialId;
import janus.database.MiniMaterialMatrix;
import janus.database.minimaterials.MiniMaterial;
import janus.database.minimaterials.MiniMaterialState;
import janus.database.search.Search;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;
import janus.db.JanisId;
import janus.db.JanisNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Several bases seen as one : the ids of a level are the union of the members' ids, and a level
 * present in several members is merged. A search is served by the first member that has it.
 */
public class UnionBase implements Base {

    protected final BaseId baseId;

    /** the member bases, in order */
    protected final List bases;

    /**
     * The list is stored as passed; its order decides which member serves a search or a datablock
     * when several have it.
     */
    public UnionBase(BaseId baseId, List bases) {
        this.baseId = baseId;
        this.bases = bases;
    }

    public BaseId getBaseId() {
        return baseId;
    }

    public JanisId getId() {
        return baseId;
    }

    public AbsoluteRefs getRefs() {
        return new AbsoluteRefs(baseId);
    }

    public void setParent(JanisNode parent) {
        // a base has no parent
    }

    public Set getDatatypesIds() throws BaseException {
        // The HashSet keeps each id once when several members share it, and keeps no member order.
        Set result = new HashSet();
        for (Iterator it = bases.iterator(); it.hasNext();) {
            result.addAll(((Base) it.next()).getDatatypesIds());
        }
        return result;
    }

    public boolean isDatatypePresent(DataTypeId datatypeId) throws BaseException {
        for (Iterator it = bases.iterator(); it.hasNext();) {
            if (((Base) it.next()).isDatatypePresent(datatypeId)) {
                return true;
            }
        }
        return false;
    }

    public DataType getDataType(DataTypeId datatypeId) throws BaseException {
        // Example: if members A and C hold the datatype but B does not, members is [A's, C's] and
        // a UnionLevel over both is returned; with only A, A's own datatype is returned unwrapped.
        List members = new ArrayList();
        for (Iterator it = bases.iterator(); it.hasNext();) {
            Base base = (Base) it.next();
            if (base.isDatatypePresent(datatypeId)) {
                members.add(base.getDataType(datatypeId));
            }
        }
        if (members.isEmpty()) {
            throw new BaseException("No " + datatypeId + " in " + baseId.toShortString());
        }
        // The union is the UnionLevel's parent, so the merged level's refs start from this union's
        // baseId.
        return members.size() == 1 ? (DataType) members.get(0) : new UnionLevel(datatypeId, this, members);
    }

    public Search getSearch(SearchType searchType) throws BaseException {
        // Later members that also have this search type are ignored; their searches are not
        // combined.
        for (Iterator it = bases.iterator(); it.hasNext();) {
            Base base = (Base) it.next();
            if (base.isSearchPresent(searchType)) {
                return base.getSearch(searchType);
            }
        }
        throw new BaseException("No search " + searchType + " in " + baseId.toShortString());
    }

    public boolean isSearchPresent(SearchType searchType) throws BaseException {
        for (Iterator it = bases.iterator(); it.hasNext();) {
            if (((Base) it.next()).isSearchPresent(searchType)) {
                return true;
            }
        }
        return false;
    }

    /** Shuts every member down, even when one fails ; the last failure is thrown */
    public void shutdown() throws BaseException {
        // A failing member does not stop the loop, so every member gets its shutdown call; a later
        // failure replaces an earlier one in last.
        BaseException last = null;
        for (Iterator it = bases.iterator(); it.hasNext();) {
            try {
                ((Base) it.next()).shutdown();
            } catch (BaseException e) {
                last = e;
            }
        }
        if (last != null) {
            throw last;
        }
    }

    /**
     * A datatype, dataset, category or material present in several members : the same level of
     * each member, merged.
     */
    private static class UnionLevel implements DataType, DataSet, Category, Material {

        /**
         * The class of id says which level this is, and the casting getters below throw
         * ClassCastException when called for another level.
         */
        private final JanisId id;
        /**
         * The parent is read by getRefs, which prefixes id with the parent's refs, so it must be
         * set before refs are asked for.
         */
        private JanisNode parent;
        /** the same level in each member */
        private final List members;

        /**
         * Members are kept in the order they were found, which is the union's member order.
         */
        UnionLevel(JanisId id, JanisNode parent, List members) {
            this.id = id;
            this.parent = parent;
            this.members = members;
        }

        public JanisId getId() {
            return id;
        }

        public AbsoluteRefs getRefs() {
            return new AbsoluteRefs(parent.getRefs(), id);
        }

        public void setParent(JanisNode parent) {
            this.parent = parent;
        }

        /** @return the union of the children ids of the members */
        private Set childrenIds() throws BaseException {
            // A member that is itself a UnionLevel is asked recursively; otherwise the class of id
            // picks the child accessor, and any id that is not a datatype, dataset or category id
            // is treated as a material's. Example: datasets {d1, d2} and {d2, d3} give {d1, d2,
            // d3}.
            Set result = new HashSet();
            for (Iterator it = members.iterator(); it.hasNext();) {
                Object member = it.next();
                if (member instanceof UnionLevel) {
                    result.addAll(((UnionLevel) member).childrenIds());
                } else if (id instanceof DataTypeId) {
                    result.addAll(((DataType) member).getDatasetsIds());
                } else if (id instanceof DataSetId) {
                    result.addAll(((DataSet) member).getCategoriesIds());
                } else if (id instanceof CategoryId) {
                    result.addAll(((Category) member).getMaterialsIds());
                } else {
                    result.addAll(((Material) member).getDatablocksIds());
                }
            }
            return result;
        }

        private static boolean isPresent(Object member, JanisId childId) throws BaseException {
            // The child id's class is tested along with the member's type because a UnionLevel
            // member implements all four interfaces, so its type alone can't tell its level.
            if (member instanceof DataType && childId instanceof DataSetId) {
                return ((DataType) member).isDatasetPresent((DataSetId) childId);
            } else if (member instanceof DataSet && childId instanceof CategoryId) {
                return ((DataSet) member).isCategoryPresent((CategoryId) childId);
            } else if (member instanceof Category && childId instanceof MaterialId) {
                return ((Category) member).isMaterialPresent((MaterialId) childId);
            }
            // Anything that matches none of the three pairs above is taken as a material asked for
            // a datablock; a mismatched pair ends in a ClassCastException here.
            return ((Material) member).isDatablockPresent((DataBlockId) childId);
        }

        private static Object getChild(Object member, JanisId childId) throws BaseException {
            // Only datasets, categories and materials are fetched here; datablocks go through
            // getDatablock, which returns one member's block and does not merge.
            if (member instanceof DataType && childId instanceof DataSetId) {
                return ((DataType) member).getDataset((DataSetId) childId);
            } else if (member instanceof DataSet && childId instanceof CategoryId) {
                return ((DataSet) member).getCategory((CategoryId) childId);
            }
            return ((Category) member).getMaterial((MaterialId) childId);
        }

        /** @return the child level, merged when several members hold it */
        private Object child(JanisId childId) throws BaseException {
            // found keeps member order, so at deeper levels the first member still serves
            // datablocks; the new UnionLevel gets this as parent so its refs extend these.
            List found = new ArrayList();
            for (Iterator it = members.iterator(); it.hasNext();) {
                Object member = it.next();
                if (isPresent(member, childId)) {
                    found.add(getChild(member, childId));
                }
            }
            if (found.isEmpty()) {
                throw new BaseException("No " + childId + " in " + id);
            }
            return found.size() == 1 ? found.get(0) : new UnionLevel(childId, this, found);
        }

        private boolean childPresent(JanisId childId) throws BaseException {
            // Stops at the first member that holds the child, so no child level is built just to
            // answer presence.
            for (Iterator it = members.iterator(); it.hasNext();) {
                if (isPresent(it.next(), childId)) {
                    return true;
                }
            }
            return false;
        }

        public DataTypeId getDatatypeId() {
            // Valid only when this level is a datatype; the same holds for each typed id getter
            // below.
            return (DataTypeId) id;
        }

        public DataSet getDataset(DataSetId datasetId) throws BaseException {
            return (DataSet) child(datasetId);
        }

        public Set getDatasetsIds() throws BaseException {
            return childrenIds();
        }

        public boolean isDatasetPresent(DataSetId datasetId) throws BaseException {
            return childPresent(datasetId);
        }

        public DataSetId getDatasetId() {
            return (DataSetId) id;
        }

        public Category getCategory(CategoryId categoryId) throws BaseException {
            return (Category) child(categoryId);
        }

        public Set getCategoriesIds() throws BaseException {
            return childrenIds();
        }

        public boolean isCategoryPresent(CategoryId categoryId) throws BaseException {
            return childPresent(categoryId);
        }

        public CategoryId getCategoryId() {
            return (CategoryId) id;
        }

        public Material getMaterial(MaterialId materialId) throws BaseException {
            return (Material) child(materialId);
        }

        public Set getMaterialsIds() throws BaseException {
            return childrenIds();
        }

        public boolean isMaterialPresent(MaterialId materialId) throws BaseException {
            return childPresent(materialId);
        }

        /** The states of every member's matrix, in one matrix */
        public MiniMaterialMatrix getMiniMaterialMatrix() throws BaseException {
            // Every member is cast to Category, so this works only at category level; states 0 to
            // 9 of each mini material are copied in member order, and null states are skipped.
            MiniMaterialMatrix result = new MiniMaterialMatrix();
            for (Iterator it = members.iterator(); it.hasNext();) {
                MiniMaterialMatrix.MatrixIterator itMatrix = ((Category) it.next()).getMiniMaterialMatrix().iterator();
                while (itMatrix.hasNext()) {
                    MiniMaterial miniMaterial = itMatrix.next();
                    for (int state = 0; state < 10; state++) {
                        MiniMaterialState miniState = miniMaterial.getState(state);
                        if (miniState != null) {
                            result.setMiniMaterialState(miniState);
                        }
                    }
                }
            }
            return result;
        }

        public MaterialId getMaterialId() {
            return (MaterialId) id;
        }

        /** @return the datablock of the first member holding it */
        public DataBlock getDatablock(DataBlockId datablockId) throws BaseException {
            // A datablock id found in several members comes from the first of them; the same id in
            // later members is never reached.
            for (Iterator it = members.iterator(); it.hasNext();) {
                Material member = (Material) it.next();
                if (member.isDatablockPresent(datablockId)) {
                    return member.getDatablock(datablockId);
                }
            }
            throw new BaseException("No " + datablockId + " in " + id);
        }

        public Set getDatablocksIds() throws BaseException {
            return childrenIds();
        }

        public boolean isDatablockPresent(DataBlockId datablockId) throws BaseException {
            return childPresent(datablockId);
        }
    }
}
