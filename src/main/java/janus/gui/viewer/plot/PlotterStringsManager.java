/*
 * Produces the text lines a Plotter paints for its title and axis labels, and the labels of its
 * tic marks. Each label picks either the typed text or an automatic one taken from the plotter's
 * plot type or X variable, adds the unit symbol for axes, and wraps it to the given width with the
 * box's font. Tic labels are built for every value of a Graduation, either in one common unit
 * through a DecimalFormat pattern or with each value's best unit.
 */
package janus.gui.viewer.plot;

import janus.gui.viewer.common.settings.TextSettings;
import janus.gui.viewer.plot.settings.TextBoxSettings;
import janus.gui.viewer.plot.settings.TicsLabelsSettings;
import janus.math.units.Unit;
import janus.math.units.Value;
import janus.math.units.ValueFormat;
import janus.tools.FontToolbox;
import janus.view.plot.Graduation;

import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds the strings a Plotter draws: the title and axis labels (typed, or automatic from the
 * plotter's plot type and X variable), wrapped to the room given, and the tic labels.
 */
public class PlotterStringsManager {

    private final Plotter plotter;

    public PlotterStringsManager(Plotter plotter) {
        this.plotter = plotter;
    }

    public String[] getTitle(Graphics2D g, int maxWidth, TextBoxSettings box, TextSettings text) {
        String auto = "";
        // Any missing link leaves the automatic title empty, which lines() turns into no lines.
        if (plotter != null && plotter.getPlotType() != null && plotter.getPlotType().getTitle() != null) {
            auto = plotter.getPlotType().getTitle();
        }
        return lines(g, maxWidth, box, text, auto);
    }

    public String[] getXAxisLabel(Graphics2D g, int maxWidth, TextBoxSettings box, TextSettings text,
            Unit unit) {
        String auto = "";
        if (plotter != null && plotter.getPlotterParameters().getXVariable() != null) {
            auto = plotter.getPlotterParameters().getXVariable().getName();
        }
        // E.g. an X variable named Time with unit symbol s gives "Time (s)"; a missing or empty
        // symbol leaves the name bare.
        return lines(g, maxWidth, box, text, withUnit(auto, unit));
    }

    public String[] getYAxisLabel(Graphics2D g, int maxWidth, TextBoxSettings box, TextSettings text,
            Unit unit) {
        String auto = "";
        if (plotter != null && plotter.getPlotType() != null && plotter.getPlotType().getY() != null) {
            auto = plotter.getPlotType().getY().getName();
        }
        return lines(g, maxWidth, box, text, withUnit(auto, unit));
    }

    private static String withUnit(String label, Unit unit) {
        if (unit == null || unit.getSymbol() == null || unit.getSymbol().length() == 0) {
            return label;
        }
        return label + " (" + unit.getSymbol() + ")";
    }

    private static String[] lines(Graphics2D g, int maxWidth, TextBoxSettings box, TextSettings text,
            String auto) {
        // A hidden box gives no lines at all, even with text set.
        if (!box.isVisible()) {
            return new String[0];
        }
        // Automatic mode ignores the typed text and uses the label computed by the caller.
        String s = text.isAutomatic() ? auto : text.getText();
        // Null or blank text yields an empty array rather than a blank line.
        if (s == null || s.trim().length() == 0) {
            return new String[0];
        }
        // The width is kept at least 1 so a zero or negative room still gives a positive wrap
        // width.
        return FontToolbox.wrapString(g, s, box.getFont(), Math.max(maxWidth, 1));
    }

    /**
     * Value -> label for the values of the graduation level. The values of the other levels get
     * a label too: when no level fits, the painter takes level 0 for the labels, which then need
     * not be inside the level asked for.
     */
    public Map getGraduationLabels(Graduation graduation, TicsLabelsSettings settings, Unit unit, int level) {
        Map result = new HashMap();
        // A level outside the graduation's levels gives an empty map.
        if (level < 0 || level >= graduation.getDetailLevelsCount()) {
            return result;
        }
        for (int iLevel = 0; iLevel < graduation.getDetailLevelsCount(); iLevel++) {
            for (Iterator it = graduation.getDetailLevelValues(iLevel).iterator(); it.hasNext();) {
                Value v = (Value) it.next();
                // Levels are walked from 0 upward, so a value present on several levels keeps the
                // label from its first occurrence.
                if (!result.containsKey(v)) {
                    // With a common unit only the number in that unit is printed, without its
                    // symbol; otherwise each value gets its own best unit.
                    result.put(v, unit == null ? getTicLabel(settings, v) : format(settings, v.doubleValue(unit)));
                }
            }
        }
        return result;
    }

    /** The value with its own best unit. */
    public String getTicLabel(TicsLabelsSettings settings, Value v) {
        return ValueFormat.formatBestUnit(v, decimalFormat(settings));
    }

    /** The pattern's text, or a scientific one when the pattern would print 0 or a long number. */
    private static String format(TicsLabelsSettings settings, double d) {
        DecimalFormat df = decimalFormat(settings);
        String s = (df == null) ? Double.toString(d) : df.format(d);
        double abs = Math.abs(d);
        // Zero keeps the pattern text; e.g. 0.0005 becomes "5E-4" and 2500000 becomes "2.5E6".
        if (abs != 0 && (abs < 1e-3 || abs >= 1e6)) {
            s = new DecimalFormat("0.##E0").format(d);
        }
        return s;
    }

    private static DecimalFormat decimalFormat(TicsLabelsSettings settings) {
        String pattern = settings.getPattern();
        // A blank or invalid pattern gives null, which format() replaces with Double.toString.
        if (pattern == null || pattern.trim().length() == 0) {
            return null;
        }
        try {
            return new DecimalFormat(pattern);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
