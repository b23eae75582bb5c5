/*
 * Identifies a CINDA base by its JDBC connection properties plus a label. buildFromProperties
 * creates one from a Properties map, and openBase turns it into a live CindaBase. Equality checks
 * both label and properties, while ordering compares the properties alone.
 */
package janus.database.cinda;

import janus.connection.JanisConnectionId;
import janus.database.Base;
import janus.database.BaseException;
import janus.database.BaseFormatFilterOutput;
import janus.database.BaseId;
import janus.database.BaseIdVisitor;

import java.util.Properties;

import org.brametro.jdbc.DBConnectionProperties;

public class CindaBaseId extends BaseId {

  public static final long serialVersionUID = 5350643909130537284L;

  public final static String CINDA_PREFIX = "CINDA";

  public static final String LOCAL_ACCOUNT_USER = "cinda";
  public static final String LOCAL_ACCOUNT_PASS = "<PASSWORD>";

  private DBConnectionProperties dbProperties = null;

  public CindaBaseId(DBConnectionProperties dbValue) {
    dbProperties = dbValue;
  }

  public void accept(BaseIdVisitor visitor) {
    visitor.visitCindaBaseId(this);
  }

  /**
   * Returns null when the properties yield no connection settings; a missing "label" key defaults
   * to "Cinda".
   */
  public static CindaBaseId buildFromProperties(Properties p) {

    DBConnectionProperties db = DBConnectionProperties.buildFromProperties(p);
    if (db == null) {
      return null;
    }

    String label = p.getProperty("label");
    if (label == null) {
      label = "Cinda";
    }

    CindaBaseId result = new CindaBaseId(db);
    result.setLabel(label);
    return result;
  }

  public int compareToImpl(JanisConnectionId id) {
    // The label is ignored here, so two ids with different labels can compare as 0 yet be unequal
    // under equals.
    return dbProperties.compareTo(((CindaBaseId) id).dbProperties);
  }

  public boolean equals(Object obj) {

    if (!(obj instanceof CindaBaseId)) {
      return false;
    }

    CindaBaseId other = (CindaBaseId) obj;

    return (label == null ? other.label == null : label.equals(other.label))
        && dbProperties.equals(other.dbProperties);
  }

  public int hashCode() {
    // Adds the label hash (0 for a null label) to the hash of the properties' external form.
    return (label == null ? 0 : label.hashCode()) + dbProperties.toExternalForm().hashCode();
  }

  public DBConnectionProperties getDBConnectionProperties() {
    return dbProperties;
  }

  public String getExternalFormPrefix() {
    return CINDA_PREFIX;
  }

  public Properties getProperties() {
    Properties p = new Properties();
    // Copies the connection property entries into a new Properties; the label is not included.
    p.putAll(dbProperties);
    return p;
  }

  public Base openBase() throws BaseException {
    return new CindaBase(this);
  }

  public BaseFormatFilterOutput openBaseFormatFilterOutput() throws BaseException {
    // CINDA bases offer no filter output, so this always throws.
    throw new CindaBaseException("Unsupported Operation.");
  }
}
