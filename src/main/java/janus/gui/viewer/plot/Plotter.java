/*
 * Draws every added PlotData on shared axes: each valid layer becomes a styled painted layer,
 * handed to PlotterPainter2 with a copy of the plotter parameters. Adding or removing data and
 * choosing a new X variable recompute the X range and then the Y range over it. Both ranges are
 * unions over the layers whose non-X variables are all fixed. Changes of scale, range, X variable
 * or data are reported through the event sender, and any change in the current settings tree
 * repaints through settingsListener. Each painting pass pushes the scales and ranges to the shared
 * painter before drawing.
 */
package janus.gui.viewer.plot;

import janus.data.Variable;
import janus.db.AbsoluteRefs;
import janus.filters.ImageExportable;
import janus.gui.module.mframe.TabbedComponentStringsManager;
import janus.gui.module.mframe.XAxisChooserListener;
import janus.gui.viewer.common.RenderDataLayered;
import janus.gui.viewer.common.ViewerLayered;
import janus.gui.viewer.plot.layers.PlotDataLayer;
import janus.gui.viewer.plot.plots.PlotStyle;
import janus.gui.viewer.plot.settings.PlotsPropertiesScheme;
import janus.gui.viewer.plot.settings.PlotterAvailableSettings;
import janus.gui.viewer.plot.settings.PlotterSettings;
import janus.math.units.DoubleValue;
import janus.math.units.UnitException;
import janus.math.units.Value;
import janus.math.units.ValueRange;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotType;
import janus.view.plot.PlottingException;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.plot.ScaleType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Plot viewer: draws the PlotData of one PlotType on common axes with PlotterPainter2, with the
 * appearance of the last selected PlotterSettings. Each data is drawn once per layer, in the
 * color, stroke and mark of its row in the settings' plots properties scheme. The ranges are
 * automatic until the user sets them.
 */
public class Plotter extends JPanel implements ViewerLayered, XAxisChooserListener, ImageExportable {

    private static final Logger logger = Logger.getLogger(Plotter.class);

    /**
     * Fallback colors used when the settings scheme has no rows, cycled by painted row; for
     * example, row 9 takes index 1, red.
     */
    private static final Color[] PALETTE = { Color.blue, Color.red, new Color(0, 150, 0), Color.magenta,
        Color.orange.darker(), Color.cyan.darker(), Color.black, Color.gray };

    private final PlotType plotType;

    /**
     * Holds the X variable, the scale types and the ranges in one place. Painted layers get copies
     * of it, so later changes here do not alter a list already built.
     */
    private final PlottingPlotterParameters plotterParameters = new PlottingPlotterParameters();

    /** List of PlotData */
    private final List plotDatas = new ArrayList();

    private final PlotterEventSender eventSender = new PlotterEventSender(this);

    private final PlotterStringsManager stringsManager = new PlotterStringsManager(this);

    /**
     * Declared after stringsManager, which it is built from; field initializers run in order, so
     * the painter exists before the constructor calls setSettings.
     */
    private final PlotterPainter2 painter = new PlotterPainter2(stringsManager);

    private PlotterSettings settings;

    private TabbedComponentStringsManager legendsManager;

    private final PlotterMouseKeyboardHandler mouseKeyboardHandler;

    /**
     * Attached to the current settings only; a property change anywhere in that tree reaches it,
     * because events climb to the root.
     */
    private final PropertyChangeListener settingsListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            repaint();
        }
    };

    /**
     * The last warning state sent, so checkNegativeValues fires only when a state flips.
     */
    private boolean showNegativeXWarning;

    private boolean showNegativeYWarning;

    public Plotter(PlotType plotType) {
        this.plotType = plotType;
        plotterParameters.setXVariable(plotType.getPreferedXVariable());
        plotterParameters.setXScaleType(plotType.getXScaleType());
        plotterParameters.setYScaleType(plotType.getYScaleType());
        setSettings(PlotterAvailableSettings.getLastSelectedSettings());
        setPreferredSize(new Dimension(600, 450));
        setFocusable(true);
        mouseKeyboardHandler = new PlotterMouseKeyboardHandler(this);
        // Size changes are forwarded to plotter listeners.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                eventSender.fireSizeChanged();
            }
        });
    }

    public PlotType getPlotType() {
        return plotType;
    }

    public PlottingPlotterParameters getPlotterParameters() {
        return plotterParameters;
    }

    public PlotterMouseKeyboardHandler getMouseKeyboardHandler() {
        return mouseKeyboardHandler;
    }

    public void addPlotterListener(PlotterListener l) {
        eventSender.addListener(l);
    }

    public void removePlotterListener(PlotterListener l) {
        eventSender.removeListener(l);
    }

    public PlotterSettings getSettings() {
        return settings;
    }

    public void setSettings(PlotterSettings newSettings) {
        // The listener is detached from the former settings so their changes no longer repaint
        // this plotter. newSettings must not be null, because its listener and scheme are used at
        // once.
        if (settings != null) {
            settings.removePropertyChangeListener(settingsListener);
        }
        settings = newSettings;
        settings.addPropertyChangeListener(settingsListener);
        painter.setScheme(settings.getScheme());
        painter.setStrings(settings.getStrings());
        repaint();
    }

    /** Where the legends typed by the user are kept (may be null). */
    public void setLegendsManager(TabbedComponentStringsManager manager) {
        this.legendsManager = manager;
        // A null manager leaves legends to the data refs' short strings.
        if (manager != null) {
            manager.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    repaint();
                }
            });
        }
    }

    // ---------------------------------------------------------------- data

    public PlotData addPlotProducer(PlotProducer producer, AbsoluteRefs refs) throws PlottingException {
        // The producer is wrapped in a CachedPlotProducer. PlotData's constructor already creates
        // the first layer, so the ranges below include it.
        PlotData data = new PlotData(this, new CachedPlotProducer(producer), refs);
        plotDatas.add(data);
        eventSender.firePlotDataAdded(data);
        // X goes first because autoRangeY uses the X range just set.
        autoRangeX();
        autoRangeY();
        return data;
    }

    public void removePlotData(PlotData data) {
        // Data not held here is ignored, so no event or rerange happens.
        if (plotDatas.remove(data)) {
            eventSender.firePlotDataRemoved(data);
            autoRangeX();
            autoRangeY();
        }
    }

    /** List of PlotData */
    public List getPlotDatas() {
        // A copy, so callers cannot change the plotter's list.
        return new ArrayList(plotDatas);
    }

    public void renderDataChanged(RenderDataLayered data) {
        // Only data held by this plotter fire an event and a repaint.
        if (plotDatas.contains(data)) {
            eventSender.firePlotDataChanged((PlotData) data);
            repaint();
        }
    }

    public Variable getXVariable() {
        return plotterParameters.getXVariable();
    }

    /** A new X variable: each layer frees it and fixes the former X variable. */
    public void xAxisVariableSelected(Variable v) {
        Variable old = plotterParameters.getXVariable();
        // Choosing the current variable again changes nothing.
        if (v == null || v.equals(old)) {
            return;
        }
        plotterParameters.setXVariable(v);
        for (Iterator it = plotDatas.iterator(); it.hasNext();) {
            PlotData data = (PlotData) it.next();
            for (int i = 0; i < data.getLayersCount(); i++) {
                PlotDataLayer layer = data.getPlotDataLayer(i);
                // The new X variable is freed in every layer so it can span the axis.
                layer.getDataParameters().setVariableFixedValue(v, null);
                // The former X variable gets the producer's preferred value unless it is already
                // fixed, so the layer stays valid. For example, switching from E to ANG frees ANG
                // and fixes E.
                if (old != null && !layer.getDataParameters().isVariableFixed(old)) {
                    layer.getDataParameters().setVariableFixedValue(old,
                        data.getProducer2D().getVariablePreferredValue(layer.getDataParameters(), old));
                }
            }
        }
        eventSender.fireXAxisVariableChanged(v);
        autoRangeX();
        autoRangeY();
    }

    // ---------------------------------------------------------------- scales and ranges

    public ScaleType getXScaleType() {
        return plotterParameters.getXScaleType();
    }

    public void setXScaleType(ScaleType type) {
        plotterParameters.setXScaleType(type);
        eventSender.fireXScaleTypeChanged(type);
        checkNegativeValues();
        repaint();
    }

    public ScaleType getYScaleType() {
        return plotterParameters.getYScaleType();
    }

    public void setYScaleType(ScaleType type) {
        plotterParameters.setYScaleType(type);
        eventSender.fireYScaleTypeChanged(type);
        checkNegativeValues();
        repaint();
    }

    /** The X range, null while there is none. */
    public ValueRange getXRange() {
        return plotterParameters.getXRange().isEmpty() ? null : plotterParameters.getXRange();
    }

    /** The Y range, null while there is none. */
    public ValueRange getYRange() {
        return plotterParameters.getYRange().isEmpty() ? null : plotterParameters.getYRange();
    }

    /** @throws UnitException when the range's unit does not fit the X axis */
    public void setXRange(ValueRange range) throws UnitException {
        // Checked before storing, so a UnitException leaves the range unchanged and fires nothing.
        checkUnit(range, plotterParameters.getXRange());
        plotterParameters.setXRange(range);
        eventSender.fireXRangeChanged(range);
        checkNegativeValues();
        repaint();
    }

    /** @throws UnitException when the range's unit does not fit the Y axis */
    public void setYRange(ValueRange range) throws UnitException {
        checkUnit(range, plotterParameters.getYRange());
        plotterParameters.setYRange(range);
        eventSender.fireYRangeChanged(range);
        checkNegativeValues();
        repaint();
    }

    private static void checkUnit(ValueRange range, ValueRange current) throws UnitException {
        // An empty new or current range is accepted without a check; otherwise only the units of
        // the two minimums are compared.
        if (range.isEmpty() || current == null || current.isEmpty()) {
            return;
        }
        if (!range.getMin().getUnit().isHomogeneous(current.getMin().getUnit())) {
            throw new UnitException(range.getMin().getUnit(), current.getMin().getUnit());
        }
    }

    public boolean isSqrtXMult() {
        return plotterParameters.isSqrtXMult();
    }

    public void setSqrtXMult(boolean b) {
        plotterParameters.setSqrtXMult(b);
        eventSender.fireSqrtModeChanged(b);
        // Only the Y range is recomputed; the X range stays as it is.
        autoRangeY();
    }

    /** The union of the automatic X ranges of the layers. */
    public void autoRangeX() {
        ValueRange.Builder b = new ValueRange.Builder();
        // Only layers with all non-X variables fixed count. A producer failure is logged and that
        // layer is skipped, so the other layers still set the range.
        for (Iterator it = validLayers().iterator(); it.hasNext();) {
            PlotDataLayer layer = (PlotDataLayer) it.next();
            try {
                ValueRange r = layer.getPlotData().getPlotProducer().getAutomaticXRange(plotterParameters,
                    layer.getDataParameters());
                if (r != null && !r.isEmpty()) {
                    b.union(r);
                }
            } catch (PlottingException e) {
                logger.error("Automatic X range of " + layer.getPlotData(), e);
            }
        }
        // When the union is null or empty, positiveIfLog turns it into ValueRange.EMPTY, which
        // getXRange then reports as null.
        ValueRange r = positiveIfLog(b.getResult(), plotterParameters.getXScaleType());
        plotterParameters.setXRange(r);
        eventSender.fireXRangeChanged(r);
        checkNegativeValues();
        repaint();
    }

    /** The union of the automatic Y ranges of the layers over the X range. */
    public void autoRangeY() {
        ValueRange.Builder b = new ValueRange.Builder();
        for (Iterator it = validLayers().iterator(); it.hasNext();) {
            PlotDataLayer layer = (PlotDataLayer) it.next();
            try {
                // Each layer's Y range is taken over the X range stored by the last autoRangeX or
                // setXRange.
                ValueRange r = layer.getPlotData().getPlotProducer().getAutomaticYRange(plotterParameters,
                    layer.getDataParameters(), plotterParameters.getXRange());
                if (r != null && !r.isEmpty()) {
                    b.union(r);
                }
            } catch (PlottingException e) {
                logger.error("Automatic Y range of " + layer.getPlotData(), e);
            }
        }
        ValueRange r = positiveIfLog(b.getResult(), plotterParameters.getYScaleType());
        plotterParameters.setYRange(r);
        eventSender.fireYRangeChanged(r);
        checkNegativeValues();
        repaint();
    }

    /**
     * A single value gets some room around it; on a log scale a range reaching zero or below
     * starts at max / 1e6 (the warning says so).
     */
    private static ValueRange positiveIfLog(ValueRange r, ScaleType type) {
        if (r == null || r.isEmpty()) {
            return ValueRange.EMPTY;
        }
        Value min = r.getMin();
        Value max = r.getMax();
        // Applies on a log scale only: for example, [-2, 5] becomes [5e-6, 5]. A range wholly at
        // or below zero is left as it is, and checkNegativeValues raises the warning.
        if (ScaleType.LOG_SCALE.equals(type) && min.getSign() <= 0 && max.getSign() > 0) {
            min = max.multiply(1e-6);
        }
        // A single value gets a 10% margin: 3 gives [2.7, 3.3] and -3 gives [-3.3, -2.7]. Zero,
        // which no factor widens, gives [-1, 1] in its unit.
        if (min.compareTo(max) == 0) {
            if (min.getSign() == 0) {
                return new ValueRange(new DoubleValue(-1, min.getUnit()), new DoubleValue(1, min.getUnit()));
            }
            return new ValueRange(min.multiply(min.getSign() > 0 ? 0.9 : 1.1),
                max.multiply(max.getSign() > 0 ? 1.1 : 0.9));
        }
        return new ValueRange(min, max);
    }

    /**
     * Warnings are sent only on a change of state, so repeated reranges do not repeat them.
     */
    private void checkNegativeValues() {
        boolean x = hasNonPositiveMin(plotterParameters.getXRange(), plotterParameters.getXScaleType());
        boolean y = hasNonPositiveMin(plotterParameters.getYRange(), plotterParameters.getYScaleType());
        if (x != showNegativeXWarning) {
            showNegativeXWarning = x;
            eventSender.fireShowNegativeXValuesWarning(x);
        }
        if (y != showNegativeYWarning) {
            showNegativeYWarning = y;
            eventSender.fireShowNegativeYValuesWarning(y);
        }
    }

    private static boolean hasNonPositiveMin(ValueRange r, ScaleType type) {
        // Only log scales warn, and only for a nonempty range whose minimum is at or below zero.
        return ScaleType.LOG_SCALE.equals(type) && r != null && !r.isEmpty() && r.getMin().getSign() <= 0;
    }

    /**
     * Rebuilt on each call from the current X variable; layers are not cached.
     */
    private List validLayers() {
        List result = new ArrayList();
        for (Iterator it = plotDatas.iterator(); it.hasNext();) {
            PlotData data = (PlotData) it.next();
            for (int i = 0; i < data.getLayersCount(); i++) {
                PlotDataLayer layer = data.getPlotDataLayer(i);
                if (layer.isValidFor(plotterParameters.getXVariable())) {
                    result.add(layer);
                }
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- painting

    /** The data to paint, each layer with its legend and its styled plot property. */
    List getPaintedPlotDataList() {
        // Scheme rows are counted across all data, so the second data's first layer continues the
        // styles after the first data's layers.
        PlotsPropertiesScheme pps = settings.getPlotsPropertiesScheme();
        List result = new ArrayList();
        int row = 0;
        for (Iterator it = plotDatas.iterator(); it.hasNext();) {
            PlotData data = (PlotData) it.next();
            PlotterPainter2.PaintedPlotData ppd = new PlotterPainter2.PaintedPlotData();
            // With a legends manager, its manual legend is used; otherwise the refs' short string,
            // or an empty text for null refs.
            String legend = legendsManager != null ? legendsManager.getManualLegendForData(data.getDataRefs())
                : (data.getDataRefs() == null ? "" : data.getDataRefs().toShortString());
            ppd.setLegendeString(legend);
            for (int i = 0; i < data.getLayersCount(); i++) {
                PlotDataLayer layer = data.getPlotDataLayer(i);
                // Invalid layers and layers without a plot property are skipped and take no style
                // row.
                if (!layer.isValidFor(plotterParameters.getXVariable()) || layer.getPlotProperty() == null) {
                    continue;
                }
                PlotterPainter2.PaintedPlotDataLayer ppdl = new PlotterPainter2.PaintedPlotDataLayer();
                String layerLegend = layer.getLegend();
                // An unnamed layer of a data with several layers is labeled by its fixed values,
                // such as "E=1.0 eV", so its curves can be told apart.
                if (layerLegend.length() == 0 && data.getLayersCount() > 1) {
                    layerLegend = layer.getDescription();
                }
                ppdl.setLegendeString(layerLegend);
                ppdl.setPlotProducer(data.getPlotProducer());
                // A copy, so later changes to the plotter parameters leave this list as built.
                ppdl.setPlotterParameters(new PlottingPlotterParameters(plotterParameters));
                ppdl.setDataParameters(layer.getPlottingDataParameters());
                ppdl.setPlotProperty(PlotStyle.styled(layer.getPlotProperty(), styleOfRow(pps, row)));
                ppd.addLayer(ppdl);
                row++;
            }
            // Added even when none of its layers was painted.
            result.add(ppd);
        }
        return result;
    }

    private static PlotStyle styleOfRow(PlotsPropertiesScheme pps, int row) {
        if (pps != null && pps.getMaxRowNumber() > 0) {
            // Rows wrap: with 3 scheme rows, painted row 4 takes row 1.
            int i = row % pps.getMaxRowNumber();
            return new PlotStyle(pps.getColor(i), pps.getStroke(i), pps.getMark(i));
        }
        return new PlotStyle(PALETTE[row % PALETTE.length], null, null);
    }

    /** The plot area for the plotter's current size, null if it cannot be computed. */
    public Rectangle getPlotArea() {
        // Swing returns null here while the component is not displayable, which fails the
        // instanceof test.
        Graphics g = getGraphics();
        if (!(g instanceof Graphics2D)) {
            return null;
        }
        try {
            return getPlotArea((Graphics2D) g, new Dimension(getWidth(), getHeight()));
        } finally {
            // The Graphics was obtained here, so it is disposed of here.
            g.dispose();
        }
    }

    /** The plot area when drawn with g at the given size, null when too small or nothing to plot. */
    public Rectangle getPlotArea(Graphics2D g, Dimension size) {
        // Uses the same preparation as render, so the area matches what painting would draw.
        prepare(g);
        PlotterPainter2.State s = painter.computeState(g, new Rectangle(0, 0, size.width, size.height),
            getPaintedPlotDataList());
        return s.plotArea == null ? null : s.plotArea.getOuterRectangle();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The cast relies on Swing painting with a Graphics2D.
        render((Graphics2D) g, new Dimension(getWidth(), getHeight()));
    }

    /**
     * The painter is shared, so scales and ranges are pushed before every computation or drawing.
     */
    private void prepare(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        painter.setXScaleType(plotterParameters.getXScaleType());
        painter.setYScaleType(plotterParameters.getYScaleType());
        painter.setXRange(plotterParameters.getXRange());
        painter.setYRange(plotterParameters.getYRange());
    }

    private void render(Graphics2D g, Dimension size) {
        prepare(g);
        painter.draw(g, new Rectangle(0, 0, size.width, size.height), getPaintedPlotDataList());
    }

    public void imageRender(Graphics2D g, Dimension size) {
        // Image export draws through the same path as the screen, at the requested size.
        render(g, size);
    }

    public Color getExportMarginColor() {
        // The color of the page background fill frames an exported image; with no fill, white is
        // used.
        if (settings.getScheme().getPageBox().getBackground().getFill() != null) {
            return settings.getScheme().getPageBox().getBackground().getFill().getColor();
        }
        return Color.white;
    }
}
