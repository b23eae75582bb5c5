package janus.database.local.exfor;

import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseFormatFilterOutput;
import janus.database.BaseIdVisitor;
import janus.database.local.AbstractLocalBaseId;
import janus.database.local.LocalConnection;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Properties;

import org.brametro.jdbc.DBConnectionProperties;
import org.brametro.jdbc.DatabasePolicy;
import org.brametro.jdbc.DatabasePolicyFactory;
import org.brametro.jdbc.JDBCConnectionProperties;

/**
 * Identifies a  database id by interlocking universal properties and local database specifics (eg. connection pool, URL..)
 * This implementation fits a directory for the EXFOR-specific files and a connection pool to the DB.
 */
public class EXFORBaseId extends AbstractLocalBaseId {

    public static final long serialVersionUID = 5350643909130537284L;
    
    public static final String EXFOR_PREFIX = "EXFOR";
    
    /**
     * @param dbConnectionProperties where to find the connection to the database
     * @param rootPathString path to a local directory for the EXFOR specifics.
     */    
    public EXFORBaseId(DBConnectionProperties dbConnectionProperties, String rootPathString) {
        super(dbConnectionProperties,rootPathString);
    }

    /* (non-Javadoc)
     * @see janus.database.BaseId#accept(janus.database.BaseIdVisitor)
     */
    public void accept(BaseIdVisitor visitor) {
        visitor.visitEXFORBaseId(this);
    }
    
    /**
     * Builds a EXFORBaseId from properties. 
     * We require the database connection properties and the "root" property to be set (not null).
     * @param p properties
     * @return null if properties don't match
     * @see janus.database.BaseId#buildFromProperties(java.util.Properties)
     */
    public static EXFORBaseId buildFromProperties(Properties p){
    	// Both the connection properties and "root" are required; if either is missing, null is
    	// returned rather than an exception thrown.
    	DBConnectionProperties db=DBConnectionProperties.buildFromProperties(p);
    	if(db==null){
    		return null;
    	}
        String rootStr=p.getProperty("root");
        if(rootStr==null){
            return null;
        }
        
        String label=p.getProperty("label");
        // The label is optional and defaults to "EXFOR".
        if (label==null) {
        	label="EXFOR";
        }
        EXFORBaseId result=new EXFORBaseId(db,rootStr);
        result.setLabel(label);
        return result;
    }
    
    /**
     * @return EXFOR prefix
     * @see janus.database.local.AbstractLocalBaseId#getExternalFormPrefix()
     */
    public String getExternalFormPrefix() {
        return EXFOR_PREFIX;
    }
    
    /**
     * Returns a new opened base for read-only operations
     * @see janus.database.BaseId#openBase()
     */
    public Base openBase() throws BaseException {
       Base x4cBase=null;
       try {
           // Every call opens its own LocalConnection, which the returned base holds until
           // shutdown closes it.
           x4cBase = new EXFORBase(this,new LocalConnection(getDBConnectionProperties(),getRootPath()));
           return x4cBase;
       }
       catch (SQLException exc) {
           throw new BaseException(exc);
       }
    }
    
    
    /**
     * Returns a new BaseFormatFilterOutput that allows to fill the underlying format base.
     * If the base doesn't exists, this method will automatically create it, and create a new
     * janis user with read-only permissions, whose login and password is 'janisro'.
     * @see janus.database.BaseId#openBaseFormatFilterOutput()
     */
	public BaseFormatFilterOutput openBaseFormatFilterOutput() throws BaseException {
        // Write access needs plain JDBC properties, since the driver URL selects the database
        // policy.
        if (!(dbConnectionProperties instanceof JDBCConnectionProperties)) {
            throw new BaseException("Can't open base in RW mode");
        }
        
        JDBCConnectionProperties jdbcConnectionProperties = (JDBCConnectionProperties) dbConnectionProperties;
        
        String jdbcUrl=jdbcConnectionProperties.getDriverURL();
        try {
        	DatabasePolicy policy = DatabasePolicyFactory.getPolicyFromJdbcUrl(jdbcUrl);
        	
			boolean needCreateUser=false;
            // The owner account janis/janis is set only when the database is created here; an
            // existing database is used as it stands.
            if (!policy.databaseExists(jdbcUrl)) {
            	policy.createDatabase(jdbcUrl, "janis","janis");
            	needCreateUser = true;
            }
            // The connection is opened before the user is created because createUser works through
            // that connection.
            LocalConnection localConnection = new LocalConnection(jdbcConnectionProperties,getRootPath());
            // The read-only user janisro is added only together with a newly created database,
            // never to one that already existed.
            if (needCreateUser) {
                policy.createUser(localConnection, "janisro", "janisro");
            }
            // The filter output gets the log directory the policy reports for this URL.
            return new EXFORFilterOutput(localConnection,policy.getLogDirectory(jdbcUrl));
		}
		catch (IOException exc) {
			throw new EXFORBaseException(exc);
		}
        catch (SQLException exc) {
            throw new EXFORBaseException(exc);
        }
    }
    
}
