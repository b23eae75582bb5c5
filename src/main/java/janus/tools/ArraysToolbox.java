/*
 * Static helpers for reversing an int array and checking the order of an object array.
 */
package janus.tools;

/**
 * Array helpers.
 */
public class ArraysToolbox {

    private ArraysToolbox() {
    }

    /** Reverses the array in place. */
    public static void reverseArray(int[] a) {
        // The indices meet in the middle, so an odd-length array keeps its centre element and an
        // empty array is untouched.
        for (int i = 0, j = a.length - 1; i < j; i++, j--) {
            int t = a[i];
            a[i] = a[j];
            a[j] = t;
        }
    }

    /** true if the (Comparable) elements are in ascending order (equal neighbours allowed). */
    public static boolean isSorted(Object[] a) {
        // Arrays of length 0 or 1 skip the loop and count as sorted; a null element throws.
        for (int i = 0; i < a.length - 1; i++) {
            if (((Comparable) a[i]).compareTo(a[i + 1]) > 0) {
                return false;
            }
        }
        return true;
    }
}
