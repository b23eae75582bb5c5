/*
 * Static helpers turning Janis datatype and dataset ids into the keys that EvaSearch uses to
 * filter the EVA tables.
 */
package janus.database.nea.eva;

import janus.database.DataSetId;
import janus.database.DataTypeId;

/**
 * Converts the Janis ids into EVA keys. The EVA category_code of a datatype is the code of the
 * datatype (RDD, N, P, T, D).
 */
public class EvaDatabaseIdAdapter {

	private EvaDatabaseIdAdapter() {
	}

	/** @return the EVA category codes holding the data of the datatype */
	public static String[] getEvaCategoryCodesFromDatatypeId(DataTypeId datatypeId) {
		return new String[] {DataTypeId.code(datatypeId)};
	}

	/**
	 * @return the EVA dataset of the given id, parsed from its name "library version.release"
	 * when it is a plain DataSetId
	 * @throws IllegalArgumentException when the name is not of that form
	 */
	public static EvaDatasetId getEvaDatasetIdFromDatasetId(DataSetId datasetId) {
		if (datasetId instanceof EvaDatasetId) {
			return (EvaDatasetId) datasetId;
		}
		String name = datasetId.getName().trim();
		// Last indexes let library names contain spaces; e.g. "JEFF 3.1" has its space at 4 and
		// its dot at 6, giving library "JEFF", version 3, release 1.
		int iSpace = name.lastIndexOf(' ');
		int iDot = name.lastIndexOf('.');
		// A name with no space, or with no dot after its last space such as "ABC 3", is rejected.
		if (iSpace <= 0 || iDot < iSpace) {
			throw new IllegalArgumentException("Not an EVA dataset : " + name);
		}
		try {
			return new EvaDatasetId(name.substring(0, iSpace).trim(),
				Integer.parseInt(name.substring(iSpace + 1, iDot)),
				Integer.parseInt(name.substring(iDot + 1)));
		} catch (NumberFormatException e) {
			// A non-numeric version or release also ends as IllegalArgumentException, so callers
			// handle a single exception type.
			throw new IllegalArgumentException("Not an EVA dataset : " + name);
		}
	}
}
