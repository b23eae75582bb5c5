/*
 * Exposes one table of a local base as a Base with a single datatype, whose datasets are the
 * distinct lib_name values of that table, each holding one fixed category. The chain runs from
 * base to LibraryDatatype, to LibraryDataset, to the subclass's newCategory. Every level is
 * rebuilt on request, and every presence check queries the shared connection again. No search type
 * is ever present.
 */
package janus.database.local;

import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseId;
import janus.database.Category;
import janus.database.CategoryId;
import janus.database.DataSet;
import janus.database.DataSetId;
import janus.database.DataType;
import janus.database.DataTypeId;
import janus.database.search.Search;
import janus.database.search.SearchType;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Part of a local base holding a single datatype, whose datasets are the imported libraries (the
 * lib_name of one table), each with a single category: the GENDF and NUBASE parts. It offers no
 * search.
 */
public abstract class LocalLibraryBase extends LocalDatabaseLevel implements Base {

    /**
     * The only datatype id this base answers for; any other id is reported absent without a query.
     */
    private final DataTypeId datatypeId;

    /** The table whose lib_name column lists the libraries */
    private final String table;

    private final CategoryId categoryId;

    protected LocalLibraryBase(BaseId baseId, LocalConnection connection, DataTypeId datatypeId, String table,
            CategoryId categoryId) {
        super(baseId, connection);
        this.datatypeId = datatypeId;
        this.table = table;
        this.categoryId = categoryId;
    }

    /** @return the category level of a library, below its dataset level */
    protected abstract Category newCategory(LocalDatabaseLevel dataset, CategoryId categoryId);

    public BaseId getBaseId() {
        return (BaseId) id;
    }

    /**
     * Yields an empty set when the table holds no rows, and at most one element otherwise.
     */
    public Set getDatatypesIds() throws BaseException {
        Set result = new HashSet();
        if (isDatatypePresent(datatypeId)) {
            result.add(datatypeId);
        }
        return result;
    }

    public boolean isDatatypePresent(DataTypeId datatypeId) throws BaseException {
        if (!this.datatypeId.equals(datatypeId)) {
            return false;
        }
        try {
            // A null condition asks about the table as a whole, so the datatype counts as present
            // as soon as the table has any row.
            return connection.safeExecuteExistsQuery(table, null);
        } catch (SQLException e) {
            throw new LocalBaseException(e);
        }
    }

    public DataType getDataType(DataTypeId datatypeId) throws BaseException {
        if (!isDatatypePresent(datatypeId)) {
            throw new BaseException("No " + datatypeId + " in " + id);
        }
        // A fresh level object is built on every call; nothing below the base is cached.
        return new LibraryDatatype(this, datatypeId);
    }

    public Search getSearch(SearchType searchType) throws BaseException {
        throw new BaseException("No " + searchType + " search in " + id);
    }

    public boolean isSearchPresent(SearchType searchType) throws BaseException {
        return false;
    }

    /**
     * Closes the connection shared by every level of this base, so levels obtained earlier can no
     * longer query.
     */
    public void shutdown() throws BaseException {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new LocalBaseException(e);
        }
    }

    /**
     * Datatype level directly below the base; its datasets are the libraries found in the base's
     * table.
     */
    private static class LibraryDatatype extends LocalDatabaseLevel implements DataType {
        LibraryDatatype(LocalLibraryBase parent, DataTypeId id) {
            super(id, parent);
        }

        public DataTypeId getDatatypeId() {
            return (DataTypeId) id;
        }

        public Set getDatasetsIds() throws BaseException {
            Set result = new HashSet();
            // The table name is concatenated into the SQL from the base's private field, which
            // this nested class can read.
            String sql = "SELECT DISTINCT lib_name FROM " + ((LocalLibraryBase) parent).table;
            for (Iterator it = query(connection, sql, new Object[0]).iterator(); it.hasNext();) {
                // Each row is a one-element array holding the lib_name string.
                result.add(new DataSetId((String) ((Object[]) it.next())[0]));
            }
            return result;
        }

        public boolean isDatasetPresent(DataSetId datasetId) throws BaseException {
            // Runs the distinct query again on every call, because the dataset ids are not kept.
            return getDatasetsIds().contains(datasetId);
        }

        public DataSet getDataset(DataSetId datasetId) throws BaseException {
            if (!isDatasetPresent(datasetId)) {
                throw new BaseException("No " + datasetId + " in " + id);
            }
            return new LibraryDataset(this, datasetId);
        }
    }

    /**
     * Dataset level for one library, below LibraryDatatype; it always has exactly the base's one
     * category.
     */
    private static class LibraryDataset extends LocalDatabaseLevel implements DataSet {
        LibraryDataset(LibraryDatatype parent, DataSetId id) {
            super(id, parent);
        }

        private LocalLibraryBase getBase() {
            // The parent of a dataset is a LibraryDatatype, whose parent is the base, so two steps
            // up always reach a LocalLibraryBase.
            return (LocalLibraryBase) parent.parent;
        }

        public DataSetId getDatasetId() {
            return (DataSetId) id;
        }

        public Set getCategoriesIds() throws BaseException {
            return Collections.singleton(getBase().categoryId);
        }

        public boolean isCategoryPresent(CategoryId categoryId) throws BaseException {
            return getBase().categoryId.equals(categoryId);
        }

        public Category getCategory(CategoryId categoryId) throws BaseException {
            if (!isCategoryPresent(categoryId)) {
                throw new BaseException("No " + categoryId + " in " + id);
            }
            // The subclass builds the category with this dataset as its parent level.
            return getBase().newCategory(this, categoryId);
        }
    }
}
