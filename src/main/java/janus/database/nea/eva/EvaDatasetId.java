/*
 * Dataset id for one EVA library version and release, whose name is built as library, space,
 * version, dot, release so that EvaDatabaseIdAdapter can parse it back.
 */
package janus.database.nea.eva;

import janus.database.DataSetId;

/**
 * An EVA dataset : a library with its version and release numbers. Its name is
 * "library version.release" (for example "JEFF 3.1"), so that it equals the plain DataSetId of
 * the same name.
 */
public class EvaDatasetId extends DataSetId {

	public static final long serialVersionUID = 5350643909130537284L;

	private final String library_name;
	private final int lib_ver_no;
	private final int lib_rel_no;

	public EvaDatasetId(String library_name, int lib_ver_no, int lib_rel_no) {
		// e.g. library "JEFF" with 3 and 1 gives the name "JEFF 3.1".
		super(library_name + " " + lib_ver_no + "." + lib_rel_no);
		this.library_name = library_name;
		this.lib_ver_no = lib_ver_no;
		this.lib_rel_no = lib_rel_no;
	}

	public String getLibrary_name() {
		return library_name;
	}

	public int getLib_ver_no() {
		return lib_ver_no;
	}

	public int getLib_rel_no() {
		return lib_rel_no;
	}

	/** @return the SQL condition selecting this dataset (columns without table name) */
	public String buildCondition() {
		// Quotes in the library name are doubled to keep the literal intact; the two numbers are
		// written bare.
		return "library_name='" + library_name.replace("'", "''") + "' AND lib_ver_no=" + lib_ver_no
			+ " AND lib_rel_no=" + lib_rel_no;
	}
}
