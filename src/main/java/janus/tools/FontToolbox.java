/*
 * Measures text in pixels for a given Graphics and Font: single strings, the box a stack of lines
 * needs, and the widest line. The measuring methods all go through getStringBounds, which uses the
 * glyphs' visual outline on a Graphics2D and the font metrics' string bounds otherwise. wrapString
 * instead passes TextWrapper a FontWidthLengthFactory, so line-break decisions use metric widths.
 */
package janus.tools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

public class FontToolbox {
  /**
   * Adapts font metrics to TextWrapper's length callback, so each length is a pixel width. The
   * metrics are fetched once in the constructor and reused on each call.
   */
  public static class FontWidthLengthFactory implements TextWrapper.StringLengthFactory {
    private Graphics g;
    private FontMetrics fontMetrics;
    public FontWidthLengthFactory(Graphics g, Font font) {
      this.g = g;
      this.fontMetrics = g.getFontMetrics(font);
    }
    public int getLength(String str) {
      return (int) fontMetrics.getStringBounds(str, g).getWidth();
    }
  }

  private FontToolbox() {
  }
  /**
   * Visual bounds cover only the drawn glyph shapes, while metric bounds include ascent, descent
   * and advance, so the two branches can give different sizes for the same text. The int casts
   * truncate fractions.
   */
  public static Dimension getStringBounds(Graphics g, String str, Font f) {
    if (g instanceof Graphics2D) {
      Graphics2D g2 = (Graphics2D)g;
      GlyphVector gv = f.createGlyphVector(g2.getFontRenderContext(), str);
      Rectangle2D rect2D = gv.getVisualBounds();
      return new Dimension((int)rect2D.getWidth(), (int)rect2D.getHeight());
    }
    else {
      FontMetrics fm = g.getFontMetrics(f);
      Rectangle2D rect2D = fm.getStringBounds(str, g);
      return new Dimension((int)rect2D.getWidth(), (int)rect2D.getHeight());
    }
  }
  public static int getStringHeight(Graphics g, String str, Font f) {
    return getStringBounds(g, str, f).height;
  }
  public static int getStringsHeight(Graphics g, String[] str, Font f) {
    int result = 0;
    for (int i = 0; i < str.length; i ++) {
      result += getStringHeight(g, str[i], f);
    }
    return result;
  }
  /**
   * Each dimension is maximized separately, so the width and height may come from different
   * strings. An empty array gives 0 x 0.
   */
  public static Dimension getStringsMaxBounds(Graphics g, String[] str, Font f) {
    int w = 0;
    int h = 0;
    for (int i = 0; i < str.length; i ++) {
      Dimension d = FontToolbox.getStringBounds(g, str[i], f);
      if (d.width > w) {
        w = d.width;
      }
      if (d.height > h) {
        h = d.height;
      }
    }
    return new Dimension(w, h);
  }
  /**
   * Width is the widest line and height is the sum of all line heights: the box needed to draw the
   * lines stacked.
   */
  public static Dimension getStringsBounds(Graphics g, String[] str, Font f) {
    int w = 0;
    int h = 0;
    for (int i = 0; i < str.length; i ++) {
      Dimension d = FontToolbox.getStringBounds(g, str[i], f);
      if (d.width > w) {
        w = d.width;
      }
      h = h + d.height;
    }
    return new Dimension(w, h);
  }
  public static int getStringsMaxWidth(Graphics g, String[] str, Font f) {
    int result = 0;
    for (int i = 0; i < str.length; i ++) {
      int w = FontToolbox.getStringWidth(g, str[i], f);
      if (w > result) {
        result = w;
      }
    }
    return result;
  }
  public static int getStringWidth(Graphics g, String str, Font f) {
    return getStringBounds(g, str, f).width;
  }
  public static String[] wrapString(Graphics g, String s, Font f, int maxWidth) {
    return  TextWrapper.wrapString(s, new FontWidthLengthFactory(g, f), maxWidth);
  }
}
