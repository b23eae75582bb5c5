/*
 * Identifies a base by its JDBC connection properties and the root folder that holds its data
 * files. getProperties flattens both into one Properties object, with the root under "root".
 * Equality and ordering use the root and the connection. Equality and the hash code also include
 * the label.
 */
package janus.database.local;

import janus.connection.JanisConnectionId;
import janus.database.BaseId;

import java.io.File;
import java.util.Properties;

import org.brametro.jdbc.DBConnectionProperties;

/**
 * Id of a base held in a JDBC database, whose data files lie under a root directory (the paths
 * stored in the database are relative to it). External form: the connection subkeys plus "root".
 */
public abstract class AbstractLocalBaseId extends BaseId {
    public static final long serialVersionUID = 5350643909130537284L;

    public static final String KEY_ROOT = "root";

    protected DBConnectionProperties dbConnectionProperties;

    private String rootPathString;

    /**
     * Both values are kept as given. rootPathString is used without a null check in compareToImpl,
     * equals, hashCode and getProperties.
     */
    protected AbstractLocalBaseId(DBConnectionProperties dbConnectionProperties, String rootPathString) {
        this.dbConnectionProperties = dbConnectionProperties;
        this.rootPathString = rootPathString;
    }

    public DBConnectionProperties getDBConnectionProperties() {
        return dbConnectionProperties;
    }

    public File getRootPath() {
        return new File(rootPathString);
    }

    public Properties getProperties() {
        Properties p = new Properties();
        // The connection subkeys are copied first, so the "root" entry set next replaces any entry
        // of the same name among them.
        p.putAll(dbConnectionProperties);
        p.setProperty(KEY_ROOT, rootPathString);
        return p;
    }

    /** Same class is checked by the caller: ordered by root, then by connection properties. */
    public int compareToImpl(JanisConnectionId id) {
        AbstractLocalBaseId other = (AbstractLocalBaseId) id;
        // Two bases on the same database but with different roots are ordered by the root path
        // string alone.
        int result = rootPathString.compareTo(other.rootPathString);
        if (result != 0) {
            return result;
        }
        return dbConnectionProperties.compareTo(other.dbConnectionProperties);
    }

    public boolean equals(Object o) {
        // Only an exact class match can be equal, so two different subclasses with the same values
        // never compare equal.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        AbstractLocalBaseId other = (AbstractLocalBaseId) o;
        // The label is compared null-safely: two null labels match, but a null label never matches
        // a set one.
        return (label == null ? other.label == null : label.equals(other.label))
            && rootPathString.equals(other.rootPathString)
            && dbConnectionProperties.equals(other.dbConnectionProperties);
    }

    public int hashCode() {
        // The label, root and external form of the connection each add their hash, and a null
        // label adds 0.
        return (label == null ? 0 : label.hashCode()) + rootPathString.hashCode()
            + dbConnectionProperties.toExternalForm().hashCode();
    }
}
