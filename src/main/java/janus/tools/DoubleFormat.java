/*
 * Wraps one DecimalFormat configured in the constructor and reused for every call.
 */
package janus.tools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Fixed formatting of doubles: at least minIntegerDigits integer digits, at most
 * maxFractionDigits fraction digits, '.' as decimal separator, no grouping.
 */
public class DoubleFormat {

    private final DecimalFormat format;

    public DoubleFormat(int minIntegerDigits, int maxFractionDigits) {
        // The pattern only sets a base that the setters below widen, so DoubleFormat(2, 3) formats
        // 3.14159 as 03.142 and 2.5 as 02.5, with trailing zeros dropped.
        format = new DecimalFormat("0", new DecimalFormatSymbols(Locale.US));
        format.setGroupingUsed(false);
        format.setMinimumIntegerDigits(minIntegerDigits);
        format.setMaximumFractionDigits(maxFractionDigits);
    }

    public String format(double d) {
        return format.format(d);
    }
}
