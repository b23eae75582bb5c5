package janus.database.endf;

import janus.database.search.DatasetCriteria;
import janus.database.search.DoubleCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.SearchParameters;
import janus.database.search.SearchType;

/*
 * Search criteria for lines (alpha or photons)
 */
public class LinesSearchParameters implements SearchParameters{

	public static final long serialVersionUID = 5350643909130537284L;
	
	public static final int SEARCH_ALL_LINES = 0;
	public static final int SEARCH_ALPHA_LINES = 1;
	public static final int SEARCH_PHOTONS_LINES = 2;

	private DatasetCriteria datasetCriteria;
	/**
	 * One of the SEARCH_* constants. The default SEARCH_ALL_LINES counts as empty and adds no
	 * prefix in toString.
	 */
	private int type = SEARCH_ALL_LINES;
	private DoubleCriteria energyCriteria = new DoubleCriteria();
	private DoubleCriteria intensityCriteria = new DoubleCriteria();
	private DoubleCriteria halfLifeCriteria = new DoubleCriteria();
	private MaterialIdCriteria materialIdCriteria = 
		new MaterialIdCriteria();

	/**
	 * Empty parameters contructor
	 */
	public LinesSearchParameters(){
		this.datasetCriteria = new DatasetCriteria();
	}

	/**
	 * Compares the same six fields that hashCode uses; a field added to one must be added to the
	 * other. Throws NullPointerException if a criteria of this object was set to null.
	 */
	public boolean equals(Object o) {
		if(o==this)
			return true;
		if(!(o instanceof LinesSearchParameters))
			return false;
		LinesSearchParameters other = (LinesSearchParameters)o;
		return this.datasetCriteria.equals(other.datasetCriteria)
			&&
		this.energyCriteria.equals(other.energyCriteria)
			&&
		this.halfLifeCriteria.equals(other.halfLifeCriteria)
			&&
		this.intensityCriteria.equals(other.intensityCriteria)
			&&
		this.materialIdCriteria.equals(other.materialIdCriteria)
			&&
		this.type==other.type;
	}

	/**
	 * Gets the datasetCriteria.
	 * @return Returns a DatasetCriteria
	 */
	public DatasetCriteria getDatasetCriteria() {
		// Getters return the live criteria objects. Changing one changes equals and hashCode, so
		// don't mutate an instance while it is a key in a hashed collection.
		return datasetCriteria;
	}

	/**
	 * Gets the energyCriteria.
	 * @return Returns a DoubleCriteria.
	 */
	public DoubleCriteria getEnergyCriteria() {
		return energyCriteria;
	}

	/**
	 * Gets the halfLifeCriteria.
	 * @return Returns a DoubleCriteria.
	 */
	public DoubleCriteria getHalfLifeCriteria() {
		return halfLifeCriteria;
	}

	/**
	 * Gets the intensityCriteria.
	 * @return Returns a DoubleCriteria
	 */
	public DoubleCriteria getIntensityCriteria() {
		return intensityCriteria;
	}

	/**
	 * Gets the materialIdCriteria.
	 * @return Returns a MaterialIdCriteria
	 */
	public MaterialIdCriteria getMaterialIdCriteria() {
		return materialIdCriteria;
	}

	/**
	 * Gets the searchType.
	 * @return Returns a SearchType
	 */
	public SearchType getSearchType() {
		// Always DECAYLINES; the alpha or photon choice is carried by type instead.
		return SearchType.DECAYLINES;
	}

	/**
	 * Gets the type.
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Each field is folded in with multiplier 27, so the field order affects the hash.
		int result = 0;
		result = result * 27 + this.datasetCriteria.hashCode();
		result = result * 27 + this.type;
		result = result * 27 + this.energyCriteria.hashCode();
		result = result * 27 + this.intensityCriteria.hashCode();
		result = result * 27 + this.halfLifeCriteria.hashCode();
		result = result * 27 + this.materialIdCriteria.hashCode();
		return result;
	}

	/**
	 * Test if the parameters are empty.
	 * 
	 * @return true if the parameters are empty
	 */
	public boolean isEmpty() {
		// Empty only when every criterion is empty and type is SEARCH_ALL_LINES.
		return this.datasetCriteria.isEmpty()
			&&
		this.energyCriteria.isEmpty()
			&&
		this.halfLifeCriteria.isEmpty()
			&&
		this.intensityCriteria.isEmpty()
			&&
		this.materialIdCriteria.isEmpty()
			&&
		this.type==SEARCH_ALL_LINES;
	}

	/**
	 * Sets the datasetCriteria.
	 * @param newDatasetCriteria The datasetCriteria to set
	 */
	public void setDatasetCriteria(DatasetCriteria newDatasetCriteria) {
		this.datasetCriteria = newDatasetCriteria;
	}

	/**
	 * Sets the energyCriteria.
	 * @param newEnergyCriteria The energyCriteria to set
	 */
	public void setEnergyCriteria(DoubleCriteria newEnergyCriteria) {
		this.energyCriteria = newEnergyCriteria;
	}

	/**
	 * Sets the halfLifeCriteria.
	 * @param newHalfLifeCriteria The halfLifeCriteria to set
	 */
	public void setHalfLifeCriteria(DoubleCriteria newHalfLifeCriteria) {
		this.halfLifeCriteria = newHalfLifeCriteria;
	}

	/**
	 * Sets the intensityCriteria.
	 * @param newIntensityCriteria The intensityCriteria to set
	 */
	public void setIntensityCriteria(DoubleCriteria newIntensityCriteria) {
		this.intensityCriteria = newIntensityCriteria;
	}

	/**
	 * Sets the materialIdCriteria.
	 * @param newMaterialIdCriteria The materialIdCriteria to set
	 */
	public void setMaterialIdCriteria(
			MaterialIdCriteria newMaterialIdCriteria) {
		this.materialIdCriteria = newMaterialIdCriteria;
	}

	/**
	 * Sets the type.
	 * @param newType the type to set
	 */
	public void setType(int newType) {
		this.type = newType;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Each present criterion is joined with ", " after anything already written. A type other
		// than alpha or photons adds no prefix.
		StringBuffer sb = new StringBuffer();
		switch (type) {
			case SEARCH_ALPHA_LINES :
				sb.append("[Alpha lines] ");
				break;
			case SEARCH_PHOTONS_LINES :
				sb.append("[Photons] ");
				break;
			default :
				break;
		}
		if( !materialIdCriteria.isEmpty() ) {
			if( sb.length() > 0 ) {
				sb.append(", ");
			}
			sb.append(materialIdCriteria.toString());
		}
		if( !datasetCriteria.isEmpty() ) {
			if( sb.length() > 0 ) {
				sb.append(", ");
			}
			sb.append("Evaluation=");
			sb.append(datasetCriteria.toString());
		}
		if( !energyCriteria.isEmpty() ) {
			if( sb.length() > 0 ) {
				sb.append(", ");
			}
			sb.append(energyCriteria.toString("E"));
		}
		if( !intensityCriteria.isEmpty() ) {
			if( sb.length() > 0 ) {
				sb.append(", ");
			}
			sb.append(intensityCriteria.toString("I"));
		}
		if( !halfLifeCriteria.isEmpty() ) {
			if( sb.length() > 0 ) {
				sb.append(", ");
			}
			sb.append(halfLifeCriteria.toString("half-life"));
		}
		return sb.toString();
	}
}
