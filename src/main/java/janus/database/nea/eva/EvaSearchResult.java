/*
 * Holds one search row: the values shown in its columns and the refs returned when the row is
 * opened; every cell is read-only.
 */
package janus.database.nea.eva;

import janus.database.search.SearchResult;
import janus.db.AbsoluteRefs;

/**
 * One row of an EvaSearch ; opening it opens the refs of its section.
 */
public class EvaSearchResult implements SearchResult {

	private final AbsoluteRefs refs;
	private final Object[] values;

	public EvaSearchResult(AbsoluteRefs refs, Object[] values) {
		this.refs = refs;
		this.values = values;
	}

	/** @return the AbsoluteRefs of the section */
	public Object getOpenObject() {
		return refs;
	}

	public Object getValueAt(int columnIndex) {
		// Indexes 0 to 4, matching the five columns of EvaSearchResults.
		return values[columnIndex];
	}

	public boolean isCellEditable(int columnIndex) {
		return false;
	}
}
