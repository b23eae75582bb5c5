package janus.db;

import java.util.Set;

/**
 * Set of JanisId: the children ids of a node.
 */
public interface JanisIdSet extends Set {
}
