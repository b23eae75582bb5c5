/*
 * Defines a closed set of shared category identifiers. getInstance keeps one object per code in a
 * static map, and the public constants register themselves there during class initialisation.
 * decode looks codes up, and streamLoad re-obtains an object through getInstance. Equality and
 * hashing use only the code, while compareTo orders by sortOrder and then by name, so sorted
 * collections follow the numbers given to the constants. streamSave and streamLoad must write and
 * read code, name and sortOrder in the same order.
 */
package janus.database;

import janus.db.AbsoluteRefs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CategoryId implements DatabaseLevelId, Serializable, Comparable {
	public static final long serialVersionUID = 5350643909130537284L;


	// User available categories
	public static final CategoryId CROSS    = getInstance("SIG", "Cross sections", 0);
	public static final CategoryId ANGULAR  = getInstance("DA", "Angular distributions", 1);
	public static final CategoryId ENERGETIC  = getInstance("DE", "Energy distributions", 2);
	public static final CategoryId ENERGYANGLE  = getInstance("DA/DE", "Energy-angle distributions", 4);
	public static final CategoryId DECAY  = getInstance("RDD", "Radioactive decay data", 5);
	public static final CategoryId FISSION  = getInstance("FY", "Fission yields data", 6);
	public static final CategoryId BASIC  = getInstance("PROP", "Basic properties", 7);

	/**
	 * Has no initialiser and must keep none. The constants above run getInstance before this
	 * declaration in static-initialisation order, so an initialiser here would replace the filled
	 * map with an empty one and decode would then reject every code.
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
	private CategoryId(String code,String name, int sortOrder) {
		this.code = code;
		this.name = name;
		this.sortOrder = sortOrder;
	}

	/**
	* Builds a new CategoryId.
	* 
	* <p>The instance is globally cached and will be reused by further instances of the same code.
	*/
	public static CategoryId getInstance(String code, String name, int sortOrder) {
		// Lazy creation is needed because the constants declared above call this method while the
		// class is still initialising, before anything else could have set the map.
		if (instances == null)
			instances = (Map) new HashMap();

		// A code already cached wins over the arguments. For example, getInstance("SIG", "Other",
		// 9) returns CROSS with name "Cross sections" and sortOrder 0; the new name and order are
		// ignored.
		if (instances.containsKey(code))
			return (CategoryId) instances.get(code);

		CategoryId newInstance = new CategoryId(code, name, sortOrder);
		instances.put(code, newInstance);
		return newInstance;
	}

	public int compareTo(Object o) {
		CategoryId other = (CategoryId) o;
		// Lower sortOrder sorts first, so ANGULAR (1) precedes ENERGETIC (2) whatever their names;
		// only equal sortOrder falls back to a case-sensitive name comparison.
		if (sortOrder < other.sortOrder)
			return -1;
		if (sortOrder > other.sortOrder)
			return +1;
		return name.compareTo(other.name);
	}

	public void completeRefs(AbsoluteRefs refs) {
		refs.setCategoryId(this);
	}

	/**
	* Returns the code string.
	*/
	public String getCode() {
		return code;
	}
	
	static public String code(CategoryId id) {
		return id.code;
	}
	
	static public CategoryId decode(String code) throws UnknownDatabaseLevelId {
		// Never creates an entry, unlike getInstance. Only codes already registered by the
		// constants or by earlier getInstance/streamLoad calls decode, and the lookup is
		// case-sensitive, so "sig" throws.
		if ( (instances == null)
			|| (instances.containsKey(code) == false)
			)
			throw new UnknownDatabaseLevelId("Unknown category Id : ["+code+"]");
		
		return (CategoryId) instances.get(code);
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
			
		if (o instanceof CategoryId == false)
			return false;
			
		CategoryId c = (CategoryId) o;
			
		// Only the code is compared, matching hashCode. Because getInstance hands back the cached
		// object, two instances with one code but different names do not arise through it.
		return c.code.equals(this.code);
	}
	
	public int hashCode() {
		return code.hashCode();
	}

	public static CategoryId streamLoad(DataInputStream in) throws IOException {
		String code = in.readUTF();
		String name = in.readUTF();
		int sortOrder = in.readInt();

		// Going through getInstance means a stored code that is already cached yields the existing
		// object, and the name and sortOrder just read are dropped.
		return CategoryId.getInstance(code, name, sortOrder);
	}

	public void streamSave(DataOutputStream out) throws IOException {
		out.writeUTF(code);
		out.writeUTF(name);
		out.writeInt(sortOrder);
	}
	
	public String getName() {
		return this.name;
	};
	
	public String toShortString() {
		return this.code;
	};
	
	public String toString() {
		return this.getName();
	}
}
