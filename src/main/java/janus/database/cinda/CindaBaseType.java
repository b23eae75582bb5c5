/*
 * Singleton BaseType for CINDA. It reports bases as not writable, uses the CINDA prefix as its
 * name, and creates ids backed by newly constructed JDBC connection properties.
 */
package janus.database.cinda;

import janus.connection.JanisConnectionTypeVisitor;
import janus.database.BaseId;
import janus.database.BaseType;
import janus.database.BaseTypeVisitor;

import org.brametro.jdbc.JDBCConnectionProperties;

/**
 * This class is a <code>BaseType</code> and provides services to connect to CINDA bases.
 */
public class CindaBaseType extends BaseType {

  /**
   * The only instance, since the constructor is private.
   */
  public static final BaseType instance = new CindaBaseType();

  private CindaBaseType() {
  }

  public void accept(JanisConnectionTypeVisitor visitor) {
    visitor.visitCindaBaseType(this);
  }

  public void accept(BaseTypeVisitor visitor) {
    visitor.visitCindaBaseType(this);
  }

  public BaseId buildNewBaseId() {
    // The new id has no label set.
    return new CindaBaseId(new JDBCConnectionProperties());
  }

  public boolean isWritable() {
    return false;
  }

  public String toExternalForm() {
    return toString();
  }

  public String toString() {
    return CindaBaseId.CINDA_PREFIX;
  }
}
