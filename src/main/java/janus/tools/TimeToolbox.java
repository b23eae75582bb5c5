/*
 * Formats a duration in seconds by picking the largest unit not exceeding its magnitude and
 * rounding to four significant digits. formatTimeElapsed instead splits a millisecond difference
 * into seconds, or into hours, minutes and seconds.
 */
package janus.tools;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Durations as text.
 */
public class TimeToolbox {

    private static final double MINUTE = 60.0;

    private static final double HOUR = 60.0 * MINUTE;

    private static final double DAY = 24.0 * HOUR;

    private static final double YEAR = 365.25 * DAY;

    /** from the longest: seconds in the unit, long name, short name */
    private static final double[] UNIT_SECONDS = { YEAR, DAY, HOUR, MINUTE, 1.0, 1E-3, 1E-6, 1E-9 };

    private static final String[] UNIT_NAMES = { "years", "days", "hours", "minutes", "seconds", "milliseconds",
            "microseconds", "nanoseconds" };

    private static final String[] UNIT_SHORT_NAMES = { "y", "d", "h", "min", "s", "ms", "us", "ns" };

    private TimeToolbox() {
    }

    /** e.g. "12.32 years", "stable" (infinite), "unknown" (NaN). */
    public static String getFormattedTime(double seconds) {
        return format(seconds, UNIT_NAMES, "stable", "unknown");
    }

    /** e.g. "12.32 y", "stable" (infinite), "?" (NaN). */
    public static String getFormattedTimeShort(double seconds) {
        return format(seconds, UNIT_SHORT_NAMES, "stable", "?");
    }

    private static String format(double seconds, String[] names, String infinite, String nan) {
        if (Double.isNaN(seconds)) return nan;
        if (Double.isInfinite(seconds)) return infinite;
        // -0.0 equals 0.0 here too, so both print as 0 seconds, or 0 s in the short form.
        if (seconds == 0.0) return "0 " + names[4];
        double abs = Math.abs(seconds);
        int u = 0;
        // The unit is chosen from the absolute value so negatives keep their sign, and magnitudes
        // below a nanosecond stay in the last unit; 90 stops at u 3 and prints 1.5 minutes.
        while (u < UNIT_SECONDS.length - 1 && abs < UNIT_SECONDS[u]) {
            u++;
        }
        double value = seconds / UNIT_SECONDS[u];
        BigDecimal bd = new BigDecimal(value).round(new MathContext(4));
        // stripTrailingZeros alone gives 1E+2 for 100 days; toPlainString prints 100.
        String text = bd.stripTrailingZeros().toPlainString();
        return text + " " + names[u];
    }

    /** Time between two System.currentTimeMillis() readings, e.g. "850 ms", "12.3 s", "1 h 2 min 3 s". */
    public static String formatTimeElapsed(long startMillis, long endMillis) {
        long ms = endMillis - startMillis;
        if (ms < 1000) {
            return ms + " ms";
        }
        if (ms < 60000) {
            // 12300 gives 12.3 s, and 12000 gives 12 s.
            return new BigDecimal(ms).movePointLeft(3).stripTrailingZeros().toPlainString() + " s";
        }
        long s = ms / 1000;
        // Hours are not split into days; 3723000 ms gives 1 h 2 min 3 s, and 60000 gives 1 min 0
        // s.
        long h = s / 3600;
        long min = (s % 3600) / 60;
        long sec = s % 60;
        StringBuffer sb = new StringBuffer();
        if (h > 0) sb.append(h).append(" h ");
        sb.append(min).append(" min ").append(sec).append(" s");
        return sb.toString();
    }
}
