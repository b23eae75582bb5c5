/*
 * Shows the fission product yields of one parent for a single charge Z, as a point plot or as a
 * table, with product mass A on the x axis and yield with its uncertainty on the y axis. Every
 * rendering entry point reads the fixed CHARGE_OF_PRODUCT value from the data parameters,
 * truncates it to an int and asks the ParentFissionYields for the yields sharing that charge. The
 * plot, the table and both axis ranges are rebuilt from that list on each call, so the parent
 * reference is the only instance state. getVariableAvailableValues and getVariablePreferredValue
 * supply the Z values the user can pick, and the nested Id answers producer-interface queries for
 * this leaf class.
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

public class ParentFissionYieldsChargeModeLeaf  extends DataLeaf implements PlotProducer, TableProducer {
	public static final long serialVersionUID = 5350643909130537284L;
	/**
	 * Source of all data; every query below delegates to it by charge or product set.
	 */
	private ParentFissionYields parentFissionYields;
	public ParentFissionYieldsChargeModeLeaf(ParentFissionYields parentFissionYields) {
		super(new Id());
		this.parentFissionYields = parentFissionYields;
	}
	public static class Id extends DataLeafId {
		public static final long serialVersionUID = 5350643909130537284L;
		/**
		 * True when producerInterface is this leaf class or one of its supertypes, such as
		 * PlotProducer or TableProducer; the class is looked up by name once and cached in the
		 * static field.
		 */
		@Override
		public boolean isProducer(Class producerInterface) {
			// the leaf class is looked up once by name and then cached
			return producerInterface.isAssignableFrom(parentFissionYieldsChargeModeLeafClass 
					== null ? parentFissionYieldsChargeModeLeafClass = classForName("janus.format.endf.data.fission.ParentFissionYieldsChargeModeLeaf")
							: parentFissionYieldsChargeModeLeafClass);
		}
		/**
		 * Id has no fields, so every Id instance equals every other one; the cast is never used.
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
			return "Charge mode (same Z)";
		}
	}
	public PlotProperty getDefaultPlotProperty() {
		return new PonctualPlotProperty(false, true);
	}
	/**
	 * Each yield becomes one point at x = product A, y = yield, with the uncertainty as the fourth
	 * PonctualPlot argument and null as the third. The yields are fetched before the sqrt-mode
	 * assertion is checked.
	 */
	public Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams) {
		int Z = getZFromRenderingParameters(dataParams);
		Yield[] yields = getYieldsFromParent(Z);
		Assertion.verify(!plotterParams.isSqrtXMult(), "sqrt mode prohibited");
		Value[] x = new Value[yields.length];
		Value[] y = new Value[yields.length];
		Value[] dy = new Value[yields.length];
		for (int i=0; i<yields.length; i++) {
			x[i] = new BigDecimalValue(yields[i].getProduct().getA(), Unit.DIMENSIONLESS);
			y[i] = new DoubleValue(yields[i].getYield(), Unit.DIMENSIONLESS);
			dy[i] = new DoubleValue(yields[i].getUncertainty(), Unit.DIMENSIONLESS);
		}
		PonctualPlot result = new PonctualPlot(x, y, null, dy);
		return result;
	}
	/**
	 * CHARGE_OF_PRODUCT is barred from the x axis, so it remains the fixed selector and
	 * MASS_OF_PRODUCT is plotted. The x scale is restricted to linear integer, y starts
	 * logarithmic, and sqrt mode is turned off in line with the assertion in getPlot.
	 */
	public PlotType getPlotTypeNeeded() { 
		PlotType result = new PlotType(new Variable[] {Variable.MASS_OF_PRODUCT, Variable.CHARGE_OF_PRODUCT},
				ENDF_PhysDimensionFactory.get("parentFissionYieldsChargeMode", Unit.DIMENSIONLESS));
		result.setXAxisProhibitedVariable(Variable.CHARGE_OF_PRODUCT);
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
	 * One row per yield, in the parent's order; the Nuclide cell holds the product object, and the
	 * other two cells box the yield and its uncertainty.
	 */
	public Table getTable(TablingTablerParameters tablerParams, TablingDataParameters dataParams) {
		int Z = getZFromRenderingParameters(dataParams);
		Yield[] yields = getYieldsFromParent(Z);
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
		TableType result = new TableType(new Variable[] {Variable.MASS_OF_PRODUCT, Variable.CHARGE_OF_PRODUCT}, false);
		result.setXAxisProhibitedVariable(Variable.CHARGE_OF_PRODUCT);
		result.setTitle("Fission yields");
		return result;
	}
	/**
	 * Only CHARGE_OF_PRODUCT is handled; other variables throw. The TreeSet collapses repeated
	 * charges and orders them, so products with Z = 40, 38, 38 offer 38, 40.
	 */
	public DataVariableValues getVariableAvailableValues(RenderingDataParameters dataParams, Variable requestedVariable) {
		if(requestedVariable.equals(Variable.CHARGE_OF_PRODUCT)) {
			Set chargeSet = new TreeSet();
			Set productsSet = parentFissionYields.getProductsIsotopeMaterialIdSet();
			Iterator it = productsSet.iterator();
			while(it.hasNext()) {
				IsotopeMaterialId productId = (IsotopeMaterialId)it.next();
				chargeSet.add(new Integer(productId.getZ()));
			}
			Value[] tmp = new Value[chargeSet.size()];
			int i=0;
			it = chargeSet.iterator();
			while(it.hasNext()) {
				Integer z = (Integer)it.next();
				tmp[i++]=new DoubleValue(z.intValue(), Unit.DIMENSIONLESS);
			}
			return new DataVariableValues(tmp);
		}
		else
			throw new RuntimeException("Unexpected variable [" + requestedVariable + "]");
	}
	/**
	 * Picks the largest Z among all products. Starting at -1 makes an empty product set, or only Z
	 * <= 0, trip the assertion.
	 */
	public AbstractValue getVariablePreferredValue(RenderingDataParameters dataParams, Variable requestedVariable) {
		if(requestedVariable.equals(Variable.CHARGE_OF_PRODUCT)) {
			int greatestCharge = -1;
			Set productsSet = parentFissionYields.getProductsIsotopeMaterialIdSet();
			Iterator it = productsSet.iterator();
			while(it.hasNext()) {
				IsotopeMaterialId productId = (IsotopeMaterialId)it.next();
				int charge = productId.getZ();
				greatestCharge = Math.max(greatestCharge, charge);
			}
			Assertion.verify(greatestCharge > 0, "greatestCharge > 0");
			return new DoubleValue(greatestCharge, Unit.DIMENSIONLESS);
		}
		else
			throw new RuntimeException("Unexpected variable [" + requestedVariable + "]");
	}
	/**
	 * Scans product masses for the selected Z, skipping A <= 0 when onlyPositiveXValues is set.
	 * When nothing is counted, massMin stays above massMax and EMPTY results; masses 95, 97, 99
	 * give 95 to 99.
	 */
	public ValueRange getXRange(int Z, boolean onlyPositiveXValues) {
		int massMin = Integer.MAX_VALUE;
		int massMax = Integer.MIN_VALUE;
		Yield[] yields = getYieldsFromParent(Z);
		for(int i=0; i<yields.length; i++) {
			int productMass = yields[i].getProduct().getA();
			if (onlyPositiveXValues) {
				if (productMass <= 0)
					continue;
			}
			if(productMass > massMax)
				massMax = productMass;
			if(productMass < massMin)
				massMin = productMass;
		}
		if(massMin > massMax) 
			return ValueRange.EMPTY;
		else
			return new ValueRange(new DoubleValue(massMin, Unit.DIMENSIONLESS), new DoubleValue(massMax, Unit.DIMENSIONLESS));
	}
	/**
	 * The viewer range covers every mass, while the automatic range below applies the plotter's
	 * positive-only flag.
	 */
	public ValueRange getXRange(RenderingViewer2DParameters viewerParams, RenderingDataParameters dataParams) {
		int Z = getZFromRenderingParameters(dataParams);
		return getXRange(Z, false);
	}
	public ValueRange getAutomaticXRange(PlottingPlotterParameters plotterParams, RenderingDataParameters dataParams) {
		int Z = getZFromRenderingParameters(dataParams);
		return getXRange(Z, plotterParams.displayOnlyPositiveXValues());
	}
	/**
	 * Spans the error bars y - dy to y + dy. In positive-only mode each candidate must be above
	 * zero, keeping a log axis valid: y = 0.01 with dy = 0.02 contributes only 0.01 and 0.03. With
	 * nothing counted, yieldMin stays at MAX_VALUE above yieldMax and EMPTY results.
	 */
	private ValueRange getYRange(int Z, ValueRange xRange, boolean onlyPositiveYValues) {
		Yield[] yields = getYieldsFromParent(Z);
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
		int Z = getZFromRenderingParameters(dataParams);
		return getYRange(Z, xRange, false);
	}
	public ValueRange getAutomaticYRange(PlottingPlotterParameters plotterParams, RenderingDataParameters dataParams, ValueRange xRange) {
		int Z = getZFromRenderingParameters(dataParams);
		return getYRange(Z, xRange, plotterParams.displayOnlyPositiveYValues());
	}
	/**
	 * Copies the untyped Vector from the parent into a Yield array for the index loops above.
	 */
	private Yield[] getYieldsFromParent(int Z) {
		Vector v = parentFissionYields.getProductsYieldsSameCharge(Z);
		return (Yield[])v.toArray(new Yield[v.size()]);
	}
	/**
	 * The double is cast to int, truncating toward zero, so 38.0 gives Z = 38 and 38.9 would also
	 * give 38.
	 */
	private int getZFromRenderingParameters(RenderingDataParameters renderingParameters) {
		double d = renderingParameters.getVariableFixedValue(Variable.CHARGE_OF_PRODUCT).getValue()
				.doubleValue(Unit.DIMENSIONLESS);
		return (int) d;
	}
	/**
	 * Filled on the first Id.isProducer call and reused afterwards.
	 */
	static Class parentFissionYieldsChargeModeLeafClass;
	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError so the caching
	 * expression in isProducer needs no try block.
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
