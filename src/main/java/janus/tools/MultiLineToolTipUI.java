/*
 * Replaces the tooltip look for the whole application once install() has run: the UIManager then
 * asks createUI for every tooltip, and one shared stateless instance draws them all. Plain text is
 * split at newlines, and lines() feeds both paint and getPreferredSize so the size matches what is
 * drawn. Text starting with <html> falls back to the standard painting and sizing.
 */
package janus.tools;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Tooltips whose text may hold '\n' line breaks.
 */
public class MultiLineToolTipUI extends BasicToolTipUI {

    private static final MultiLineToolTipUI sharedInstance = new MultiLineToolTipUI();

    /** Makes every tooltip use this UI. */
    public static void install() {
        // The first entry maps the tooltip UI id to this class's name; the second maps that name
        // to the class itself, which the UIManager uses to call the static createUI.
        UIManager.put("ToolTipUI", MultiLineToolTipUI.class.getName());
        UIManager.put(MultiLineToolTipUI.class.getName(), MultiLineToolTipUI.class);
    }

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    /** Sets a (possibly multi-line) tooltip text. */
    public static void setTooltip(JComponent c, String text) {
        c.setToolTipText(text);
    }

    private static String[] lines(JComponent c) {
        String text = ((JToolTip) c).getTipText();
        List result = new ArrayList();
        if (text != null) {
            // StringTokenizer skips empty tokens, so consecutive, leading or trailing newlines
            // produce no blank lines.
            StringTokenizer st = new StringTokenizer(text, "\n");
            while (st.hasMoreTokens()) {
                result.add(st.nextToken());
            }
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    public void paint(Graphics g, JComponent c) {
        String text = ((JToolTip) c).getTipText();
        if (text != null && text.startsWith("<html>")) {
            super.paint(g, c);
            return;
        }
        FontMetrics fm = c.getFontMetrics(c.getFont());
        Insets insets = c.getInsets();
        g.setColor(c.getForeground());
        g.setFont(c.getFont());
        String[] lines = lines(c);
        int y = insets.top + fm.getAscent();
        for (int i = 0; i < lines.length; i++) {
            // The 3-pixel left offset is half of the 6 that getPreferredSize adds to the width.
            g.drawString(lines[i], insets.left + 3, y);
            y += fm.getHeight();
        }
    }

    public Dimension getPreferredSize(JComponent c) {
        String text = ((JToolTip) c).getTipText();
        if (text != null && text.startsWith("<html>")) {
            return super.getPreferredSize(c);
        }
        FontMetrics fm = c.getFontMetrics(c.getFont());
        Insets insets = c.getInsets();
        String[] lines = lines(c);
        int width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, fm.stringWidth(lines[i]));
        }
        return new Dimension(width + 6 + insets.left + insets.right,
                fm.getHeight() * Math.max(1, lines.length) + insets.top + insets.bottom);
    }
}
