/*
 * Turns two-digit years into four-digit ones with a fixed pivot of 50, leaving values outside
 * 0..99 untouched.
 */
package janus.tools;

/**
 * Two-digit years to four digits.
 */
public class Y2KToolbox {

    /** Two-digit years below this are read as 20xx, the others as 19xx. */
    private static final int PIVOT = 50;

    private Y2KToolbox() {
    }

    /** 0..99 → 1950..2049; any other value (e.g. already 4 digits) is returned as is. */
    public static int twoToFourDigits(int year) {
        if (year < 0 || year > 99) return year;
        // Example: 49 gives 2049 and 50 gives 1950.
        return year < PIVOT ? 2000 + year : 1900 + year;
    }
}
