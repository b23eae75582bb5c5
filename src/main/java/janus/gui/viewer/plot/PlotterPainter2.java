/*
 * Lays out and paints a two-axis plot into a Graphics2D. draw first calls computeState, which
 * builds a State holding nested BoxArea rectangles (page, four text boxes, center box, plot area,
 * legend), the x and y graduations, their labels and the value-to-pixel transforms. draw then
 * paints boxes, text boxes, grids, axes with tics and labels, the plots produced by each
 * PaintedPlotDataLayer, and the legend, in that order. The scheme, strings, ranges and scale types
 * must be set through the setters before draw, because computeStateIntern reads them directly. The
 * clipBounds field is refreshed by draw and read by every drawing helper to skip shapes outside
 * the repainted region.
 */
package janus.gui.viewer.plot;

import janus.gui.viewer.plot.plots.LegendDrawer;
import janus.gui.viewer.plot.plots.PlotsDrawer;
import janus.gui.viewer.plot.settings.AxisSettings;
import janus.gui.viewer.plot.settings.BoxSettings;
import janus.gui.viewer.plot.settings.FillSettings;
import janus.gui.viewer.plot.settings.LegendBoxSettings;
import janus.gui.viewer.plot.settings.LineSettings;
import janus.gui.viewer.plot.settings.MarginsSettings;
import janus.gui.viewer.plot.settings.PlotterScheme;
import janus.gui.viewer.plot.settings.PlotterStrings;
import janus.gui.viewer.plot.settings.TextBoxSettings;
import janus.gui.viewer.plot.settings.TicsLabelsSettings;
import janus.gui.viewer.plot.settings.TicsSettings;
import janus.math.units.Unit;
import janus.math.units.Value;
import janus.math.units.ValueFormat;
import janus.math.units.ValueRange;
import janus.tools.ColorToolbox;
import janus.tools.FontToolbox;
import janus.tools.Java15Helper;
import janus.view.plot.Graduation;
import janus.view.plot.GraduationFactory;
import janus.view.plot.Plot;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotProperty;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingException;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.plot.Scale;
import janus.view.plot.ScaleType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Paints the content of a Plotter.
 *
 * <p>Text boxes are located on the borders of the page box.</p>
 */
public class PlotterPainter2 {
	/**
	 * Receives debug timings of layout and drawing, plus warnings when nothing can be plotted or
	 * no graduation level fits.
	 */
	private static final Logger logger = Logger.getLogger(PlotterPainter2.class);
	
	private static final boolean DEBUG_drawBoxes    = false;
	private static final boolean DEBUG_drawBaseline = false;

	/** Vertical position of a box inside another box: top. */
	private static final int POSITION_TOP = 1;
	/** Horizontal or vertical position of a box inside another box: center. */
	private static final int POSITION_CENTER = 2;
	/** Vertical position of a box inside another box: bottom. */
	private static final int POSITION_BOTTOM = 3;

	/** Horizontal position of a box inside another box: left. */
	private static final int POSITION_LEFT = 1;
	/** Horizontal position of a box inside another box: right. */
	private static final int POSITION_RIGHT = 3;


	/** The id of the y axis that is on the left. */
	private static final int AXIS_LEFT = 1;
	/** The id of the y axis that is on the right. */
	private static final int AXIS_RIGHT = 2;

	/** The id of the x axis that is at the bottom. */
	private static final int AXIS_BOTTOM = 3;
	/** The id of the x axis that is at the top. */
	private static final int AXIS_TOP = 4;


	/** See drawPinnedText(). */
	private static final int PINNED_TO_TOP = 1;
	/** See drawPinnedText(). */
	private static final int PINNED_TO_RIGHT = 2;
	/** See drawPinnedText(). */
	private static final int PINNED_TO_BOTTOM = 3;
	/** See drawPinnedText(). */
	private static final int PINNED_TO_LEFT = 4;


	/** How much space is kept between the grid and the left, right, top or
	    bottom border of the box. */
	private static final int GRID_BORDER_MINIMUM_SPACE = 3;

	/** If the center box or plotArea width or height is strictly less than this value,
	    then the state is marked as 'tooSmall'. */
	private static final int MINIMUM_PLOTAREA_SIZE = 10;

	/**
	 * Wraps titles and axis labels into line arrays and formats tic labels; given at construction
	 * and used on every state computation.
	 */
	protected PlotterStringsManager stringsManager;

	/**
	 * Visual settings for every box, axis and the legend; computeStateIntern and draw dereference
	 * it without a null check, so setScheme must be called before the first draw.
	 */
	protected PlotterScheme scheme;

	/**
	 * Read on every draw for the title, axis label texts, tic label settings and the legend
	 * display flag; must be set through setStrings before drawing.
	 */
	protected PlotterStrings strings;

	/**
	 * Combined with xRange in Scale.createScale; rangeIsValid ignores it, so only the range
	 * decides whether an x scale is built.
	 */
	protected ScaleType xScaleType;

	/**
	 * When null or empty, no x scale is created, graduations and transforms are skipped, and draw
	 * shows a message asking for manual bounds.
	 */
	protected ValueRange xRange;

	protected ScaleType yScaleType;

	/**
	 * Same role as xRange for the vertical axis; either range being invalid disables graduations
	 * for both axes.
	 */
	protected ValueRange yRange;

	/**
	 * Replaced at the start of each draw by the Graphics clip, which may be null; a null value
	 * makes every helper draw without skipping anything.
	 */
	protected Rectangle clipBounds;


	/**
	 * Starts with an empty clip rectangle; draw overwrites it before any helper reads it.
	 */
	public PlotterPainter2(final PlotterStringsManager stringsManager) {
		this.stringsManager = stringsManager;

		clipBounds = new Rectangle();
	}

	/**
	 * Every layer's plot is fetched through this overridable method; a PlottingException thrown
	 * here is caught in drawPlots, logged, and only that layer is skipped.
	 */
	protected Plot getPlot(
		final PlotProducer plotProducer,
		final PlottingPlotterParameters plotterParams,
		final PlottingDataParameters dataParams) throws PlottingException {
		return plotProducer.getPlot(plotterParams, dataParams);
	}

	/**
	 * Takes effect on the next draw, since the State is rebuilt from the scheme each time.
	 */
	public void setScheme(final PlotterScheme scheme) {
		this.scheme = scheme;
	}

	/**
	 * Has an empty body; each draw rebuilds its State from scratch, so no layout is kept between
	 * calls.
	 */
	protected void invalidateState() {
	}

	/**
	 * Ignores paintedPlotDataList and passes null, so the returned State has no legend lines, no
	 * legend dimension and no legend area.
	 */
	protected State computeStateNoLegend(final Graphics2D g2,
			final Rectangle drawingArea,
			final List paintedPlotDataList) {
		return computeStateIntern(g2, drawingArea, false, null);
	}

	/**
	 * Computes the state needed to paint the plotter.
	 */
	protected State computeState(final Graphics2D g2,
			final Rectangle drawingArea,
			final List paintedPlotDataList) {
		// Requires a non-null list: computeStateIntern throws IllegalArgumentException otherwise,
		// because legend lines are built from it.
		return computeStateIntern(g2, drawingArea, true, paintedPlotDataList);
	}

	/**
	 * A range counts as usable when it is non-null and non-empty; the scale type argument plays no
	 * part in the decision.
	 */
	private boolean rangeIsValid(final ValueRange range, final ScaleType scaleType) {
		if (range == null) return false;
		if (range.isEmpty()) return false;

		return true;
	}

	protected State computeStateIntern(final Graphics2D g2,
			final Rectangle drawingArea,
			final boolean includingLegend,
			final List paintedPlotDataList) {
		logger.debug("computeStateIntern");

		// Only legend computation needs the data list, so the null check applies just when the
		// legend is requested.
		if (includingLegend) {
			if (paintedPlotDataList == null) {
				throw new IllegalArgumentException("paintedPlotDataList null with includingLegend = true");
			}
		}

		// Start time for the total layout duration logged at the end of this method.
		final long nanoStart = Java15Helper.System_nanoTime();
		final State result = new State();

//		-----------------------------------------------------------
//		setup


		result.tooSmall = false;

		// Copied for reference; draw itself consults strings.getLegend().isDisplay() before
		// painting the legend.
		result.displayLegend = strings.getLegend().isDisplay();

		// Turns false when either axis range is unusable; box layout still proceeds so the text
		// boxes can be painted, but graduations, labels and transforms are then skipped.
		boolean xyScalesValid = true;

		// Both scales are built independently, so a valid x range still yields xScale even when
		// the y range is invalid.
		if (rangeIsValid(xRange, xScaleType)) {
			result.xScale = Scale.createScale(xScaleType, xRange);
		} else {
			xyScalesValid = false;
		}

		if (rangeIsValid(yRange, yScaleType)) {
			result.yScale = Scale.createScale(yScaleType, yRange);
		} else {
			xyScalesValid = false;
		}

		// An explicit axis unit is picked only when both scales are valid and the tics label
		// setting returns 1; otherwise null is passed to the label builders.
		final Unit xAxisUnit;
		if (
			xyScalesValid &&
			(strings.getXAxisTicsLabels().getDisplayUnit() == 1)) {
			xAxisUnit = chooseAxisUnit(xRange, strings.getXAxisTicsLabels());
		} else {
			xAxisUnit = null;
		}

		final Unit yAxisUnit;
		if (
			xyScalesValid &&
			(strings.getYAxisTicsLabels().getDisplayUnit() == 1)) {
			yAxisUnit = chooseAxisUnit(yRange, strings.getYAxisTicsLabels());
		} else {
			yAxisUnit = null;
		}

//		-----------------------------------------------------------
//		computes various strings

		result.title = stringsManager.getTitle(
			g2,
			(int) (drawingArea.width * 0.8),
			scheme.getTopTextBox(),
			strings.getTitle());
		// Axis and title texts are wrapped to 80 percent of the drawing area's width; the left
		// axis label below uses 80 percent of the height, since it runs along the vertical side.
		result.xAxisLabel = stringsManager.getXAxisLabel(
			g2,
			(int) (drawingArea.width * 0.8),
			scheme.getBottomTextBox(),
			strings.getXAxisLabel(),
			xAxisUnit);
		result.yLeftAxisLabel = stringsManager.getYAxisLabel(
			g2,
			(int) (drawingArea.height * 0.8),
			scheme.getLeftTextBox(),
			strings.getYAxisLabel(),
			yAxisUnit);
		// The right text box always receives an empty line array, so getTextBoxDimension gives it
		// a 0 by 0 size and it takes no horizontal space.
		result.yRightAxisLabel = new String[0];

		if (includingLegend) {
			// Legend lines are derived before any layout, because the legend box size depends on
			// their text widths.
			result.legendLinesList = getLegendLines(paintedPlotDataList);
		}

//		-----------------------------------------------------------
//		computes the bounds and dimensions of the various boxes

		result.pageBoxArea = new BoxArea(scheme.getPageBox());
		// The page box covers the whole drawing area; its margins bound the inner region in which
		// the four text boxes are docked.
		result.pageBoxArea.fill(drawingArea);

		// Each text box is measured from its lines plus margins; an empty line array yields 0 by 0
		// with no margins at all.
		result.topTextBoxDim = getTextBoxDimension(g2, scheme.getTopTextBox(), result.title);
		result.bottomTextBoxDim = getTextBoxDimension(g2, scheme.getBottomTextBox(), result.xAxisLabel);

		result.leftTextBoxDim = getTextBoxDimension(g2, scheme.getLeftTextBox(), result.yLeftAxisLabel);
		result.rightTextBoxDim = getTextBoxDimension(g2, scheme.getRightTextBox(), result.yRightAxisLabel);

		// Each text box is first sized, then docked in the page box: top and bottom boxes centered
		// horizontally, left and right boxes centered vertically. For a page at x 0 with width 800
		// and no margins, a 200-wide top box gets x = 400 - 100 = 300.
		result.topTextBoxArea = new BoxArea(scheme.getTopTextBox());
		result.topTextBoxArea.fit(result.topTextBoxDim);
		result.topTextBoxArea.locateInside(result.pageBoxArea, POSITION_CENTER, POSITION_TOP);

		result.bottomTextBoxArea = new BoxArea(scheme.getBottomTextBox());
		result.bottomTextBoxArea.fit(result.bottomTextBoxDim);
		result.bottomTextBoxArea.locateInside(result.pageBoxArea, POSITION_CENTER, POSITION_BOTTOM);

		result.leftTextBoxArea = new BoxArea(scheme.getLeftTextBox());
		result.leftTextBoxArea.fit(result.leftTextBoxDim);
		result.leftTextBoxArea.locateInside(result.pageBoxArea, POSITION_LEFT, POSITION_CENTER);

		result.rightTextBoxArea = new BoxArea(scheme.getRightTextBox());
		result.rightTextBoxArea.fit(result.rightTextBoxDim);
		result.rightTextBoxArea.locateInside(result.pageBoxArea, POSITION_RIGHT, POSITION_CENTER);

		// The center box spans the gap between the docked text boxes. getXRight and getYBottom
		// return the last pixel, so for a left box at x 0 with width 30 the center box starts at
		// 29.
		final int centerBoxXLeft = result.leftTextBoxArea.getXRight();
		final int centerBoxXRight = result.rightTextBoxArea.getXLeft();
		final int centerBoxYBottom = result.bottomTextBoxArea.getYTop();
		final int centerBoxYTop = result.topTextBoxArea.getYBottom();

		final int centerBoxAreaWidth = centerBoxXRight - centerBoxXLeft;
		final int centerBoxAreaHeight = centerBoxYBottom - centerBoxYTop;

		// Below 10 pixels in either direction the layout stops: tooSmall is set, centerBoxArea
		// stays null, and every later phase checks tooSmall before touching it.
		if (
			(centerBoxAreaWidth  < MINIMUM_PLOTAREA_SIZE) ||
			(centerBoxAreaHeight < MINIMUM_PLOTAREA_SIZE)) {
			result.tooSmall = true;
		} else {
			result.centerBoxArea = new BoxArea(scheme.getCenterBox());

			// locate takes left, right, bottom, top in that order, unlike the x, y, width, height
			// order of Rectangle.
			result.centerBoxArea.locate(
				centerBoxXLeft,
				centerBoxXRight,
				centerBoxYBottom,
				centerBoxYTop);
		}

//		-----------------------------------------------------------
//		compute graduations

		final long nanoStart1 = Java15Helper.System_nanoTime();

		// If we do not plot, then graduations are useless
		if (!xyScalesValid || result.tooSmall) {
			// With no usable scales or no room, graduation strips are zero and label maps empty,
			// while the graduations themselves stay null.
			result.xAxisTopGraduationHeight = 0;
			result.xAxisBottomGraduationHeight = 0;
			result.yAxisLeftGraduationWidth = 0;
			result.yAxisRightGraduationWidth = 0;
			result.xGraduationLabelsMap = new HashMap();
			result.yGraduationLabelsMap = new HashMap();

		} else {
			// The maximum numbers of tics and labels depend on the available space
            int nbXTicsMaximum = result.centerBoxArea.getInnerWidth() / 20;
            // Tic budgets allow one tic per 20 pixels, label budgets one x label per 60 pixels and
            // one y label per 40. An inner box of 600 by 400 gives 30 x tics, 20 y tics, 10 x
            // labels and 10 y labels.
            int nbYTicsMaximum = result.centerBoxArea.getInnerHeight() / 20;
            int nbXLabelsMaximum = result.centerBoxArea.getInnerWidth() / 60;
            int nbYLabelsMaximum = result.centerBoxArea.getInnerHeight() / 40;
			logger.debug("nbXTicsMaximum=" + nbXTicsMaximum +
                         " nbYTicsMaximum=" + nbYTicsMaximum);

			// Graduations are built for the tic budget; levels inside them are picked separately
			// below.
			result.xGraduation = GraduationFactory.buildGraduation(
				result.xScale,
				nbXTicsMaximum);
			result.yGraduation = GraduationFactory.buildGraduation(
				result.yScale,
				nbYTicsMaximum);

			// The minor level is chosen without constraint; each major level must then fit the
			// smaller label budget and have all its values inside the minor level, so labelled
			// tics coincide with minor tics whenever such a level exists.
			result.xGraduationMinorDetailLevelIndex = chooseGraduationLevel(result.xGraduation, nbXTicsMaximum, -1);
			result.xGraduationMajorDetailLevelIndex = chooseGraduationLevel(result.xGraduation, nbXLabelsMaximum, result.xGraduationMinorDetailLevelIndex);
			result.yGraduationMinorDetailLevelIndex = chooseGraduationLevel(result.yGraduation, nbYTicsMaximum, -1);
			result.yGraduationMajorDetailLevelIndex = chooseGraduationLevel(result.yGraduation, nbYLabelsMaximum, result.yGraduationMinorDetailLevelIndex);

			logger.debug("xGraduation:\n" + result.xGraduation);
			logger.debug("xGraduationMajorDetailLevelIndex=" + result.xGraduationMajorDetailLevelIndex);
			logger.debug("xGraduationMinorDetailLevelIndex=" + result.xGraduationMinorDetailLevelIndex);
			logger.debug("yGraduation:\n" + result.yGraduation);
			logger.debug("yGraduationMajorDetailLevelIndex=" + result.yGraduationMajorDetailLevelIndex);
			logger.debug("yGraduationMinorDetailLevelIndex=" + result.yGraduationMinorDetailLevelIndex);

			// Label maps are built for the minor level's values, which covers the major level
			// whenever that level was chosen as a subset of the minor one.
			result.xGraduationLabelsMap = stringsManager.getGraduationLabels(
				result.xGraduation,
				strings.getXAxisTicsLabels(),
				xAxisUnit,
				result.xGraduationMinorDetailLevelIndex);
			result.yGraduationLabelsMap = stringsManager.getGraduationLabels(
				result.yGraduation,
				strings.getYAxisTicsLabels(),
				yAxisUnit,
				result.yGraduationMinorDetailLevelIndex);

			// These tics and labels take space, so axes are contained
			// inside the centerBox.

			result.xAxisTopGraduationHeight = getAxisGraduationWidthOrHeight(
				false,
				g2,
				scheme.getTopAxis(),
				scheme.getBottomAxis(),
				strings.getXAxisTicsLabels(),
				result.xGraduation,
				result.xGraduationMinorDetailLevelIndex);
			// Each side's strip is sized from that side's own axis and from the opposite axis's
			// two-sided tics, which are drawn on this side too. Label sizes are measured over the
			// minor level's values, a superset of the labelled ones.
			result.xAxisBottomGraduationHeight = getAxisGraduationWidthOrHeight(
				false,
				g2,
				scheme.getBottomAxis(),
				scheme.getTopAxis(),
				strings.getXAxisTicsLabels(),
				result.xGraduation,
				result.xGraduationMinorDetailLevelIndex);
			result.yAxisLeftGraduationWidth = getAxisGraduationWidthOrHeight(
				true,
				g2,
				scheme.getLeftAxis(),
				scheme.getRightAxis(),
				strings.getYAxisTicsLabels(),
				result.yGraduation,
				result.yGraduationMinorDetailLevelIndex);
			result.yAxisRightGraduationWidth = getAxisGraduationWidthOrHeight(
				true,
				g2,
				scheme.getRightAxis(),
				scheme.getLeftAxis(),
				strings.getYAxisTicsLabels(),
				result.yGraduation,
				result.yGraduationMinorDetailLevelIndex);
		}

		// Duration of the graduation phase, reported as a share of the total layout time.
		final long nanoElapsed1 = Java15Helper.System_nanoTime() - nanoStart1;

//		-----------------------------------------------------------
//		computes the plot area

		if (!result.tooSmall) {
			// Only the width and height of this inner rectangle are used, to subtract the
			// graduation strips.
			final Rectangle centerBoxInside = result.centerBoxArea.getInnerRectangle();

			// The plot area is what remains after the graduation strips. An inner box of 600 by
			// 400 with a 50-pixel left strip and a 30-pixel bottom strip leaves 550 by 370.
			final int plotAreaWidth = centerBoxInside.width -
				result.yAxisLeftGraduationWidth - result.yAxisRightGraduationWidth;
			final int plotAreaHeight = centerBoxInside.height -
				result.xAxisBottomGraduationHeight - result.xAxisTopGraduationHeight;

			// A second size check, since the graduation strips can consume the room that passed
			// the first check.
			if (
				(plotAreaWidth < MINIMUM_PLOTAREA_SIZE) ||
				(plotAreaHeight < MINIMUM_PLOTAREA_SIZE)) {
				result.tooSmall = true;

			} else {
				result.plotArea = new BoxArea(scheme.getPlotAreaBox());

				// The plot area sits inside the center box's margins, shifted inward by each
				// strip.
				result.plotArea.locate(
					result.centerBoxArea.getInnerXLeft() + result.yAxisLeftGraduationWidth,
					result.centerBoxArea.getInnerXRight() - result.yAxisRightGraduationWidth,
					result.centerBoxArea.getInnerYBottom() - result.xAxisBottomGraduationHeight,
					result.centerBoxArea.getInnerYTop() + result.xAxisTopGraduationHeight);
			}
		}

//		-----------------------------------------------------------
//		computes x and y transforms

		if (xyScalesValid && !result.tooSmall) {
			// Transforms map axis values to pixel offsets measured from the plot area's left edge
			// and upward from its bottom edge; callers add them to getXLeft or subtract them from
			// getYBottom.
			result.xTransform = result.xScale.getTransform(result.plotArea.getWidth(), null);
			result.yTransform = result.yScale.getTransform(result.plotArea.getHeight(), null);
		}

//		-----------------------------------------------------------
//		computes the bounds and dimensions of legend box

		if (includingLegend && !result.tooSmall) {
			// The legend size includes its margins; fit sets width and height, then locateInside
			// sets x and y.
			result.legendBoxDim = getLegendBoxDimension(g2, scheme.getLegendBox(), result.legendLinesList);

			result.legendArea = new BoxArea(scheme.getLegendBox());
			result.legendArea.fit(result.legendBoxDim);

			final int legendHPos;
			// Scheme codes map to box positions: 0 center, 3 left, 4 right; any other code throws
			// IllegalArgumentException.
			switch (scheme.getLegendBox().getHorizontalPosition()) {
				case 0:
					legendHPos = POSITION_CENTER;
					break;

				case 3:
					legendHPos = POSITION_LEFT;
					break;

				case 4:
					legendHPos = POSITION_RIGHT;
					break;

				default:
					throw new IllegalArgumentException("Unexpected legendBox horizontalPosition : " +
						scheme.getLegendBox().getHorizontalPosition());
			}

			final int legendVPos;
			// Vertical codes map 0 to center, 1 to top and 2 to bottom; others throw.
			switch (scheme.getLegendBox().getVerticalPosition()) {
				case 0:
					legendVPos = POSITION_CENTER;
					break;

				case 1:
					legendVPos = POSITION_TOP;
					break;

				case 2:
					legendVPos = POSITION_BOTTOM;
					break;

				default:
					throw new IllegalArgumentException("Unexpected legendBox verticalPosition : " +
						scheme.getLegendBox().getVerticalPosition());
			}

			// The legend is placed inside the plot area, kept away from the chosen edge by the
			// configured spacing; a centered position ignores that spacing.
			result.legendArea.locateInside(
				result.plotArea,
				legendHPos,
				legendVPos,
				scheme.getLegendBox().getHorizontalSpace(),
				scheme.getLegendBox().getVerticalSpace());
		}

		final long nanoElapsed = Java15Helper.System_nanoTime() - nanoStart;

		final double totalMillisecs = nanoElapsed / 1000000.0;
		// Guards the division when the timer reports no elapsed time.
		final double timer1Percent = (nanoElapsed <= 0L) ? 0.0 :
			(nanoElapsed1 / (double) nanoElapsed) * 100.0;

		logger.debug("computeState : " + totalMillisecs + " ms (" + timer1Percent + " %)");

		return result;
	}

	/**
	 * Chooses the Unit that should be used for the tics labels of the given
	 * axis.
	 */
	private Unit chooseAxisUnit(
		final ValueRange axisRange, final TicsLabelsSettings settings) {
		// The chooser looks only at the range's two bounds to select prefixed units.
		final ValueFormat.UnitChooser unitChooser = new ValueFormat.UnitChooser();
		unitChooser.consider(axisRange.getMin());
		unitChooser.consider(axisRange.getMax());

		// precompute these before getting the units
		unitChooser.getSmallestPrefix();
		unitChooser.getGreatestPrefix();

		final Unit unitNoPrefix = unitChooser.getUnitNoPrefix();
		final Unit unitSmallestPrefix = unitChooser.getUnitSmallestPrefix();
		final Unit unitGreatestPrefix = unitChooser.getUnitGreatestPrefix();

		final Unit axisUnit;
		// Setting 1 gives the unit without prefix, 2 the smallest prefix, 3 and 4 the greatest
		// prefix; any other value throws IllegalStateException.
		switch (settings.getUnitPrefix()) {
			case 1:
				axisUnit = unitNoPrefix;
				break;

			case 2:
				axisUnit = unitSmallestPrefix;
				break;

			case 3:
			case 4:
				// TODO try to find a better unit, maybe using PrefixUnit.isEngineering()
				axisUnit = unitGreatestPrefix;
				break;

			default:
				throw new IllegalStateException(
					"Unexpected unitPrefix value : " + settings.getUnitPrefix());
		}
		return axisUnit;
	}

	/**
	 * Chooses one graduation level.
	 *
	 * @param g the graduation
	 * @param nbMaxValues the maximum number of values in the graduation
	 *        level that will be chosen
	 * @param compatibleWithLevelIndex if it is >= 0, then all the values of
	 *        the chosen level must be contained in the level of this index
	 */
	private int chooseGraduationLevel(final Graduation g, final int nbMaxValues, final int compatibleWithLevelIndex) {
		// A graduation without levels yields -1, which all grid, tic, label and sizing helpers
		// treat as nothing to draw or measure.
		if (g.getDetailLevelsCount() < 1) {
			return -1;
		}

		final List matchingLevels = new ArrayList();

		final Set compatibleValue;
		// A negative index means no constraint: the empty set makes the isEmpty test pass for
		// every level. An empty compatible level has the same effect.
		if (compatibleWithLevelIndex < 0) {
			compatibleValue = Collections.EMPTY_SET;
		} else {
			compatibleValue = g.getDetailLevelValues(compatibleWithLevelIndex);
		}

		// Scanning stops at the first level whose value count exceeds the budget, so only the
		// leading run of levels that fit is considered.
		for (int iLevel = 0; iLevel < g.getDetailLevelsCount(); iLevel++) {
			if (g.getValuesCount(iLevel) <= nbMaxValues) {
				final SortedSet levelValues = g.getDetailLevelValues(iLevel);

				if (
					compatibleValue.isEmpty() ||
					compatibleValue.containsAll(levelValues)) {
					matchingLevels.add(new Integer(iLevel));
				}
			} else {
				break;
			}
		}

		// When no level fits, level 0 is returned with a warning, so the caller always gets a
		// valid index whenever levels exist.
		if (matchingLevels.size() == 0) {
			logger.warn("No matching graduation detail level (compatible with level " + compatibleWithLevelIndex + ")");
			return 0;

		} else {
			// The last matching level is the most detailed one that fits. With level counts 3, 8
			// and 25 and a budget of 10, levels 0 and 1 match and 1 is returned.
			final Integer i = (Integer) matchingLevels.get(matchingLevels.size() - 1);
			return i.intValue();
		}
	}

	/** Draws the main thing, i.e, the plots. */
	public void draw(final Graphics graphics,
			final Rectangle drawingArea,
			final List paintedPlotDataList) {
		logger.debug("draw");

		final Graphics2D g;
		try {
			// Painting needs Graphics2D for strokes and transforms; any other Graphics gets an
			// error log and nothing painted.
			g = (Graphics2D) graphics;
		}
		catch (ClassCastException e1) {
			logger.error("Graphics is not a Graphics2D : " + graphics.getClass());
			return;
		}

		// Refreshed before layout so every helper in this pass tests against the current repaint
		// region.
		clipBounds = g.getClipBounds();
		final State s = computeState(g, drawingArea, paintedPlotDataList);

		final long nanoStart = Java15Helper.System_nanoTime();

		// Layering order matters: page background and border first, plot background next, plots,
		// then the plot border on top.
		drawBox(g, s.pageBoxArea, scheme.getPageBox(), true, true);

		if (s.plotArea != null) {
			// Only the background here; the plot border is drawn after the plots so curves do not
			// cover it.
			drawBox(g, s.plotArea, scheme.getPlotAreaBox(), true, false);
		}

		// Text boxes are painted before the early exits, so title and axis labels stay visible
		// with any error message.
		drawTextBox(g, s.topTextBoxArea, scheme.getTopTextBox(), s.title);
		drawTextBox(g, s.bottomTextBoxArea, scheme.getBottomTextBox(), s.xAxisLabel);

		drawTextBox(g, s.leftTextBoxArea, scheme.getLeftTextBox(), s.yLeftAxisLabel);
		drawTextBox(g, s.rightTextBoxArea, scheme.getRightTextBox(), s.yRightAxisLabel);

		// The checks run in this order because plotArea is null when tooSmall, and the later steps
		// need data, xScale and yScale.
		if (s.tooSmall) {
			drawErrorMessage(g, drawingArea, "Too small");
			return;
		}

		if (paintedPlotDataList.isEmpty()) {
			logger.warn("paintedPlotDataList is empty");
			drawErrorMessage(g, drawingArea, "Nothing to plot");
			return;
		}

		if (s.xScale == null) {
			logger.warn("xScale DR is empty");
			drawErrorMessage(g, drawingArea, "Cannot choose automatic x axis bounds, try to enter manually");
			return;
		}

		if (s.yScale == null) {
			logger.warn("yScale DR is empty");
			drawErrorMessage(g, drawingArea, "Cannot choose automatic y axis bounds, try to enter manually");
			return;
		}

		// Grids are drawn only when the plot area touches the clip. Minor grids come first so
		// major grid lines are painted over them; each of the four axes contributes its own grid
		// settings.
		if ((clipBounds == null) || clipBounds.intersects(s.plotArea.getOuterRectangle())) {
			drawXGrid(g, s.plotArea, s.xTransform, s.xGraduation, scheme.getBottomAxis().getMinorGrid(), s.xGraduationMinorDetailLevelIndex);
			drawXGrid(g, s.plotArea, s.xTransform, s.xGraduation, scheme.getTopAxis().getMinorGrid(), s.xGraduationMinorDetailLevelIndex);
			drawYGrid(g, s.plotArea, s.yTransform, s.yGraduation, scheme.getLeftAxis().getMinorGrid(), s.yGraduationMinorDetailLevelIndex);
			drawYGrid(g, s.plotArea, s.yTransform, s.yGraduation, scheme.getRightAxis().getMinorGrid(), s.yGraduationMinorDetailLevelIndex);

			drawXGrid(g, s.plotArea, s.xTransform, s.xGraduation, scheme.getBottomAxis().getMajorGrid(), s.xGraduationMajorDetailLevelIndex);
			drawXGrid(g, s.plotArea, s.xTransform, s.xGraduation, scheme.getTopAxis().getMajorGrid(), s.xGraduationMajorDetailLevelIndex);
			drawYGrid(g, s.plotArea, s.yTransform, s.yGraduation, scheme.getLeftAxis().getMajorGrid(), s.yGraduationMajorDetailLevelIndex);
			drawYGrid(g, s.plotArea, s.yTransform, s.yGraduation, scheme.getRightAxis().getMajorGrid(), s.yGraduationMajorDetailLevelIndex);
		}

		// Axes are drawn regardless of the plot area's visibility, because tics and labels lie
		// outside it in the graduation strips; each helper does its own clip test.
		drawXAxis(g, s.plotArea, s.xTransform, s.xGraduation, s.xGraduationLabelsMap, scheme.getBottomAxis(), AXIS_BOTTOM, s.xGraduationMajorDetailLevelIndex, s.xGraduationMinorDetailLevelIndex);
		drawXAxis(g, s.plotArea, s.xTransform, s.xGraduation, s.xGraduationLabelsMap, scheme.getTopAxis(), AXIS_TOP, s.xGraduationMajorDetailLevelIndex, s.xGraduationMinorDetailLevelIndex);
		drawYAxis(g, s.plotArea, s.yTransform, s.yGraduation, s.yGraduationLabelsMap, scheme.getLeftAxis(), AXIS_LEFT, s.yGraduationMajorDetailLevelIndex, s.yGraduationMinorDetailLevelIndex);
		drawYAxis(g, s.plotArea, s.yTransform, s.yGraduation, s.yGraduationLabelsMap, scheme.getRightAxis(), AXIS_RIGHT, s.yGraduationMajorDetailLevelIndex, s.yGraduationMinorDetailLevelIndex);

		final long nanoStart1 = Java15Helper.System_nanoTime();

		if ((clipBounds == null) || clipBounds.intersects(s.plotArea.getOuterRectangle())) {
			// Only this call is timed separately, to report the share of draw time spent on plots.
			drawPlots(g, s.plotArea, paintedPlotDataList, s.xScale, s.yScale);
		}

		final long nanoElapsed1 = Java15Helper.System_nanoTime() - nanoStart1;

		// Border only, painted over the plots and grids.
		drawBox(g, s.plotArea, scheme.getPlotAreaBox(), false, true);

		// The legend is skipped when disabled or when no line was produced, such as when every
		// data item has empty legend text.
		if (strings.getLegend().isDisplay() && !(s.legendLinesList.size() <= 0)) {
			drawLegend(g, s.legendArea, scheme.getLegendBox(), s.legendLinesList);
		}

		final long nanoElapsed = Java15Helper.System_nanoTime() - nanoStart;

		final double timer1Percent = (nanoElapsed <= 0L) ? 0.0 :
			(nanoElapsed1 / (double) nanoElapsed) * 100.0;
		final double totalMillisecs = nanoElapsed / 1000000.0;

		logger.debug("draw : " + totalMillisecs + " ms (" + timer1Percent + " %)");
	}

	private void drawErrorMessage(final Graphics g, final Rectangle da, final String message) {
		logger.debug("drawErrorMessage(" + message + ")");

		//TODO it is possible to display a bit larger Font now
		final Font errorFont = new Font("serif", Font.PLAIN, 14);

		// Message color is chosen to contrast with the page box background fill.
		final Color errorColor = ColorToolbox.getContrastColor(
			scheme.getPageBox().getBackground().getFill().getColor());

		// Wrapped to 80 percent of the drawing width, then centered both ways.
		final String[] messageLines = FontToolbox.wrapString(g, message, errorFont, (int) (da.width * 0.8));

		g.setColor(errorColor);
		g.setFont(errorFont);

		final int messageHeight = FontToolbox.getStringsHeight(g, messageLines, errorFont);

		// The block is centered vertically, and y is advanced before each drawString because it
		// takes a baseline. With an area at y 0 of height 300 and a 40-pixel block, y starts at
		// 130 and the first baseline is 130 plus the first line's height.
		int y = da.y + da.height / 2 - messageHeight / 2;
		for (int i = 0; i < messageLines.length; i++) {
			final Dimension bounds = FontToolbox.getStringBounds(g, messageLines[i], errorFont);
			final int w = (int) bounds.width;
			final int h = (int) bounds.height;
			y += h;
			// Each line is centered horizontally on the drawing area on its own.
			final int x = da.x + da.width / 2 - w / 2;
			g.drawString(messageLines[i], x, y);
		}
	}

	private void drawPlots(final Graphics2D g,
			final BoxArea plotArea,
			final List paintedPlotDataList,
			final Scale xScale,
			final Scale yScale) {
		logger.debug("drawPlots");

		long duration1 = 0L;
		final long nanoStart = Java15Helper.System_nanoTime();

		// Plot empty, just quit
		if (paintedPlotDataList.isEmpty()) {
			return;
		}

		// The outer plot rectangle defines the pixel space the PlotsDrawer maps values into.
		final Rectangle pa = plotArea.getOuterRectangle();

		final PlotsDrawer drawer = new PlotsDrawer(g, xScale, yScale, pa);

		// The list is walked from its end, so the first entry is drawn last and ends up on top of
		// the others.
		for (final ListIterator listIt = paintedPlotDataList.listIterator(
				paintedPlotDataList.size()); listIt.hasPrevious();) {
			final PaintedPlotData paintedPlotData = (PaintedPlotData) listIt.previous();
			for (int i = 0; i < paintedPlotData.getLayersCount(); i++) {
				final PaintedPlotDataLayer layer = paintedPlotData.getLayer(i);
				try {
					// The layer's plotter parameters are changed in place to the plot area size
					// before the plot is produced, so the producer works at the pixel resolution
					// actually drawn.
					layer.getPlotterParameters().setPixelsWidth(pa.width);
					layer.getPlotterParameters().setPixelsHeight(pa.height);

					final Plot plot = getPlot(layer.getPlotProducer(), layer.getPlotterParameters(), layer.getDataParameters());

					// The drawer is reused across layers; setting the property before accept makes
					// each plot use its own layer's style.
					drawer.setPlotProperty(layer.getPlotProperty());

					final long nanoStart1 = Java15Helper.System_nanoTime();
					plot.accept(drawer);
					final long nanoElapsed1 = Java15Helper.System_nanoTime() - nanoStart1;

					duration1 += nanoElapsed1;

				} catch (final PlottingException e) {
					// A failing layer is logged and skipped; the remaining layers still draw.
					logger.error(e);
				}
			}
		}

		final long nanoElapsed = Java15Helper.System_nanoTime() - nanoStart;

		final double timer1Percent = (nanoElapsed <= 0L) ? 0.0 :
			(duration1 / (double) nanoElapsed) * 100.0;
		final double totalMillisecs = nanoElapsed / 1000000.0;

		logger.debug("drawPlots : " + totalMillisecs + " ms (" + timer1Percent + " %)");
	}

	private void drawBox(
			final Graphics2D g,
			final BoxArea boxArea,
			final BoxSettings settings,
			final boolean drawBackground,
			final boolean drawBorder) {
		// Boxes entirely outside the clip are skipped.
		if ((clipBounds != null) && !clipBounds.intersects(boxArea.getOuterRectangle())) {
			return;
		}

		if (drawBackground) {
			FillSettings background = settings.getBackground();
			// A null fill means a transparent background.
			if (background.getFill() != null) {
				g.setColor(background.getFill().getColor());
				g.fillRect(boxArea.getXLeft(), boxArea.getYTop(), boxArea.getWidth(), boxArea.getHeight());
			}
		}

		if (drawBorder) {
			LineSettings line = settings.getBorder();
			// A null stroke means no border. drawRect covers width plus one pixels, so the width
			// and height minus one keep the border on the box's last pixel rows and columns.
			if (line.getStroke() != null) {
				g.setStroke(line.getStroke());
				g.setColor(line.getColor());
				g.drawRect(boxArea.getXLeft(), boxArea.getYTop(), boxArea.getWidth() - 1, boxArea.getHeight() - 1);
			}
		}
	}

	private Dimension getTextBoxDimension(
			final Graphics g2,
			final TextBoxSettings settings,
			final String[] lines) {
		// Empty text gives a 0 by 0 size without margins, so an unused text box takes no space in
		// the layout.
		if (lines.length <= 0) {
			return new Dimension(0, 0);
		}

		int height;
		int width;

		final FontMetrics fm;

		// Orientation 0 is horizontal text, 1 and 2 are rotated a quarter turn (width and height
		// swapped), 3 stacks characters vertically; other values throw IllegalArgumentException.
		switch (settings.getOrientation()) {
			case 0:
				fm = g2.getFontMetrics(settings.getFont());
				// Each line takes ascent plus descent; the box is as wide as the widest line.
				height = lines.length * (fm.getAscent() + fm.getDescent());
				width = 0;

				for (int i = 0; i < lines.length; i++) {
					final int w = fm.bytesWidth(lines[i].getBytes(), 0, lines[i].length());
					width = Math.max(width, w);
				}
				break;

			case 1:
				fm = g2.getFontMetrics(settings.getFont());
				// Rotated text: the line count sets the width and the longest line the height,
				// matching the rotation in drawTextBox.
				width = lines.length * (fm.getAscent() + fm.getDescent());
				height = 0;

				for (int i = lines.length - 1; i >= 0; i--) {
					final int w = fm.bytesWidth(lines[i].getBytes(), 0, lines[i].length());
					height = Math.max(height, w);
				}
				break;

			case 2:
				fm = g2.getFontMetrics(settings.getFont());
				width = lines.length * (fm.getAscent() + fm.getDescent());
				height = 0;

				for (int i = 0; i < lines.length; i++) {
					final int w = fm.bytesWidth(lines[i].getBytes(), 0, lines[i].length());
					height = Math.max(height, w);
				}
				break;

			case 3:
				fm = g2.getFontMetrics(settings.getFont());

				width = 0;

				// Stacked characters use 80 percent of the line height; the compound assignment
				// truncates to int, so ascent 12 plus descent 3 gives 15 and then 12, and a
				// five-letter line needs 60 pixels.
				int charHeight = fm.getAscent() + fm.getDescent();
				charHeight *= 0.8f;

				height = 0;
				for (int i = 0; i < lines.length; i++) {
					final String line = lines[i];

					final int strHeight = charHeight * line.length();
					height = Math.max(height, strHeight);

					int maxCharWidth = 0;
					for (int j = 0; j < line.length(); j++) {
						final char ch = line.charAt(j);
						maxCharWidth = Math.max(maxCharWidth, fm.charWidth(ch));
					}
					// Each stacked line is a column as wide as its widest character; columns sit
					// side by side.
					width += maxCharWidth;
				}

				break;
			default :
				throw new IllegalArgumentException("Unexpected orientation : " +
					settings.getOrientation());
		}

		final MarginsSettings margins = settings.getMargins();

		// Margins are truncated to int and added on both sides.
		width += (int) margins.getLeft() + (int) margins.getRight();
		height += (int) margins.getTop() + (int) margins.getBottom();

		return new Dimension(width, height);
	}

	private void drawTextBox(
		final Graphics2D g,
		final BoxArea textBoxArea,
		final TextBoxSettings settings,
		final String[] lines) {
		// Neither the box nor its text is drawn when outside the clip.
		if ((clipBounds != null) && !clipBounds.intersects(textBoxArea.getOuterRectangle())) {
			return;
		}

		final boolean DEBUG_skipBorder = false;

		// Background and border come first so the text is painted over them.
		drawBox(g, textBoxArea, settings, true, true);

		g.setColor(settings.getTextColor());
		g.setFont(settings.getFont());

		switch (settings.getOrientation()) {
			case 0: {
				final FontMetrics fm = g.getFontMetrics(settings.getFont());

				final int h2 = fm.getAscent() + fm.getDescent();

				// The first baseline sits one ascent below the inner top, and each line is
				// centered on the inner horizontal center.
				int curY = textBoxArea.getInnerYTop() + fm.getAscent();

				for (int i = 0; i < lines.length; i++) {
					final int w = fm.bytesWidth(lines[i].getBytes(), 0, lines[i].length());

					final int x = textBoxArea.getInnerXCenter() - w / 2;

					g.drawString(lines[i], x, curY);

					curY += h2;
				}

				break;
			}

			case 1: {
				final FontMetrics fm = g.getFontMetrics(settings.getFont());

				// A quarter turn clockwise puts the glyph ascent to the right of the baseline and
				// the descent to the left, so the baseline starts one descent inside the left
				// edge. Lines are drawn last to first, each centered vertically and reading
				// downward.
				int curX = textBoxArea.getInnerXLeft() + fm.getDescent();

				for (int i = lines.length - 1; i >= 0; i--) {
					final int w = fm.bytesWidth(lines[i].getBytes(), 0, lines[i].length());

					final int y = textBoxArea.getInnerYCenter() - w / 2;

					final AffineTransform at = new AffineTransform();
					at.setToTranslation(curX, y);
					at.rotate(Math.PI / 2.0);

					// The transform is saved and restored around each line so the rotation does
					// not leak into later drawing.
					final AffineTransform oldAt = g.getTransform();
					g.transform(at);
					g.drawString(lines[i], 0, 0);
					g.setTransform(oldAt);

					curX += fm.getAscent() + fm.getDescent();
				}
				break;
			}

			case 2: {
				final FontMetrics fm = g.getFontMetrics(settings.getFont());

				// A quarter turn counterclockwise puts the ascent to the left of the baseline, so
				// the baseline starts one ascent inside the left edge; text reads upward from
				// center plus half its width.
				int curX = textBoxArea.getInnerXLeft() + fm.getAscent();

				for (int i = 0; i < lines.length; i++) {
					final int w = fm.bytesWidth(lines[i].getBytes(), 0, lines[i].length());

					final int y = textBoxArea.getInnerYCenter() + w / 2;

					final AffineTransform at = new AffineTransform();
					at.setToTranslation(curX, y);
					at.rotate(-Math.PI / 2.0);

					final AffineTransform oldAt = g.getTransform();
					g.transform(at);
					g.drawString(lines[i], 0, 0);
					g.setTransform(oldAt);

					curX += fm.getAscent() + fm.getDescent();
				}
				break;
			}

			case 3: {
				final FontMetrics fm = g.getFontMetrics(settings.getFont());

				int curX = textBoxArea.getInnerXLeft();

				for (int i = 0; i < lines.length; i++) {
					final String line = lines[i];

					int charHeight = fm.getAscent() + fm.getDescent();
					charHeight *= 0.8f;

					final int strHeight = charHeight * line.length();

					// The first baseline is one character height below the top of the centered
					// column.
					int y = textBoxArea.getInnerYCenter() - strHeight / 2;
					y += charHeight;

					final int[] charWidth = new int[line.length()];
					int maxCharWidth = 0;
					for (int j = 0; j < line.length(); j++) {
						char ch = line.charAt(j);
						charWidth[j] = fm.charWidth(ch);
						if (charWidth[j] > maxCharWidth) {
							maxCharWidth = charWidth[j];
						}
					}

					for (int j = 0; j < line.length(); j++) {
						char ch = line.charAt(j);
						final int w = charWidth[j];
						// Each character is centered within its column's widest character width.
						g.drawString(String.valueOf(ch), curX + maxCharWidth / 2 - w / 2, y);
						y += charHeight;
					}

					curX += maxCharWidth;
				}
				break;
			}

			default :
				throw new IllegalArgumentException("Unexpected orientation : " +
					settings.getOrientation());
		}
	}

	/**
	 * Formats a BasicStroke as width, cap, join, miter limit, dash array and dash phase separated
	 * by '|', with dash entries separated by ';' and "null" when there is no dash array; other
	 * strokes use String.valueOf.
	 */
	private String DEVELstrokeToString(final Stroke value) {
		if (value instanceof BasicStroke) {
			final BasicStroke bs = (BasicStroke) value;

			final StringBuffer sb = new StringBuffer();

			sb.append(bs.getLineWidth());
			sb.append("|");
			sb.append(bs.getEndCap());
			sb.append("|");
			sb.append(bs.getLineJoin());
			sb.append("|");
			sb.append(bs.getMiterLimit());
			sb.append("|");
			final float[] da = bs.getDashArray();
			if (da == null) {
				sb.append("null");
			} else {
				for (int i = 0; i < da.length; i++) {
					if (i > 0) {
						sb.append(";");
					}
					sb.append(da[i]);
				}
			}
			sb.append("|");
			sb.append(bs.getDashPhase());

			return sb.toString();
		} else {
			return String.valueOf(value);
		}
	}

	/**
	 * Draws the vertical grid on the x axis.
	 */
	private void drawXGrid(
		final Graphics2D g2,
		final BoxArea pa,
		final Scale.Transform xTransform,
		final Graduation graduation,
		final LineSettings settings,
		final int graduationLevel) {
		// Nothing is drawn when the grid has no stroke or when the level index is outside the
		// graduation, as with -1 from a graduation without levels.
		if (settings.getStroke() == null) {
			return;
		}

		if (!((graduationLevel >= 0) && (graduationLevel < graduation.getDetailLevelsCount()))) {
			return;
		}

		final Value[] values = graduation.getDetailLevelValuesArray(graduationLevel);

		final float[] pixels = xTransform.valuesToPixels(values);

		g2.setColor(settings.getColor());
		g2.setStroke(settings.getStroke());

		// Vertical lines span the full plot height.
		int y0 = pa.getYBottom();
		int y1 = pa.getYTop();
		for (int i = 0; i < pixels.length; i++) {
			// Pixel offsets are rounded and measured from the left edge. Lines within 3 pixels of
			// either border are skipped: for a width of 500, offsets 2 and 498 are dropped while 3
			// and 497 are drawn.
			final int dx = Math.round(pixels[i]);

			final int x = pa.getXLeft() + dx;

			// Lines too close to the border are not drawn
			if (!(
				(dx < GRID_BORDER_MINIMUM_SPACE) ||
				(dx > pa.getWidth() - GRID_BORDER_MINIMUM_SPACE))) {
				// Only the x coordinate is compared with the clip, since each line spans the whole
				// plot height.
				if (
					(clipBounds == null) ||
					(!(
						((double) clipBounds.x > x) ||
						((double) (clipBounds.x + clipBounds.width) < x)))) {
					g2.drawLine(x, y0, x, y1);
				}
			}
		}
	}

	/**
	 * Draws the horizontal grid on the y axis.
	 */
	private void drawYGrid(
		final Graphics2D g2,
		final BoxArea pa,
		final Scale.Transform yTransform,
		final Graduation graduation,
		final LineSettings settings,
		final int graduationLevel) {
		// Mirrors drawXGrid: offsets are measured upward from the bottom edge, so y is the bottom
		// minus the offset, and lines within 3 pixels of the top or bottom are skipped.
		if (settings.getStroke() == null) {
			return;
		}

		if (!((graduationLevel >= 0) && (graduationLevel < graduation.getDetailLevelsCount()))) {
			return;
		}

		final Value[] values = graduation.getDetailLevelValuesArray(graduationLevel);

		final float[] pixels = yTransform.valuesToPixels(values);

		g2.setColor(settings.getColor());
		g2.setStroke(settings.getStroke());

		int x0 = pa.getXLeft();
		int x1 = pa.getXRight();
		for (int i = 0; i < pixels.length; i++) {
			final int dy = Math.round(pixels[i]);

			final int y = pa.getYBottom() - dy;

			// Lines too close to the border are not drawn
			if (!(
				(dy < GRID_BORDER_MINIMUM_SPACE) ||
				(dy > pa.getHeight() - GRID_BORDER_MINIMUM_SPACE))) {
				if (
					(clipBounds == null) ||
					(!(
						((double) clipBounds.y > y) ||
						((double) (clipBounds.y + clipBounds.height) < y)))) {
					g2.drawLine(x0, y, x1, y);
				}
			}
		}
	}

	/**
	 * Draws the tics of an x axis.
	 *
	 * @param pa  the plot area
	 * @param axisLineSettings  line settings of the corresponding axis
	 * @param axis  the axis the tics belong to (AXIS_BOTTOM or AXIS_TOP)
	 * @param graduationLevel the graduation level whose values get tics
	 */
	private void drawXTics(
		final Graphics2D g,
		final BoxArea pa,
		final Scale.Transform xTransform,
		final Graduation graduation,
		TicsSettings settings,
		LineSettings axisLineSettings,
		final int axis,
		final int graduationLevel) {
		int y0;
		int y1;

		// Type 0 means no tics on this axis.
		if (settings.getType() == 0) {
			return;
		}

		// Don't draw graduations that are not in the chosen levels
		if (!((graduationLevel >= 0) && (graduationLevel < graduation.getDetailLevelsCount()))) {
			return;
		}

		final int k;
		final int pinBorder;

		// k flips the tic direction: +1 on the bottom edge, -1 on the top, so the offsets below
		// point the same way relative to the plot area on both edges.
		switch (axis) {
			case AXIS_BOTTOM:
				y0 = y1 = pa.getYBottom();
				k = 1;
				pinBorder = PINNED_TO_TOP;
				break;

			case AXIS_TOP:
				y0 = y1 = pa.getYTop();
				k = -1;
				pinBorder = PINNED_TO_BOTTOM;
				break;

			default:
				throw new IllegalArgumentException("Unexpected axis : " + axis);
		}

		// Type 1 extends tics into the plot area, 2 outward, 3 both ways, 4 two thirds inward and
		// one third outward. With size 9 and type 4, the tic reaches 6 pixels in and 3 out.
		switch (settings.getType()) {
			case 1:
				y0 -= settings.getSize() * k;
				break;
			case 2:
				y1 += settings.getSize() * k;
				break;
			case 3:
				y0 -= settings.getSize() * k;
				y1 += settings.getSize() * k;
				break;
			case 4:
				y0 -= settings.getSize() * 2 / 3 * k;
				y1 += settings.getSize() / 3 * k;
				break;
			default:
				throw new IllegalArgumentException("Unexpected tics position : " + settings.getType());
		}

		// The tic band spans the plot width; the whole set is skipped when the band misses the
		// clip.
		final Rectangle bounds = new Rectangle(
			pa.getXLeft(),
			Math.min(y0, y1),
			pa.getWidth(),
			Math.abs(y1 - y0));

		// Skip drawing operations if region is out of the clip area
		if (!((clipBounds == null) || clipBounds.intersects(bounds))) {
			return;
		}

		final Value[] tics = graduation.getDetailLevelValuesArray(graduationLevel);

		final float[] pixels = xTransform.valuesToPixels(tics);

		final BasicStroke axisStroke = axisLineSettings.getStroke();

		// Tics reuse the axis line width and color but use butt caps and bevel joins; the caller
		// has already checked that the axis stroke is non-null.
		final BasicStroke ticsStroke = new BasicStroke(
			axisStroke.getLineWidth(),
			BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL);

		g.setColor(axisLineSettings.getColor());
		g.setStroke(ticsStroke);

		for (int i = 0; i < tics.length; i++) {
			final int x = pa.getXLeft() + Math.round(pixels[i]);

			g.drawLine(x, y0, x, y1);
		}
	}

	/**
	 * Draws tics labels for an x axis.
	 */
	private void drawXTicsLabels(
		final Graphics2D g,
		final BoxArea pa,
		final Scale.Transform xTransform,
		final Graduation graduation,
		final Map graduationLabels,
		final TicsSettings settings,
		final TicsLabelsSettings ticsLabelsSettings,
		final int axis,
		final int graduationLevel) {
		int y0;
		int y1;
		final int y2;

		// Labels need both a tic type other than 0 and a visible label box.
		if (settings.getType() == 0) {
			return;
		}

		if (!settings.getLabel().isVisible()) {
			return;
		}

		// Don't draw graduations that are not in the chosen levels
		if (!((graduationLevel >= 0) && (graduationLevel < graduation.getDetailLevelsCount()))) {
			return;
		}

		final int k;
		final int pinBorder;

		switch (axis) {
			case AXIS_BOTTOM:
				y0 = y1 = pa.getYBottom();
				k = 1;
				pinBorder = PINNED_TO_TOP;
				break;

			case AXIS_TOP:
				y0 = y1 = pa.getYTop();
				k = -1;
				pinBorder = PINNED_TO_BOTTOM;
				break;

			default:
				throw new IllegalArgumentException("Unexpected axis : " + axis);
		}

		switch (settings.getType()) {
			case 1:
				y0 -= settings.getSize() * k;
				break;
			case 2:
				y1 += settings.getSize() * k;
				break;
			case 3:
				y0 -= settings.getSize() * k;
				y1 += settings.getSize() * k;
				break;
			case 4:
				y0 -= settings.getSize() * 2 / 3 * k;
				y1 += settings.getSize() / 3 * k;
				break;
			default:
				throw new IllegalArgumentException("Unexpected tics position : " + settings.getType());
		}

		// y2 difference with drawYTicsLabels
		y2 = y1 + settings.getLabelsSpacing() * k;

		final TextBoxSettings labelSettings = settings.getLabel();

		g.setColor(labelSettings.getTextColor());
		g.setFont(labelSettings.getFont());

		// Metrics come from the label font just set on g.
		final FontMetrics fm = g.getFontMetrics();

		final int a = fm.getAscent();
		final int d = fm.getDescent();
		final int h = a + d;

		// Each label reserves one third of the line height on both sides as a gap to its
		// neighbours.
		final int minimumTicsLabelsSpacing = h / 3;

		final IntRanges drawnRanges = new IntRanges();

		final Set valuesToDisplay = graduation.getDetailLevelValues(graduationLevel);

		// Contains all the values we have already displayed.
		// This is used to avoid re-displaying labels that have already been displayed
		// in a less detailed graduation level with the priority given to less detailed levels.
		final Set valuesDisplayed = new TreeSet();
		// Levels are visited from coarsest up to the chosen one, so values also present in coarser
		// levels are placed first and keep their labels when later ones would overlap. A 40-pixel
		// label at x 100 with a gap of 5 reserves 75 to 125; a 40-pixel label at x 130 reserves
		// 105 to 155, intersects, and is skipped.
		for (int iLevel = 0; iLevel <= graduationLevel; iLevel++) {
			final Set levelValues = graduation.getDetailLevelValues(iLevel);

			for (Iterator it = levelValues.iterator(); it.hasNext();) {
				final Value dx = (Value) it.next();
				if (valuesToDisplay.contains(dx)) {
					// test if we have already displayed this label
					if (!valuesDisplayed.contains(dx)) {
						final int x = pa.getXLeft() + Math.round(xTransform.valueToPixel(dx));

						// Labels come from the map built by computeStateIntern, keyed by
						// graduation value.
						final String label = (String) graduationLabels.get(dx);

						final int w = fm.bytesWidth(label.getBytes(), 0, label.length());

						final int xLeft = x - w / 2;
						final int xRight = x + w / 2;

						final IntRange range = new IntRange(
							xLeft - minimumTicsLabelsSpacing,
							xRight + minimumTicsLabelsSpacing);
						if (!drawnRanges.intersect(range)) {
							// Pinned to its top on the bottom edge and its bottom on the top edge,
							// so labels grow away from the plot area.
							drawPinnedText(g, label, x, y2, pinBorder);
							drawnRanges.add(range);
							valuesDisplayed.add(dx);
						}
					}
				}
			}
		}
	}

	/**
	 * Draws an x axis (MINOR tics, MAJOR tics and tics labels). Does not draw
	 * the grid.
	 *
	 * @param graduationLabels the labels of the graduation values
	 * @param settings the axis settings
	 * @param axis AXIS_BOTTOM or AXIS_TOP
	 */
	private void drawXAxis(
		final Graphics2D g,
		final BoxArea pa,
		final Scale.Transform xTransform,
		final Graduation graduation,
		final Map graduationLabels,
		final AxisSettings settings,
		final int axis,
		final int graduationMajorDetailLevelIndex,
		final int graduationMinorDetailLevelIndex) {
		// Without an axis stroke nothing of this axis is drawn, neither tics nor labels.
		final LineSettings line = settings.getLine();

		if (line.getStroke() == null) {
			return;
		}

		// Two-sided tics and labels are also drawn on the opposite edge with the same settings.
		final int otherAxis = (axis == AXIS_TOP) ? AXIS_BOTTOM : AXIS_TOP;

		// Minor tics come first so the major tics, labels and finally the axis line are painted
		// over them.
		drawXTics(g, pa, xTransform, graduation, settings.getMinorTics(), settings.getLine(), axis, graduationMinorDetailLevelIndex);

		if (settings.getMinorTics().isTwoSides()) {
			drawXTics(g, pa, xTransform, graduation, settings.getMinorTics(), settings.getLine(), otherAxis, graduationMinorDetailLevelIndex);
		}

		drawXTics(g, pa, xTransform, graduation, settings.getMajorTics(), settings.getLine(), axis, graduationMajorDetailLevelIndex);
		drawXTicsLabels(g, pa, xTransform, graduation, graduationLabels, settings.getMajorTics(), strings.getXAxisTicsLabels(), axis, graduationMajorDetailLevelIndex);

		if (settings.getMajorTics().isTwoSides()) {
			drawXTics(g, pa, xTransform, graduation, settings.getMajorTics(), settings.getLine(), otherAxis, graduationMajorDetailLevelIndex);
			drawXTicsLabels(g, pa, xTransform, graduation, graduationLabels, settings.getMajorTics(), strings.getXAxisTicsLabels(), otherAxis, graduationMajorDetailLevelIndex);
		}

		// draw axis here after tics to ensure axis line is on top
		int y;

		// The axis line is drawn last, along the plot area's bottom or top pixel row.
		switch (axis) {
			case AXIS_BOTTOM:
				y = pa.getYBottom();
				break;
			case AXIS_TOP:
				y = pa.getYTop();
				break;
			default:
				throw new IllegalArgumentException("Unexpected axis : " + axis);
		}

		g.setColor(line.getColor());
		g.setStroke(line.getStroke());
		g.drawLine(pa.getXLeft(), y, pa.getXRight(), y);
	}

	/**
	 * Draws the tics of an y axis.
	 */
	private void drawYTics(
		final Graphics2D g,
		final BoxArea pa,
		final Scale.Transform yTransform,
		Graduation graduation,
		TicsSettings settings,
		LineSettings axisLineSettings,
		final int axis,
		final int graduationLevel) {
		int x0;
		int x1;

		// Same structure as drawXTics, turned a quarter: offsets move along x, and k is +1 for the
		// left edge and -1 for the right.
		if (settings.getType() == 0) {
			return;
		}

		// Don't draw graduations that are not in the chosen levels
		if (!((graduationLevel >= 0) && (graduationLevel < graduation.getDetailLevelsCount()))) {
			return;
		}

		final int k;
		final int pinBorder;

		switch (axis) {
			case AXIS_LEFT:
				x0 = x1 = pa.getXLeft();
				k = 1;
				pinBorder = PINNED_TO_RIGHT;
				break;

			case AXIS_RIGHT:
				x0 = x1 = pa.getXRight();
				k = -1;
				pinBorder = PINNED_TO_LEFT;
				break;

			default:
				throw new IllegalArgumentException("Unexpected axis : " + axis);
		}

		// As for x tics, type 1 points into the plot area, 2 outward, 3 both ways and 4 splits two
		// thirds in, one third out.
		switch (settings.getType()) {
			case 1:
				x0 += settings.getSize() * k;
				break;
			case 2:
				x1 -= settings.getSize() * k;
				break;
			case 3:
				x0 += settings.getSize() * k;
				x1 -= settings.getSize() * k;
				break;
			case 4:
				x0 += settings.getSize() * 2 / 3 * k;
				x1 -= settings.getSize() / 3 * k;
				break;
			default:
				throw new IllegalArgumentException("Unexpected tics position : " + settings.getType());
		}

		// The tic band spans the plot height; the set is skipped when it misses the clip.
		final Rectangle bounds = new Rectangle(
			Math.min(x0, x1),
			pa.getYTop(),
			Math.abs(x1 - x0),
			pa.getHeight());

		// Skip drawing operations if region is out of the clip area
		if (!((clipBounds == null) || clipBounds.intersects(bounds))) {
			return;
		}

		final Value[] tics = graduation.getDetailLevelValuesArray(graduationLevel);

		final float[] pixels = yTransform.valuesToPixels(tics);

		final BasicStroke axisStroke = axisLineSettings.getStroke();

		final BasicStroke ticsStroke = new BasicStroke(
			axisStroke.getLineWidth(),
			BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_BEVEL);

		g.setColor(axisLineSettings.getColor());
		g.setStroke(ticsStroke);

		for (int i = 0; i < tics.length; i++) {
			// Pixel offsets are measured upward from the bottom edge.
			final int y = pa.getYBottom() - Math.round(pixels[i]);

			g.drawLine(x0, y, x1, y);
		}
	}

	/**
	 * Draws tics labels for an y axis (left or right).
	 */
	private void drawYTicsLabels(
		final Graphics2D g,
		final BoxArea pa,
		final Scale.Transform yTransform,
		final Graduation graduation,
		final Map graduationLabels,
		final TicsSettings settings,
		final TicsLabelsSettings ticsLabelsSettings,
		final int axis,
		final int graduationLevel) {
		int x0;
		int x1;
		final int x2;

		if (settings.getType() == 0) {
			return;
		}

		if (!settings.getLabel().isVisible()) {
			return;
		}

		// Don't draw graduations that are not in the chosen levels
		if (!((graduationLevel >= 0) && (graduationLevel < graduation.getDetailLevelsCount()))) {
			return;
		}

		final int k;
		final int pinBorder;

		switch (axis) {
			case AXIS_LEFT:
				x0 = x1 = pa.getXLeft();
				k = 1;
				pinBorder = PINNED_TO_RIGHT;
				break;

			case AXIS_RIGHT:
				x0 = x1 = pa.getXRight();
				k = -1;
				pinBorder = PINNED_TO_LEFT;
				break;

			default:
				throw new IllegalArgumentException("Unexpected axis : " + axis);
		}

		switch (settings.getType()) {
			case 1:
				x0 += settings.getSize() * k;
				break;
			case 2:
				x1 -= settings.getSize() * k;
				break;
			case 3:
				x0 += settings.getSize() * k;
				x1 -= settings.getSize() * k;
				break;
			case 4:
				x0 += settings.getSize() * 2 / 3 * k;
				x1 -= settings.getSize() / 3 * k;
				break;
			default:
				throw new IllegalArgumentException("Unexpected tics position : " + settings.getType());
		}

		// x2 and k difference with drawXTicsLabels
		x2 = x1 - settings.getLabelsSpacing() * k;

		final TextBoxSettings labelSettings = settings.getLabel();

		g.setColor(labelSettings.getTextColor());
		g.setFont(labelSettings.getFont());

		final FontMetrics fm = g.getFontMetrics();

		final int a = fm.getAscent();
		final int d = fm.getDescent();
		final int h = a + d;

		// Vertical labels reserve a quarter of the line height as gap, and their extent is the
		// text height centered on the tic. With a height of 16 a label at y 200 reserves 188 to
		// 212.
		final int minimumTicsLabelsSpacing = h / 4;

		final IntRanges drawnRanges = new IntRanges();

		final Set valuesToDisplay = graduation.getDetailLevelValues(graduationLevel);

		// Contains all the values we have already displayed.
		// This is used to avoid re-displaying labels that have already been displayed
		// in a less detailed graduation level with the priority given to less detailed levels.
		final Set valuesDisplayed = new TreeSet();
		// Coarser levels are visited first and win when labels would overlap, as in
		// drawXTicsLabels.
		for (int iLevel = 0; iLevel <= graduationLevel; iLevel++) {
			final Set levelValues = graduation.getDetailLevelValues(iLevel);

			for (Iterator it = levelValues.iterator(); it.hasNext();) {
				final Value dy = (Value) it.next();
				if (valuesToDisplay.contains(dy)) {
					// test if we have already displayed this label
					if (!valuesDisplayed.contains(dy)) {
						final int y = pa.getYBottom() - Math.round(yTransform.valueToPixel(dy));

						final String label = (String) graduationLabels.get(dy);

						final int yTop = y - h / 2;
						final int yBottom = y + h / 2;

						final IntRange range = new IntRange(
							yTop - minimumTicsLabelsSpacing,
							yBottom + minimumTicsLabelsSpacing);
						if (!drawnRanges.intersect(range)) {
							drawPinnedText(g, label, x2, y, pinBorder);
							drawnRanges.add(range);
							valuesDisplayed.add(dy);
						}
					}
				}
			}
		}
	}

	/**
	 * Draws an y axis (MINOR tics, MAJOR tics and tics labels). Does not draw the grid.
	 */
	private void drawYAxis(
		final Graphics2D g,
		final BoxArea pa,
		final Scale.Transform yTransform,
		final Graduation graduation,
		final Map graduationLabels,
		final AxisSettings settings,
		final int axis,
		final int graduationMajorDetailLevelIndex,
		final int graduationMinorDetailLevelIndex) {
		final LineSettings line = settings.getLine();

		if (line.getStroke() == null) {
			return;
		}

		// Two-sided tics and labels are repeated on the opposite side with the same settings.
		final int otherAxis = (axis == AXIS_LEFT) ? AXIS_RIGHT : AXIS_LEFT;

		drawYTics(g, pa, yTransform, graduation, settings.getMinorTics(), settings.getLine(), axis, graduationMinorDetailLevelIndex);

		if (settings.getMinorTics().isTwoSides()) {
			drawYTics(g, pa, yTransform, graduation, settings.getMinorTics(), settings.getLine(), otherAxis, graduationMinorDetailLevelIndex);
		}

		drawYTics(g, pa, yTransform, graduation, settings.getMajorTics(), settings.getLine(), axis, graduationMajorDetailLevelIndex);
		drawYTicsLabels(g, pa, yTransform, graduation, graduationLabels, settings.getMajorTics(), strings.getYAxisTicsLabels(), axis, graduationMajorDetailLevelIndex);

		if (settings.getMajorTics().isTwoSides()) {
			drawYTics(g, pa, yTransform, graduation, settings.getMajorTics(), settings.getLine(), otherAxis, graduationMajorDetailLevelIndex);
			drawYTicsLabels(g, pa, yTransform, graduation, graduationLabels, settings.getMajorTics(), strings.getYAxisTicsLabels(), otherAxis, graduationMajorDetailLevelIndex);
		}

		// draw axes after tics to ensure axis line is on top
		int x;

		// The axis line is drawn last along the plot area's left or right pixel column.
		switch (axis) {
			case AXIS_LEFT:
				x = pa.getXLeft();
				break;

			case AXIS_RIGHT:
				x = pa.getXRight();
				break;

			default:
				throw new IllegalArgumentException("Unexpected axis : " + axis);
		}

		g.setColor(line.getColor());
		g.setStroke(line.getStroke());
		g.drawLine(x, pa.getYBottom(), x, pa.getYTop());
	}

	/**
	 * Computes the width or height of x or y axes.
	 */
	protected int getAxisGraduationWidthOrHeight(
		final boolean wantWidth,
		final Graphics2D g2,
		final AxisSettings axisSettings,
		final AxisSettings otherAxisSettings,
		final TicsLabelsSettings ticsLabelsSettings,
		final Graduation graduation,
		final int labelsGraduationLevel) {
		// No space is needed for a level that is not in the graduation
		if (!((labelsGraduationLevel >= 0) && (labelsGraduationLevel < graduation.getDetailLevelsCount()))) {
			// An index outside the graduation, such as -1, means nothing is drawn, so no space is
			// reserved.
			return 0;
		}

		int axisGraduation = 0;

		// An axis without a stroke draws nothing and needs no space; otherwise its own side needs
		// the larger of the major tics with labels and the minor tics.
		if (axisSettings.getLine().getStroke() != null) {
			int axisGraduationMajor = getTicsLabelsWidthOrHeight(wantWidth, g2, axisSettings.getMajorTics(), ticsLabelsSettings, graduation, labelsGraduationLevel);

			int axisGraduationMinor = getTicsWidthOrHeight(wantWidth, g2, axisSettings.getMinorTics());

			axisGraduation = Math.max(axisGraduationMajor, axisGraduationMinor);
		}

		int otherAxisGraduation = 0;

		// The opposite axis adds to this side only through its two-sided tics, which drawXAxis and
		// drawYAxis repeat here.
		if (otherAxisSettings.getLine().getStroke() != null) {
			int otherAxisGraduationMajor = 0;
			int otherAxisGraduationMinor = 0;

			if (otherAxisSettings.getMajorTics().isTwoSides()) {
				otherAxisGraduationMajor = getTicsLabelsWidthOrHeight(wantWidth, g2, otherAxisSettings.getMajorTics(), ticsLabelsSettings, graduation, labelsGraduationLevel);
			}

			if (otherAxisSettings.getMinorTics().isTwoSides()) {
				otherAxisGraduationMinor = getTicsWidthOrHeight(wantWidth, g2, otherAxisSettings.getMinorTics());
			}

			otherAxisGraduation = Math.max(otherAxisGraduationMajor, otherAxisGraduationMinor);
		}

		// Both sides' needs overlap in the same strip, so the larger wins. Major tics of type 2,
		// size 5, spacing 3 and widest label 40 need 48; an opposite two-sided set needing 38
		// leaves 48.
		final int result = Math.max(axisGraduation, otherAxisGraduation);
		return result;
	}

	/**
	 * Computes the width or height that is required to draw a type of tics.
	 */
	protected int getTicsWidthOrHeight(
		final boolean wantWidth,
		final Graphics2D g2,
		final TicsSettings settings) {
		int result = 0;

		// Only the outward part of a tic takes strip space: types 0 and 1 point inward and need
		// nothing, types 2 and 3 need the full size, type 4 its outward third.
		switch (settings.getType()) {
			case 0:
				result += 0;
				break;
			case 1:
				result += 0;
				break;
			case 2:
				result += settings.getSize();
				break;
			case 3:
				result += settings.getSize();
				break;
			case 4:
				result += settings.getSize() / 3;
				break;
			default:
				throw new IllegalArgumentException(
					"Unexpected tics position : " + settings.getType());
		}

		return result;
	}

	/**
	 * Computes the width or height that is required to draw a type of tics and its labels.
	 */
	protected int getTicsLabelsWidthOrHeight(
		final boolean wantWidth,
		final Graphics2D g2,
		final TicsSettings settings,
		final TicsLabelsSettings ticsLabelsSettings,
		final Graduation graduation,
		final int graduationLevel) {
		// No space is needed for a level that is not in the graduation
		if (!((graduationLevel >= 0) && (graduationLevel < graduation.getDetailLevelsCount()))) {
			// The requested level's values are the ones measured; computeStateIntern passes the
			// minor level.
			return 0;
		}

		int result = 0;

		switch (settings.getType()) {
			case 0:
				result += 0;
				break;
			case 1:
				result += 0;
				break;
			case 2:
				result += settings.getSize();
				break;
			case 3:
				result += settings.getSize();
				break;
			case 4:
				result += settings.getSize() / 3;
				break;
			default:
				throw new IllegalArgumentException("Unexpected tics position : " + settings.getType());
		}

		// The label spacing is counted even for type 0, which then returns before labels are
		// measured.
		result += settings.getLabelsSpacing();

		// Stop here since no label to include in the returned width
		if (settings.getType() == 0) {
			return result;
		}

		if (!settings.getLabel().isVisible()) {
			return result;
		}

		// Search a label with the max width (or height)

		g2.setFont(settings.getLabel().getFont());

		int maxDim = 0;

		// Labels are formatted again from the settings rather than taken from the label map; the
		// widest (for y axes) or tallest (for x axes) sets the strip size.
		for (final Iterator it = graduation.getDetailLevelValues(graduationLevel).iterator(); it.hasNext();) {
			final Value v = (Value) it.next();
			final String label = stringsManager.getTicLabel(ticsLabelsSettings, v);

			final Dimension dim = getPinnedTextDimension(g2, label);

			if (wantWidth) {
				maxDim = Math.max(maxDim, dim.width);
			} else {
				maxDim = Math.max(maxDim, dim.height);
			}
		}

		result += maxDim;

		return result;
	}

	/**
	 * Measures with the font currently set on g2, so the caller must set the label font first.
	 */
	protected Dimension getPinnedTextDimension(final Graphics2D g2, final String str) {
		final FontMetrics fm = g2.getFontMetrics();

		final int a = fm.getAscent();
		final int d = fm.getDescent();
		final int h = a + d;

		final int w = fm.stringWidth(str);

		return new Dimension(w, h);
	}

	/**
	 * Draws the text so that the point x,y lies on the given border of the text
	 * (PINNED_TO_TOP, PINNED_TO_RIGHT, PINNED_TO_BOTTOM or PINNED_TO_LEFT),
	 * centered along that border.
	 */
	private void drawPinnedText(
		final Graphics2D g2, final String str,
		final int x, final int y,
		final int pinBorder) {
		final FontMetrics fm = g2.getFontMetrics();

		final int a = fm.getAscent();
		final int d = fm.getDescent();
		final int h = a + d;

		final int w = fm.bytesWidth(str.getBytes(), 0, str.length());

		final int xs;
		final int ys;

		// Drawing uses baselines, so y is converted with ascent and descent. With ascent 12,
		// descent 3 and width 40, a text pinned by its top at (100, 50) starts at x 80 with
		// baseline 62, so its top lies on y 50.
		switch (pinBorder) {
			case PINNED_TO_TOP:
				xs = x - w / 2;
				ys = y + a;
				break;

			case PINNED_TO_RIGHT:
				xs = x - w;
				// Side pins center the text box vertically on y; the baseline sits half a line
				// height up plus one ascent.
				ys = y - h / 2 + a;
				break;

			case PINNED_TO_BOTTOM:
				xs = x - w / 2;
				// Pinned by its bottom, the descent ends exactly at y.
				ys = y - d;
				break;

			case PINNED_TO_LEFT:
				xs = x;
				ys = y - h / 2 + a;
				break;

			default:
				throw new IllegalArgumentException("Unexpected pinBorder : " + pinBorder);
		}

		// The text rectangle starts one ascent above the baseline and is skipped when it misses
		// the clip.
		final Rectangle bounds = new Rectangle(xs, ys - a, w, h);
		// skip computation if already out of bounds
		if ((clipBounds != null) && !clipBounds.intersects(bounds)) {
			return;
		}

		g2.drawString(str, xs, ys);
	}

	private List getLegendLines(final List paintedPlotDataList) {
		final List result = new ArrayList();

		for (final Iterator it = paintedPlotDataList.iterator(); it.hasNext();) {
			final PaintedPlotData paintedPlotData = (PaintedPlotData) it.next();

			String text = paintedPlotData.getLegendeString();

			final int nbLayers = paintedPlotData.getLayersCount();

			// A single-layer item yields one line with its layer's symbol: both texts give "data
			// (layer)", as in "Temp (raw)"; only one non-empty text gives that text alone; two
			// empty texts give no line.
			if (nbLayers == 1) {
				final PaintedPlotDataLayer layer = paintedPlotData.getLayer(0);
				final String layerLegendeString = (layer.getLegendeString() == null) ? "" : layer.getLegendeString();
				if (text == null) {
					text = "";
				}

				if (text.length() <= 0) {
					if (layerLegendeString.length() > 0) {
						text = layerLegendeString;
					}

				} else {
					if (layerLegendeString.length() > 0) {
						text = text + " (" + layerLegendeString + ")";
					}
				}

				if (text.length() > 0) {
					result.add(new LegendLine(text, false, layer.getPlotProperty()));
				}

			} else if (nbLayers > 1) {
				boolean indent = false;

				if (text != null) {
					if (text.trim().length() > 0) {
						result.add(new LegendLine(text, false));
						indent = true;
					}
				}

				for (int i = 0; i < nbLayers; i++) {
					final PaintedPlotDataLayer layer = paintedPlotData.getLayer(i);
					String layerText = layer.getLegendeString();
					if (layerText.length() <= 0) {
						// An empty layer text is replaced by "Layer" followed by the layer index.
						layerText = "Layer " + i;
					}

					result.add(new LegendLine(layerText, indent, layer.getPlotProperty()));
				}
			}
		}

		return result;
	}

	private Dimension getLegendBoxDimension(
		final Graphics2D g,
		final LegendBoxSettings legendBox,
		final List legendLines) {
		final FontMetrics fm = g.getFontMetrics(legendBox.getFont());
		// Line height includes the font leading, the same step drawLegend advances by.
		final int lineHeight = fm.getHeight();

		int height = legendLines.size() * lineHeight;
		int width = 0;
		for (final Iterator it = legendLines.iterator(); it.hasNext();) {
			final LegendLine legendLine = (LegendLine) it.next();
			final Rectangle2D bounds = fm.getStringBounds(legendLine.getText(), g);
			int lineWidth = (int) bounds.getWidth();
			if (legendLine.isIndented()) {
				lineWidth += legendBox.getLayerIndentation();
			}

			// also take the symbol width and the symbol to label spacing
			lineWidth += legendBox.getSymbolWidth();
			lineWidth += legendBox.getSymbolLabelSpacing();

			width = Math.max(width, lineWidth);
		}

		final MarginsSettings margins = legendBox.getMargins();

		// Margins are truncated to int and added on both sides, as for text boxes.
		width += (int) margins.getLeft() + (int) margins.getRight();
		height += (int) margins.getTop() + (int) margins.getBottom();

		return new Dimension(width, height);
	}

	private void drawLegend(
		final Graphics2D g,
		final BoxArea legendArea,
		final LegendBoxSettings legendBoxSettings,
		final List legendLines) {
		// The whole legend is skipped when its box misses the clip.
		if ((clipBounds != null) && !clipBounds.intersects(legendArea.getOuterRectangle())) {
			return;
		}

		final FontMetrics fm = g.getFontMetrics(legendBoxSettings.getFont());
		final int lineHeight = fm.getHeight();

		drawBox(g, legendArea, legendBoxSettings, true, true);
		final LegendDrawer legendDrawer = new LegendDrawer(g);

		int x = legendArea.getInnerXLeft();
		int y = legendArea.getInnerYTop();

		// The first baseline sits one ascent below the inner top; each later line moves down by
		// the font height.
		y += fm.getAscent();

		g.setFont(legendBoxSettings.getFont());
		for (final Iterator it = legendLines.iterator(); it.hasNext();) {
			final LegendLine legendLine = (LegendLine) it.next();

			// Layer lines under a header are indented by a fixed 20 pixels here.
			final int indentation = legendLine.isIndented() ? 20 : 0;
			int xTextLeft = x + indentation;

			// draw symbol first
			PlotProperty plotProperty = legendLine.getPlotProperty();
			// Lines with a plot property get a symbol before the text; header lines have none and
			// their text starts at the indentation.
			if (plotProperty != null) {
				int xSymbolLeft = x + indentation;
				int xSymbolRight = xSymbolLeft + legendBoxSettings.getSymbolWidth();
				xTextLeft = xSymbolRight + legendBoxSettings.getSymbolLabelSpacing();

				// The symbol is a bit smaller vertically than the text
				int ySymbolTop = y - (int) (fm.getAscent() * 0.75);
				int ySymbolBottom = y + (int) (fm.getDescent() * 0.75);

				legendDrawer.setSymbolRect(new Rectangle(
					xSymbolLeft,
					ySymbolTop,
					xSymbolRight - xSymbolLeft,
					ySymbolBottom - ySymbolTop));
				// The property draws itself into the symbol rectangle through the LegendDrawer.
				plotProperty.accept(legendDrawer);
			}

			final Color textColor = legendBoxSettings.getTextColor();

			// draw text after
			g.setColor(textColor);
			g.drawString(legendLine.getText(), xTextLeft, y);

			y += lineHeight;
		}
	}

	/**
	 * Read on the next draw; draw dereferences it without a null check.
	 */
	public void setStrings(final PlotterStrings strings) {
		this.strings = strings;
	}

	/**
	 * Read on the next draw; a null or empty range leaves the x axis without a scale.
	 */
	public void setXRange(final ValueRange range) {
		this.xRange = range;
	}

	public void setXScaleType(final ScaleType scaleType) {
		this.xScaleType = scaleType;
	}

	/**
	 * Read on the next draw; a null or empty range leaves the y axis without a scale.
	 */
	public void setYRange(final ValueRange range) {
		this.yRange = range;
	}

	public void setYScaleType(final ScaleType scaleType) {
		this.yScaleType = scaleType;
	}

	/**
	 * Set of closed integer intervals already occupied by tic labels, checked by linear scan; the
	 * label drawers use it to skip labels that would overlap earlier ones.
	 */
	protected static class IntRanges {
		private List ranges;

		public IntRanges() {
			ranges = new ArrayList();
		}

		public void add(IntRange r) {
			ranges.add(r);
		}

		/**
		 * True when any stored interval contains i, bounds included.
		 */
		public boolean isInRange(final int i) {
			for (final Iterator it = ranges.iterator(); it.hasNext();) {
				final IntRange r = (IntRange) it.next();
				if (r.isInRange(i)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Return true if there is a range <code>r</code> in
		 * the list of <code>ranges</code> which intersects
		 * the given range <code>intRange</code>.
		 */
		public boolean intersect(IntRange intRange) {
			// One shared endpoint already counts as overlap.
			for (final Iterator it = ranges.iterator(); it.hasNext();) {
				final IntRange r = (IntRange) it.next();
				if (r.intersect(intRange)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Closed interval: both min and max belong to it.
	 */
	protected static class IntRange {
		private int min;
		private int max;

		public IntRange(final int min, final int max) {
			this.min = min;
			this.max = max;
		}

		public boolean isInRange(final int i) {
			return (min <= i) && (i <= max);
		}

		public boolean intersect(final IntRange r) {
			// Intervals that merely touch intersect: [0, 10] and [10, 20] return true.
			return (r.min <= this.max) && (r.max >= this.min);
		}
	}

	/**
	 * This class encapsulates a <code>BoxSettings</code> object and a
	 * <code>Rectangle</code> object.
	 *
	 * <p>The BoxSettings object is used to get the margins, and the Rectangle
	 * holds the outer bounds of the box.</p>
	 */
	protected static class BoxArea {
		/**
		 * Supplies the margins that separate the outer rectangle from the inner one.
		 */
		private BoxSettings settings;

		/** The rectangle contains all the information about the area (x, y, width, height). */
		private Rectangle area;

		public BoxArea(final BoxSettings settings) {
			this.settings = settings;
			this.area = new Rectangle();
		}

		/** Returns a string representation for this box area, with bounds. */
		public String toString() {
			final StringBuffer sb = new StringBuffer();
			sb.append("BoxArea : outer=(");
			sb.append("l=" + this.getXLeft());
			sb.append(",r=" + this.getXRight());
			sb.append(",t=" + this.getYTop());
			sb.append(",b=" + this.getYBottom());
			sb.append(")");
			return sb.toString();
		}

		public void fill(final Rectangle r) {
			// A copy is kept, so later changes to the caller's rectangle do not move the box.
			this.area = new Rectangle(
				r.x,
				r.y,
				r.width,
				r.height);
		}


		public Rectangle getOuterRectangle() {
			// A copy is returned, so callers cannot change the box through it.
			return new Rectangle(area);
		}

		public Rectangle getInnerRectangle() {
			final MarginsSettings margins = this.settings.getMargins();

			// x is shifted by the left margin and y by the bottom margin; width loses the left and
			// right margins and height the top and bottom ones.
			return new Rectangle(
				area.x + (int) margins.getLeft(),
				area.y + (int) margins.getBottom(),
				area.width - (int) margins.getLeft() - (int) margins.getRight(),
				area.height - (int) margins.getBottom() - (int) margins.getTop());
		}

		/**
		 * Sets the width and height of the rectangle. The x and y position
		 * are not changed.
		 *
		 * @param dim the width and height
		 */
		public void fit(final Dimension dim) {
			// Only the size changes; callers follow with locateInside to place the box.
			area.width = dim.width;
			area.height = dim.height;
		}

		/**
		 * Returns a box area which is a copy of this area but with some offset.
		 */
		public BoxArea translated(final int offsetX, final int offsetY) {
			// The copy shares the settings object but owns its own rectangle.
			final BoxArea result = new BoxArea(this.settings);
			result.area = new Rectangle(this.area);

			result.area.x += offsetX;
			result.area.y += offsetY;

			return result;
		}

		/**
		 * Changes the x and y position of the area so that the area is located
		 * inside outerBoxArea. The margins of outerBoxArea are taken into account.
		 */
		public void locateInside(
			final BoxArea outerBoxArea,
			final int horizontalPosition,
			final int verticalPosition) {
			// Places the box flush against the chosen inner border of the outer box.
			locateInside(
				outerBoxArea,
				horizontalPosition,
				verticalPosition,
				0,
				0);
		}

		/**
		 * Changes the x and y position of the area so that the area is located
		 * inside outerBoxArea. The margins of outerBoxArea are taken into account.
		 *
		 * @param horizontalSpace free space in pixels kept between the area and
		 *                        the left (if position is LEFT) or right (if
		 *                        position is RIGHT) inner border of the outer area
		 * @param verticalSpace free space in pixels kept between the area and
		 *                      the top (if position is TOP) or bottom (if
		 *                      position is BOTTOM) inner border of the outer area
		 */
		public void locateInside(
			final BoxArea outerBoxArea,
			final int horizontalPosition,
			final int verticalPosition,
			final int horizontalSpace,
			final int verticalSpace) {
			// The outer box's inner bounds exclude its margins; the right bound here is x plus
			// width minus the right margin, without the minus one used by getInnerXRight.
			final int xLeft = outerBoxArea.area.x + (int) outerBoxArea.settings.getMargins().getLeft();

			final int xRight = outerBoxArea.area.x +
				outerBoxArea.area.width -
				(int) outerBoxArea.settings.getMargins().getRight();

			final int xCenter = (xLeft + xRight) / 2;

			switch (horizontalPosition) {
				case POSITION_LEFT :
					area.x = xLeft + horizontalSpace;
					break;

				case POSITION_CENTER :
					// Centering keeps the box's size and ignores horizontalSpace.
					area.x = xCenter - area.width / 2;  // keep dimensions
					break;

				case POSITION_RIGHT:
					// The box's right border ends horizontalSpace before the outer inner right
					// bound.
					area.x = xRight - area.width - horizontalSpace;
					break;

				default :
					throw new IllegalArgumentException("Unexpected horizontalPosition : " +
						horizontalPosition);
			}

			final int yBottom = outerBoxArea.area.y + outerBoxArea.area.height -
				(int) outerBoxArea.settings.getMargins().getBottom();

			final int yTop = outerBoxArea.area.y + (int) outerBoxArea.settings.getMargins().getTop();

			// Integer division truncates the center; a box taller than the outer inner area gets a
			// y above yTop.
			final int yCenter = (yBottom + yTop) / 2;

			switch (verticalPosition) {
				case POSITION_TOP:
					area.y = yTop + verticalSpace;
					break;

				case POSITION_CENTER:
					area.y = yCenter - area.height / 2;
					break;

				case POSITION_BOTTOM:
					// The box ends verticalSpace above the outer inner bottom bound.
					area.y = yBottom - area.height - verticalSpace;
					break;

				default :
					throw new IllegalArgumentException("Unexpected verticalPosition : " +
						verticalPosition);
			}
		}

		/**
		 * Sets the outer rectangle of this area from the coordinates of its borders.
		 */
		public void locate(
			final int xLeft,
			final int xRight,
			final int yBottom,
			final int yTop) {
			// Width and height are the plain differences of the given borders, so a box located
			// from 29 to 771 is 742 wide.
			area = new Rectangle(
				xLeft,
				yTop,
				xRight - xLeft,
				yBottom - yTop);
		}

		/** Returns the settings for this boxed area. */
		public BoxSettings getSettings() {
			return settings;
		}

		/**
		 * Returns the x coordinate of the left border of the outer rectangle.
		 */
		public int getXLeft() {
			return area.x;
		}

		/**
		 * Returns the x coordinate of the right border of the outer rectangle.
		 */
		public int getXRight() {
			// The last pixel column, not the first beyond the box: x 10 with width 5 gives 14; an
			// empty box gives x minus one.
			return this.area.x + this.area.width - 1;
		}

		/**
		 * Returns the y coordinate of the bottom border of the outer rectangle.
		 */
		public int getYBottom() {
			// The last pixel row, computed the same way as getXRight.
			return this.area.y + this.area.height - 1;
		}

		/**
		 * Returns the y coordinate of the top border of the outer rectangle.
		 */
		public int getYTop() {
			return this.area.y;
		}

		/**
		 * Returns the width of the outer rectangle.
		 */
		public int getWidth() {
			return this.area.width;
		}

		/**
		 * Returns the height of the outer rectangle.
		 */
		public int getHeight() {
			return this.area.height;
		}

		/**
		 * Returns the x coordinate of the left border inside the margins.
		 */
		public int getInnerXLeft() {
			// Margins are truncated to int before being applied.
			return area.x + (int) this.settings.getMargins().getLeft();
		}

		/**
		 * Returns the x coordinate of the center inside the margins.
		 */
		public int getInnerXCenter() {
			return (getInnerXLeft() + getInnerXRight()) / 2;
		}

		/**
		 * Returns the x coordinate of the right border inside the margins.
		 */
		public int getInnerXRight() {
			// The last pixel column inside the right margin.
			return area.x + area.width - 1 - (int) settings.getMargins().getRight();
		}

		/**
		 * Returns the y coordinate of the bottom border inside the margins.
		 */
		public int getInnerYBottom() {
			// The last pixel row inside the bottom margin.
			return area.y + area.height - 1 - (int) settings.getMargins().getBottom();
		}

		/**
		 * Returns the y coordinate of the center inside the margins.
		 */
		public int getInnerYCenter() {
			return (getInnerYBottom() + getInnerYTop()) / 2;
		}

		/**
		 * Returns the y coordinate of the top border inside the margins.
		 */
		public int getInnerYTop() {
			return area.y + (int) settings.getMargins().getTop();
		}

		/**
		 * Outer width minus both horizontal margins; computeStateIntern uses it for the tic and
		 * label budgets.
		 */
		public int getInnerWidth() {
			return area.width - (int) settings.getMargins().getLeft() -
				(int) settings.getMargins().getRight();
		}

		public int getInnerHeight() {
			return area.height - (int) settings.getMargins().getBottom() -
				(int) settings.getMargins().getTop();
		}
	}

	   //---
	   // State
	   //---


	/**
	 * Groups some information used to paint the Graph.
	 */
	protected static class State {
		/** True if there is not enough room to draw the plot area. */
		public boolean tooSmall;

		/** Theses strings are computed from PlotterStrings. */
		public String[] title;
		/**
		 * Lines of the wrapped x axis label; empty when nothing is to be shown.
		 */
		public String[] xAxisLabel;
		public String[] yLeftAxisLabel;
		/**
		 * Always an empty array, so the right text box has a zero size.
		 */
		public String[] yRightAxisLabel;

		/**
		 * Contains the information about all legend lines (text, indented, plot
		 * property).
		 */
		public List legendLinesList;

		/** To compute the area of textBoxes. */
		public Dimension topTextBoxDim;
		/**
		 * Sizes include margins, except that an empty text gives 0 by 0.
		 */
		public Dimension bottomTextBoxDim;

		public Dimension leftTextBoxDim;
		public Dimension rightTextBoxDim;

		/** Whether the legend is to be displayed. */
		public boolean displayLegend;

		/** To compute the area of the legend box. */
		public Dimension legendBoxDim;

		/**
		 * Null when either range is unusable or the layout is too small; draw returns before
		 * reading them in those cases.
		 */
		public Graduation xGraduation;
		public Graduation yGraduation;

		/** The level of the restricted Graduation (minor tics). */
		public int xGraduationMinorDetailLevelIndex;
		/**
		 * The major index points to a level whose values lie in the minor level whenever such a
		 * level fits the budget; -1 when the graduation has no levels.
		 */
		public int xGraduationMajorDetailLevelIndex;
		public int yGraduationMinorDetailLevelIndex;
		public int yGraduationMajorDetailLevelIndex;

		/** The labels for the graduation Map&lt;Value, String&gt;. */
		public Map xGraduationLabelsMap;

		/** The labels for the graduation Map&lt;Value, String&gt;. */
		public Map yGraduationLabelsMap;

		/**
		 * The area of the page box.
		 */
		public BoxArea pageBoxArea;

		/**
		 * Contains the area available between the text boxes, that is the
		 * plot area and the graduations.
		 */
		public BoxArea centerBoxArea;

		public BoxArea topTextBoxArea;
		public BoxArea bottomTextBoxArea;
		public BoxArea leftTextBoxArea;
		public BoxArea rightTextBoxArea;

		/**
		 * Null when tooSmall is set; draw checks tooSmall before dereferencing it.
		 */
		public BoxArea plotArea;
		/**
		 * Null unless the legend was requested and the layout is not too small.
		 */
		public BoxArea legendArea;

		/**
		 * Space taken by the graduations (tics and labels) between the inner
		 * borders of the centerBoxArea and the plot area.
		 */
		public int xAxisTopGraduationHeight;
		/**
		 * Zero when no graduations are computed.
		 */
		public int xAxisBottomGraduationHeight;

		public int yAxisLeftGraduationWidth;
		/**
		 * Width taken by the right axis graduations at the right of the plot area.
		 */
		public int yAxisRightGraduationWidth;

		/**
		 * Null when the corresponding range is unusable; draw reports a message in that case.
		 */
		public Scale xScale;
		public Scale yScale;

		/**
		 * Set only when both scales are valid and the layout is not too small.
		 */
		public Scale.Transform xTransform;
		public Scale.Transform yTransform;
	}

	protected static class LegendLine {
		/**
		 * Legend text as drawn.
		 */
		private String text;
		/**
		 * When true, drawLegend shifts the line right so layer lines sit under their header.
		 */
		private boolean indented;
		/**
		 * Null for header lines, which are drawn without symbol.
		 */
		private PlotProperty plotProperty;

		public LegendLine(final String text, final boolean indented, final PlotProperty plotProperty) {
			this.text = text;
			this.indented = indented;
			this.plotProperty = plotProperty;
		}

		public LegendLine(final String text, final boolean indented) {
			// Header lines are built with this constructor and therefore have no symbol.
			this(text, indented, null);
		}

		public boolean isIndented() {
			return indented;
		}

		public PlotProperty getPlotProperty() {
			return plotProperty;
		}

		public String getText() {
			return text;
		}
	}

	/**
	 * Gives plot data to display by encapsulating a PlotProducer,
	 * and the parameters to apply
	 * on the data and the drawing elements
	 * (plotter and PlotProperty are to be used).
	 */
	public static class PaintedPlotDataLayer {
		/**
		 * All fields start null; drawPlots dereferences the producer and both parameter objects,
		 * and getLegendLines uses the legend text.
		 */
		private String legendeString = null;
		private PlotProperty plotProperty = null;
		private PlotProducer plotProducer = null;
		/**
		 * Its pixel width and height are overwritten by drawPlots before each plot is produced.
		 */
		private PlottingPlotterParameters plotterParameters = null;
		private PlottingDataParameters dataParameters = null;

		public void setLegendeString(final String s) {
			legendeString = s;
		}

		public String getLegendeString() {
			return legendeString;
		}

		public void setPlotProperty(final PlotProperty pp) {
			plotProperty = pp;
		}

		public PlotProperty getPlotProperty() {
			return plotProperty;
		}

		public void setPlotProducer(final PlotProducer pp) {
			plotProducer = pp;
		}

		public PlotProducer getPlotProducer() {
			return plotProducer;
		}

		public void setPlotterParameters(final PlottingPlotterParameters pp) {
			plotterParameters = pp;
		}

		public PlottingPlotterParameters getPlotterParameters() {
			return plotterParameters;
		}

		public void setDataParameters(final PlottingDataParameters dp) {
			dataParameters = dp;
		}

		public PlottingDataParameters getDataParameters() {
			return dataParameters;
		}
	}

	/**
	 * See comments for <code>PaintedPlotDataLayer</code>.
	 */
	public static class PaintedPlotData {
		/**
		 * Layers are drawn in list order within an item, and each may add its own legend line.
		 */
		private ArrayList layers = new ArrayList();
		/**
		 * Item-level legend text: merged with the layer text for single-layer items, used as a
		 * header for multi-layer ones.
		 */
		private String legendeString;

		public void addLayer(final PaintedPlotDataLayer ppdl) {
			layers.add(ppdl);
		}

		public int getLayersCount() {
			return layers.size();
		}

		/**
		 * Throws IndexOutOfBoundsException when i is outside 0 to getLayersCount minus one, as
		 * ArrayList.get does.
		 */
		public PaintedPlotDataLayer getLayer(final int i) {
			return (PaintedPlotDataLayer) layers.get(i);
		}

		public String getLegendeString() {
			return legendeString;
		}

		public void setLegendeString(final String s) {
			legendeString = s;
		}
	}
}
