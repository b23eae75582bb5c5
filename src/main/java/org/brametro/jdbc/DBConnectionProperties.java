/*
 * Keeps the settings of one connection as prefixed keys in a Properties table, so they can sit
 * among the unprefixed keys of a connection id and be picked back out. buildFromProperties pulls
 * the prefixed keys out of such a merged table. setSubkey and getSubkey add the subclass prefix on
 * the way in and out. The sorted text of toExternalForm drives ordering and display, while
 * equality compares class and entries.
 */
package org.brametro.jdbc;

import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The settings needed to open a database connection. Each setting ("subkey") is stored under
 * the prefix of its kind (for example "jdbc.url"), so that these properties can be merged with
 * the other properties of a connection id ("label", "root"...) and read back from them.
 */
public abstract class DBConnectionProperties extends Properties implements Comparable {

    /**
     * Reads the connection settings held in the given properties.
     * @return the connection properties, or null when p holds no connection
     */
    public static DBConnectionProperties buildFromProperties(Properties p) {
        // Without a "jdbc.url" entry there is no connection, so the result is null rather than an
        // empty object; only the JDBC kind is ever built.
        if (p == null || p.getProperty(JDBCConnectionProperties.PREFIX + "url") == null) {
            return null;
        }
        DBConnectionProperties result = new JDBCConnectionProperties();
        Iterator it = p.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            // Unprefixed keys such as a plain "label" are dropped; every key is cast to String, so
            // a non-String key raises ClassCastException.
            if (key.startsWith(JDBCConnectionProperties.PREFIX)) {
                result.setProperty(key, p.getProperty(key));
            }
        }
        return result;
    }

    /** @return the prefix of the keys of this kind of connection, for example "jdbc." */
    protected abstract String getSubkeyPrefix();

    /** Sets a setting, or removes it when value is null */
    public void setSubkey(String subkey, String value) {
        if (value == null) {
            remove(getSubkeyPrefix() + subkey);
        } else {
            setProperty(getSubkeyPrefix() + subkey, value);
        }
    }

    /** @return the setting, or null */
    public String getSubkey(String subkey) {
        return getProperty(getSubkeyPrefix() + subkey);
    }

    /** @return "key=value|key=value..." with the keys sorted */
    public String toExternalForm() {
        StringBuffer sb = new StringBuffer();
        // The TreeSet sorts the keys so equal settings always give equal text, e.g. jdbc.user=a
        // and jdbc.url=b give "jdbc.url=b|jdbc.user=a".
        Iterator it = new TreeSet(keySet()).iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(key).append('=').append(getProperty(key));
        }
        return sb.toString();
    }

    public int compareTo(Object o) {
        // A non-DBConnectionProperties argument raises ClassCastException.
        return toExternalForm().compareTo(((DBConnectionProperties) o).toExternalForm());
    }

    public synchronized boolean equals(Object o) {
        // The exact class must match, so two subclasses holding the same entries are not equal;
        // hashCode stays Hashtable's so equal objects hash alike.
        return o != null && o.getClass() == getClass() && super.equals(o);
    }

    public synchronized int hashCode() {
        return super.hashCode();
    }

    public synchronized String toString() {
        return toExternalForm();
    }
}
