/*
 * Defines shared identifiers for kinds of data, each with a code, a short label, a long name and a
 * sort position. getInstance keeps one object per code in a static map that the constants fill
 * during class initialisation, while decode and the one-argument getInstance only look codes up.
 * Equality and hashing use the code, compareTo orders by sortOrder then name, and streamSave and
 * streamLoad must keep the same field order.
 */
package janus.database;

import janus.db.AbsoluteRefs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DataTypeId implements DatabaseLevelId, Serializable {
	public static final long serialVersionUID = 5350643909130537284L;

	public static final DataTypeId NUCLEAR_PROPERTIES = getInstance("PROPS", "Nuc.Props.", "Nuclear properties", 0);
	public static final DataTypeId RADIO              = getInstance("RDD", "Spont.", "Radioactive data", 1);
	public static final DataTypeId INTER_NEUTRON      = getInstance("N", "N", "Incident neutron data", 2);
	public static final DataTypeId INTER_GAMMA        = getInstance("G", "G", "Incident gamma data", 3);
	public static final DataTypeId INTER_PROTON       = getInstance("P", "P", "Incident proton data", 4);
	public static final DataTypeId INTER_DEUTERON     = getInstance("D", "D", "Incident deuteron data", 5);
	public static final DataTypeId INTER_TRITON       = getInstance("T", "T", "Incident triton data", 6);
	public static final DataTypeId INTER_HE3          = getInstance("HE3", "HE3", "Incident He3 data", 7);
	public static final DataTypeId INTER_ALPHA        = getInstance("A", "A", "Incident alpha data", 8);
	public static final DataTypeId INTER_HEAVY        = getInstance("HVY", "Heavy", "Heavy particles data", 9);
	public static final DataTypeId INTER_ELECTRON     = getInstance("E", "E", "Incident electron data", 10);

	/**
	 * Left without an initialiser: the constants above fill it through getInstance during static
	 * initialisation, and an initialiser here would run afterwards and empty it.
	 */
	private static Map instances;
	private String code;
	private String name;

	/**
	* Sort order before hardcoded variables.
	* @stereotype constant
	*/
	public static final int SORT_BEFORE_HARDCODED = -999;
	
	/**
	* Sort order after hardcoded variables.
	* @stereotype constant
	*/
	public static final int SORT_AFTER_HARDCODED =  999;
	
	/**
	* Short name for tabs, trees, ...
	*/
	private String shortName;

	/**
	* Order in which this variable should be sorted in a sorted list or tree.
	*/
	private int sortOrder;
	
	/**
	* Private constructor.
	* 
	* <p>Instances are created through getInstance.
	*/
	private DataTypeId(String code,String shortName, String name, int sortOrder) {
		this.code = code;
		this.name = name;
		this.shortName = shortName;
		this.sortOrder = sortOrder;
	}

	/**
	* Builds a new DataTypeId.
	* 
	* <p>The instance is globally cached and will be reused by further instances of the same code.
	*/
	public static DataTypeId getInstance(String code, String shortName, String name, int sortOrder) {
		// Needed because the constants call this method before class initialisation reaches the
		// map's declaration.
		if (instances == null)
			instances = (Map) new HashMap();

		// An existing code returns the cached object unchanged. For example, getInstance("N", "x",
		// "y", 99) yields INTER_NEUTRON with its short name "N" and sortOrder 2.
		if (instances.containsKey(code))
			return (DataTypeId) instances.get(code);

		DataTypeId newInstance = new DataTypeId(code, shortName, name, sortOrder);
		instances.put(code, newInstance);
		return newInstance;
	}

	public static DataTypeId getInstance(String code) {
		// Lookup only: an unknown code gives null here, whereas decode throws
		// UnknownDatabaseLevelId. Once class initialisation has created the constants, the map is
		// set.
		if (instances.containsKey(code))
			return (DataTypeId) instances.get(code);
		return null;
	}
	
	public int compareTo(Object o) {
		DataTypeId other = (DataTypeId) o;
		// The constants use distinct positions 0 to 10, so among them the name comparison never
		// decides. It only breaks ties involving ids added later through getInstance.
		if (sortOrder < other.sortOrder)
			return -1;
		if (sortOrder > other.sortOrder)
			return +1;
		return name.compareTo(other.name);
	}

	public void completeRefs(AbsoluteRefs refs) {
		refs.setDatatypeId(this);
	}

	/**
	* Returns the code string.
	*/
	public String getCode() {
		return code;
	}
	
	static public String code(DataTypeId id) {
		return id.code;
	}
	
	static public DataTypeId decode(String code) throws UnknownDatabaseLevelId {
		if (instances.containsKey(code))
			return (DataTypeId) instances.get(code);
		
		throw new UnknownDatabaseLevelId("Unknown datatype Id : ["+code+"]");
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
			
		if (o instanceof DataTypeId == false)
			return false;
			
		DataTypeId d = (DataTypeId) o;
			
		// Compares only code, matching hashCode, so a cached instance and any object with the same
		// code are equal.
		return code.equals(d.code);
	}
	
	public int hashCode() {
		return code.hashCode();
	}

	public static DataTypeId streamLoad(DataInputStream in) throws IOException {
		// Reads name before shortName, mirroring streamSave, then passes them in constructor order
		// with shortName first. Swapping either side would exchange the two labels. A code already
		// cached returns the existing object and the values just read are discarded.
		String code = in.readUTF();
		String name = in.readUTF();
		String shortName = in.readUTF();
		int sortOrder = in.readInt();

		return DataTypeId.getInstance(code, shortName, name, sortOrder);
	}

	public void streamSave(DataOutputStream out) throws IOException {
		out.writeUTF(code);
		out.writeUTF(name);
		out.writeUTF(shortName);
		out.writeInt(sortOrder);
	}

	/**
	 * Gives the short label, such as "Spont." for RADIO, while toString gives the long name.
	 */
	public String toShortString() {
		return shortName;
	}
	
	public String toString() {
		return name;
	}
}
