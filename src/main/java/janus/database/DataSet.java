/*
 * Second level of an opened base: gives its id and reaches its categories by CategoryId, as a set
 * of ids, or through a presence test.
 */
package janus.database;

import java.util.Set;

/**
 * Level 2 of a base.
 */
public interface DataSet extends DatabaseLevel {

    DataSetId getDatasetId();

    Category getCategory(CategoryId categoryId) throws BaseException;

    /** Set of CategoryId. */
    Set getCategoriesIds() throws BaseException;

    boolean isCategoryPresent(CategoryId categoryId) throws BaseException;
}
