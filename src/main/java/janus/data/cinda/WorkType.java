/*
 * A CINDA work type built from its code, with name and explanation set afterwards; the explanation
 * doubles as the tooltip.
 */
package janus.data.cinda;

/** A CINDA work type (experiment, evaluation, theory...). */
public class WorkType extends CindaCode {

	private String workTypeName;

	public WorkType(String code) {
		super(code);
	}

	public String getWorkTypeCode() {
		return code;
	}

	public String getWorkTypeName() {
		return workTypeName;
	}

	public void setWorkTypeName(String workTypeName) {
		this.workTypeName = workTypeName;
	}

	public String getWorkTypeExplanation() {
		return description;
	}

	public void setWorkTypeExplanation(String explanation) {
		this.description = explanation;
	}
}
