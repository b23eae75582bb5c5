package janus.database;

import janus.db.JanisId;

/**
 * Id of a level of a base below the connection: datatype, dataset, category, material or
 * datablock.
 */
public interface DatabaseLevelId extends JanisId {
}
