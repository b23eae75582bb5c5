package janus.database.endf;

import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.search.IntegerCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.SearchParameters;
import janus.database.search.SearchType;

/**
 * ENDF search parameters container.
 * 
 * @see janus.database.search.SearchParameters
 */
public class ENDFSearchParameters implements SearchParameters {

	public static final long serialVersionUID = 5350643909130537284L;
	
	
	private DataSetId datasetId;
	private DataTypeId datatypeId;
	private MaterialIdCriteria materialIdCriteria;
	private IntegerCriteria mfCriteria;
	private IntegerCriteria mtCriteria;
	
	/**
	 * Creates an empty parameters container.
	 */
	public ENDFSearchParameters() {
		// reset leaves all three criteria as non-null empty objects. equals, hashCode, isEmpty and
		// toString call them without null checks, so the criteria setters must not be given null.
		reset();
	}
	
	public boolean equals(Object o) {
		if (o == this) return true;
		
		if (!(o instanceof ENDFSearchParameters)) return false;
		
		ENDFSearchParameters other = (ENDFSearchParameters) o;
		
		
		// Ids may be null and then only equal null. The criteria are compared with their own
		// equals.
		return 
			((datasetId == null ? other.datasetId == null : datasetId.equals(other.datasetId)) &&
			(datatypeId == null ? other.datatypeId == null : datatypeId.equals(other.datatypeId)) &&
			materialIdCriteria.equals(other.materialIdCriteria) &&
			mfCriteria.equals(other.mfCriteria) &&
			mtCriteria.equals(other.mtCriteria));		
	}
	
	
	/**
	 * Get the data set id.
	 * 
	 * @return the dataset id of evaluation search criterium, or <i>null</i> 
	 * if none.
	 */
	public DataSetId getDatasetId() {
		return datasetId;
	}
	/**
	 * Get the data type id.
	 * 
	 * @return the data type id of particle search criterium, or <i>null</i> 
	 * if none.
	 */
	public DataTypeId getDatatypeId() {
		return datatypeId;
	}
	/**
	 * Get the material id criteria.
	 * 
	 * @return the material id criteria.
	 */
	public MaterialIdCriteria getMaterialIdCriteria() {
		return materialIdCriteria;
	}
	/**
	 * Get the MF criteria.
	 * 
	 * @return the MF search criteria.
	 */
	public IntegerCriteria getMfCriteria() {
		return mfCriteria;
	}
	/**
	 * Get the MT criteria.
	 * 
	 * @return the MT search criteria.
	 */
	public IntegerCriteria getMtCriteria() {
		return mtCriteria;
	}
	/**
	 * Get the search type.
	 * 
	 * @return the ENDF search type.
	 */
	public SearchType getSearchType() {
		// Always ENDF, whatever criteria are set.
		return SearchType.ENDF;
	}
	
	public int hashCode() {
		int result=0;
		// Hash built with multiplier 27. A null id is skipped rather than folded in as 0, so it
		// adds no factor of 27.
		if (datasetId != null) result = result*27 + datasetId.hashCode();
		if (datatypeId != null) result = result*27 + datatypeId.hashCode();
		result = result*27 + materialIdCriteria.hashCode();
		result = result*27 + mfCriteria.hashCode();
		result = result*27 + mtCriteria.hashCode();
		return result;	
	}
	
	/**
	 * Return whether parameters container is empty (does not specify any 
	 * search criterium).
	 * 
	 * @return <i>true</i> if parameters container is empty (does not specify 
	 * any search criterium), <i>false</i> otherwise.
	 */
	public boolean isEmpty() {
		
		// Empty only when both ids are null and all three criteria report empty.
		return
			(datasetId == null) &&
			(datatypeId == null) &&
			materialIdCriteria.isEmpty() && 
			mfCriteria.isEmpty() && 
			mtCriteria.isEmpty();
	}
	
	
	/** 
	 * Reset (clear) parameters container.	
	 */
	public void reset() {
		datatypeId = null;
		datasetId = null;
		materialIdCriteria = new MaterialIdCriteria();
		mfCriteria = new IntegerCriteria();
		mtCriteria = new IntegerCriteria();
		
		
	}
	
	/**
	 * Sets the data set id.
	 * 
	 * @param newDatasetId the data set id to set.
	 */
	public void setDatasetId(DataSetId newDatasetId) {
		datasetId = newDatasetId;
	}
		
	
	/**
	 * Sets the data type id.
	 * 
	 * @param newDatatypeId the data type id to set.
	 */
	public void setDatatypeId(DataTypeId newDatatypeId) {
		datatypeId = newDatatypeId;
	}
	
	/**
	 * Sets the material id criteria.
	 * 
	 * @param newMaterialIdCriteria the material id criteria to set.
	 */
	public void setMaterialIdCriteria(MaterialIdCriteria newMaterialIdCriteria) {
		materialIdCriteria = newMaterialIdCriteria;
	}
	
	/**
	 * Sets the MF criteria.
	 * 
	 * @param newMfCriteria the MF criteria to set.
	 */
	public void setMfCriteria(IntegerCriteria newMfCriteria) {
		mfCriteria = newMfCriteria;
	}
	
	/**
	 * Sets the MT criteria.
	 * 
	 * @param newMtCriteria the MT criteria to set.
	 */
	public void setMtCriteria(IntegerCriteria newMtCriteria) {
		mtCriteria = newMtCriteria;
	}
	
	/**
	 * To string.
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Non-empty parts are joined with ", " in a fixed order: material, dataset as "Evaluation
		// = ", datatype as "Particle = ", then MF and MT. Empty parameters give "".
		StringBuffer sb = new StringBuffer();
		
		if (!materialIdCriteria.isEmpty()) {
			sb.append(materialIdCriteria.toString());
		}
				
		if (datasetId != null) {
			if (sb.length() > 0) sb.append(", ");				
			sb.append("Evaluation = "); sb.append(datasetId.toString());
		}

		if (datatypeId != null) {
			if (sb.length() > 0) sb.append(", ");				
			sb.append("Particle = "); sb.append(datatypeId.toString());
		}

		if (!mfCriteria.isEmpty()) {
			if (sb.length() > 0) sb.append(", ");
			sb.append(mfCriteria.toString("MF"));
		}

		if (!mtCriteria.isEmpty()) {
			if (sb.length() > 0) sb.append(", ");
			sb.append(mtCriteria.toString("MT"));
		}

		return sb.toString();
	}
}
