/*
 * A database connection that also knows a local root folder for evaluation files. It rewrites file
 * paths stored in the database so they point under that root.
 */
package janus.database.nea.eva;

import janus.tools.StringToolbox;

import java.sql.SQLException;

import org.brametro.jdbc.DBConnection;
import org.brametro.jdbc.DBConnectionProperties;

public class EVAConnection extends DBConnection {

	private String evafilesRoot;
	
	public EVAConnection(DBConnectionProperties dbConnectionProperties, String evafilesRoot) throws SQLException {
		super(dbConnectionProperties);
		this.evafilesRoot = evafilesRoot;
	}
	
	public String convertDatabaseToLocalPath(String databasePath) {
		String oldRoot = "/fset1/evafiles";
		
		// Drops as many leading characters as the fixed prefix has, without checking that they
		// match it. A path shorter than the prefix throws StringIndexOutOfBoundsException. For
		// example, "/fset1/evafiles/a/b" with root "R" becomes "R/a/b", then gets the platform
		// separator.
		String result = evafilesRoot + databasePath.substring(oldRoot.length());
		result = StringToolbox.replace(result, "/", System.getProperty("file.separator"));
		
		return result;
	}
	
	public String getEvafilesRoot() { 
		return evafilesRoot;
	}

}
