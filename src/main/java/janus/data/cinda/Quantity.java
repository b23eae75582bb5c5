/*
 * A CINDA quantity carrying a name, an explanation stored as description (and so shown as tooltip)
 * and a sort order; the one-argument constructor leaves name, explanation and obsolete null and
 * sort order 0.
 */
package janus.data.cinda;

/** A CINDA quantity (SIG, DA...), ordered in lists by its sort order. */
public class Quantity extends CindaCode {

	private String name;
	private int sortOrder;

	public Quantity(String code) {
		this(code, null, null, 0, null);
	}

	public Quantity(String code, String name, String explanation, int sortOrder, String obsolete) {
		super(code);
		this.name = name;
		this.description = explanation;
		this.sortOrder = sortOrder;
		this.obsolete = obsolete;
	}

	/**
	 * The name shown for a quantity: its explanation, or its name when there is no explanation.
	 */
	public static String MASTER_cinda_name(String explanation, String name) {
		if (explanation == null || explanation.trim().length() == 0)
			return name;
		return explanation.trim();
	}

	public String getQuantityCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getExplanation() {
		return description;
	}

	public int getSortOrder() {
		return sortOrder;
	}
}
