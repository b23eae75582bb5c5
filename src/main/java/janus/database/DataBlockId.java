/*
 * Base for the identifiers of data blocks; each subclass reports one of the integer type constants
 * through getType. Ordering is delegated to DataBlockIdComparator, and equality requires the same
 * type plus a zero comparison. decode turns command-line style strings into ReactionId, X4CWorkId
 * or fixed MaterialDatablockId values.
 */
package janus.database;

import janus.database.endf.ReactionId;
import janus.database.x4c.X4CWorkId;
import janus.db.AbsoluteRefs;

import java.io.Serializable;

/**
* Abstract class for all kinds of data blocks Ids.
*/
public abstract class DataBlockId implements DatabaseLevelId, Serializable, Comparable {
	public static final long serialVersionUID = 5350643909130537284L;

	/**
	* Material datablock.
	* @stereotype constant
	*/
	public static final int MATERIAL = 0;

	/**
	* ENDF datablock.
	* @stereotype constant
	*/
	public static final int ENDF     = 1;

	/**
	* X4C datablock.
	* @stereotype constant
	*/
	public static final int X4C      = 2;

	/**
	* EXFOR datablock.
	* @stereotype constant
	*/
	public static final int EXFOR    = 3;

	/**
	* GENDF datablock.
	* @stereotype constant
	*/
	public static final int GENDF    = 4;

	public abstract int getType();

	public abstract int compareToDataBlockId(DataBlockId id);
	
	public int compareTo(Object o) {
		return DataBlockIdComparator.compare(this, (DataBlockId)o);
	}

	public void completeRefs(AbsoluteRefs refs) {
		refs.setDatablockId(this);
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o instanceof DataBlockId == false)
			return false;
		DataBlockId other = (DataBlockId)o;
		if (this.getType() != other.getType())
			return false;
		// Equality rests on the comparator: ids of the same type that compare as 0 are equal even
		// when they are different objects.
		return this.compareTo(o) == 0;
	}

	public int hashCode() {
		// Hashing uses toString, so subclasses must give equal ids the same one-line text, or
		// equal ids would fall into different hash buckets.
		return this.toString().hashCode();
	}

	public static DataBlockId decode(String arg) throws IllegalArgumentException {
		DataBlockId result;
		
		// Prefixes are tested before exact keywords and without regard to case, so "mt102" goes to
		// ReactionId. The keywords must match whole: "res" gives RESONANCES, but "RES1" is
		// rejected. A null arg throws NullPointerException from toUpperCase.
		if (arg.toUpperCase().startsWith("MT"))
			result = ReactionId.parseCmdLine(arg);
		else
		if (arg.toUpperCase().startsWith("WS"))
			result = X4CWorkId.parseCmdLine(arg);
		else 
		if (arg.equalsIgnoreCase("RES"))
			result = MaterialDatablockId.RESONANCES;
		else
		if (arg.equalsIgnoreCase("FY"))
			result = MaterialDatablockId.FISSION_YIELDS;
		else
		if (arg.equalsIgnoreCase("DCY"))
			result = MaterialDatablockId.DECAY;
		else
		if (arg.equalsIgnoreCase("NUB"))
			result = MaterialDatablockId.NUBASE_INFO;
 		else
		if (arg.equalsIgnoreCase("INF"))
			result = MaterialDatablockId.GENERAL_INFORMATION;
		else
			throw new IllegalArgumentException("Bad datablock Id ["+arg+"]");
		
		return result;
	}

	/**
	* Returns a simple one-line description of this DataBlockId.
	*/
	public abstract String toString();
}
