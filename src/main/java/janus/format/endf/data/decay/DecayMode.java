/*
 * Value object for one decay mode, with decoding and formatting helpers. getRTYPdigits turns the
 * numeric RTYP into its sequence of decay steps, and three methods work from that sequence.
 * getPrimaryDecayType takes the first step, getProduct applies every step to the parent's Z and A,
 * and getFormattedMode maps each step to a symbol. All fields are set once by the constructor.
 */
package janus.format.endf.data.decay;

import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One decay mode of an MF8/MT457 section: RTYP (successive decays coded as digits, e.g. 1.5 =
 * beta- then neutron), RFS (isomeric state of the product), Q, BR and their uncertainties.
 */
public class DecayMode implements Serializable, DecayConstants {
    public static final long serialVersionUID = 5350643909130537284L;

    private double RTYP, RFS, Q, deltaQ, BR, deltaBR;

    public DecayMode(double RTYP, double RFS, double Q, double deltaQ, double BR, double deltaBR) {
        this.RTYP = RTYP;
        this.RFS = RFS;
        this.Q = Q;
        this.deltaQ = deltaQ;
        this.BR = BR;
        this.deltaBR = deltaBR;
    }

    public double getBR() {
        return BR;
    }

    public double getDeltaBR() {
        return deltaBR;
    }

    /**
     * The successive decays of RTYP: the integer part, then each decimal digit. 1.5 gives {1, 5},
     * 10.0 (unknown) gives {10}.
     */
    public int[] getRTYPdigits() {
        // Double.toString gives the shortest decimal form, so 1.5 is read as 1.5 rather than a
        // binary expansion. The scale of 6 pads to six decimals and rounds beyond them, so at most
        // six steps follow the integer part.
        String s = new BigDecimal(Double.toString(RTYP)).setScale(6, BigDecimal.ROUND_HALF_UP).toString();
        int dot = s.indexOf('.');
        String decimals = s.substring(dot + 1);
        int end = decimals.length();
        while (end > 0 && decimals.charAt(end - 1) == '0') end--;
        int[] result = new int[1 + end];
        // The integer part may have two digits, such as 10, and still counts as one step.
        result[0] = Integer.parseInt(s.substring(0, dot));
        for (int i = 0; i < end; i++) {
            result[i + 1] = decimals.charAt(i) - '0';
        }
        return result;
    }

    /** The first decay of the mode as a DecayConstants type (OTHER for codes 0, 8, 9, 10). */
    public int getPrimaryDecayType() {
        // Only the first step decides. Codes 1 to 7 map to themselves and every other code maps to
        // OTHER.
        int first = getRTYPdigits()[0];
        if (first >= BETA_MINUS && first <= PROTON) return first;
        return OTHER;
    }

    /**
     * The product of this mode from parent, in state RFS. Null when the parent is not an isotope
     * or the mode has a fission or unknown step.
     */
    public MaterialId getProduct(MaterialId parent) {
        // Z and A are needed, and among the types used here only IsotopeMaterialId provides them.
        if (!(parent instanceof IsotopeMaterialId)) return null;
        IsotopeMaterialId isotope = (IsotopeMaterialId) parent;
        int Z = isotope.getZ();
        int A = isotope.getA();
        int[] digits = getRTYPdigits();
        for (int i = 0; i < digits.length; i++) {
            // Steps are applied in order; gamma (digit 0) and isomeric transition change neither Z
            // nor A. For U235 with RTYP 1.5, Z goes from 92 to 93, then A from 235 to 234.
            switch (digits[i]) {
            case 0: // gamma
            case ISOMERIC_TRANSITION:
                break;
            case BETA_MINUS:
                Z++;
                break;
            case BETA_PLUS_EC:
                Z--;
                break;
            case ALPHA:
                Z -= 2;
                A -= 4;
                break;
            case NEUTRON:
                A--;
                break;
            case PROTON:
                Z--;
                A--;
                break;
            // Spontaneous fission (6) and codes 8 and above have no single product, so the whole
            // result is null.
            default:
                return null;
            }
        }
        // Rejects impossible nuclei, for example an alpha step from a nucleus with Z below 2.
        if (Z < 0 || A < Z || A <= 0) return null;
        // The constructor takes the neutron count, hence A - Z. RFS is truncated to an int state
        // number.
        return new IsotopeMaterialId(Z, A - Z, (int) RFS);
    }

    /** Symbol of a decay type (a RTYP digit or a DecayConstants type). */
    public static String getModeSymbol(int decayType) {
        switch (decayType) {
        case 0: return "\u03b3";
        case BETA_MINUS: return "\u03b2-";
        case BETA_PLUS_EC: return "\u03b5";
        case ISOMERIC_TRANSITION: return "IT";
        case ALPHA: return "\u03b1";
        case NEUTRON: return "n";
        case SPONTANEOUS_FISSION: return "SF";
        case PROTON: return "p";
        default: return "?";
        }
    }

    /** The mode as symbols, e.g. "β- n", with the product state when it is not the ground state. */
    public String getFormattedMode() {
        int[] digits = getRTYPdigits();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digits.length; i++) {
            if (i > 0) sb.append(" ");
            sb.append(getModeSymbol(digits[i]));
        }
        // RFS 0 is the ground state and adds nothing; an RFS of 1.0 prints as state 1.
        if (RFS > 0) sb.append(" (to isomeric state ").append((int) RFS).append(")");
        return sb.toString();
    }

    public String getFormattedBranchingRatio() {
        return BR + " \u00b1 " + deltaBR;
    }

    public String getFormattedDecayEnergy() {
        return Q + " \u00b1 " + deltaQ + " eV";
    }
}
