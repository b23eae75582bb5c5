package janus.tools;

import java.util.Iterator;
import java.util.Random;
import java.util.Set;

/**
 * Random helpers.
 */
public class RandomToolbox {

    /**
     * One Random shared by all helpers.
     */
    private static final Random random = new Random();

    private RandomToolbox() {
    }

    /** Any element of a non-empty set. */
    public static Object randomElement(Set s) {
        if (s.isEmpty()) throw new IllegalArgumentException("empty set");
        // Walks the iterator n steps, so each element is equally likely in iteration order, and
        // the cost grows with the set size.
        int n = random.nextInt(s.size());
        Iterator it = s.iterator();
        for (int i = 0; i < n; i++) {
            it.next();
        }
        return it.next();
    }

    /** An int in [min, max]. */
    public static int randomInt(int min, int max) {
        if (min > max) throw new IllegalArgumentException("min > max (" + min + " > " + max + ")");
        // nextInt(max - min + 1) spans the whole range, so randomInt(3, 5) yields 3, 4 or 5.
        return min + random.nextInt(max - min + 1);
    }

    /** true with the given percentage (0..100) of chance. */
    public static boolean randomBoolean(int percent) {
        if (percent < 0 || percent > 100) throw new IllegalArgumentException("percentage not in [0,100]: " + percent);
        // nextInt(100) gives 0 to 99, so percent 30 is true for 30 of the 100 values, 0 is never
        // true and 100 always is.
        return random.nextInt(100) < percent;
    }
}
