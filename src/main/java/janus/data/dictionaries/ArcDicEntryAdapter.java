/*
 * Wraps a raw dictionary entry so it can serve as a StringCode. Equality, hashing, ordering and
 * stringValue all come from the wrapped entry's key. Subclasses supply the expansion text, and
 * toString delegates to toListString.
 */
package janus.data.dictionaries;

import janus.data.StringCode;

import java.io.Serializable;

/** 
 * Adapts a raw dictionary entry to the user representation. 
 */
public abstract class ArcDicEntryAdapter implements StringCode, Comparable, Serializable {
	
	public static final long serialVersionUID = 5350643909130537284L;	
	
	protected ArcDicEntry entry;
	
	public ArcDicEntryAdapter(ArcDicEntry entry) {
		this.entry = entry;	
	}

	public boolean equals(Object o) {
		if(!(o instanceof ArcDicEntryAdapter))
			return false;
		ArcDicEntryAdapter other = (ArcDicEntryAdapter)o;
		// Compares the wrapped entries, which compare by key only. Two adapters of different
		// subclasses with the same key are therefore equal.
		return entry.equals(other.entry);
	}

	public int hashCode() {
		return entry.hashCode();
	}
	
	public int compareTo(Object o) {	
		// Throws ClassCastException for a non-adapter argument, and NullPointerException if either
		// entry or key is null.
		ArcDicEntryAdapter other = (ArcDicEntryAdapter)o;
		return entry.getKey().compareTo(other.entry.getKey());
	}

	public String toString() {
		return toListString();
	}

	public boolean isRarelyUsed() {
		// Only the status codes "EXT" and "OBS" count as rarely used. A null status code gives
		// false.
		return "EXT".equals(entry.getStatusCode()) || "OBS".equals(entry.getStatusCode());
	}

	public String stringValue() {
		return entry.getKey();
	}
	
	public String getKey() {
		return entry.getKey();
	}

	public String getStatusCode() {
		return entry.getStatusCode();
	}

	public abstract String getExpansion();
}
