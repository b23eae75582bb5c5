/*
 * Entry point to an opened base: it names the base, hands out its data types by DataTypeId and its
 * searches by SearchType, tells whether each is present, and shuts the base down; every access can
 * fail with BaseException.
 */
package janus.database;

import janus.database.search.Search;
import janus.database.search.SearchType;

import java.util.Set;

/**
 * Root of an opened base.
 */
public interface Base extends DatabaseLevel {

    BaseId getBaseId();

    DataType getDataType(DataTypeId datatypeId) throws BaseException;

    /** Set of DataTypeId. */
    Set getDatatypesIds() throws BaseException;

    boolean isDatatypePresent(DataTypeId datatypeId) throws BaseException;

    Search getSearch(SearchType searchType) throws BaseException;

    boolean isSearchPresent(SearchType searchType) throws BaseException;

    void shutdown() throws BaseException;
}
