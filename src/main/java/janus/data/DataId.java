/*
 * Abstract id that keys a Data in its parent's map and adds itself as one level of an
 * AbsoluteRefs; ordering and hashing are derived from the class name and the printed text.
 */
package janus.data;

import janus.db.AbsoluteRefs;
import janus.db.JanisId;

import java.io.Serializable;

/**
 * Key of a Data inside its parent, and the data levels of refs.
 * Subclasses define equals and toString; the hash code is built on the class and toString, since
 * every id prints the fields its equals compares.
 */
public abstract class DataId implements JanisId, Comparable, Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /** True if the Data of this id implements the given producer interface. */
    public abstract boolean isProducer(Class producerInterface);

    public void completeRefs(AbsoluteRefs refs) {
        refs.appendDataId(this);
    }

    public String toShortString() {
        return toString();
    }

    /** Orders ids of different classes by class name, then by their text. */
    public int compareTo(Object o) {
        DataId other = (DataId) o;
        // Ids of different classes never compare equal, so a node id and a leaf id printing the
        // same name are ordered by class name. A non-DataId argument throws ClassCastException.
        if (getClass() != other.getClass())
            return getClass().getName().compareTo(other.getClass().getName());
        return toString().compareTo(other.toString());
    }

    public int hashCode() {
        // String.valueOf turns a null toString result into the text null instead of throwing.
        return getClass().getName().hashCode() ^ String.valueOf(toString()).hashCode();
    }
}
