package janus.format.endf.data;

/**
 * Represents an <b>INT6</b> (special charged particles) ENDF_interpolator.
 * @see ENDF_Interpolator
 */

public class ENDF_INT6Interpolator extends ENDF_Interpolator {
  // ==== Static fields ====
    // Version ID for serialization
    public static final long serialVersionUID = 5350643909130537284L;
 
  // ==== REST API (interfaces implementations, openings) ====
  // ========= ENDF_Interpolator =========
    public int getINTCode() {
        // Equals SPECIAL_CHARGED_PARTICLES, the code the chooser maps to this class.
        return 6;
    }

    /**
     * Fits y = (a/x)·exp(-b/sqrt(x-T)) through (x1,y1) and (x2,y2). This needs x1, x2 and x above
     * T, x1 != x2, and y1·x1 and y2·x2 non-zero with the same sign. Example: (1,1) and (4,0.25)
     * give b=0 and a=1, so x=2 yields 0.5.
     */
    protected double interpolate(double x1, double y1, double x2, double y2, double x) {
        // threshold, taken as zero
        double T = 0;
        double b = Math.log(y2*x2/(y1*x1))/((1/Math.sqrt(x1-T)) - (1/Math.sqrt(x2-T)));
        double a = Math.exp(b/(Math.sqrt(x1-T)))*y1*x1;
        return (a/x) * Math.exp(-b/Math.sqrt(x - T));
    }
    
  // ========= Others =========
    public String toString() {
        return "INT6";
    }
}
