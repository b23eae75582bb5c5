package janus.connection;

import janus.db.AbsoluteRefs;
import janus.db.JanisId;

import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Level 0 id: one configured connection, with a label for the user.
 * 
 * <p>It is stored as its external form <code>PREFIX:key=value|key=value...</code>, which
 * JanisConnectionIdFactory reads back.
 */
public abstract class JanisConnectionId implements JanisId {
    public static final long serialVersionUID = 5350643909130537284L;

    public static final String KEY_LABEL = "label";

    protected String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String newLabel) {
        label = newLabel;
    }

    public abstract JanisReadConnection openConnection() throws JanisConnectionException;

    /** Prefix of the external form, which tells the kind of connection. */
    public abstract String getExternalFormPrefix();

    /** The settings of this id, without its label. */
    public abstract Properties getProperties();

    /** Compares with an id of the same class. */
    public abstract int compareToImpl(JanisConnectionId id);

    public abstract boolean equals(Object o);

    public abstract int hashCode();

    /**
     * Ids of different classes are ordered by prefix, then by class name; ids of the same class by
     * compareToImpl.
     */
    public int compareTo(Object o) {
        JanisConnectionId other = (JanisConnectionId) o;
        if (getClass() != other.getClass()) {
            int result = getExternalFormPrefix().compareTo(other.getExternalFormPrefix());
            if (result != 0)
                return result;
            return getClass().getName().compareTo(other.getClass().getName());
        }
        return compareToImpl(other);
    }

    public void completeRefs(AbsoluteRefs refs) {
        refs.setConnectionId(this);
    }

    /**
     * The label comes first, then the properties sorted by key, so equal ids give equal texts. The
     * label is the user's own text: its '%' and '|' are escaped.
     */
    public String toExternalForm() {
        StringBuffer sb = new StringBuffer();
        sb.append(getExternalFormPrefix());
        sb.append(JanisConnectionIdFactory.PREFIX_SEPARATOR);
        boolean first = true;
        if (label != null) {
            sb.append(KEY_LABEL).append(JanisConnectionIdFactory.VALUE_SEPARATOR)
                .append(JanisConnectionIdFactory.escapeLabel(label));
            first = false;
        }
        Properties p = getProperties();
        Iterator it = new TreeSet(p.keySet()).iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (KEY_LABEL.equals(key) && label != null)
                continue;
            if (!first)
                sb.append(JanisConnectionIdFactory.PAIR_SEPARATOR);
            sb.append(key).append(JanisConnectionIdFactory.VALUE_SEPARATOR).append(p.getProperty(key));
            first = false;
        }
        return sb.toString();
    }

    public String toShortString() {
        return (label != null) ? label : toExternalForm();
    }

    public String toString() {
        return toShortString();
    }
}
