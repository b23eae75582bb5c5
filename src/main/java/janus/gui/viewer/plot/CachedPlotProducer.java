/*
 * Wraps another PlotProducer and remembers its answers, so repeated requests with equal parameters
 * skip the work. Each cached query builds a key from its arguments and looks it up in its own
 * SoftHashMap. On a miss it asks the wrapped producer and stores the answer under that key. Keys
 * hold the instances returned by newInstance plus, for the y-range kinds, the x range itself, and
 * they compare field by field through equals. The default plot property and the plot type are kept
 * in plain fields once a non-null answer arrives, while the variable value lookups pass straight
 * through uncached.
 */
package janus.gui.viewer.plot;

import janus.data.DataVariableValues;
import janus.data.Variable;
import janus.math.units.AbstractValue;
import janus.math.units.ValueRange;
import janus.tools.SoftHashMap;
import janus.view.RenderingDataParameters;
import janus.view.RenderingException;
import janus.view.RenderingViewer2DParameters;
import janus.view.RenderingViewerParameters;
import janus.view.plot.Plot;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotProperty;
import janus.view.plot.PlotType;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingException;
import janus.view.plot.PlottingPlotterParameters;

public class CachedPlotProducer implements PlotProducer {
	/**
	 * Wrapped producer that computes every value missing from the caches; it is also the only
	 * source for the uncached variable queries.
	 */
	private PlotProducer pp;
	
	private PlotProperty cachedDefaultPlotProperty;
	private PlotType cachedPlotType;
	
	/**
	 * One map per cached query, so keys of different kinds never meet in the same lookup.
	 */
	private SoftHashMap cacheAutomaticXRange;
	private SoftHashMap cacheAutomaticYRange;
	private SoftHashMap cachePlot;
	private SoftHashMap cacheXRange;
	private SoftHashMap cacheYRange;
		
	
	/**
	 * Key for getPlot: a hit needs both the plotter parameters and the data parameters to be
	 * equal.
	 */
	private static class CacheKeyPlot {
		private PlottingPlotterParameters plotterParameters;
		private PlottingDataParameters dataParameters;
		
		public CacheKeyPlot(PlottingPlotterParameters plotterParameters, PlottingDataParameters dataParameters) {
			this.plotterParameters = (PlottingPlotterParameters)plotterParameters.newInstance();
			this.dataParameters = (PlottingDataParameters)dataParameters.newInstance();
		}
		
		public boolean equals(Object o) {
			if( !(o instanceof CacheKeyPlot) )
				return false;
			
			CacheKeyPlot other = (CacheKeyPlot)o;
			return plotterParameters.equals(other.plotterParameters) && dataParameters.equals(other.dataParameters);
		}
		
		public int hashCode() {
			// Summing the parts keeps hashCode consistent with equals: equal keys have equal parts
			// and so equal sums.
			return plotterParameters.hashCode() + dataParameters.hashCode();
		}
	}
	
	/**
	 * Key for getAutomaticXRange, built from plotter and data parameters.
	 */
	private static class CacheKeyAutomaticXRange {
		private PlottingPlotterParameters plotterParameters;
		private RenderingDataParameters dataParameters;
		
		public CacheKeyAutomaticXRange(PlottingPlotterParameters plotterParameters, RenderingDataParameters dataParameters ) {
			this.plotterParameters = (PlottingPlotterParameters)plotterParameters.newInstance();
			this.dataParameters = dataParameters.newInstance();
			
			// Both ranges are cleared on the key's own instance, so two requests whose plotter
			// parameters differ only in their x or y range share one cache entry.
			this.plotterParameters.setXRange(ValueRange.EMPTY);
			this.plotterParameters.setYRange(ValueRange.EMPTY);
		}
		
		public boolean equals(Object o) {
			if( !(o instanceof CacheKeyAutomaticXRange) )
				return false;
			
			CacheKeyAutomaticXRange other = (CacheKeyAutomaticXRange)o;
			return plotterParameters.equals(other.plotterParameters) && dataParameters.equals(other.dataParameters);
		}
		
		public int hashCode() {
			return plotterParameters.hashCode() + dataParameters.hashCode();
		}
	}
	
	private static class CacheKeyAutomaticYRange {
		private PlotProducer plotProducer;
		private PlottingPlotterParameters plotterParameters;
		private RenderingDataParameters dataParameters;
		private ValueRange xRange;
		
		public CacheKeyAutomaticYRange(PlottingPlotterParameters plotterParameters, RenderingDataParameters dataParameters, ValueRange xRange ) {
			this.plotterParameters = (PlottingPlotterParameters)plotterParameters.newInstance();
			this.dataParameters = dataParameters.newInstance();
			// The x range is stored as given rather than through newInstance, and it takes part in
			// equals and hashCode, so a different x range gives a different entry.
			this.xRange = xRange;
		}
		
		public boolean equals(Object o) {
			if( !(o instanceof CacheKeyAutomaticYRange) )
				return false;
			
			CacheKeyAutomaticYRange other = (CacheKeyAutomaticYRange)o;
			// xRange.equals is called directly, so the key expects a non-null x range.
			return plotterParameters.equals(other.plotterParameters) && dataParameters.equals(other.dataParameters) && xRange.equals(other.xRange);
		}
		
		public int hashCode() {
			return plotterParameters.hashCode() + dataParameters.hashCode() + xRange.hashCode();
		}		
	}
	
	/**
	 * Key for getXRange, matched on viewer and data parameters.
	 */
	private static class CacheKeyXRange {
		private RenderingViewerParameters viewerParameters;
		private RenderingDataParameters dataParameters;
		
		public CacheKeyXRange(RenderingViewerParameters viewerParameters, RenderingDataParameters dataParameters) {
			this.viewerParameters = viewerParameters.newInstance();
			this.dataParameters = dataParameters.newInstance();
		}
		
		public boolean equals(Object o) {
			if( !(o instanceof CacheKeyXRange) )
				return false;
			
			CacheKeyXRange other = (CacheKeyXRange)o;
			return viewerParameters.equals(other.viewerParameters) && dataParameters.equals(other.dataParameters);
		}
		
		public int hashCode() {
			return viewerParameters.hashCode() + dataParameters.hashCode();
		}		
	}
	
	/**
	 * Key for getYRange; like CacheKeyAutomaticYRange it adds the x range to the match.
	 */
	private static class CacheKeyYRange {
		private PlotProducer plotProducer;
		private RenderingViewerParameters viewerParameters;
		private RenderingDataParameters dataParameters;
		private ValueRange xRange;
		
		public CacheKeyYRange(RenderingViewerParameters viewerParameters, RenderingDataParameters dataParameters, ValueRange xRange ) {
			this.viewerParameters = viewerParameters.newInstance();
			this.dataParameters = dataParameters.newInstance();
			this.xRange = xRange;
		}
		
		public boolean equals(Object o) {
			if( !(o instanceof CacheKeyYRange) )
				return false;
			
			CacheKeyYRange other = (CacheKeyYRange)o;
			return viewerParameters.equals(other.viewerParameters) && dataParameters.equals(other.dataParameters) && xRange.equals(other.xRange);
		}
		
		public int hashCode() {
			return viewerParameters.hashCode() + dataParameters.hashCode() + xRange.hashCode();
		}	
	}
	
	public CachedPlotProducer(PlotProducer pp) {
		this.pp = pp;
		
		// All five maps are created with the same argument, 5, passed to SoftHashMap.
		cacheAutomaticXRange = new SoftHashMap(5);
		cacheAutomaticYRange = new SoftHashMap(5);
		cachePlot = new SoftHashMap(5);
		cacheXRange = new SoftHashMap(5);
		cacheYRange = new SoftHashMap(5);
	}

	public ValueRange getAutomaticXRange(PlottingPlotterParameters plotterParams, RenderingDataParameters dataParams) throws PlottingException {
		CacheKeyAutomaticXRange ck = new CacheKeyAutomaticXRange(plotterParams, dataParams);
		
		ValueRange result = (ValueRange)cacheAutomaticXRange.get(ck);
		
		if( result != null )
			return result;
		
		// On a miss the wrapped producer is asked; a PlottingException it throws passes through
		// and nothing is stored.
		result = pp.getAutomaticXRange(plotterParams, dataParams);
		
		cacheAutomaticXRange.put(ck, result);
		
		return result;
	}
	
	public ValueRange getAutomaticYRange(PlottingPlotterParameters plotterParams, RenderingDataParameters dataParams, ValueRange xRange)
		throws PlottingException {
		CacheKeyAutomaticYRange ck = new CacheKeyAutomaticYRange(plotterParams, dataParams, xRange);
		
		ValueRange result = (ValueRange)cacheAutomaticYRange.get(ck);
		
		if( result != null )
			return result;
		
		result = pp.getAutomaticYRange(plotterParams, dataParams, xRange);
		
		cacheAutomaticYRange.put(ck, result);
		
		return result;
	
	}	
	
	public PlotProperty getDefaultPlotProperty() throws PlottingException {
		// Asked once; if the wrapped producer returns null the field stays null and the next call
		// asks again.
		if( cachedDefaultPlotProperty == null )
			cachedDefaultPlotProperty = pp.getDefaultPlotProperty();
		
		return cachedDefaultPlotProperty;
	}
	
	public Plot getPlot(PlottingPlotterParameters plotterParams, PlottingDataParameters dataParams)
		throws PlottingException {
		CacheKeyPlot ck = new CacheKeyPlot(plotterParams, dataParams);
		
		Plot result = (Plot)cachePlot.get(ck);
		
		if( result != null )
			return result;
		
		// Example: two calls with equal plotter and data parameters build equal keys, so the
		// second call returns the Plot stored by the first without calling the wrapped producer.
		result = pp.getPlot(plotterParams, dataParams);
		
		cachePlot.put(ck, result);
		
		return result;
	}

	public PlotType getPlotTypeNeeded() throws PlottingException {
		// Same one-time fetch as the default plot property: only a non-null type ends further
		// calls to the wrapped producer.
		if( cachedPlotType == null )
			cachedPlotType = pp.getPlotTypeNeeded();
		
		return cachedPlotType;
	}
	
	public ValueRange getYRange(RenderingViewer2DParameters viewerParams, RenderingDataParameters dataParams, ValueRange xRange)
	throws RenderingException {
		CacheKeyYRange ck = new CacheKeyYRange(viewerParams, dataParams, xRange);
		
		ValueRange result = (ValueRange)cacheYRange.get(ck);
		
		if( result != null )
			return result;
		
		result = pp.getYRange(viewerParams, dataParams, xRange);
		
		cacheYRange.put(ck, result);
		
		return result;
	}
	
	public DataVariableValues getVariableAvailableValues(RenderingDataParameters dataParams, Variable v) {
		// Not cached: each call goes straight to the wrapped producer.
		return pp.getVariableAvailableValues(dataParams, v);
	}
	
	public AbstractValue getVariablePreferredValue(RenderingDataParameters dataParams, Variable v) {
		return pp.getVariablePreferredValue(dataParams, v);
	}

	public ValueRange getXRange(RenderingViewer2DParameters viewerParams, RenderingDataParameters dataParams) throws RenderingException {
		CacheKeyXRange ck = new CacheKeyXRange(viewerParams, dataParams);
		
		ValueRange result = (ValueRange)cacheXRange.get(ck);
		
		if( result != null )
			return result;
		
		result = pp.getXRange(viewerParams, dataParams);
		
		cacheXRange.put(ck, result);
		
		return result;   
	}
}
