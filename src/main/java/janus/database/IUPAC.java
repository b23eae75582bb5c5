/*
 * Builds IUPAC systematic element names and symbols from the decimal digits of Z, one root per
 * digit. The reverse lookups work by brute force: they generate the name or symbol of every Z from
 * 100 to 999 and return the first one that matches.
 */
package janus.database;

/**
 * IUPAC systematic names and symbols of the elements, built from the digits of Z
 * (118 : un-un-oct-ium, "Ununoctium", "Uuo").
 */
public class IUPAC {

    /**
     * Indexed by digit value 0 to 9; the ten first letters all differ, so each Z gets its own
     * symbol.
     */
    private static final String[] ROOTS = { "nil", "un", "bi", "tri", "quad", "pent", "hex", "sept", "oct", "enn" };

    /** Range of Z searched when decoding a name or a symbol. */
    private static final int MIN_Z = 100;
    private static final int MAX_Z = 999;

    private IUPAC() {
    }

    /**
     * The final n of "enn" is dropped before "nil", and the i of "ium" after "bi" and "tri".
     */
    public static String generateName(int z) {
        if (z <= 0)
            throw new IllegalArgumentException("Z must be positive : " + z);
        String digits = Integer.toString(z);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            String root = ROOTS[digits.charAt(i) - '0'];
            // Only "nil" starts with 'n', so this drops one n of "enn" before it: for 190, "un"
            // and "enn" give "unenn", which is cut to "unen" before "nil", hence Unennilium.
            if (root.startsWith("n") && sb.length() >= 2 && sb.substring(sb.length() - 2).equals("nn"))
                sb.setLength(sb.length() - 1);
            sb.append(root);
        }
        // After "bi" or "tri", only "um" is added: 112 gives "ununbi" and then "Ununbium", while
        // 118 gives "Ununoctium".
        if (sb.charAt(sb.length() - 1) == 'i')
            sb.append("um");
        else
            sb.append("ium");
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }

    /**
     * The first letters of the digit roots.
     */
    public static String generateSymbol(int z) {
        if (z <= 0)
            throw new IllegalArgumentException("Z must be positive : " + z);
        String digits = Integer.toString(z);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digits.length(); i++)
            sb.append(ROOTS[digits.charAt(i) - '0'].charAt(0));
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }

    /**
     * Case is ignored. Returns -1 when the name is no systematic name of a Z in [100,999].
     */
    public static int getZFromName(String name) {
        String s = name.trim();
        // Up to 900 names are built per call, and a name belonging to a Z below 100, such as the
        // output of generateName(99), is not found and yields -1.
        for (int z = MIN_Z; z <= MAX_Z; z++) {
            if (generateName(z).equalsIgnoreCase(s))
                return z;
        }
        return -1;
    }

    /**
     * Case is ignored. Returns -1 when the symbol is no systematic symbol of a Z in [100,999].
     */
    public static int getZFromSymbol(String symbol) {
        String s = symbol.trim();
        for (int z = MIN_Z; z <= MAX_Z; z++) {
            if (generateSymbol(z).equalsIgnoreCase(s))
                return z;
        }
        return -1;
    }
}
