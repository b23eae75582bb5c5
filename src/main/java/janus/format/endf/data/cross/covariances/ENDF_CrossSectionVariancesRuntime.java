/*
 * Builds a derived cross-section function with an uncertainty band. It resolves a cross section
 * and a covariance matrix relative to its own origin node, through the origin connection, and
 * plots the cross section with lower and upper curves offset by the square root of the variance at
 * each plotted point. getComputableFunction caches the cross-section function and sets a state,
 * and both getPlot and getPlotTypeNeeded go through it, turning a missing operand into a
 * PlottingException. The covariance matrix is not cached and is looked up again on every plot.
 */
package janus.format.endf.data.cross.covariances;

import janus.connection.JanisConnectionException;
import janus.connection.JanisReadConnection;
import janus.data.ComputableData;
import janus.data.ComputableFunction;
import janus.data.Data;
import janus.data.DataFunction;
import janus.data.DataLeafId;
import janus.data.Function;
import janus.data.Variable;
import janus.data.VariableDimension;
import janus.data.calculus.DataFunctionVirtual;
import janus.data.calculus.MissingOperandException;
import janus.db.AbsoluteRefs;
import janus.db.RelativesRefs;
import janus.format.endf.data.ENDF_PhysDimensionFactory;
import janus.format.endf.data.weighting.Weightable;
import janus.math.units.NuclearUnit;
import janus.view.plot.ContinuousPlot2;
import janus.view.plot.ContinuousPlotProperty;
import janus.view.plot.Plot;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotProperty;
import janus.view.plot.PlotType;
import janus.view.plot.PlottingDataParameters;
import janus.view.plot.PlottingException;
import janus.view.plot.PlottingPlotterParameters;
import janus.view.plot.ScaleType;

import javax.swing.JPanel;

public class ENDF_CrossSectionVariancesRuntime
  extends DataFunctionVirtual
  implements Weightable, PlotProducer, ComputableData {
  public final static long serialVersionUID=5350643909130537284L;

  /**
   * Shared instance; since every Id equals every other Id, it matches the Id built by any
   * constructor call.
   */
  public final static Id ID=new Id();

  /**
   * Relative references, resolved against getOriginRefs() on each lookup rather than stored as
   * absolute references.
   */
  private RelativesRefs crossSectionRelativesRefs;
  private RelativesRefs covarianceMatrixRelativesRefs;

  public ENDF_CrossSectionVariancesRuntime(
    RelativesRefs crossSectionRelativesRefs,
    RelativesRefs covarianceMatrixRelativesRefs ) {
    // One independent variable, energy in eV, with values in barns.
    super(
      new Id(),
      new VariableDimension[]{
        new VariableDimension( Variable.E, NuclearUnit.ELECTRONVOLT )
      },
      NuclearUnit.BARN );
    this.crossSectionRelativesRefs=crossSectionRelativesRefs;
    this.covarianceMatrixRelativesRefs=covarianceMatrixRelativesRefs;
  }

  /**
   * A null lookup result sets state 3 and returns null without caching, so a later call retries
   * the lookup. A lookup exception propagates to the caller. The cast fails with
   * ClassCastException if the function is not a ComputableFunction.
   */
  public ComputableFunction getComputableFunction() throws MissingOperandException {
    if (computableFunction==null) {
      DataFunction dataFunction=getCrossSection();
      if (dataFunction==null) {
        setState(3);
        return null;
      }
      Function function=dataFunction.getFunction();
      computableFunction=(ComputableFunction)function;
      setState(2);
    }
    return computableFunction;
  }

  /**
   * A connection failure becomes a MissingOperandException, so callers see a missing operand. A
   * node of another type fails at the cast.
   */
  private CovarianceMatrix getCovarianceMatrix() throws MissingOperandException {
    AbsoluteRefs originRefs=getOriginRefs();
    AbsoluteRefs absoluteRefs=covarianceMatrixRelativesRefs.computeAbsoluteRefs(originRefs);
    try {
      JanisReadConnection connection=getOriginConnection();
      Data data=(Data)connection.getJanisNode(absoluteRefs);
      return (CovarianceMatrix)data;
    }
    catch(JanisConnectionException e) {
      throw new MissingOperandException("Can't find covariance matrix");
    }
  }

  /**
   * Mirrors getCovarianceMatrix for the cross-section reference, with the same failure handling.
   */
  private DataFunction getCrossSection() throws MissingOperandException {
    AbsoluteRefs originRefs=getOriginRefs();
    AbsoluteRefs absoluteRefs=crossSectionRelativesRefs.computeAbsoluteRefs(originRefs);
    try {
      JanisReadConnection connection=getOriginConnection();
      Data data=(Data)connection.getJanisNode(absoluteRefs);
      return (DataFunction)data;
    }
    catch(JanisConnectionException e) {
      throw new MissingOperandException("Can't find cross section");
    }
  }

  public static class Id extends DataLeafId {
    public final static long serialVersionUID=5350643909130537284L;
    public boolean isProducer(Class producerInterface) {
      // The class is loaded by name on first use and kept in the static ownClass.
      return producerInterface.isAssignableFrom((ownClass==null)?(ownClass=loadClass("janus.format.endf.data.cross.covariances.ENDF_CrossSectionVariancesRuntime")):ownClass); }
    /**
     * Every Id equals every other Id, since no field is compared.
     */
    public boolean equals(Object o) { if (o==this) return true; if (!(o instanceof Id)) return false; Id oId=(Id)o; return true; }
    public String toString() { return "Cross section + Variance (R)"; }
  }

  public PlotProperty getDefaultPlotProperty() { return new ContinuousPlotProperty(true); }

  public Plot getPlot(PlottingPlotterParameters plotterParams,PlottingDataParameters dataParams) throws PlottingException {
    try {
      ComputableFunction sectionFunction=getComputableFunction();
      if (sectionFunction==null) throw new MissingOperandException("Can't find cross section");
      CovarianceMatrix covarianceMatrix=getCovarianceMatrix();
      ContinuousPlot2 sectionPlot=(ContinuousPlot2)sectionFunction.getPlot(plotterParams,dataParams,getXDimensions(),getYUnit());
      ContinuousPlot2.Path path=sectionPlot.getPath();
      int[] sectionSegTypes=path.getSegmentsTypes();
      double[] sectionSegXs=path.getSegmentsXs();
      double[] sectionSegYs=path.getSegmentsYs();

      // Each band path starts sized to the number of cross-section points, because it gets exactly
      // one point per point.
      int initialCapacity=sectionSegTypes.length;
      ContinuousPlot2.Path lowerPath=new ContinuousPlot2.Path(initialCapacity);
      ContinuousPlot2.Path upperPath=new ContinuousPlot2.Path(initialCapacity);
      for(int i=0;i<sectionSegTypes.length;i++) {
        double E=sectionSegXs[i];
        double sigmaE=sectionSegYs[i];
        // Each band point is the cross section plus or minus the square root of the variance at
        // that point. For example, with sigmaE 10 b and variance 4, err is 2, so lower is 8 and
        // upper is 12.
        double var=covarianceMatrix.getVariance(sigmaE,E);
        double err=Math.sqrt(var);
        double lower=sigmaE-err;
        double upper=sigmaE+err;
        // 1 starts a new segment, 2 continues the current one
        switch(sectionSegTypes[i]) {
          case 1 :
            lowerPath.moveTo(E,lower);
            upperPath.moveTo(E,upper);
            break;
          case 2 :
            lowerPath.lineTo(E,lower);
            upperPath.lineTo(E,upper);
            break;
          default:
            // This RuntimeException is not converted to a PlottingException.
            throw new RuntimeException("Unexpected segment type : "+sectionSegTypes[i]);
        }
      }
      /// Creates the result
      ContinuousPlot2 result=new ContinuousPlot2(
        sectionPlot,
        lowerPath,
        upperPath
      );
      // The band is returned together with the cross-section plot.
      return result;
    }
    catch(MissingOperandException e) {
        throw new PlottingException(e);
    }
  }

  /**
   * Uses the cross-section function's variables and a "crossSectionVariance" dimension in yUnit,
   * on log-log axes.
   */
  public PlotType getPlotTypeNeeded() throws PlottingException {
    try {
      ComputableFunction sectionFunction=getComputableFunction();
      if (sectionFunction==null) throw new MissingOperandException("Can't find cross section");
      PlotType result=new PlotType(
        sectionFunction.getVariables(),
        ENDF_PhysDimensionFactory.get("crossSectionVariance",yUnit));
      result.setTitle( "Cross sections" );
      result.setSqrtModeAllowed(true);
      result.setXScaleType(ScaleType.LOG_SCALE);
      result.setYScaleType(ScaleType.LOG_SCALE);
      return result;
    }
    catch(MissingOperandException e) { throw new PlottingException(e); }
  }

  /**
   * No property editor is offered.
   */
  public JPanel getPropertyEditor() { return null; }

  static Class ownClass;
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, so Id.isProducer needs no checked
   * exception.
   */
  static Class loadClass(String name) {
    try { return Class.forName(name); } catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

}
