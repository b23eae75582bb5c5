package janus.database;

/**
* A MaterialId identified by its atomic number Z.
* 
* @see MaterialId
*/
public abstract class ChartableMaterialId extends MaterialId {
	public static final long serialVersionUID = 5350643909130537284L;
	protected int Z;
	
	public ChartableMaterialId(int Z) {
		this.Z = Z;
	}
	
	/**
	 * The name is derived from Z on every call and never stored.
	 */
	public String getName() {
		return getNameFromZ(Z);
	}
	
	public abstract String getSpecificSymbol();
	
	public int getZ() {
		return Z;
	}
}
