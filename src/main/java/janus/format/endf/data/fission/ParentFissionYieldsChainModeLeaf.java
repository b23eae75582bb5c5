/*
 * Shows the fission product yields of one parent for a single mass number A, as a point plot or as
 * a table, with product charge Z on the x axis and yield with its uncertainty on the y axis. Every
 * rendering entry point reads the fixed MASS_OF_PRODUCT value from the data parameters, truncates
 * it to an int and asks the ParentFissionYields for the yields sharing that mass. The plot, the
 * table and both axis ranges are rebuilt from that list on each call, so the parent reference is
 * the only instance state. getVariableAvailableValues and getVariablePreferredValue supply the A
 * values the user can pick, and the nested Id answers producer-interface queries for this leaf
 * class.
 */
package janus.format.endf.data.fission;

import janus.data.DataLeaf;
import janus.data.DataLeafId;
import janus.data.DataVariableValues;
import janus.data.Variable;
import janus.database.IsotopeMaterialId;
import janus.debug.Assertion;
import janus.format.endf.data.ENDF_PhysDimensionFactory;
import janus.math.units.AbstractValue;
import janus.math.units.BigDecimalValue;
import janus.math.units.DoubleValue;
import janus.math.units.Unit;
import janus.math.units.Value;
import janus.math.units.ValueRange;
import janus.view.RenderingDataParameters;
import janus.view.RenderingViewer2DParameters;
import janus.view.plot.Plot;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotProperty;
import janus.view.plot.PlotType;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.plot.PonctualPlot;
import janus.view.plot.PonctualPlotProperty;
import janus.view.plot.ScaleType;
import janus.view.table.Table;
import janus.view.table.TableProducer;
import janus.view.table.TableType;
import janus.view.table.TablingDataParameters;
import janus.view.table.TablingTablerParameters;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JPanel;

public class ParentFissionYieldsChainModeLeaf  extends DataLeaf implements PlotProducer, TableProducer {
	public static final long serialVersionUID = 5350643909130537284L;
	/**
	 * Source of all data; every query below delegates to it by mass number or product set.
	 */
	private ParentFissionYields parentFissionYields;
	public ParentFissionYieldsChainModeLeaf(ParentFissionYields parentFissionYields) {
		super(new Id());
		this.parentFissionYields = parentFissionYields;
	}
	/**
	 * The fixed value is read as a dimensionless double and cast, which truncates toward zero:
	 * 95.0 gives A = 95, and 95.7 would also give 95.
	 */
	private int getAFromRenderingParameters(RenderingDataParameters renderingParameters) {
		double d = renderingParameters.getVariableFixedValue(Variable.MASS_OF_PRODUCT).getValue()
				.doubleValue(Unit.DIMENSIONLESS);
		return (int) d;
	}
	public static class Id extends DataLeafId {
		public static final long serialVersionUID = 5350643909130537284L;
		/**
		 * True when producerInterface is this leaf class or one of its supertypes, so PlotProducer
		 * and TableProducer both answer true; the static cache is filled on the first call.
		 */
		@Override
		public boolean isProducer(Class producerInterface) {
			// the leaf class is looked up once by name and then cached
			return producerInterface.isAssignableFrom(parentFissionYieldsChainModeLeafClass 
					== null ? parentFissionYieldsChainModeLeafClass = classForName("janus.format.endf.data.fission.ParentFissionYieldsChainModeLeaf")
							: parentFissionYieldsChainModeLeafClass);
		}
		/**
		 * Id has no fields, so any two Id instances compare equal; the cast result is never read.
		 */
		@Override
		public boolean equals(Object o) {
			if (o==this)
				return true;
			if (!(o instanceof Id))
				return false;
			@SuppressWarnings("unused")
			Id oId = (Id)o;
			return true;
		}
		@Override
		public String toString() {
			return "Chain mode (same A)";
		}
	}
	public PlotProperty getDefaultPlotProperty() {
		return new PonctualPlotProperty(false, true);
	}
	/**
	 * Each yield becomes one point at x = product Z, y = yield, with the uncertainty passed as the
	 * fourth PonctualPlot argument and null as the third. The yields are fetched before the
	 * sqrt-mode assertion runs.
	 */
	public Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams) {
		int A = getAFromRenderingParameters(dataParams);
		Yield[] yields = getYieldsFromParent(A);
		Assertion.verify(!plotterParams.isSqrtXMult(), "sqrt mode prohibited");
		Value[] x = new Value[yields.length];
		Value[] y = new Value[yields.length];
		Value[] dy = new Value[yields.length];
		for (int i=0; i<yields.length; i++) {
			x[i] = new BigDecimalValue(yields[i].getProduct().getZ(), Unit.DIMENSIONLESS);
			y[i] = new DoubleValue(yields[i].getYield(), Unit.DIMENSIONLESS);
			dy[i] = new DoubleValue(yields[i].getUncertainty(), Unit.DIMENSIONLESS);
		}
		PonctualPlot result = new PonctualPlot(x, y, null, dy);
		return result;
	}
	/**
	 * MASS_OF_PRODUCT is barred from the x axis, so it stays the fixed selector and
	 * CHARGE_OF_PRODUCT becomes the abscissa. Only a linear integer x scale is allowed, the y
	 * scale starts logarithmic, and sqrt mode is disabled to match the assertion in getPlot.
	 */
	public PlotType getPlotTypeNeeded() { 
		PlotType result = new PlotType(new Variable[] {Variable.CHARGE_OF_PRODUCT, Variable.MASS_OF_PRODUCT},
				ENDF_PhysDimensionFactory.get("parentFissionYieldsChainMode", Unit.DIMENSIONLESS));
		result.setXAxisProhibitedVariable(Variable.MASS_OF_PRODUCT);
		result.setTitle("Fission yields");
		result.setSqrtModeAllowed(false);
		result.setAllowedXScaleTypes(new ScaleType[] {ScaleType.LIN_INT_SCALE});
		result.setXScaleType(ScaleType.LIN_INT_SCALE);
		result.setYScaleType(ScaleType.LOG_SCALE);
		return result;

	}
	public JPanel getPropertyEditor() {
		return null;
	}
	public AbstractValue[] getDataXValues(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
		return new AbstractValue[0];
	}
	/**
	 * One row per yield, in the order the parent returns them; the Nuclide column holds the
	 * product object itself, not a formatted string.
	 */
	public Table getTable(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
		int A = getAFromRenderingParameters(dataParams);
		Yield[] yields = getYieldsFromParent(A);
		String[] headers = {"Nuclide", "Yield", "Error"};
		Object[][] cells = new Object[yields.length][3];
		for(int i=0; i<yields.length; i++) {
			cells[i] = new Object[3];
			cells[i][0] = yields[i].getProduct();
			cells[i][1] = new Double(yields[i].getYield());
			cells[i][2] = new Double(yields[i].getUncertainty());
		}
		return new Table(headers, cells);
	}
	public TableType getTableTypeNeeded() {
		TableType result = new TableType(new Variable[] {Variable.CHARGE_OF_PRODUCT, Variable.MASS_OF_PRODUCT}, false);
		result.setXAxisProhibitedVariable(Variable.MASS_OF_PRODUCT);
		result.setTitle("Fission yields");
		return result;
	}
	/**
	 * Only MASS_OF_PRODUCT is supported; any other variable throws. The TreeSet removes duplicate
	 * masses and sorts them ascending, so products with A = 96, 95, 95 give the choices 95, 96.
	 */
	public DataVariableValues getVariableAvailableValues(RenderingDataParameters dataParams, Variable requestedVariable) {
		if(requestedVariable.equals(Variable.MASS_OF_PRODUCT)) {
			Set massSet = new TreeSet();
			Set productsSet = parentFissionYields.getProductsIsotopeMaterialIdSet();
			Iterator it = productsSet.iterator();
			while(it.hasNext()) {
				IsotopeMaterialId productId = (IsotopeMaterialId)it.next();
				massSet.add(new Integer(productId.getA()));
			}
			Value[] tmp = new Value[massSet.size()];
			int i=0;
			it = massSet.iterator();
			while(it.hasNext()) {
				Integer a = (Integer)it.next();
				tmp[i++]=new DoubleValue(a.intValue(), Unit.DIMENSIONLESS);
			}
			return new DataVariableValues(tmp);
		}
		else
			throw new RuntimeException("Unexpected variable [" + requestedVariable + "]");
	}
	/**
	 * Picks the largest A among all products. The -1 start makes an empty product set, or one
	 * whose masses are all zero or less, fail the assertion instead of returning a mass.
	 */
	public AbstractValue getVariablePreferredValue(RenderingDataParameters dataParams, Variable requestedVariable) {
		if(requestedVariable.equals(Variable.MASS_OF_PRODUCT)) {
			int greatestMass = -1;
			Set productsSet = parentFissionYields.getProductsIsotopeMaterialIdSet();
			Iterator it = productsSet.iterator();
			while(it.hasNext()) {
				IsotopeMaterialId productId = (IsotopeMaterialId)it.next();
				int mass = productId.getA();
				greatestMass = Math.max(greatestMass, mass);
			}
			Assertion.verify(greatestMass > 0, "greatestMass > 0");
			return new DoubleValue(greatestMass, Unit.DIMENSIONLESS);
		}
		else
			throw new RuntimeException("Unexpected variable [" + requestedVariable + "]");
	}
	/**
	 * Scans product charges for the selected A. With onlyPositiveXValues, Z <= 0 is skipped. If
	 * nothing is counted, chargeMin stays at MAX_VALUE above chargeMax at MIN_VALUE and EMPTY is
	 * returned; charges 38, 39, 40 give the range 38 to 40.
	 */
	private ValueRange getXRange(int A, boolean onlyPositiveXValues) {
		int chargeMin = Integer.MAX_VALUE;
		int chargeMax = Integer.MIN_VALUE;
		Yield[] yields = getYieldsFromParent(A);
		for(int i=0; i<yields.length; i++) {
			int productCharge = yields[i].getProduct().getZ();
			if (onlyPositiveXValues) {
				if (productCharge <= 0)
					continue;
			}
			if(productCharge > chargeMax)
				chargeMax = productCharge;
			if(productCharge < chargeMin)
				chargeMin = productCharge;
		}
		if(chargeMin > chargeMax) 
			return ValueRange.EMPTY;
		else
			return new ValueRange(new DoubleValue(chargeMin, Unit.DIMENSIONLESS), new DoubleValue(chargeMax, Unit.DIMENSIONLESS));
	}
	/**
	 * The viewer range always covers every charge, while the automatic range below follows the
	 * plotter's positive-only setting.
	 */
	public ValueRange getXRange(RenderingViewer2DParameters viewerParams, RenderingDataParameters dataParams) {
		int A = getAFromRenderingParameters(dataParams);
		return getXRange(A, false);
	}
	public ValueRange getAutomaticXRange(PlottingPlotterParameters plotterParams, RenderingDataParameters dataParams) {
		int A = getAFromRenderingParameters(dataParams);
		return getXRange(A, plotterParams.displayOnlyPositiveXValues());
	}
	/**
	 * The range covers the error bars, y - dy to y + dy. In positive-only mode each of y, y + dy
	 * and y - dy counts only if above zero, which keeps a log axis valid: y = 0.02 with dy = 0.03
	 * gives ymin = -0.01, which is dropped, so the range is 0.02 to 0.05. No counted value leaves
	 * yieldMin above yieldMax and yields EMPTY.
	 */
	private ValueRange getYRange(int A, ValueRange xRange, boolean onlyPositiveYValues) {
		Yield[] yields = getYieldsFromParent(A);
		double yieldMin = Double.MAX_VALUE;
		double yieldMax = - Double.MAX_VALUE;
		for(int i=0; i<yields.length; i++) {
			double y = yields[i].getYield();
			double dy = yields[i].getUncertainty();
			double ymax = y + dy;
			double ymin = y - dy;
			if(onlyPositiveYValues) {
				if(y > 0.0 && y > yieldMax)
					yieldMax = y;
				if(y > 0.0 && y < yieldMin)
					yieldMin = y;				
				if(ymax > 0.0 && ymax > yieldMax)
					yieldMax = ymax;
				if(ymin > 0.0 && ymin < yieldMin)
					yieldMin = ymin;				
			}
			else {				
				if(ymax > yieldMax)
					yieldMax = ymax;
				if(ymin < yieldMin)
					yieldMin = ymin;
			}
		}
		if(yieldMin > yieldMax)
			return ValueRange.EMPTY;
		else
			return new ValueRange(new DoubleValue(yieldMin, Unit.DIMENSIONLESS), new DoubleValue(yieldMax, Unit.DIMENSIONLESS));
	}
	public ValueRange getYRange(RenderingViewer2DParameters viewerParams, RenderingDataParameters dataParams, ValueRange xRange) {
		int A = getAFromRenderingParameters(dataParams);
		return getYRange(A, xRange, false);
	}
	public ValueRange getAutomaticYRange(PlottingPlotterParameters plotterParams, RenderingDataParameters dataParams, ValueRange xRange) {
		int A = getAFromRenderingParameters(dataParams);
		return getYRange(A, xRange, plotterParams.displayOnlyPositiveYValues());
	}
	/**
	 * The parent returns an untyped Vector; it is copied into a Yield array for indexed use by the
	 * callers.
	 */
	private Yield[] getYieldsFromParent(int A) {
		Vector v = parentFissionYields.getProductsYieldsSameMass(A);
		return (Yield[])v.toArray(new Yield[v.size()]);
	}
	/**
	 * Lazily set by Id.isProducer on first use and then reused.
	 */
	static Class parentFissionYieldsChainModeLeafClass;
	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an Error, so callers need
	 * no throws clause.
	 */
	static Class classForName(String className) { 
		try {
            return Class.forName(className);
        } 
		catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
	}
}
