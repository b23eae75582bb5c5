/*
 * Identifies an EVA base by its JDBC connection properties and a local root for evaluation files.
 * It can be rebuilt from, or written to, a Properties object, and it opens an EvaBase on demand.
 */
package janus.database.nea.eva;

import janus.connection.JanisConnectionId;
import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseFormatFilterOutput;
import janus.database.BaseId;
import janus.database.BaseIdVisitor;

import java.util.Properties;

import org.brametro.jdbc.DBConnectionProperties;

public class EvaBaseId extends BaseId {

	public final static long serialVersionUID = 5350643909130537284L;

	public static final String EVA_PREFIX = "EVA";
	
	public static final String EXTERNAL_FORM_SEPARATOR = ";";
	
	public static final String KEY_EVAFILESROOT = "evafilesroot";
	
	private DBConnectionProperties dbConnectionProperties;
	
	private String evafilesRoot;
	
	public EvaBaseId(
		DBConnectionProperties dbConnectionProperties,
		String evafilesRoot) {
		this.dbConnectionProperties = dbConnectionProperties;
		this.evafilesRoot = evafilesRoot;
	}

	public void accept(BaseIdVisitor visitor) {
		visitor.visitEvaBaseId(this);
	}
	
	/**
	 * Returns null when the connection properties cannot be built or the evafilesroot key is
	 * missing. The label defaults to "Eva".
	 */
	public static EvaBaseId buildFromProperties(Properties p) {
		DBConnectionProperties db = DBConnectionProperties.buildFromProperties(p);
		if (db == null)
			return null;
		String evaRoot = p.getProperty(KEY_EVAFILESROOT);
		if (evaRoot == null)
			return null;
		String label = p.getProperty("label");
		if (label == null) {
			label = "Eva";
		}
		
		EvaBaseId result = new EvaBaseId(db, evaRoot);
		result.setLabel(label);
		return result;
	}
	
	/**
	 * Orders ids by connection properties only. Any id that is not an EvaBaseId throws
	 * ClassCastException at the cast.
	 */
	public int compareToImpl(JanisConnectionId id) {
		
		EvaBaseId other = (EvaBaseId) id;
		
		return dbConnectionProperties.compareTo(other.dbConnectionProperties);
		
	}

	/**
	 * Equality needs the same label, connection properties and root. hashCode leaves out the
	 * label.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof EvaBaseId)) {
			return false;
		}
		EvaBaseId other = (EvaBaseId) o;
		return (label == null ? other.label == null : label.equals(other.label))
				&& dbConnectionProperties.equals(other.dbConnectionProperties) 
				&& evafilesRoot.equals(other.evafilesRoot);
	}

	public int hashCode() {
		return dbConnectionProperties.toExternalForm().hashCode() + evafilesRoot.hashCode();
	}

	public DBConnectionProperties getDBConnectionProperties() {
		return dbConnectionProperties;
	}

	public String getEvafilesRoot() {
		return evafilesRoot;
	}
	
	public String getExternalFormPrefix() {
		return EVA_PREFIX;
	}

	/**
	 * The label is not written. Rebuilding through buildFromProperties therefore gives "Eva"
	 * unless a label key is added elsewhere.
	 */
	public Properties getProperties() {
		Properties p = new Properties();
		
		p.putAll(dbConnectionProperties);
		p.setProperty(KEY_EVAFILESROOT, evafilesRoot);
		
		return p;
	}

	public Base openBase() throws BaseException {
		return new EvaBase(this);
	}

	/**
	 * EVA bases are read-only here, so no output filter exists.
	 */
	public BaseFormatFilterOutput openBaseFormatFilterOutput() throws BaseException {
		throw new BaseException("Unsupported operation");
	}

}
