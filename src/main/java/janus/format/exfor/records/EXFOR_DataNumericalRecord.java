/*
 * Wraps a row of one to six E11dot0 numeric fields and rejects any other count when built.
 */
package janus.format.exfor.records;

import janus.format.endf.filters.E11dot0;

public class EXFOR_DataNumericalRecord extends EXFOR_Record {
	
	private E11dot0[] fields;

	public EXFOR_DataNumericalRecord(E11dot0[] fields) {
		// A null array fails here before the range check.
		if ((fields.length < 1) || (fields.length > 6))
			throw new IllegalArgumentException("fields.length="+fields.length);
		this.fields = fields;
	}
	
	public E11dot0[] getFields() {
		return fields;
	}
}
