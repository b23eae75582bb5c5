/*
 * A CINDA report set up in one constructor call with code, description, country code and obsolete
 * marker; there are no setters.
 */
package janus.data.cinda;

/** A CINDA report code. */
public class Report extends CindaCode {

	private String countryCode;

	public Report(String code, String description, String countryCode, String obsolete) {
		super(code);
		this.description = description;
		this.countryCode = countryCode;
		this.obsolete = obsolete;
	}

	public String getReportCode() {
		return code;
	}

	public String getReportDescription() {
		return description;
	}

	public String getCountryCode() {
		return countryCode;
	}
}
