/*
 * Common parent of CINDA level objects. Each keeps its id, its parent and the database connection,
 * which a child copies from its parent when constructed, so a whole tree shares its root's
 * connection.
 */
package janus.database.cinda;

import janus.db.JanisId;
import janus.db.JanisNode;

/**
 * Parent of the CINDA bases (CINDA and CINDA200x) : the id of the level, its parent and the
 * connection to the CINDA database.
 */
public abstract class CindaDatabaseLevel {

  protected JanisId id;

  protected CindaDatabaseLevel parent;

  protected CindaConnection connection;

  public CindaDatabaseLevel(JanisId id, CindaDatabaseLevel parent) {
    this.id = id;
    this.parent = parent;
    // A root built with a null parent leaves the connection null here; a subclass has to set the
    // protected field itself.
    if (parent != null) {
      this.connection = parent.connection;
    }
  }

  public JanisId getId() {
    return id;
  }

  /**
   * The new parent must be a CindaDatabaseLevel, or the cast throws; the connection taken at
   * construction is kept unchanged.
   */
  public void setParent(JanisNode parent) {
    this.parent = (CindaDatabaseLevel) parent;
  }
}
