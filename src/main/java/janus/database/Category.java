/*
 * Third level of an opened base: gives its id and reaches its materials by MaterialId, as a set of
 * ids, through a presence test, or as a MiniMaterialMatrix chart.
 */
package janus.database;

import java.util.Set;

/**
 * Level 3 of a base.
 */
public interface Category extends DatabaseLevel {

    CategoryId getCategoryId();

    Material getMaterial(MaterialId materialId) throws BaseException;

    /** Set of MaterialId. */
    Set getMaterialsIds() throws BaseException;

    boolean isMaterialPresent(MaterialId materialId) throws BaseException;

    /** Chart of the nuclides of this category. */
    MiniMaterialMatrix getMiniMaterialMatrix() throws BaseException;
}
