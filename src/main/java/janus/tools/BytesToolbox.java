/*
 * Turns a byte count into short text by dividing by 1024 until the value drops below 1024 or the
 * largest unit is reached.
 */
package janus.tools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Byte counts as text: 1024 base, at most 2 decimals, e.g. "12.34KB", "- 2.04MB".
 */
public class BytesToolbox {

    private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

    private BytesToolbox() {
    }

    public static String formatBytesCount(long bytes) {
        if (bytes < 0) {
            return "- " + formatBytesCount(-bytes);
        }
        double d = bytes;
        int u = 0;
        while (d >= 1024 && u < UNITS.length - 1) {
            d /= 1024;
            u++;
        }
        // Locale.US fixes '.' as the separator. For example 1536 gives 1.5 and the text 1.5KB, and
        // counts beyond the last unit stay in TB, such as 2048TB.
        DecimalFormat df = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
        return df.format(d) + UNITS[u];
    }
}
