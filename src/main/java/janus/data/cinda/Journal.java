/*
 * A CINDA journal built from its code alone. The CINDA journal code, description, country code,
 * URL and URL script are set afterwards through setters and stay null until then.
 */
package janus.data.cinda;

/** A CINDA journal: its code, its CINDA code and where it can be read on line. */
public class Journal extends CindaCode {

	private String cindaJournalCode;
	private String countryCode;
	/** Host and path, without "http://". */
	private String url;
	private String urlScript;

	public Journal(String code) {
		super(code);
	}

	public String getJournalCode() {
		return code;
	}

	public String getCindaJournalCode() {
		return cindaJournalCode;
	}

	public void setCindaJournalCode(String cindaJournalCode) {
		this.cindaJournalCode = cindaJournalCode;
	}

	public String getJournalDescription() {
		return description;
	}

	/**
	 * The description lives in the inherited field, so it becomes both tooltips.
	 */
	public void setJournalDescription(String description) {
		this.description = description;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlScript() {
		return urlScript;
	}

	public void setUrlScript(String urlScript) {
		this.urlScript = urlScript;
	}
}
