/*
 * Thin DBConnection subclass for CINDA bases that adds no behavior of its own.
 */
package janus.database.cinda;

import java.sql.SQLException;

import org.brametro.jdbc.DBConnection;
import org.brametro.jdbc.DBConnectionProperties;

public class CindaConnection extends DBConnection {

  public CindaConnection(DBConnectionProperties dbConnectionProperties) throws SQLException {
    super(dbConnectionProperties);
  }

}
