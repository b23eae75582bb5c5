package janus.format.endf.data.weighting;

import janus.JanisErrorHandler;
import janus.connection.pool.JanisReadWriteConnections;
import janus.data.ComputableFunction;
import janus.data.DataFunction;
import janus.data.PhysDimension;
import janus.data.Variable;
import janus.data.VariableDimension;
import janus.data.VariableValuesFunctionQuery;
import janus.data.calculus.ExtendedRangeFunction;
import janus.data.calculus.MissingOperandException;
import janus.data.calculus.NonConvergentIntegralException;
import janus.data.calculus.ProductFunction;
import janus.db.AbsoluteRefs;
import janus.db.RelativesRefs;
import janus.debug.Assertion;
import janus.format.endf.data.ENDF_Tabulated1;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_TAB1;
import janus.gui.module.mframe.RendererSelectionComponent;
import janus.gui.weighting.WeightingDialog;
import janus.math.DoubleRange;
import janus.math.units.Unit;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlotType;
import janus.view.plot.PlottingException;
import janus.view.plot.ScaleType;
import janus.view.table.TableProducer;
import janus.view.table.TableType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;

import org.apache.log4j.Logger;

/**
 * Weighted cross-section producer module.
 * Workflow has been implemented in order to make producer
 * multithreaded and to treat possible cancelation.
 */
public class WeightedCrossSectionProducer extends Thread {

    /**
     * Log4j logger for this class
     */
	private static final Logger logger =
		Logger.getLogger(WeightedCrossSectionProducer.class);

    /**
     * Priority of this producer
     */
    private int priority;

    /**
     * Data functions selected for weigthing
     */
    private Map selectedDataFunctionsMap;

    /**
     * Spectrum used to weight data functions.
     */
    private ENDF_Spectrum spectrum;

    /**
     * Group set used to weight.
     */
    private GroupSet groupSet;

    /**
     * Precision for integral computation
     */
    private double precision;

    /**
     * Progress monitor that will be used.
     */
    private ProgressMonitor progressMonitor;

    /**
     * The RendererSelectionComponent this module producer has been called from.
     */
    private RendererSelectionComponent selectionComponent;

    /**
     * The WeightingDialog this module producer has been called from.
     */
    private WeightingDialog weightingDialog;

    /**
     * The JanisReadWriteConnection that will be used
     * to access the model and populate it.
     */
    private JanisReadWriteConnections rwConnections;

    /**
     * Creates a new weighted cross section producer thread
     * from the specified arguments.
     * @param rwConnections JanisReadWriteConnections that will be used
     * to access the model and populate it.
     * @param selectedDataFunctionsMap Map containing the selected
     * functions [AbsoluteRefs, DataFunction]
     * @param progressMonitor ProgressMonitor to be used during production.
     * @param spectrum Spectrum used for the weighting.
     * @param groups GroupSet used for the weighting.
     * @param precision Precision used for those computations.
     */
    public WeightedCrossSectionProducer(
        JanisReadWriteConnections rwConnections,
        Map selectedDataFunctionsMap,
        ProgressMonitor progressMonitor,
        ENDF_Spectrum spectrum,
        GroupSet groups,
        double precision) {

        // Names the thread so it can be told apart from other threads in logs and dumps.
        super("WeightedCrossSectionProducer");

        // Initialization of instance fields.
        priority = Thread.currentThread().getPriority();
        this.selectedDataFunctionsMap = selectedDataFunctionsMap;
        this.progressMonitor = progressMonitor;
        this.spectrum = spectrum;
        this.groupSet = groups;
        this.precision = precision;
        this.rwConnections = rwConnections;

    }

    /**
     * Method that first produces the weighted data functions and then
     * populates the model with them
     */
    public void run() {

        try {
            // Each key is the AbsoluteRefs of a selected data and each value its DataFunction.
            // Every entry is weighted with the same spectrum, group set and precision, and gets
            // its own node.
            Iterator it = selectedDataFunctionsMap.keySet().iterator();
            while (it.hasNext()) {
                AbsoluteRefs dataRefs = (AbsoluteRefs)it.next();
                DataFunction dataFunction =
                    (DataFunction)selectedDataFunctionsMap.get(dataRefs);
                // Weighting is always done over energy. The same variable selects the ranges that
                // are intersected and becomes the x axis of the resulting table.
                Variable weightingVariable = Variable.E;
                ENDF_WeightedData weightedData = weigth(
                    progressMonitor,
                    dataFunction,
                    weightingVariable,
                    spectrum,
                    groupSet,
                    precision);
                // The default id combines the group set and spectrum names, so weighting the same
                // data twice with the same pair collides in the check below.
                ENDF_WeightedDataNode.Id datanodeId =
                    new ENDF_WeightedDataNode.Id(
                        groupSet.getName(),
                        spectrum.getName());

                RelativesRefs datanodeRelativeRefs =
                    new RelativesRefs();
                datanodeRelativeRefs.appendDataId(datanodeId);
                // The new node is addressed relative to the refs of the data it was computed from.
                AbsoluteRefs datanodeAbsoluteRefs =
                    datanodeRelativeRefs.computeAbsoluteRefs(dataRefs);
                // Keeps prompting until no node exists at the resulting refs. The colliding id is
                // offered as the default answer.
                while (rwConnections
                    .isJanisNodePresent(datanodeAbsoluteRefs)) {
                    String name =
                        JOptionPane.showInputDialog(
                            weightingDialog,
                            "Please enter a unique name for this weighting",
                            datanodeId.toString());
                    if (name == null) {
                        throw new InterruptedException();
                    }

                    datanodeId = new ENDF_WeightedDataNode.Id(name);
                    datanodeRelativeRefs = new RelativesRefs();
                    datanodeRelativeRefs.appendDataId(datanodeId);
                    datanodeAbsoluteRefs =
                        datanodeRelativeRefs.computeAbsoluteRefs(dataRefs);
                }

                // Creates the ENDF_WeightedDataNode
                ENDF_SpectrumData spectrumData =
                    new ENDF_SpectrumData(spectrum);
                ENDF_WeightedDataNode result =
                    new ENDF_WeightedDataNode(
                        datanodeId,
                        weightedData,
                        spectrumData);
                // Closes both the progress monitor and the weighting dialog
                if (!it.hasNext()) {
                    progressMonitor.close();
                    // After the last item, the monitor and dialog are released before the model
                    // is populated with its node.
                    weightingDialog.dispose();
                }

                rwConnections
                    .addAndExploreJanisNode(datanodeAbsoluteRefs, result);
                selectionComponent.addAndExploreRefs(datanodeAbsoluteRefs);
            }
        } catch (InterruptedException ie) {
            // A cancel from the progress monitor shows the dialog again so settings can be
            // changed, and no error is reported.
            progressMonitor.close();
            weightingDialog.setVisible(true);
        } catch (NonConvergentIntegralException e) {
            // A group integral did not converge at the chosen precision. The dialog returns and
            // the error is reported.
            progressMonitor.close();
            weightingDialog.setVisible(true);
            JanisErrorHandler.catchError(e);
        } catch (Throwable t) {
            // Any other failure, including a MissingOperandException from weigth, is reported
            // after the dialog is shown again.
            weightingDialog.setVisible(true);
            JanisErrorHandler.catchError(t);
        }
    }

    /**
     * Instances needs a reference to the RendererSelectionComponent
     * it was called from.
     * @param newSelectionComponent The new RendererSelectionComponent
     */
    public void setSelectionComponent(RendererSelectionComponent newSelectionComponent) {
        // Must be set before start(), since run() adds the new refs through it.
        selectionComponent = newSelectionComponent;

    }

    /**
     * Instances needs a reference to the WeightingDialog it was called from.
     * @param newWeightingDialog The new WeightingDialog
     */
    public void setWeightingDialog(WeightingDialog newWeightingDialog) {
        // Must be set before start(), since run() uses it as the parent of the name prompt and
        // hides or reshows it.
        weightingDialog = newWeightingDialog;
    }

    /**
     * Weights a dataFunction by a weighting variable, a spectrum and
     * a group set.
     * For each group intersecting the spectrum range, computes the integral
     * over the group of the spectrum times the function, divided by the
     * integral of the spectrum over its part of the group.
     * @param progressMonitor The ProgressMonitor that must be used.
     * @param dataFunction Reference to the DataFunction to be weighted.
     * @param weightingVariable Reference to the weigthing variable.
     * @param spectrum Reference to the spectrum.
     * @param groups Reference to the group set.
     * @param precision Precision used for those computations.
     * @return The ENDF_WeightedData that has been produced.
     * @throws NonConvergentIntegralException When any of the integral
     * computation used fail to converge under the specified precision.
     * @throws InterruptedException When canceled.
     * @throws MissingOperandException When an operand needed
     * to compute this weighted cross section is missing.
     */
    private static ENDF_WeightedData weigth(
        ProgressMonitor progressMonitor,
        DataFunction dataFunction,
        Variable weightingVariable,
        ENDF_Spectrum spectrum,
        GroupSet groups,
        double precision)
        throws
            InterruptedException,
            NonConvergentIntegralException,
            MissingOperandException {

        String descriptionString =
            new StringBuffer()
                .append(spectrum.getName())
                .append(" ")
                .append(groups.getName())
                .toString();

        // Gets the unique ComputableFunction associated to the data
        ComputableFunction function =
            (ComputableFunction)dataFunction.getFunction();

        // Extracts the section's range
        VariableValuesFunctionQuery query =
            new VariableValuesFunctionQuery(function.getVariables());
        query.setRequestedVariable(weightingVariable);
        // Both ranges are taken over the weighting variable only.
        DoubleRange spectrumDR = spectrum.getVariableRange(query);
        DoubleRange sectionDR = function.getVariableRange(query);

        logger.debug("Weighting ranges :");
        logger.debug(new StringBuffer()
                            .append("  section  : ")
                            .append(sectionDR)
                            .toString());
        logger.debug(new StringBuffer()
                            .append("  spectrum : ")
                            .append(spectrumDR)
                            .toString());
        logger.debug(new StringBuffer()
                            .append("  groups   : ")
                            .append(groups.getDefinitionRange())
                            .toString());

        // Determines the ranges to integrate over.
        Vector integrationRanges = new Vector();
        // Rewinds the group iteration so one group set can serve several weightings.
        groups.reset();
        while (groups.hasMoreGroups()) {
            Group group = groups.nextGroup();
            DoubleRange interDR = spectrumDR
                .intersection(group.getIntegrationRange());
            // A group is kept if it overlaps the spectrum at all, but its whole range is stored.
            // Only the spectrum integral below is limited to the overlap.
            if (!interDR.isEmpty()) {
                integrationRanges.add(group.getIntegrationRange());
            }
        }

        // At least one group must intersect the spectrum's range,
        // or there is a problem
        int nbIntegrationRanges = integrationRanges.size();
        // Fails when no group overlaps the spectrum range.
        Assertion.verify(
            nbIntegrationRanges > 0,
            "WeightedCrossSectionProducer.weight : ranges problem !");
        // Spans from the first kept group's lower bound to the last one's upper bound, which
        // relies on groups coming in ascending order. Example: kept groups [1,10] and [10,100]
        // give [1,100].
        DoubleRange weightingRange =
            new DoubleRange(
                ((DoubleRange)integrationRanges.get(0)).getMin(),
                ((DoubleRange)
                    integrationRanges.get(integrationRanges.size() - 1))
                .getMax());

        logger.debug(new StringBuffer()
                            .append("  => ")
                            .append(weightingRange)
                            .toString());

        // Extends section and spectrum Functions ranges
        // to the weighting range
        HashMap extendingMap = new HashMap();
        extendingMap.put(Variable.E, weightingRange);

        ComputableFunction extendedFunction;
        // Outside its own range a wrapped function is taken as 0, so the product vanishes wherever
        // either operand has no data. The wrapper is only used when the range does not already
        // cover the weighting range.
        if (!sectionDR.isInRange(weightingRange)) {
            extendedFunction =
                new ExtendedRangeFunction(extendingMap, function, 0.0);
        }
        else {
            extendedFunction = function;
        }

        ComputableFunction extendedSpectrum;
        if (!spectrumDR.isInRange(weightingRange)) {
            extendedSpectrum =
                new ExtendedRangeFunction(extendingMap, spectrum, 0.0);
        }
        else {
            extendedSpectrum = spectrum;
        }

        // Spectrum times data function, with a constant factor of 1.0.
        ComputableFunction[] operands = new ComputableFunction[2];
        operands[0] = extendedSpectrum;
        operands[1] = extendedFunction;
        ProductFunction productFunction =
            new ProductFunction(operands, 1.0);

        // Initializes the progress
        progressMonitor.setMinimum(0);
        progressMonitor.setMaximum(integrationRanges.size());
        progressMonitor.setProgress(0);
        progressMonitor.setNote(new StringBuffer().append("0").append(" / ")
                            .append(integrationRanges.size()).toString());

        // One point per group lower bound, plus the last group upper bound
        double[] x = new double[nbIntegrationRanges + 1];
        double[] y = new double[nbIntegrationRanges + 1];
        
        DoubleRange integrationRange = null;
        for (int i = 0; i < nbIntegrationRanges; i++) {

            integrationRange =
                (DoubleRange)integrationRanges.get(i);

            progressMonitor.setProgress(i);
            progressMonitor.setNote(
                new StringBuffer()
                .append(i)
                .append(" / ")
                .append(integrationRanges.size()).toString());

            // The product may rise and fall inside a group, so it is summed piecewise between
            // needed abscissas and decade points.
            double productIntegral =
                WeightingIntegralHelper.getNonMonotonousFunctionIntegral(
                    productFunction,
                    query,
                    integrationRange,
                    precision);
            DoubleRange spectrumIntegrationRange =
                spectrumDR.intersection(integrationRange);
            // A zero spectrum integral makes y[i] Infinity or NaN by double arithmetic rather than
            // throwing.
            double spectrumIntegral =
                spectrum.getIntegral(spectrumIntegrationRange, precision);

            x[i] = integrationRange.getMin();

            // The group value is the spectrum-weighted mean of the function: the integral of
            // spectrum times function divided by the integral of the spectrum alone.
            y[i] = productIntegral / spectrumIntegral;

            logger.debug("x["+i+"]="+x[i]+" y["+i+"]="+y[i]+" (productIntegral="+productIntegral+", spectrumIntegral="+spectrumIntegral);

            // Cancellation is only checked after a whole group has been integrated, so it takes
            // effect once the current group ends.
            if (progressMonitor.isCanceled()) {
                throw new InterruptedException();
            }
        }
        if (integrationRange != null) {
            // The closing point repeats the last group's value at the last upper bound. Example:
            // groups [1,10] and [10,100] with values a and b give x={1,10,100} and y={a,b,b}.
            x[nbIntegrationRanges] = integrationRange.getMax();
            y[nbIntegrationRanges] = y[nbIntegrationRanges-1];
        }

        // Creates an ENDF Tabulated1 function from this.
        ENDF_TAB1 tab1 = new ENDF_TAB1(new ENDF_CONT(
            0.0,
            0.0,
            0,
            0,
            1,
            x.length));
        // One interpolation region covers all points with law 1, the ENDF histogram law: y stays
        // constant from each x to the next. The CONT header above declares one region and x.length
        // points to match.
        tab1.addInterpolationRange(x.length, 1);
        for (int i = 0; i < x.length; i++) {
            tab1.addData(x[i], y[i]);
        }

        // Creates the tabulated1 function.
        ENDF_Tabulated1 tab1Function = new ENDF_Tabulated1(
            new Variable[]{weightingVariable},
            tab1);

        // Creates the ENDF_WeightedData.
        String dataName =
            new StringBuffer()
                .append("Weighted ")
                .append(dataFunction.getDataId().toString())
                .toString();
        // The dimensions and y unit are those of the source data, so weighted values are expressed
        // in its unit.
        VariableDimension[] xDimensions = dataFunction.getXDimensions();
        Unit yUnit = dataFunction.getYUnit();
        
        PlotType  plotType;
    	// The source's own plot type is reused when it supplies one. Otherwise, or on
    	// PlottingException, a log-log plot titled "Weighting" is built.
    	if ( dataFunction instanceof PlotProducer ) {
			try {
				plotType =
					( (PlotProducer) dataFunction )
						.getPlotTypeNeeded();
			} catch ( PlottingException e ) {
			    plotType =
					new PlotType(
					    tab1Function.getVariables(),
					    new PhysDimension("Weighting", yUnit));
				plotType.setTitle("Weighting");
				plotType.setSqrtModeAllowed(true);
				plotType.setXScaleType(ScaleType.LOG_SCALE);
				plotType.setYScaleType(ScaleType.LOG_SCALE);
			}
    	} else {
		    plotType =
				new PlotType(
				    tab1Function.getVariables(),
				    new PhysDimension("Weighting", yUnit));
			plotType.setTitle("Weighting");
			plotType.setSqrtModeAllowed(true);
			plotType.setXScaleType(ScaleType.LOG_SCALE);
			plotType.setYScaleType(ScaleType.LOG_SCALE);
    	}

		TableType tableType;
		// Likewise, the source's table type is reused when available. Otherwise a table over the
		// single weighting variable is built.
		if ( dataFunction instanceof TableProducer ) {
			tableType = ( (TableProducer) dataFunction ).getTableTypeNeeded();
		} else {
			tableType =
				new TableType( tab1Function.getVariables()[0], false );
			tableType.setTitle("Weighting");
		}
        ENDF_WeightedData result =
            new ENDF_WeightedData(
                dataName,
                tab1Function,
                xDimensions,
                yUnit,
                descriptionString,
                plotType,
                tableType);
        return result;
    }
}
