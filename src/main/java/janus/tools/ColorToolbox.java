/*
 * Static helpers that derive hex codes, distances, and contrasting, lightened or interpolated
 * colors from the red, green and blue channels of java.awt.Color values. No state is kept between
 * calls.
 */
package janus.tools;

import java.awt.Color;

public class ColorToolbox {
  private ColorToolbox() {
  }
  /**
   * Each channel is zero-padded to two hex digits, so Color(10, 200, 5) gives "#0ac805".
   */
  public static String code(Color c) {
    String redStr = Integer.toHexString(c.getRed());
    if (redStr.length() == 1) redStr = "0" + redStr;
    String greenStr = Integer.toHexString(c.getGreen());
    if (greenStr.length() == 1) greenStr = "0" + greenStr;
    String blueStr = Integer.toHexString(c.getBlue());
    if (blueStr.length() == 1) blueStr = "0" + blueStr;
    return "#" + redStr + greenStr + blueStr;
  }
  /**
   * Euclidean distance in the unit RGB cube, divided by sqrt(3), the black-to-white distance. The
   * result runs from 0 for equal colors to 1 for black against white.
   */
  public static double computeVariation(Color c1, Color c2) {
    double r1 = c1.getRed() / 255.0;
    double r2 = c2.getRed() / 255.0;
    double g1 = c1.getGreen() / 255.0;
    double g2 = c2.getGreen() / 255.0;
    double b1 = c1.getBlue() / 255.0;
    double b2 = c2.getBlue() / 255.0;
    return Math.sqrt((r2 - r1) * (r2 - r1) + (g2 - g1) * (g2 - g1) + (b2 - b1) * (b2 - b1)) /
           Math.sqrt(3.0);
  }
  public static Color getContrastColor(Color background) {
    if (background == null) return null;

    // The weighted sum gives a brightness in 0..1. Mid gray (128,128,128) scores about 0.502, so
    // it gets black text and not white.
    float bnw = .3f * (background.getRed() / 255.0f) + 
                .59f * (background.getGreen() / 255.0f) + 
                .11f * (background.getBlue() / 255.0f);
    if (bnw < 0.5) return Color.white;
    return Color.black;
  }
  public static Color getGrayColor(Color c) {
    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    
    // Each channel moves two thirds of the way toward 250, with integer division. A channel of 0
    // becomes 166 and 255 becomes 251, so results stay within 166..251.
    int gray = 250;
    r = (r + 2 * gray) / 3;
    g = (g + 2 * gray) / 3;
    b = (b + 2 * gray) / 3;

    Color result = new Color(r, g, b);
    
    return result;
  }

  public static Color rgbGradient(double min, Color minColor, double max, Color maxColor, double value) {
    // k is how far value lies from min toward max. Example: min 0, max 10 and value 2.5 give k =
    // 0.25, a mix of 75% minColor and 25% maxColor. k is not clamped, so value must stay within
    // min..max and min must differ from max, because Color(float, float, float) throws for
    // components outside 0..1.
    float k = (float) ((value - min) / (max - min));

    float[] minComponents = minColor.getRGBColorComponents(null);
    float[] maxComponents = maxColor.getRGBColorComponents(null);
    float[] resultComponents = new float[3];

    for (int i = 0; i < 3; i++) {
      resultComponents[i] = minComponents[i] * (1.0f - k) + maxComponents[i] * k;
    }

    return new Color(resultComponents[0], resultComponents[1], resultComponents[2]);
  }
}
