package janus.gui.module.mframe;

import janus.JanisTableTestCase;
import janus.connection.pool.JanisReadConnectionsMux;
import janus.database.local.LocalBaseTestCase;
import janus.database.serialized.SerializedBaseId;
import janus.db.AbsoluteRefs;
import janus.format.exfor.EXFOR_FormatId;
import janus.format.x4c.X4C_FormatId;
import janus.gui.module.selection.ThreeState;
import janus.gui.viewer.plot.Plotter;
import janus.gui.viewer.table.Tabler;
import janus.math.units.CommonUnit;
import janus.math.units.DoubleValue;
import janus.math.units.Unit;
import janus.math.units.ValueRange;
import janus.view.plot.ScaleType;
import janus.view.table.TableProducer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import junit.framework.TestCase;

/**
 * A Renderer opened on the ENDF sample (H-1, MT1: 30 b at 1.0E-5 eV, 0.4 b at 2.0E7 eV): its plot
 * tab must hold the data, with automatic ranges on the data's points, and draw the curve through
 * them; its table takes the name typed in the table editor. On the EXFOR sample, its subentries
 * show an Info tab; an X4C angular distribution is plotted over its angles. Needs a display (run under xvfb-run).
 */
public class RendererTestCase extends TestCase {

    private File baseFile;

    private Renderer renderer;

    private Throwable failure;

    protected void tearDown() throws Exception {
        if (renderer != null) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    renderer.dispose();
                }
            });
        }
        LocalBaseTestCase.delete(baseFile);
    }

    /** A Renderer on the whole base, its producers of the kinds given (ThreeState bits) ticked. */
    private void open(final SerializedBaseId baseId, final int producerBits) throws Exception {
        final JanisReadConnectionsMux mux = new JanisReadConnectionsMux();
        mux.addReadConnection(baseId.openConnection());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                renderer = new Renderer(mux);
                renderer.openRefs(new AbsoluteRefs(baseId));
                renderer.getSelectionComponent().showAll(producerBits);
                renderer.setSize(1000, 700);
                renderer.setVisible(true);
            }
        });
    }

    public void testPlotHoldsTheSamplePoints() throws Throwable {
        baseFile = File.createTempFile("janis-renderer", "");
        baseFile.delete();
        open(JanisTableTestCase.importSample(baseFile), ThreeState.PLOT_PRODUCER_BIT);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    check();
                } catch (Throwable t) {
                    failure = t;
                }
            }
        });
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * An X4C angular distribution (Fe-56(n,el) at 30, 60 and 90 degrees, CM frame): its plot is
     * over the angles, in degrees.
     */
    public void testX4CAngularDistributionPlot() throws Throwable {
        baseFile = File.createTempFile("janis-renderer", "");
        baseFile.delete();
        open(JanisTableTestCase.importSample(baseFile, "/janus/format/x4c/x4c-angular.x4c", X4C_FormatId.INSTANCE),
            ThreeState.PLOT_PRODUCER_BIT);
        assertEquals("one plot tab", 1, renderer.getPlotters().size());
        Plotter plotter = (Plotter) renderer.getPlotters().get(0);
        assertEquals(30.0, plotter.getXRange().getMin().doubleValue(CommonUnit.DEGREE), 1e-9);
        assertEquals(90.0, plotter.getXRange().getMax().doubleValue(CommonUnit.DEGREE), 1e-9);
        assertEquals(1, renderer.getTablers().size());
    }

    public void testEXFORSubentryShowsItsInfo() throws Exception {
        baseFile = File.createTempFile("janis-renderer", "");
        baseFile.delete();
        open(JanisTableTestCase.importSample(baseFile, "/exfor-minimal.x4", EXFOR_FormatId.INSTANCE), ThreeState.INFO_PRODUCER_BIT);
        assertTrue("an Info tab", renderer.getViewersPane().indexOfTab("Info") >= 0);
    }

    public void testTableColumnTakesTheEditorName() throws Exception {
        baseFile = File.createTempFile("janis-renderer", "");
        baseFile.delete();
        open(JanisTableTestCase.importSample(baseFile), ThreeState.TABLE_PRODUCER_BIT);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // the table's tab, the data highlighted: its table editor shows; type a name, Apply
                renderer.getViewersPane().setSelectedComponent((Component) renderer.getTablers().get(0));
                JTree tree = renderer.getSelectionComponent().getTree();
                for (int i = 0; i < tree.getRowCount(); i++) {
                    DefaultMutableTreeNode n = (DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent();
                    if (((RendererSelectionComponent.Item) n.getUserObject()).getNode() instanceof TableProducer) {
                        tree.setSelectionRow(i);
                    }
                }
                ((AbstractButton) find(renderer, "JRadioButtonNameManual")).doClick();
                // a second click on the selected button keeps it selected
                ((AbstractButton) find(renderer, "JRadioButtonNameManual")).doClick();
                ((JTextField) find(renderer, "JTextFieldName")).setText("my name");
                ((AbstractButton) find(renderer, "Apply")).doClick();
            }
        });
        Tabler tabler = (Tabler) renderer.getTablers().get(0);
        assertEquals("my name", tabler.getExportTableHeaders()[0][1]);
    }

    /** The first component of that name (or button text). */
    private static Component find(Component c, String name) {
        if (name.equals(c.getName()) || c instanceof AbstractButton && name.equals(((AbstractButton) c).getText())) {
            return c;
        }
        Component[] children = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (int i = 0; i < children.length; i++) {
            Component found = find(children[i], name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void check() {
        assertEquals("one plot tab", 1, renderer.getPlotters().size());
        Plotter plotter = (Plotter) renderer.getPlotters().get(0);
        assertEquals("the data in the plot", 1, plotter.getPlotDatas().size());

        // automatic ranges: the data's points
        Unit xUnit = plotter.getXRange().getMin().getUnit();
        Unit yUnit = plotter.getYRange().getMin().getUnit();
        assertEquals(1.0E-5, plotter.getXRange().getMin().doubleValue(xUnit), 1e-12);
        assertEquals(2.0E7, plotter.getXRange().getMax().doubleValue(xUnit), 1e-3);
        assertEquals(0.4, plotter.getYRange().getMin().doubleValue(yUnit), 1e-9);
        assertEquals(30.0, plotter.getYRange().getMax().doubleValue(yUnit), 1e-9);

        // linear axes leaving room around the points, then the curve must pass through them
        plotter.setXScaleType(ScaleType.LIN_SCALE);
        plotter.setYScaleType(ScaleType.LIN_SCALE);
        plotter.setXRange(new ValueRange(new DoubleValue(-1.0E7, xUnit), new DoubleValue(3.0E7, xUnit)));
        plotter.setYRange(new ValueRange(new DoubleValue(0.0, yUnit), new DoubleValue(40.0, yUnit)));

        Dimension size = new Dimension(800, 600);
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Rectangle pa = plotter.getPlotArea(g, size);
        assertNotNull("plot area", pa);
        plotter.imageRender(g, size);
        g.dispose();

        assertCurveNear(image, pa, 1.0E-5, 30.0);
        assertCurveNear(image, pa, 1.0E7, 15.2);
        assertCurveNear(image, pa, 2.0E7, 0.4);
        assertFalse("nothing drawn left of the data", hasCurveColor(image, pa.x + pa.width / 8, pa.y + pa.height / 4));
    }

    /** The pixel of (x eV, y b) in the area: x over -1E7..3E7, y over 0..40. */
    private void assertCurveNear(BufferedImage image, Rectangle pa, double x, double y) {
        int px = pa.x + (int) Math.round((x + 1.0E7) / 4.0E7 * pa.width);
        int py = pa.y + pa.height - 1 - (int) Math.round(y / 40.0 * pa.height);
        assertTrue("curve near (" + x + ", " + y + ")", hasCurveColor(image, px, py));
    }

    private static boolean hasCurveColor(BufferedImage image, int px, int py) {
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                int x = px + dx;
                int y = py + dy;
                if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
                    continue;
                }
                Color c = new Color(image.getRGB(x, y));
                if (c.getBlue() > 150 && c.getRed() < 120 && c.getGreen() < 120) {
                    return true;
                }
            }
        }
        return false;
    }
}
