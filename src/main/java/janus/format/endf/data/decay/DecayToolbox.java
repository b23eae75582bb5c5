/*
 * A static text helper, with a private constructor so it is never instantiated, that formats a
 * level spin and parity into a short label.
 */
package janus.format.endf.data.decay;

/**
 * Formatting helpers of decay data.
 */
public class DecayToolbox {

    private DecayToolbox() {
    }

    /**
     * Short spin/parity text such as "7/2-", "0+" or "3". A negative spin (ENDF writes -77.777
     * when unknown) gives "?"; a parity other than +1 or -1 adds no sign.
     */
    public static String getFormattedSpinParityShort(double spin, int parity) {
        StringBuffer sb = new StringBuffer();
        if (Double.isNaN(spin) || spin < 0) {
            sb.append("?");
        } else {
            // Doubling and rounding turns a half-integer spin into an odd integer: 3.5 gives 7,
            // written "7/2", while 3.0 gives 6, which is even and is written "3".
            long twice = Math.round(spin * 2);
            if (twice % 2 == 0) {
                sb.append(twice / 2);
            } else {
                sb.append(twice).append("/2");
            }
        }
        if (parity > 0) sb.append("+");
        if (parity < 0) sb.append("-");
        return sb.toString();
    }
}
