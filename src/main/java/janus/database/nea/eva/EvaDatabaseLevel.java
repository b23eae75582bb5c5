/*
 * Common base of the EVA levels: each level keeps its id and parent and copies the parent's
 * connection, so a connection set on the root reaches every level created under it.
 */
package janus.database.nea.eva;

import janus.database.DatabaseLevel;
import janus.db.AbsoluteRefs;
import janus.db.JanisId;
import janus.db.JanisNode;

/**
 * Parent of the EVA levels : the id of the level, its parent and the connection to the EVA
 * database, shared with the parent.
 */
public abstract class EvaDatabaseLevel implements DatabaseLevel {

	protected JanisId id;

	protected EvaDatabaseLevel parent;

	protected EVAConnection connection;

	public EvaDatabaseLevel(JanisId id, EvaDatabaseLevel parent) {
		this.id = id;
		this.parent = parent;
		if (parent != null) {
			this.connection = parent.connection;
		}
	}

	public JanisId getId() {
		return id;
	}

	/**
	 * The connection is not refreshed here; it stays the one copied in the constructor.
	 */
	public void setParent(JanisNode parent) {
		this.parent = (EvaDatabaseLevel) parent;
	}

	/** @return the refs of the parent completed with the id of this level */
	public AbsoluteRefs getRefs() {
		// Recurses through parent.getRefs, so a level built with a null parent must override this.
		return new AbsoluteRefs(parent.getRefs(), id);
	}
}
