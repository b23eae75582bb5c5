/*
 * A CINDA reference type built from its code, with name and explanation set afterwards; the
 * explanation is stored as description, so it serves as tooltip.
 */
package janus.data.cinda;

/** A CINDA reference type (J journal, R report, C conference...). */
public class ReferenceType extends CindaCode {

	private String referenceTypeName;

	public ReferenceType(String code) {
		super(code);
	}

	public String getReferenceTypeCode() {
		return code;
	}

	public String getReferenceTypeName() {
		return referenceTypeName;
	}

	public void setReferenceTypeName(String referenceTypeName) {
		this.referenceTypeName = referenceTypeName;
	}

	public String getReferenceTypeExplanation() {
		return description;
	}

	public void setReferenceTypeExplanation(String explanation) {
		this.description = explanation;
	}
}
