/*
 * Adapts one opened Base to the read-connection interface by turning refs into nodes of the base
 * tree. getNode does the walking: it goes from the base down through datatype, dataset, category,
 * material and datablock, stopping at the requested depth. Every lookup calls getNode and then
 * asks the node it reached for its children, its presence or its matrix. Search calls go straight
 * to the base's search objects. A BaseException from any level is wrapped in
 * JanisConnectionException, except in isJanisNodePresent, which turns it into false.
 */
package janus.connection;

import janus.data.Data;
import janus.data.DataNode;
import janus.database.Base;
import janus.database.BaseException;
import janus.database.Category;
import janus.database.DataBlock;
import janus.database.DataSet;
import janus.database.DataType;
import janus.database.Material;
import janus.database.MiniMaterialMatrix;
import janus.database.search.SearchException;
import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;
import janus.db.AbsoluteRefsHashSet;
import janus.db.AbsoluteRefsSet;
import janus.db.JanisId;
import janus.db.JanisIdHashSet;
import janus.db.JanisIdSet;
import janus.db.JanisNode;

import java.util.Iterator;

/**
 * Serves an opened Base as a JanisReadConnection : the refs are followed level by level
 * (base, datatype, dataset, category, material, datablock, then the data ids).
 */
public class BaseReadConnection implements JanisReadConnection {

    private final Base base;

    public BaseReadConnection(Base base) {
        this.base = base;
    }

    public JanisConnectionId getConnectionId() {
        return base.getBaseId();
    }

    /**
     * @return the node at the given depth of refs (1 = base ... 6 = datablock, 7+ = data)
     * @throws BaseException when a level is missing
     */
    private JanisNode getNode(AbsoluteRefs refs, int depth) throws BaseException {
        // Refs of another connection are rejected before any lookup, so refs taken from a second
        // base never resolve against this one; depth 0 is rejected because it names no node.
        if (depth < 1 || !base.getBaseId().equals(refs.getConnectionId())) {
            throw new BaseException("Not in " + base.getBaseId().toShortString() + " : " + refs.toShortString());
        }
        if (depth == 1) {
            return base;
        }
        // Each level is resolved from the one above, using the id at that position of the refs;
        // the depth tests in between return early, so depth 4 returns the category and never reads
        // the material id.
        DataType datatype = base.getDataType(refs.getDatatypeId());
        if (depth == 2) {
            return datatype;
        }
        DataSet dataset = datatype.getDataset(refs.getDatasetId());
        if (depth == 3) {
            return dataset;
        }
        Category category = dataset.getCategory(refs.getCategoryId());
        if (depth == 4) {
            return category;
        }
        Material material = category.getMaterial(refs.getMaterialId());
        if (depth == 5) {
            return material;
        }
        DataBlock datablock = material.getDatablock(refs.getDatablockId());
        // Only the datablock lookup is checked for null here; a missing datablock is reported as a
        // BaseException naming both it and its material.
        if (datablock == null) {
            throw new BaseException("No " + refs.getDatablockId() + " in " + refs.getMaterialId());
        }
        if (depth == 6) {
            return datablock;
        }
        // At depth 7 and beyond, every id after the datablock is handed to the datablock, which
        // resolves the data node.
        return datablock.getData(refs.getDataIds());
    }

    public JanisIdSet getChildren(AbsoluteRefs refs) throws JanisConnectionException {
        try {
            int depth = refs.length();
            // Empty refs stand for the root above all connections, whose only child is this base's
            // id.
            if (depth == 0) {
                JanisIdSet result = new JanisIdHashSet();
                result.add(base.getBaseId());
                return result;
            }
            JanisNode node = getNode(refs, depth);
            switch (depth) {
            case 1:
                return new JanisIdHashSet(((Base) node).getDatatypesIds());
            case 2:
                return new JanisIdHashSet(((DataType) node).getDatasetsIds());
            case 3:
                return new JanisIdHashSet(((DataSet) node).getCategoriesIds());
            case 4:
                return new JanisIdHashSet(((Category) node).getMaterialsIds());
            case 5:
                return new JanisIdHashSet(((Material) node).getDatablocksIds());
            case 6:
                // The datablock's data ids are returned as the datablock gives them, not wrapped
                // in a new JanisIdHashSet as on the levels above.
                return ((DataBlock) node).getDatasIds();
            default:
                // Below the datablock only DataNode instances have children; any other data is a
                // leaf and gets an empty set.
                if (node instanceof DataNode) {
                    return ((DataNode) node).getChildrenIds();
                }
                return new JanisIdHashSet();
            }
        } catch (BaseException e) {
            throw new JanisConnectionException("Can't get the children of " + refs.toShortString(), e);
        }
    }

    /** @return the refs and every refs below it */
    public AbsoluteRefsSet getChildrenTree(AbsoluteRefs refs) throws JanisConnectionException {
        AbsoluteRefsSet result = new AbsoluteRefsHashSet();
        addTree(refs, result);
        return result;
    }

    private void addTree(AbsoluteRefs refs, AbsoluteRefsSet result) throws JanisConnectionException {
        // Each refs is added before its children, depth first. The recursion ends at nodes with no
        // children, and the set absorbs any refs reached twice.
        result.add(refs);
        Iterator it = getChildren(refs).iterator();
        while (it.hasNext()) {
            addTree(new AbsoluteRefs(refs, (JanisId) it.next()), result);
        }
    }

    public JanisNode getJanisNode(AbsoluteRefs refs) throws JanisConnectionException {
        try {
            JanisNode node = getNode(refs, refs.length());
            if (node instanceof Data) {
                // relative refs of computed data (links, variances) resolve from where it was read
                ((Data) node).setOrigin(this, refs);
            }
            return node;
        } catch (BaseException e) {
            throw new JanisConnectionException("Can't get " + refs.toShortString(), e);
        }
    }

    public boolean isJanisNodePresent(AbsoluteRefs refs) throws JanisConnectionException {
        int depth = refs.length();
        // Empty refs name no node, so they are never present.
        if (depth == 0) {
            return false;
        }
        try {
            if (depth == 1) {
                return base.getBaseId().equals(refs.getConnectionId());
            }
            // For depths 2 to 6 the parent is resolved and asked about the last id, so a missing
            // last level answers false without an exception. A missing parent throws a
            // BaseException, which also ends in false.
            JanisNode parent = getNode(refs, depth - 1);
            switch (depth) {
            case 2:
                return ((Base) parent).isDatatypePresent(refs.getDatatypeId());
            case 3:
                return ((DataType) parent).isDatasetPresent(refs.getDatasetId());
            case 4:
                return ((DataSet) parent).isCategoryPresent(refs.getCategoryId());
            case 5:
                return ((Category) parent).isMaterialPresent(refs.getMaterialId());
            case 6:
                return ((Material) parent).isDatablockPresent(refs.getDatablockId());
            default:
                // Data levels have no presence test, so the full refs are resolved and any
                // BaseException means the node is absent.
                getNode(refs, depth);
                return true;
            }
        } catch (BaseException e) {
            return false;
        }
    }

    public MiniMaterialMatrix getMiniMaterialMatrix(AbsoluteRefs categoryRefs) throws JanisConnectionException {
        try {
            // Only the first four levels of the refs are used, so the category is reached even if
            // deeper ids follow it.
            return ((Category) getNode(categoryRefs, 4)).getMiniMaterialMatrix();
        } catch (BaseException e) {
            throw new JanisConnectionException("Can't get the matrix of " + categoryRefs.toShortString(), e);
        }
    }

    public boolean isSearchPresent(SearchType searchType) throws JanisConnectionException {
        try {
            return base.isSearchPresent(searchType);
        } catch (BaseException e) {
            throw new JanisConnectionException("Can't check the search " + searchType, e);
        }
    }

    public SearchLookupValues getSearchLookupValues(SearchType searchType) throws JanisConnectionException {
        try {
            return base.getSearch(searchType).getLookupValues();
        } catch (BaseException e) {
            throw new JanisConnectionException("Can't get the lookup values of " + searchType, e);
        }
    }

    public SearchResults search(SearchParameters searchParameters) throws JanisConnectionException, SearchException {
        try {
            // The search object is chosen by the type carried in the parameters; a SearchException
            // from the search itself passes through unwrapped.
            return base.getSearch(searchParameters.getSearchType()).search(searchParameters);
        } catch (BaseException e) {
            throw new JanisConnectionException("Can't search " + searchParameters.getSearchType(), e);
        }
    }

    public void shutdown() throws JanisConnectionException {
        try {
            base.shutdown();
        } catch (BaseException e) {
            throw new JanisConnectionException("Can't shut " + base.getBaseId().toShortString() + " down", e);
        }
    }
}
