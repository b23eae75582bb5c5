/*
 * Carries an accession number, a subaccession number and a date beside the free text handed to the
 * parent record; each value is stored as given and returned unchanged by its getter.
 */
package janus.format.exfor.records;

import java.util.Date;

public class EXFOR_SUBENT extends EXFOR_SystemIdentifierRecord {
	
	private String accessionNumber;
	private int subaccessionNumber;
	private Date date;

	public EXFOR_SUBENT(String accesionNumber, int subaccessionNumber, Date date, String freeText) {
		super(freeText);
			
		this.accessionNumber = accesionNumber;
		this.subaccessionNumber = subaccessionNumber;
		this.date = date;
	}
	
	public Date getDate() {
		return date;
	}
	
	public String getAccessionNumber() {
		return accessionNumber;
	}

	public int getSubaccessionNumber() {
		return subaccessionNumber;
	}
}
