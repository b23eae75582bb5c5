package org.brametro.jdbc.policies;

import com.mckoi.database.control.DBController;
import com.mckoi.database.control.DBSystem;
import com.mckoi.database.control.DefaultDBConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.brametro.jdbc.AbstractDatabasePolicy;
import org.brametro.jdbc.DBConnection;
import org.brametro.jdbc.DatabasePolicy;
import org.brametro.jdbc.DatabasePolicyVisitor;
import org.brametro.jdbc.JDBCConnectionProperties;
import org.brametro.jdbc.OuterJoinCondition;
import org.brametro.jdbc.SQLType;

/**
 * Policy for the Mckoi database
 */
public class MckoiPolicy extends AbstractDatabasePolicy {
    
    /** the instance */
    public static final DatabasePolicy instance = new MckoiPolicy();
    
    /** Creates a new instance */
    private MckoiPolicy() {}

    public String buildConcatClause(String[] columns) {                
        StringBuffer sb = new StringBuffer();
        sb.append("CONCAT(");
        // Produces "CONCAT(a,b)" for two columns, and "CONCAT()" for an empty array.
        for (int i=0; i<columns.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(columns[i]);
        }
        sb.append(")");
        
        return sb.toString();
    }

    public String buildRightOuterJoinFromClause(String tableLeft, String tableRight, OuterJoinCondition[] conditions) {
        StringBuffer sb = new StringBuffer();                
        sb.append(tableLeft);
        sb.append(" RIGHT OUTER JOIN ");
        sb.append(tableRight);
        sb.append(" ON ");
        // Conditions are joined with AND. An empty array leaves nothing after " ON ".
        for (int i=0; i<conditions.length; i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append(conditions[i].expressionLeft);
            sb.append(" ");
            sb.append(conditions[i].expressionMiddle);
            sb.append(" ");
            sb.append(conditions[i].expressionRight);
        }                
        return sb.toString();
    }
    

    /**
     * Ignore this clause, as it is included by 
     * @link #buildRightOuterJoinFromClause(String, String, OuterJoinCondition[])
     */    
    public String buildRightOuterJoinWhereClause(String tableLeft, String tableRight, OuterJoinCondition[] conditions) {
        // The whole join condition is already in the ON clause, so callers must accept null here.
        return null;
    }

    
    /**
     * Creates the embedded database designated by the given jdbc URL, for example :
     * <br>
     * url      : jdbc:mckoi:local///config/myMcKoiDir/database_auto_evol.conf<br>
     * <br>
     * 
     * The database must not already exist.<br>
     * Only embedded (local) URLs are supported.
     * 
     * @throws SQLException if the .conf path can't be extracted from the jdbc URL
     * */
    public JDBCConnectionProperties createDatabase(String jdbcUrl, String adminUser, String adminPassword) throws SQLException, IOException {
        String urlEmbedded = getUrlPrefix();
        if (jdbcUrl.startsWith(urlEmbedded)) {
            return createDatabaseEmbedded(extractDatabaseConfFilePathFromJdbcUrl(jdbcUrl), adminUser, adminPassword);
        } else {
            throw new RuntimeException("TODO ?");
        }        
    }
    
    /**
     * Writes a Mckoi configuration file
     * @param confFile the file to write
     * @param readonly true to write the configuration of a read only database
     * @throws IOException if the file can't be written
     */
    private void createDatabaseConfFile(File confFile, boolean readonly) throws IOException {
        // Any existing file at this path is replaced.
        PrintWriter writer = new PrintWriter(new FileWriter(confFile));
        writer.println("database_path=./data");
        // The read-only file differs in three places only: an empty log_path, read_only enabled,
        // and debug_level 2000 instead of 20.
        if (readonly) {
            writer.println("log_path=");
        } else {
            writer.println("log_path=./log");
        }
        writer.println("root_path=configuration");
        writer.println("jdbc_server_port=9157");
        writer.println("ignore_case_for_identifiers=enabled");
        writer.println("socket_polling_frequency=3");
        writer.println("#database_services=mypackage.MyService");
        writer.println("#function_factories=mypackage.MyFunctionFactory");
        writer.println("regex_library=gnu.regexp");
        // 41943040 bytes is 40 MiB of data cache. The index cache below is 20971520 bytes, 20 MiB,
        // and the lookup cache is 2097152 bytes, 2 MiB.
        writer.println("data_cache_size=41943040");
        writer.println("max_cache_entry_size=8192");
        writer.println("lookup_comparison_list=disabled");
        writer.println("lookup_comparison_cache_size=2097152");
        writer.println("index_cache_size=20971520");
        writer.println("maximum_worker_threads=4");
        writer.println("soft_index_storage=disabled");
        writer.println("dont_synch_filesystem=enabled");
        writer.println("#transaction_error_on_dirty_select=disabled");

        if (readonly) {
            writer.println("read_only=enabled");
        } else {
            writer.println("#read_only=enabled");
        }
        
        writer.println("debug_log_file=debug.log");

        if (readonly) {
            writer.println("debug_level=2000");
        } else {
            writer.println("debug_level=20");
        }
        writer.println("table_lock_check=disabled");
        
        writer.close();
    }
    

    /**
     * Creates a Mckoi database (internal use)
     * 
     * @param pathToDatabaseConfig the path to a free *.conf file that will be written on the file system
     * @return the (POJO) parameters that describe the recently created database
     * @throws IOException if the database creation fails
     * */
    private JDBCConnectionProperties createDatabaseEmbedded(String pathToDatabaseConfig, String adminUser, String adminPassword) throws IOException {
    
        File mckoiConfFile = new File(pathToDatabaseConfig);
        createDatabaseConfFile(mckoiConfFile, false);
        
        // we will also create a readonly database
        File mckoiConfFileRo = new File(pathToDatabaseConfig.substring(0, pathToDatabaseConfig.length() - ".conf".length())+"_ro.conf");
        createDatabaseConfFile(mckoiConfFileRo, true);
                

        DefaultDBConfig config = new DefaultDBConfig(mckoiConfFile.getParentFile());
        config.loadFromFile(mckoiConfFile);
        // The same path values as written to the file, resolved against the configuration's parent
        // directory.
        config.setValue("database_path", "./data");
        config.setValue("log_path", "./log");
        config.setValue("root_path", "configuration");
        
        DBController control = DBController.getDefault();
        // Both .conf files have already been written by this point, so they are rewritten even
        // when this throws.
        if (control.databaseExists(config)) {
            throw new IOException("Database already exists");
        } else {            
            DBSystem session = control.createDatabase(config, adminUser, adminPassword);
            // The session is needed only to create the database. Later access goes through the
            // JDBC URL returned below.
            session.close();
        }
        JDBCConnectionProperties result = new JDBCConnectionProperties();
        result.setSubkey("driver"  , getDriverClassName());
        result.setSubkey("label"   , "McKoi++");
        // The absolute path keeps the URL independent of the working directory. With prefix
        // "jdbc:mckoi:local//", "/cfg/db.conf" gives "jdbc:mckoi:local///cfg/db.conf".
        result.setSubkey("url"     , getUrlPrefix()+mckoiConfFile.getAbsolutePath());        
        result.setSubkey("user"    , adminUser);
        result.setSubkey("password", adminPassword);
        
        return result;
    }

    /** See javadoc on super class.
     * 
     * Columns and constraints are written in a single CREATE TABLE IF NOT EXISTS statement.
     * FOREIGN KEY constraints are left out.
     * */
    public void createTable(DBConnection connection, String tableName, Column[] columns, String[] constraints) throws SQLException {
        
        StringBuffer sb = new StringBuffer();
        
        // CREATE TABLE ...
        sb.append("CREATE TABLE IF NOT EXISTS "+tableName+" (\n");
        for (int i=0 ; i<columns.length ; i++) {
            Column col = columns[i];
            sb.append("  "+col.getName()+" "+getDatabaseType(col.getSqlType()));
            // Every column gets a trailing comma when any constraint was passed; otherwise every
            // column but the last does. With 2 columns and no constraints: "a INTEGER,\n  b
            // INTEGER\n". When every constraint is later dropped, the extra comma is removed
            // further down.
            if ((constraints.length > 0) || ((constraints.length == 0) && (i < columns.length - 1))) {
                sb.append(",");
            }
            sb.append("\n");
        }
        
        // remove lines "FOREIGN KEY"
        List constraintsList = new ArrayList();
        for (int i=0 ; i<constraints.length ; i++) {
            // The match is case-sensitive, so a constraint written as "foreign key" is kept.
            if (constraints[i].indexOf("FOREIGN KEY") < 0) {
                constraintsList.add(constraints[i]);
            }
        }
        String[] filteredConstraints = (String[]) constraintsList.toArray(new String[0]);
        if (filteredConstraints.length == 0 && constraints.length > 0 && columns.length > 0) {
            // no constraint left : remove the comma after the last column
            sb.setLength(sb.length() - 2);
            sb.append("\n");
        }
        for (int i=0 ; i<filteredConstraints.length ; i++) {
            sb.append("  "+filteredConstraints[i]);
            if (i < filteredConstraints.length - 1) {
                sb.append(",");
            }
            sb.append("\n");
        }
        // Because of IF NOT EXISTS, an existing table is left with its current columns.
        sb.append(")");
        
        
        // execute creation of table
        connection.safeExecuteUpdate(sb.toString());
    }

    /**
     * @param connection database connection
     * @param userName user name
     * @param userPassword user password
     * @throws SQLException on error
     */
    public void createUser(DBConnection connection, String userName, String userPassword) throws SQLException {
        connection.safeExecuteUpdate("CREATE USER "+userName+" SET PASSWORD '"+userPassword+"'");
    }
    

    /**
     * Indicate whether the database exists. Non embedded databases are considered as existing.
     * */
    public boolean databaseExists(String jdbcUrl) throws IOException, SQLException {
        String urlEmbedded = getUrlPrefix();
        if (jdbcUrl.startsWith(urlEmbedded)) {
            return databaseExistsEmbedded(extractDatabaseConfFilePathFromJdbcUrl(jdbcUrl));
        } else {
            // Non-embedded URLs are reported as existing without opening any connection.
            return true;
        }
    }
    
    /**
     * Returns true if the database configuration (*.conf file) exists
     * and the database it describes exists
     * @param pathToDatabaseConfig the path to the *.conf file
     * @throws IOException if the configuration file can't be read
     */
    private boolean databaseExistsEmbedded(String pathToDatabaseConfig) throws IOException, SQLException {
        
        File mckoiConfFile = new File(pathToDatabaseConfig);
        // A missing .conf file answers false without asking the database controller.
        if (!mckoiConfFile.exists()) {
            return false;
        }

        DefaultDBConfig config = new DefaultDBConfig(mckoiConfFile.getParentFile());
        config.loadFromFile(mckoiConfFile);
        
        DBController control = DBController.getDefault();
        System.out.println("control.databaseExists(config) -> "+control.databaseExists(config));
        if (control.databaseExists(config)) {
            return true;
        } else {
            return false;
        }
    }
    
    /** See the javadoc of the super class */
    public void deleteTable(DBConnection connection, String tableName) throws SQLException {
        SQL92Policy.deleteTable(connection, tableName);
    }

    private String extractDatabaseConfFilePathFromJdbcUrl(String jdbcUrl) throws SQLException {
        String addressPart = jdbcUrl.substring(getUrlPrefix().length());
        int iConf = addressPart.indexOf(".conf");
        if (iConf < 0 ) {
            throw new SQLException("Can't extract .conf path from jdbc URL ["+jdbcUrl+"]");
        }
        // Keeps everything up to and including the first ".conf" and drops what follows.
        // "jdbc:mckoi:local///cfg/db.conf?x" gives "/cfg/db.conf".
        String pathStr = addressPart.substring(0, iConf + ".conf".length());
        return pathStr;
    }

    /**
     * Conversion table for the most common used types type            
        <pre>
        Mckoi Types Used    MySQL Type Used
                                            
        BIT                 BIT
        TINYINT             TINYINT
        CHAR                CHAR
                            
        TINYINT             TINYINT
        SMALLINT            SMALLINT
        INTEGER             INTEGER
                            
        DECIMAL             DECIMAL
                            
        FLOAT               FLOAT
        DOUBLE              DOUBLE
                            
        VARCHAR             VARCHAR
        DATE                DATE
        TIME                TIME
        TIMESTAMP           TIMESTAMP
        
        </pre>  
     * */
    public String getDatabaseType(SQLType sqlType) throws SQLException {
        
        // May be null. Only CHAR, NUMERIC and VARCHAR require it.
        Integer precision = sqlType.getPrecision();
        
        switch (sqlType.getSqlType()) {
        
        case Types.BIT :
            return "BIT";
        case Types.TINYINT :
            return "TINYINT";
        case Types.CHAR :
            if (precision == null) {
                throw new SQLException("Provide a precision for CHAR");                                                
            }
            return "CHAR("+precision+")";
            
        case Types.NUMERIC :
            if (precision == null) {
                throw new SQLException("Provide a precision for NUMERIC");
            } 
            
            // Precision 0 means DECIMAL. 1-2 maps to TINYINT, 3-4 to SMALLINT and 5-9 to INTEGER,
            // and anything larger to DECIMAL.
            if (precision == 0 ) {
                return "DECIMAL";
            } else if (precision <= 2) {
                return "TINYINT";
            } else if (precision <= 4) {
                return "SMALLINT";
            } else if (precision <= 9) {
                return "INTEGER";
            } else {
                return "DECIMAL";
            }
        case Types.DECIMAL :
            return "DECIMAL";
        case Types.SMALLINT :
            return "SMALLINT";
        case Types.INTEGER :
            return "INTEGER";
            
        case Types.DOUBLE: return "DOUBLE";
        case Types.FLOAT:  return "FLOAT";
            
        case Types.VARCHAR :
            if (precision == null) {
                throw new SQLException("Provide a precision for VARCHAR");
            }
            return "VARCHAR("+precision+")";
        case Types.DATE: return "DATE";
        case Types.TIME: return "TIME";
        case Types.TIMESTAMP: return "TIMESTAMP";
        }
        
        // Any type not listed above, for example BIGINT or CLOB, ends here.
        throw new SQLException("Unexpected sql type : "+sqlType);
    }


    public String getDriverClassName() {
        return "com.mckoi.JDBCDriver";        
    }

    /**
     * @param jdbcUrl the "url" sub property of a JDBCConnectionProperties
     * @return a java.io.File that points to a directory where logs are written by the database
     */
    public File getLogDirectory(String jdbcUrl) {
        String urlEmbedded = getUrlPrefix();
        if (jdbcUrl.startsWith(urlEmbedded)) {
            // Unlike the .conf extraction, nothing after the path is removed first.
            // "jdbc:mckoi:local///cfg/db.conf" gives "/cfg".
            return new File(jdbcUrl.substring(urlEmbedded.length())).getParentFile();
        }
        // Non-embedded URLs fall back to the process working directory.
        return new File(System.getProperty("user.dir"));
    }

    public String getPolicyName() {
        return "Mckoi";
    }

    public String getDatabaseProductName() {
        return "Mckoi SQL Database";
    }

    public String getUrlPrefix() {
        return "jdbc:mckoi:local//";
    }

    public int getTransactionIsolationForImport() {
        return Connection.TRANSACTION_SERIALIZABLE;
    }


    /** 
     * See doc in DatabasePolicy. 
     * Nothing to do with Mckoi */
    public void initSequenceForTable(DBConnection connection, String tableName, String columnName) throws SQLException {
        
    }

    /**
     * See doc in DatabasePolicy
     * @throws SQLException on error
     * */
    public int nextvalForTable(DBConnection connection, String tableName, String columnName) throws SQLException {
        Statement st = null;
        ResultSet rs = null;
        try {
            st = connection.createStatement();
            // The key is per table, so columnName is not used and initSequenceForTable has nothing
            // to prepare.
            rs = st.executeQuery("SELECT UNIQUEKEY('"+tableName+"')");            
            boolean exist = rs.next();
            if (!exist) {
                rs.close();
                rs = null;
                st.close();
                throw new SQLException("Can't get UNIQUEKEY for table "+tableName);
            }
            int currval = rs.getInt(1);
            rs.close();
            // Nulling after close lets the finally block close only what an exception left open.
            rs = null;
            st.close();
            st = null;
            return currval;    
        } finally {
            if (rs != null) {
                rs.close();
            }   
            if (st != null) {
                st.close();
            }
        }
    }

    /**
     * Shutdown the database and close the given connection.
     * @param connection the database connection
     * @throws SQLException on error
     * */
    public void shutdown(DBConnection connection) throws SQLException {
        System.out.println("SHUTDOWN");
        // SHUTDOWN is sent over this connection before it is closed.
        connection.safeExecuteUpdate("SHUTDOWN");
        connection.close();
        connection = null;
    }

    /**
     * See doc in DatabasePolicy
     * @param connection the database connection, which can be either a normal connection or an
     * admin connection (the admin connection may return more informations)
     * @param tableName the table name
     * @throws SQLException on error
     * */
    public boolean tableExist(DBConnection connection, String tableName) throws SQLException {
        // tableName is compared exactly as given, with no case folding.
        boolean exist = connection.safeExecuteExistsQuery(
            new String[] {"SYS_JDBC.Tables"}, 
            new String[] {"TABLE_NAME = '"+tableName+"'"});
        return exist; 
    }

    /**
     * Returns true if the given user exists
     * @param connection the database connection
     * @param userName the user name to check
     * @throws SQLException on error
     * */
    public boolean userExist(DBConnection connection, String userName) throws SQLException {
        boolean exist = connection.safeExecuteExistsQuery(
            new String[] {"SYS_INFO.sUSRUserPriv"}, 
            new String[] {"UserName = '"+userName+"'"});
        return exist;                
    }

    public String quoteColumnName(String columnName) {
        return SQL92Policy.quoteColumnName(columnName);  
    }

    public String quoteTableName(String tableName) {
        // Table names are quoted with the same rule as column names.
        return SQL92Policy.quoteColumnName(tableName);
    }

    public void setClob(DBConnection connection, String tableName, String columnName, Object[][] whereColumns, String longString) throws SQLException {
        SQL92Policy.setClobAsString(connection, tableName, columnName, whereColumns, longString);
    }

    /** See doc in super class */
    public void accept(DatabasePolicyVisitor visitor) {
        visitor.visitMckoi();
    }
    
}
