/*
 * Checks that an equation data, compiled from text whose operand is refs relative to a datablock,
 * computes its values by reading that operand through a connections mux. It also checks that an
 * operand whose refs match nothing is reported to the error handler and leaves no function. The
 * test imports the sample into a temporary base, finds a data function in its tree, builds the
 * equation anchored at that function's datablock and evaluates it at one energy. tearDown puts the
 * console error handler back, shuts the connection and deletes the base's files.
 */
package janus.data.calculus;

import janus.JanisErrorHandler;
import janus.JanisTableTestCase;
import janus.connection.JanisReadConnection;
import janus.connection.pool.JanisReadConnectionsMux;
import janus.data.DataFunction;
import janus.data.Parameters;
import janus.data.Variable;
import janus.database.endf.ReactionId;
import janus.database.serialized.SerializedBaseId;
import janus.db.AbsoluteRefs;
import janus.db.RelativesRefs;
import janus.view.plot.PlotProducer;
import janus.view.plot.PlottingException;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import junit.framework.TestCase;

import org.brametro.bugreport.ErrorHandler;
import org.brametro.bugreport.client.ErrorHandlerConsole;

/**
 * A computed data: an equation on the ENDF sample's cross section (30 b at 1.0E-5 eV), its
 * operand read through the connections from the refs relative to the datablock.
 */
public class DataFunctionEquationTestCase extends TestCase {

    /**
     * Temporary path of the imported base; its files and the path itself are removed in tearDown.
     */
    private File baseFile;

    /**
     * The base's connection, also added to each equation's mux; shut down in tearDown.
     */
    private JanisReadConnection connection;

    /**
     * Last error the recording handler received, so the test can check that the bad operand was
     * reported rather than thrown.
     */
    private Throwable caught;

    protected void tearDown() throws Exception {
        // The test replaces the handler with one that only records errors; the console handler is
        // restored so later tests report theirs.
        JanisErrorHandler.setErrorHandler(new ErrorHandlerConsole());
        connection.shutdown();
        // listFiles gives null when the path is not a folder, hence the null check; the folder can
        // be deleted only once emptied.
        File[] files = baseFile.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        baseFile.delete();
    }

    /** The equation on operand a (the refs) anchored at the datablock, resolved through the base. */
    private DataFunctionEquation equation(String text, RelativesRefs a, DataFunction sigma, AbsoluteRefs datablock)
            throws Exception {
        // Keys are the names the equation text uses; only "a" is bound here.
        Map operands = new HashMap();
        operands.put("a", a);
        Equation equation = new Equation("eq", sigma.getXDimensions(), sigma.getYUnit(),
            new EquationCompiler(operands).compile(text), Equation.RANGES_INTERSECTION, null, 0);
        DataFunctionEquation data = new DataFunctionEquation(equation);
        JanisReadConnectionsMux connections = new JanisReadConnectionsMux();
        connections.addReadConnection(connection);
        // Gives the data the connections and the datablock anchor from which the relative refs of
        // "a" are resolved.
        data.setOrigin(connections, datablock);
        return data;
    }

    public void testEquationOnSample() throws Exception {
        // createTempFile reserves a unique name, and the delete frees that path for the import.
        baseFile = File.createTempFile("janis-equation", "");
        baseFile.delete();
        SerializedBaseId id = JanisTableTestCase.importSample(baseFile);
        connection = id.openConnection();
        AbsoluteRefs sigmaRefs = null;
        // Walks the whole tree below the base; the last refs that have a data id and lead to a
        // DataFunction are kept.
        for (Iterator it = connection.getChildrenTree(new AbsoluteRefs(id)).iterator(); it.hasNext();) {
            AbsoluteRefs refs = (AbsoluteRefs) it.next();
            if (refs.getDataId() != null && connection.getJanisNode(refs) instanceof DataFunction) {
                sigmaRefs = refs;
            }
        }
        DataFunction sigma = (DataFunction) connection.getJanisNode(sigmaRefs);
        // The anchor is the parent of the data refs, its datablock.
        AbsoluteRefs datablock = sigmaRefs.getParentAbsoluteRefs();

        // The sample's cross section is 30 b at 1.0E-5 eV, so 2*30 + 1 = 61.
        DataFunctionEquation data = equation("2*a + 1", sigmaRefs.computeRelativesRefs(datablock), sigma, datablock);
        Map values = new HashMap();
        values.put(Variable.E, new Double(1.0E-5));
        assertEquals(61.0, data.getComputableFunction().getYBiPoint(new Parameters(values)).getY(), 1E-9);

        // an operand whose refs match nothing: reported, and no function
        JanisErrorHandler.setErrorHandler(new ErrorHandler() {
            public void catchError(Throwable t) {
                caught = t;
            }
            public void assertionFailed(String stackTrace, String message) {
            }
        });
        // Reaction 999 under the same material as the datablock, which the sample does not hold.
        AbsoluteRefs mt999 = new AbsoluteRefs(datablock.getParentAbsoluteRefs(), new ReactionId(999));
        // The real data id placed under MT 999, made relative to the real datablock, so resolving
        // it finds no data.
        RelativesRefs nothing = new AbsoluteRefs(mt999, sigmaRefs.getDataId()).computeRelativesRefs(datablock);
        DataFunctionEquation failed = equation("2*a", nothing, sigma, datablock);
        assertNull(failed.getComputableFunction());
        assertNotNull(caught);
        // With no function, asking for a plot throws PlottingException.
        try {
            ((PlotProducer) failed).getPlot(null, null);
            fail("PlottingException expected");
        } catch (PlottingException e) {
        }
    }
}
