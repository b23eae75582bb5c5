/*
 * Maps ENDF INT codes to interpolator objects and to interpolation families. Valid codes form
 * three bands of five (1–5 cartesian, 11–15 corresponding points, 21–25 unit based), plus code 6
 * for the special charged-particle law. choose builds an interpolator only for codes 1 to 6, while
 * getType and isValidINTCode accept every band. Both static methods throw a RuntimeException on
 * any other code.
 */
package janus.format.endf.data;

import java.io.Serializable;

/**
 * Allows to choose the good ENDF interpolator.
 */
public class ENDF_InterpolatorChooser implements Serializable {
  // ==== Static fields ====
    // Version ID for serialization
    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * Base codes 1 to 5; each CP_ and UB_ code is its base plus 10 or 20, e.g. LINLIN 2, CP_LINLIN
     * 12, UB_LINLIN 22.
     */
    public static final int CONSTANT = 1;
    public static final int LINLIN = 2;
    public static final int LINLOG = 3;
    public static final int LOGLIN = 4;
    public static final int LOGLOG = 5;
    public static final int SPECIAL_CHARGED_PARTICLES = 6;
    
    public static final int CP_CONSTANT = 11;
    public static final int CP_LINLIN = 12;
    public static final int CP_LINLOG = 13;
    public static final int CP_LOGLIN = 14;
    public static final int CP_LOGLOG = 15;
    
    public static final int UB_CONSTANT = 21;
    public static final int UB_LINLIN = 22;
    public static final int UB_LINLOG = 23;
    public static final int UB_LOGLIN = 24;
    public static final int UB_LOGLOG = 25;
    
    /**
     * Families returned by getType share numeric values with INT codes (CARTESIAN and CONSTANT are
     * both 1), so a family value passed to choose would be read as an INT code.
     */
    public static final int CARTESIAN = 1;
    public static final int CORRESPONDING_POINTS = 2;
    public static final int UNIT_BASED = 3;
    public static final int SPECIAL = 4;
    
  // ==== REST API (other methods) ====
    public static ENDF_Interpolator choose(int INTCode) {
        // Only codes 1 to 6 produce an interpolator; a code that isValidINTCode accepts, such as
        // 12 or 22, still reaches default and throws.
        switch(INTCode) {
        case ENDF_InterpolatorChooser.CONSTANT:
            return new ENDF_ConstantInterpolator();
        case ENDF_InterpolatorChooser.LINLIN:
            return new ENDF_LinLinInterpolator();
        case ENDF_InterpolatorChooser.LINLOG:
            return new ENDF_LinLogInterpolator();
        case ENDF_InterpolatorChooser.LOGLIN:
            return new ENDF_LogLinInterpolator();
        case ENDF_InterpolatorChooser.LOGLOG:
            return new ENDF_LogLogInterpolator();
        case ENDF_InterpolatorChooser.SPECIAL_CHARGED_PARTICLES:
            return new ENDF_INT6Interpolator();
        default:
            throw new RuntimeException("ENDF_InterpolatorChooser.choose: invalid INT code : " + INTCode);
        }
    }

    public static int getType(int INTCode) {
        // Example: 13 falls in the CP_ group and returns CORRESPONDING_POINTS (2); code 6 alone
        // maps to SPECIAL.
        switch(INTCode) {
        case CONSTANT:
        case LINLIN:
        case LINLOG:
        case LOGLIN:
        case LOGLOG:
            return CARTESIAN;
        case CP_CONSTANT:
        case CP_LINLIN:
        case CP_LINLOG:
        case CP_LOGLIN:
        case CP_LOGLOG:
            return CORRESPONDING_POINTS;
        case UB_CONSTANT:
        case UB_LINLIN:
        case UB_LINLOG:
        case UB_LOGLIN:
        case UB_LOGLOG:
            return UNIT_BASED;
        case SPECIAL_CHARGED_PARTICLES:
            return SPECIAL;
        default:
            throw new RuntimeException("ENDF_InterpolatorChooser.getType: invalid INT code : " + INTCode);
        }
    }
    
    /**
     * Returns <code>true</code> if the given INTCode is a valid one:
     * <pre>
     * (1 <= INTCode <= 6) or (11 <= INTCode <= 15) or (21 <= INTCode <= 25)
     * </pre>
     * @param   INTCode     the INTCode to verify
     * @return  <code>true</code> if the given INTCode is a valid one
     */
    public boolean isValidINTCode(int INTCode) {
      // The bounds rely on each band's constants being contiguous; 0, 7 to 10, 16 to 20 and 26
      // upward return false. Unlike choose and getType, this method needs an instance.
      return ((CONSTANT <= INTCode) && (INTCode <= SPECIAL_CHARGED_PARTICLES)) 
        || ((CP_CONSTANT <= INTCode) && (INTCode <= CP_LOGLOG)) 
        || ((UB_CONSTANT <= INTCode) && (INTCode <= UB_LOGLOG));
    }
}
