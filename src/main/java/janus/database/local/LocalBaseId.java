/*
 * Identifies a local database by its connection properties and root path, and opens it either for
 * reading or for writing. openBase opens one LocalConnection and probes for each format's marker
 * table. It builds only the format bases whose table exists, then wraps them together with the
 * connection in a LocalBase. openBaseFormatFilterOutput requires JDBC properties and creates the
 * database and a read-only account when the database is absent. It then returns a
 * LocalFilterOutput over a new connection. buildFromProperties builds an id from a Properties set.
 */
package janus.database.local;

import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseFormatFilterOutput;
import janus.database.BaseIdVisitor;
import janus.database.local.endf.ENDFBase;
import janus.database.local.exfor.EXFORBase;
import janus.database.local.gendf.GENDFBase;
import janus.database.local.nubase.NUBASEBase;
import janus.database.local.x4c.X4CBase;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.brametro.jdbc.DBConnectionProperties;
import org.brametro.jdbc.DatabasePolicy;
import org.brametro.jdbc.DatabasePolicyFactory;
import org.brametro.jdbc.JDBCConnectionProperties;

/**
 * 
 * Represents the local JANIS database.
 *
 */
public class LocalBaseId extends AbstractLocalBaseId
{
    public static final long serialVersionUID = 5350643909130537284L;
    
    private static final Logger logger = Logger.getLogger(LocalBaseId.class);
    
    public static final String LOCAL_PREFIX = "LOCAL";
    
    /**
     * Constructor for LocalBaseId.
     * @param dbConnectionProperties tells how to access the database.
     * @param rootPathString the string representation of the local base root path.
     */
    public LocalBaseId(final DBConnectionProperties dbConnectionProperties, final String rootPathString)
    {
        super(dbConnectionProperties,rootPathString);
    }
    

    @Override
    public void accept(final BaseIdVisitor visitor)
    {
        visitor.visitLocalBaseId(this);
    }

    /**
     * Returns null when the connection properties cannot be built or the "root" key is missing.
     * The "label" key is optional and defaults to LOCAL_PREFIX; for example, properties with
     * "root" set and no "label" yield an id labelled LOCAL.
     */
    public static LocalBaseId buildFromProperties(final Properties p)
    {
        final DBConnectionProperties db = DBConnectionProperties.buildFromProperties(p);
        if (db==null)
        {
            return null;
        }
        final String rootStr = p.getProperty("root");
        if (rootStr==null)
        {
            return null;
        }
        String label = p.getProperty("label");
        if (label==null)
        {
            label = LOCAL_PREFIX;
        }
        final LocalBaseId result = new LocalBaseId(db,rootStr);
        result.setLabel(label);
        
        return result;
    }

    /**
     * Getter for the Local Base external form's prefix.
     * @return String the Local prefix, as used for the external representation of base Id.  
     */
    public String getExternalFormPrefix()
    {
        return LOCAL_PREFIX;
    }
    
    public Base openBase() throws BaseException
    {
        LocalBase result;
        
        LocalConnection sharedConnection = null;
        try
        {
            // Failing to connect aborts the whole open. Once connected, each of the five formats
            // below is optional.
            sharedConnection = new LocalConnection(getDBConnectionProperties(),getRootPath());
        }
        catch (final SQLException e)
        {
            throw new BaseException(e);
        }
        
        ENDFBase endfBase = null;
        try
        {
            // If the marker table is missing, this base stays null. An error while probing or
            // building is only logged, so one format that fails does not stop the others from
            // opening.
            if (sharedConnection.getPolicy().tableExist(sharedConnection,"endf_sections"))
            {
                endfBase = new ENDFBase(this,sharedConnection);
            }
        }
        catch (final BaseException e)
        {
            logger.warn(e);
        }
        catch (final SQLException e)
        {
            logger.warn(e);
        }
        
        EXFORBase exforBase = null;
        try
        {
            if (sharedConnection.getPolicy().tableExist(sharedConnection,"EXFOR_REACTIONS"))
            {
                exforBase = new EXFORBase(this,sharedConnection);
            }
        }
        catch (final BaseException e)
        {
            logger.warn(e);
        }
        catch (final SQLException e)
        {
            logger.warn(e);
        }
        
        X4CBase x4cBase = null;
        try
        {
            if (sharedConnection.getPolicy().tableExist(sharedConnection,"x4c_reactions"))
            {
                x4cBase = new X4CBase(this,sharedConnection);
            }
        }
        catch (final BaseException e)
        {
            logger.warn(e);
        }
        catch (final SQLException e)
        {
            logger.warn(e);
        }

        NUBASEBase nubaseBase = null;
        try
        {
            if (sharedConnection.getPolicy().tableExist(sharedConnection,"nubase_materials"))
            {
                nubaseBase = new NUBASEBase(this,sharedConnection);
            }
        }
        catch (final BaseException e)
        {
            logger.warn(e);
        }
        catch (final SQLException e)
        {
            logger.warn(e);
        }
        
        GENDFBase gendfBase = null;
        try
        {
            if (sharedConnection.getPolicy().tableExist(sharedConnection,"gendf_sections"))
            {
                gendfBase = new GENDFBase(this,sharedConnection);
            }
        }
        catch (final BaseException e)
        {
            logger.warn(e);
        }
        catch (final SQLException e)
        {
            logger.warn(e);
        }
        
        // LocalBase drops every null base, so a database with none of the five marker tables still
        // opens as an empty union that holds the connection.
        result = new LocalBase(this, sharedConnection,endfBase,x4cBase,nubaseBase,gendfBase,exforBase);
        
        
        return result;
    }
    
    public BaseFormatFilterOutput openBaseFormatFilterOutput() throws BaseException
    {
        // A database policy is derived from the JDBC driver URL, so other kinds of connection
        // properties are refused for writing.
        if (!(dbConnectionProperties instanceof JDBCConnectionProperties))
        {
            throw new BaseException("Can't open base in RW mode");
        }
        final JDBCConnectionProperties jdbcConnectionProperties=(JDBCConnectionProperties)dbConnectionProperties;
        
        
        final LocalFilterOutput result;
        
        
        final String jdbcUrl=jdbcConnectionProperties.getDriverURL();
        try
        {
            final DatabasePolicy policy = DatabasePolicyFactory.getPolicyFromJdbcUrl(jdbcUrl);
            boolean needCreateUser = false;
            // Only a database created on this call also gets the read-only account. Reopening an
            // existing database for writing therefore skips createUser.
            if (!policy.databaseExists(jdbcUrl))
            {
                // The owner is the account the connection below logs in with.
                policy.createDatabase(jdbcUrl, 
                        jdbcConnectionProperties.getSubkey("user"), 
                        jdbcConnectionProperties.getSubkey("password")
                        );
                needCreateUser=true;
            }
            // The connection is opened only after the database is known to exist, and createUser
            // needs this connection, so these three steps must stay in this order.
            final LocalConnection localConnection = new LocalConnection(jdbcConnectionProperties,getRootPath());
            if (needCreateUser)
            {
                policy.createUser(localConnection, "janisro", "janisro");
            }
            // The policy supplies the log directory for this URL, and LocalFilterOutput passes it
            // on to each of its per-format writers.
            result = new LocalFilterOutput(localConnection,policy.getLogDirectory(jdbcUrl));
        }
        catch (final IOException e)
        {
            // I/O and SQL failures during creation, connection or setup are both rewrapped as
            // LocalBaseException.
            throw new LocalBaseException(e);
        }
        catch (final SQLException e)
        {
            throw new LocalBaseException(e);
        }
        
        return result;
    }

}
