/*
 * Holds one bibliographic line as a keyword, a one-character pointer and its information text; the
 * no-argument form leaves keyword and pointer null and the text empty.
 */
package janus.format.exfor.records;

/**
 * Line presenting a bibilographic information.
 */
public class EXFOR_BIBRecord extends EXFOR_Record {
	
	private String keyword;
	private Character pointer;
	private String informationField;
	
	public EXFOR_BIBRecord() {
		this.keyword = null;
		this.pointer = null;
		this.informationField = "";
	}
	
	public EXFOR_BIBRecord(String keyword, Character pointer, String informationField) {
		this.keyword = keyword;
		this.pointer = pointer;
		this.informationField = informationField;
	}
	
	public Character getPointer() {
		return pointer;
	}
	
	public String getInformationField() {
		return informationField;
	}
	
	public String getKeyword() {
		return keyword;
	}

	/**
	 * True only when the information text begins with "("; an empty text gives false.
	 */
	public boolean hasOpeningParenthesis() {
		return informationField.startsWith("(");
	}
}
