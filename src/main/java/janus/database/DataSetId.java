/*
 * Names the dataset a piece of data came from, with EXFOR as the one predefined value. Instances
 * are not cached, so decode, streamLoad and the constructor can each produce separate objects, and
 * equality and hashing compare the name string.
 */
package janus.database;

import janus.db.AbsoluteRefs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
* An Id to mark the originating dataset.
*/
public class DataSetId implements DatabaseLevelId, Serializable {
	public static final long serialVersionUID = 5350643909130537284L;

	private String name;

	public static final DataSetId EXFOR = new DataSetId("Exfor");

	public DataSetId(String newName) {
		this.name = newName;
	}

	public static String code(DataSetId id) {
		return id.name;
	}

	public int compareTo(Object o) {
		DataSetId other = (DataSetId)o;
		return name.compareTo(other.name);
	}

	public void completeRefs(AbsoluteRefs refs) {
		refs.setDatasetId(this);
	}

	public static DataSetId decode(String datasetIdStr) throws IllegalArgumentException {
		if (datasetIdStr == null)
			throw new IllegalArgumentException("datasetIdStr is null");

		datasetIdStr = datasetIdStr.trim();
		// Checked after trimming, so whitespace-only input is rejected along with the empty
		// string.
		if (datasetIdStr.length() <= 0)
			throw new IllegalArgumentException("DatasetIdStr can't be empty");

		// Any casing of "exfor" returns the shared constant, whose name is "Exfor". Other names
		// keep their case but lose surrounding blanks, so " abc " becomes "abc".
		if (datasetIdStr.equalsIgnoreCase("EXFOR"))
			return EXFOR;

		return new DataSetId(datasetIdStr);
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;

		if (o instanceof DataSetId == false)
			return false;

		DataSetId d = (DataSetId) o;

		// Case-sensitive: new DataSetId("EXFOR") is not equal to EXFOR, whose name is "Exfor";
		// decode is the way to get the constant from any casing.
		return name.equals(d.name);
	}

	public String getName() {
		return name;
	}

	public int hashCode() {
		return name.hashCode();
	}

	public static DataSetId streamLoad(DataInputStream in) throws IOException {
		// Builds a fresh object, so a loaded "Exfor" equals EXFOR but is not the same reference.
		return new DataSetId(in.readUTF());
	}

	public void streamSave(DataOutputStream out) throws IOException {
		out.writeUTF(name);
	}

	public String toShortString() {
		return name;
	}

	public String toString() {
		return name;
	}
}
