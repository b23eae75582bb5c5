/*
 * A CINDA book whose constructor sets code, description and obsolete marker at once; its getters
 * return the code and the description.
 */
package janus.data.cinda;

/** A CINDA book code. */
public class Book extends CindaCode {

	public Book(String code, String description, String obsolete) {
		super(code);
		this.description = description;
		this.obsolete = obsolete;
	}

	public String getBookCode() {
		return code;
	}

	public String getBookDescription() {
		return description;
	}
}
