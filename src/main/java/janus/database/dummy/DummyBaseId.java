/*
 * Identifies a console output target by label, log path, verbose flag and optional special code,
 * convertible to and from Properties. Opening it yields a ConsoleFormatFilterOutput built from
 * those fields; opening a full base is not supported.
 */
package janus.database.dummy;

import janus.connection.JanisConnectionId;
import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseFormatFilterOutput;
import janus.database.BaseId;
import janus.database.BaseIdVisitor;
import janus.tools.Java14Helper;

import java.util.Properties;

/**
 * Dummy base id.
 * 
 */
public class DummyBaseId extends BaseId {

	public static final long serialVersionUID = 5350643909130537284L;
	
	
	public static final String DUMMY_PREFIX = "DUMMY";

	protected static final String KEY_LOGPATH = "logpath";
	protected static final String KEY_VERBOSE = "verbose";
	protected static final String KEY_SPECIAL = "special";
	
	private String name;
	private String logPath = null;
	private boolean verbose = false;
	private String specialCode = null;
		
	public DummyBaseId(String name, String logPath, boolean verbose) {
		// Delegates with no special code.
		this(name, logPath, verbose, null);
	}
	
	public DummyBaseId(String name, String logPath, boolean verbose, String specialCode) {
		// The same string becomes both the label and the name used for ordering and hashing.
		setLabel(name);
		this.name = name;
		this.logPath = logPath;
		this.verbose = verbose;
		this.specialCode = specialCode;
	}
		
	
	public void accept(BaseIdVisitor visitor) {
		visitor.visitDummyBaseId(this);
	}
		
	/**
	 * Creates a DummyBaseId from a Properties object.
	 * @param p Properties object 
	 * @return the corresponding DummyBaseId
	 */
	public static BaseId buildFromProperties(Properties p) {
		String label = p.getProperty("label");
		// Without a label, the whole Properties text serves as the label, so the name is never
		// null here.
		if (label == null) label = p.toString();
		String logPath = p.getProperty(KEY_LOGPATH);
		boolean verbose = false;
		String strVerbose = p.getProperty(KEY_VERBOSE);
		if (strVerbose != null) {
			// Boolean parsing yields true only for "true" in any case; "yes" or "1" give false.
			verbose = (new Boolean(strVerbose)).booleanValue();
		}
		String specialCode =	p.getProperty(KEY_SPECIAL);
		
		return new DummyBaseId(label, logPath, verbose, specialCode);
	}
	

	
	
	public int compareToImpl(JanisConnectionId id) {			
		// Throws ClassCastException for other id types; ordering uses the name alone.
		DummyBaseId other = (DummyBaseId) id;		
		return name.compareTo(other.name);
	}
	
	
	public boolean equals(Object o) {		
		if (o instanceof DummyBaseId) {
			DummyBaseId other = (DummyBaseId) o;			
			return 
				(label == null ? other.label == null : label.equals(other.label)) &&
				(logPath == null ? other.logPath == null : logPath.equals(other.logPath)) &&
				(verbose == other.verbose) && 
				(specialCode == null ? other.specialCode == null : specialCode.equals(other.specialCode));
		}
		else return false;
	}
	
	

	/**
	 * Hashes only the name, while equals compares label, log path, verbose and special code.
	 */
	public int hashCode() {
		return name.hashCode();
	}
	
	
	public String getExternalFormPrefix() {
		return DUMMY_PREFIX; 
	}

	
	public Properties getProperties() {
		Properties p = new Properties();
		
		if (logPath != null) {
			p.setProperty(KEY_LOGPATH, logPath);
		}
		// Only log path and verbose are stored, so rebuilding from these properties loses the
		// special code and label.
		p.setProperty(KEY_VERBOSE, Java14Helper.Boolean_toString(verbose));
		
		return p;
	}
	

	public Base openBase() throws BaseException {
		throw new UnsupportedOperationException();
	}
	
	
	public BaseFormatFilterOutput openBaseFormatFilterOutput() throws BaseException {
		// Case-insensitive pause here; with exactly "slowopen" the constructor pauses again, about
		// five seconds in total.
		if ("slowopen".equalsIgnoreCase(specialCode)) {
			try { Thread.sleep(2500); } catch(InterruptedException e) {}
		}
		return new ConsoleFormatFilterOutput(verbose, logPath, specialCode);
	}
}
