/*
 * Fourth level of an opened base: gives its id and reaches its datablocks by DataBlockId, as a set
 * of ids, or through a presence test.
 */
package janus.database;

import java.util.Set;

/**
 * Level 4 of a base.
 */
public interface Material extends DatabaseLevel {

    MaterialId getMaterialId();

    DataBlock getDatablock(DataBlockId datablockId) throws BaseException;

    /** Set of DataBlockId. */
    Set getDatablocksIds() throws BaseException;

    boolean isDatablockPresent(DataBlockId datablockId) throws BaseException;
}
