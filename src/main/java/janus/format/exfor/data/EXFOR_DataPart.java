package janus.format.exfor.data;

import janus.data.DataLeaf;
import janus.data.DataVariableValues;
import janus.data.PhysDimension;
import janus.data.Variable;
import janus.math.units.AbstractValue;
import janus.math.units.Unit;
import janus.math.units.ValueRange;
import janus.view.RenderingDataParameters;
import janus.view.RenderingException;
import janus.view.RenderingViewer2DParameters;
import janus.view.plot.Plot;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotProperty;
import janus.view.plot.PlotType;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingException;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.plot.PonctualPlot;
import janus.view.plot.PonctualPlotProperty;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A part of an EXFOR data, plotted on its own.
 * <p>
 * Each part is identified by a main heading column, and is defined like this:
 * <ul>
 * <li>it is a DataLeaf, so is identified by a DataLeafId,
 * <li>its parent is the EXFOR_Data the part is belonging to,
 * <li>its Y variable is the chosen main heading column.
 * </ul>
 */
public class EXFOR_DataPart extends DataLeaf implements PlotProducer{
	
	/**
	 * Changing this value makes previously serialized parts unreadable. The same number is used by
	 * EXFOR_DataPartId, which is allowed because the value only has to match within one class.
	 */
	public static final long serialVersionUID = 5350643909130537284L;


	// the EXFOR data this part belongs to
	private EXFOR_Data parentData;
	
	// the Y variable used for this data part
	private Variable yVariable;
	// its physical dimension
	private PhysDimension yPhysDimension;
	
	/**
	 * Creates a new data part
	 */
	public EXFOR_DataPart(
		EXFOR_Data parentData,
		EXFOR_DataPartId id,
		Variable yVariable,
		PhysDimension yPhysDimension)
	{
		// The id compares only the main heading. Two parts of different EXFOR_Data with the same
		// heading therefore have equal ids.
		super(id);
		this.parentData = parentData;
		this.yVariable = yVariable;
		this.yPhysDimension = yPhysDimension;
	}
	
	
	
	/**
	 * @return the property editor for this object.
	 */
	public JPanel getPropertyEditor() {
		// A part has no editor of its own and shows its parent's.
		return parentData.getPropertyEditor();
	}


	private EXFOR_DataPartId getEXFOR_DataPartId() {
		// The cast holds as long as id is the one given to the constructor, which only accepts an
		// EXFOR_DataPartId.
		return (EXFOR_DataPartId)id;
	}
	
	
	/////////////////////////////////////////////////////////////////
	//
	// Data variables, delegated to the parent EXFOR_Data.
	//
	/////////////////////////////////////////////////////////////////
	
	/**
	 * Delegates to the parent EXFOR_Data.
	 */
	public DataVariableValues getVariableAvailableValues(RenderingDataParameters dataParams, Variable v) {
		return parentData.getVariableAvailableValues(dataParams, v);
	}

	/**
	 * Delegates to the parent EXFOR_Data.
	 */
	public AbstractValue getVariablePreferredValue(
		RenderingDataParameters dataParams, Variable v)
	{
		return parentData.getVariablePreferredValue(dataParams, v);
	}


	/////////////////////////////////////////////////////////////////
	//
	// Implementation of PlotProducer interface.
	//
	// Values are read from the data table of the parent EXFOR_Data.
	//
	/////////////////////////////////////////////////////////////////
	


	/**
	 * Delegates to the parent EXFOR_Data.
	 */
	public ValueRange getXRange(
		RenderingViewer2DParameters viewerParams,
		RenderingDataParameters dataParams)
		throws RenderingException
	{
		return parentData.getXRange(viewerParams, dataParams);
	}


	/**
	 * @see janus.view.plot.PlotProducer#getYRange(RenderingViewer2DParameters,RenderingDataParameters,ValueRange)
	 */
	public ValueRange getYRange(
		RenderingViewer2DParameters viewerParams, 
		RenderingDataParameters dataParams,
		ValueRange xRange
	) throws RenderingException {
		// the X variable
		Variable xVariable = viewerParams.getXVariable();
		// query to get only the rows of the table matching the chosen value of the X variable
		EXFOR_DataTableVariableValuesQuery query = parentData.buildVariableValuesQuery(dataParams, xVariable);
		// This is the same computation as getAutomaticYRange, except the X variable comes from the
		// viewer parameters. The query picks the rows and xRange bounds them; only this part's Y
		// column is measured.
		EXFOR_DataVariables.HeadingsGroup yGroup = parentData.getVariables().getHeadingsGroupOfVariable(yVariable);
		// get the Y range
		return parentData.getDataTable().getYRange(yGroup, query, xRange, false, false);
	}



	/**
	 * @see janus.view.plot.PlotProducer#getPlotTypeNeeded()
	 */
	public PlotType getPlotTypeNeeded() throws PlottingException {
		// X variables: all independent variables, for all parts of EXFOR_Data 
		Variable[] xVariables = parentData.getVariables().getIndependantVariables();
		// Y variable: the one of this EXFOR_DataPart, of the given physical dimension
		PlotType result = new PlotType(xVariables, yPhysDimension);
		// the title (accession number + subaccession number)
		result.setTitle(parentData.getEXFOR_DataId().getAccSubaccNumberString());
		// prefered X variable: the prefered independent variable
		result.setPreferedXVariable(parentData.getPreferredIndependantVariable());
		// The title names the parent data, so every part of one EXFOR_Data gets the same title.
		return result;
	}


	/**
	 * @see janus.view.plot.PlotProducer#getAutomaticXRange(PlottingPlotterParameters,RenderingDataParameters)
	 */
	public ValueRange getAutomaticXRange(
			PlottingPlotterParameters plotterParams,
			RenderingDataParameters dataParams)
		throws PlottingException
	{
		// chosen X variable
		Variable xVariable = plotterParams.getXVariable();
		// query on the X variable
		EXFOR_DataTableVariableValuesQuery query = parentData.buildVariableValuesQuery(dataParams, xVariable);
		// only positive requested ?
		boolean onlyPositive = plotterParams.displayOnlyPositiveXValues();
		// ok, let's compute the X range in the table of values
		return parentData.getDataTable().getXRange(query, true, onlyPositive);
	}



	/**
	 * @see janus.view.plot.PlotProducer#getAutomaticYRange(janus.view.plot.PlottingPlotterParameters, janus.view.RenderingDataParameters, janus.math.units.ValueRange)
	 */
	public ValueRange getAutomaticYRange(
		PlottingPlotterParameters plotterParams,
		RenderingDataParameters dataParams, 
		ValueRange xRange
	) throws PlottingException {
		// chosen X variable
		Variable xVariable = plotterParams.getXVariable();
		// query on the X variable
		EXFOR_DataTableVariableValuesQuery query = parentData.buildVariableValuesQuery(dataParams, xVariable);
		// get the heading group for our Y variable
		EXFOR_DataVariables.HeadingsGroup yGroup = parentData.getVariables().getHeadingsGroupOfVariable(yVariable);
		// then get the range
		return parentData.getDataTable().getYRange(yGroup, query, xRange, false, false);
	}


	/**
	 * @see janus.view.plot.PlotProducer#getDefaultPlotProperty()
	 */
	public PlotProperty getDefaultPlotProperty() throws PlottingException {
		// tells if at least one independent variable has an error
		// in this case, we set the X error bars
		// (we don't check if *all* have an error).
		boolean xErrorsAvailable = false;
		// X error bars are switched on if any independent variable has errors, even when the
		// chosen X variable has none. In that case getPlot leaves the X errors of each point null.
		Variable[] xVariables = parentData.getVariables().getIndependantVariables();
		for (int i = 0; i < xVariables.length; i++) {
			Variable v = xVariables[i];
			EXFOR_DataVariables.HeadingsGroup g = parentData.getVariables().getHeadingsGroupOfVariable(v);
			boolean vErrorAvailable = g.isErrorAvailable();
			if (vErrorAvailable) {
				// ok, errors are available on the X axis
				xErrorsAvailable = true;
				break;
			}
		}
		// tells if the chosen heading has an error
		// in this case, we set the Y error bars
		EXFOR_DataVariables.HeadingsGroup yGroup = parentData.getVariables().getHeadingsGroupOfVariable(yVariable);
		// This only decides whether bars are drawn. Each point may still lack one side or both.
		boolean yErrorsAvailable = yGroup.isErrorAvailable();
		
		return new PonctualPlotProperty(
			xErrorsAvailable, // X errors
			yErrorsAvailable // Y errors
		);
	}




	/**
	 * @see janus.view.plot.PlotProducer#getPlot(PlottingPlotterParameters,PlottingDataParameters)
	 */
	public Plot getPlot(
		PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams)
		throws PlottingException
	{
		// the chosen X variable
		Variable xVariable = plotterParams.getXVariable();
		// heading group of the chosen X variable
		EXFOR_DataVariables.HeadingsGroup xGroup = parentData.getVariables().getHeadingsGroupOfVariable(xVariable);
		// get the heading group for our Y variable
		EXFOR_DataVariables.HeadingsGroup yGroup = parentData.getVariables().getHeadingsGroupOfVariable(yVariable);
		// list of points that we will transform into a PonctualPlot
		List pointsList = new ArrayList(parentData.getDataTable().getNbRows());
		// query on the X variable
		EXFOR_DataTableVariableValuesQuery query = parentData.buildVariableValuesQuery(dataParams, xVariable);
		// rows iterator of the data table
		EXFOR_DataTable.RowsIterator rowsIterator = parentData.getDataTable().rowsIterator(query);
		// Points keep the row order of the table. The list capacity is only an upper bound, since
		// rows can be skipped.
		while(rowsIterator.hasNext()) {
			EXFOR_DataTable.Row row = rowsIterator.nextRow();
			// check if there is a valid point
			PonctualPlot.Point pt = new PonctualPlot.Point();
			pt.xPosition = xGroup.getMainVariableValue(row);
			pt.yPosition = yGroup.getMainVariableValue(row);
			// A row missing its X or Y value gives no point, so the plot can have fewer points
			// than the table has rows.
			if (pt.xPosition==null || pt.yPosition==null)
				continue;
			//
			// check error bars along X
			//
			if (xGroup.isErrorAvailable()) {
				// the units of the X position are needed for comparisons
				// these units are deduced from this X value
				Unit xPositionUnit = pt.xPosition.isRange() ? 
					pt.xPosition.getRange().getMin().getUnit() : pt.xPosition.getValue().getUnit();
				// Percent errors become absolute ones. For example, for a position given as the
				// range 10..12, a 5% negative error becomes 0.5 and a 5% positive error becomes
				// 0.6, both in the range's unit.
				pt.xErrorNegative = xGroup.getErrorNegative(row);
				pt.xErrorPositive = xGroup.getErrorPositive(row);
				// transform errors in % in absolute errors
				// take for this 100% the considered value
				if (pt.xErrorNegative != null && pt.xErrorNegative.getUnit().isHomogeneous(Unit.PERCENT))
					pt.xErrorNegative = pt.xPosition.getRange().getMin().multiply(pt.xErrorNegative.doubleValue(Unit.PERCENT)/100.0);
				if (pt.xErrorPositive != null && pt.xErrorPositive.getUnit().isHomogeneous(Unit.PERCENT))
					pt.xErrorPositive = pt.xPosition.getRange().getMax().multiply(pt.xErrorPositive.doubleValue(Unit.PERCENT)/100.0);
				// error bars not homogeneous with the value are dropped
				if (pt.xErrorNegative != null && !xPositionUnit.isHomogeneous(pt.xErrorNegative.getUnit()))
					pt.xErrorNegative = null;
				// This check runs after the percent conversion, so a converted error has the
				// position's unit and passes. An error in any other incompatible unit is dropped,
				// but the point itself is kept.
				if (pt.xErrorPositive != null && !xPositionUnit.isHomogeneous(pt.xErrorPositive.getUnit()))
					pt.xErrorPositive = null;
			}
			//
			// check error bars on Y
			//
			if (yGroup.isErrorAvailable()) {
				// the units of the Y position are needed for comparisons
				// these units are deduced from this Y value
				Unit yPositionUnit = pt.yPosition.isRange() ? 
					pt.yPosition.getRange().getMin().getUnit() : pt.yPosition.getValue().getUnit();
				// chosen error bar
				pt.yErrorNegative = yGroup.getErrorNegative(row);
				// The same rules as for X apply: percent first, then the unit check.
				pt.yErrorPositive = yGroup.getErrorPositive(row);
				// transform errors in % in absolute errors
				// take for this 100% the considered value
				if (pt.yErrorNegative != null && pt.yErrorNegative.getUnit().isHomogeneous(Unit.PERCENT))
					pt.yErrorNegative = pt.yPosition.getRange().getMin().multiply(pt.yErrorNegative.doubleValue(Unit.PERCENT)/100.0);
				if (pt.yErrorPositive != null && pt.yErrorPositive.getUnit().isHomogeneous(Unit.PERCENT))
					pt.yErrorPositive = pt.yPosition.getRange().getMax().multiply(pt.yErrorPositive.doubleValue(Unit.PERCENT)/100.0);
				// error bars not homogeneous with the value are dropped
				if (pt.yErrorNegative != null && !yPositionUnit.isHomogeneous(pt.yErrorNegative.getUnit()))
					pt.yErrorNegative = null;
				if (pt.yErrorPositive != null && !yPositionUnit.isHomogeneous(pt.yErrorPositive.getUnit()))
					pt.yErrorPositive = null;
			}
			pointsList.add(pt);
		}
		// When no row matches, or every row lacks a position, an empty list is passed on.
		return new PonctualPlot(pointsList);
	}

}
