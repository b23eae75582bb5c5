package janus.database.cinda200x;

import janus.connection.JanisConnectionId;
import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseFormatFilterOutput;
import janus.database.BaseId;
import janus.database.BaseIdVisitor;

import java.util.Properties;

import org.brametro.jdbc.DBConnectionProperties;

/**
 * <B>Cinda200xBaseId</B> is an implementation of the BaseId interface. This implementation implements all
 * of the required methods.
 */
public class Cinda200xBaseId extends BaseId {

    public static final long serialVersionUID = 5350643909130537284L;
    
    /**
	 * The constant prefix for a Cinda200xBase
	 */
	public static final String CINDA200X_PREFIX="CINDA200X";
    /**
     * Default user account name for accessing the local database.  
     */
    public static final String LOCAL_ACCOUNT_USER="cinda";

    /**
     * Default password for accessing the database
     */
    public static final String LOCAL_ACCOUNT_PASS="CHANGE_ME";

	
	/**
	 * Connection settings for this id; ordering, equality, hashing and getProperties are all
	 * derived from them.
	 */
	private DBConnectionProperties dbProperties=null;
	
	/**
	 * Create a BaseId based on the provided dbValue
	 * @param dbValue
	 */
	public Cinda200xBaseId(DBConnectionProperties dbValue)
	{
		dbProperties=dbValue;
	}
		
	/* (non-Javadoc)
	 * @see janus.database.BaseId#accept(janus.database.BaseIdVisitor)
	 */
	public void accept(BaseIdVisitor visitor) {
		visitor.visitCinda200xBaseId(this);
	}
	
	/**
	 * Factory method for generating an Id from connection properties. Returns null if the
	 * properties describe no database connection.
	 */
	public static Cinda200xBaseId buildFromProperties(Properties p) 
	{		
		// Returns null when the properties describe no connection, before the label is looked at.
		DBConnectionProperties db=DBConnectionProperties.buildFromProperties(p);
		if(db==null) return null;
		// A missing label defaults to "Cinda200x".
		String label= p.getProperty("label");
		if (label==null)
  		 label="Cinda200x";
		Cinda200xBaseId result=new Cinda200xBaseId(db);
		result.setLabel(label);
		return result;
	}

	/**
	 * The argument must be a Cinda200xBaseId or a ClassCastException is thrown. Ordering uses only
	 * the connection properties and ignores the label.
	 */
	public int compareToImpl(JanisConnectionId id) {
			return dbProperties.compareTo(((Cinda200xBaseId ) id).dbProperties);
	}
	
	/**
	 * Equal only when both the label and the connection properties match, with null matching only
	 * null.
	 */
	public boolean equals(Object obj) {

           if (!(obj instanceof Cinda200xBaseId))
               return false;
           Cinda200xBaseId  base = (Cinda200xBaseId  ) obj;
           return
           ((label == null ? base.label == null : label.equals(base.label))
           && (dbProperties == null ? base.dbProperties== null : dbProperties.equals(base.dbProperties)));
    }
    
    /**
     * Requires a non-null label and non-null connection properties.
     */
    public int hashCode() { 
      return label.hashCode()+dbProperties.toExternalForm().hashCode(); 
    }

    public DBConnectionProperties getDBConnectionProperties()
    { 
		return dbProperties;
    }

	public String getExternalFormPrefix() {
			return CINDA200X_PREFIX;
	}

	/**
	     * Returns a <code> Properties</code> representation of the URL 
	     * used to contact the database. This representation can be used 
	     * to bootstrap the connection back to the database.
	     * @return a <code> Properties</code> representation of the URL.
	     */
	public Properties getProperties()
	{
		// Entries are copied into a new Properties, so callers can add or remove entries without
		// changing this id.
		Properties p=new Properties();
		p.putAll(dbProperties);
		return p;
	}

	/* (non-Javadoc)
	 * @see janus.database.BaseId#openBase()
	 */
	public Base openBase() throws BaseException 
	{
		 // Each call opens a new base with its own connection.
		 Base dst=new Cinda200xBase((Cinda200xBaseId)this);
		 return dst;
	}

	public BaseFormatFilterOutput openBaseFormatFilterOutput()
		throws BaseException {
			// Always throws; this id type has no format filter output.
			throw new Cinda200xBaseException("Unsupported Operation.");
	}
}
