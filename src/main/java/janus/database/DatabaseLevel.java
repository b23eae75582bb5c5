package janus.database;

import janus.db.JanisNode;

/**
 * A level object of an opened base.
 */
public interface DatabaseLevel extends JanisNode {
}
