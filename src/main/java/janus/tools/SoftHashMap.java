/*
 * Wraps a HashMap whose values are SoftValue references registered with one ReferenceQueue. Every
 * public operation except clear first calls expunge, which drains the queue and removes entries
 * whose value the collector cleared, and keys stay strongly held until then. Reads also check the
 * reference directly, because a value can be cleared before its reference reaches the queue.
 */
package janus.tools;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Memory-sensitive cache: values are held through soft references and the entry goes away once
 * the collector clears its value. Null values are kept (containsKey gives true for them).
 */
public class SoftHashMap extends AbstractMap {

    /**
     * Stands in for null, because a SoftReference returns null once cleared and a stored null
     * would look collected.
     */
    private static final Object NULL_VALUE = new Object();

    private static class SoftValue extends SoftReference {
        /**
         * Kept so expunge can find the entry after the value itself is gone.
         */
        private final Object key;

        SoftValue(Object value, Object key, ReferenceQueue queue) {
            super(value, queue);
            this.key = key;
        }
    }

    /** key -> SoftValue */
    private final Map map;

    private final ReferenceQueue queue = new ReferenceQueue();

    public SoftHashMap() {
        map = new HashMap();
    }

    public SoftHashMap(int initialCapacity) {
        map = new HashMap(initialCapacity);
    }

    /** Drops the entries whose value was collected. */
    private void expunge() {
        SoftValue sv;
        while ((sv = (SoftValue) queue.poll()) != null) {
            // Removes the entry only if it still holds this reference, so a newer value put under
            // the same key is left alone.
            if (map.get(sv.key) == sv) {
                map.remove(sv.key);
            }
        }
    }

    private static Object unmask(Object o) {
        return o == NULL_VALUE ? null : o;
    }

    public Object get(Object key) {
        expunge();
        SoftValue sv = (SoftValue) map.get(key);
        if (sv == null) return null;
        Object v = sv.get();
        if (v == null) {
            map.remove(key);
            return null;
        }
        return unmask(v);
    }

    public boolean containsKey(Object key) {
        expunge();
        SoftValue sv = (SoftValue) map.get(key);
        if (sv == null) return false;
        if (sv.get() == null) {
            map.remove(key);
            return false;
        }
        return true;
    }

    public Object put(Object key, Object value) {
        expunge();
        SoftValue old = (SoftValue) map.put(key, new SoftValue(value == null ? NULL_VALUE : value, key, queue));
        // An old value that was already collected reads as null.
        return old == null ? null : unmask(old.get());
    }

    public Object remove(Object key) {
        expunge();
        SoftValue old = (SoftValue) map.remove(key);
        return old == null ? null : unmask(old.get());
    }

    public void clear() {
        map.clear();
        while (queue.poll() != null) {
            // drain
        }
    }

    public int size() {
        expunge();
        return map.size();
    }

    /** A snapshot of the live entries. */
    public Set entrySet() {
        expunge();
        // Copies the live values into a new map, so changes to the returned set do not reach the
        // cache; AbstractMap builds keySet, values and containsValue on this method.
        Map live = new HashMap();
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            Object v = ((SoftValue) e.getValue()).get();
            if (v != null) {
                live.put(e.getKey(), unmask(v));
            }
        }
        return live.entrySet();
    }
}
