/*
 * Runs every export type end to end on small in-memory inputs: a table model, an HTML document
 * parsed by Swing, an info viewer and a drawn image. export builds the parameters through the
 * type's own settings panel and points them at a file in a per-test temporary directory. It then
 * runs the export and reads the file back as bytes, which start turns into text for the
 * assertions. The static helpers are shared with ExportTypeEMFTestCase. A last test checks that
 * the image panel refuses a zero width and names the field at fault.
 */
package janus.filters;

import janus.gui.EditorException;
import janus.gui.module.mframe.InfoViewer;
import janus.view.text.Info;
import janus.view.text.InfoHTML;
import janus.view.text.InfoProducer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

import junit.framework.TestCase;

/**
 * Each export type writes a file from a small table, document or image, with the parameters its
 * own panel builds, as the export dialog does. The EMF family (which needs a display) is in
 * ExportTypeEMFTestCase.
 */
public class ExportTypesTestCase extends TestCase {

    private File dir;

    protected void setUp() throws Exception {
        dir = tempDir();
    }

    static File tempDir() throws Exception {
        // createTempFile reserves a unique name as an empty file. Deleting it and making a
        // directory under that name gives each test its own folder.
        File dir = File.createTempFile("export", "");
        dir.delete();
        dir.mkdirs();
        return dir;
    }

    protected void tearDown() {
        delete(dir);
    }

    static void delete(File dir) {
        // Only the files directly inside the folder are removed before the folder itself.
        // listFiles gives null when the path is not a directory, and the loop condition guards
        // against that.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            files[i].delete();
        dir.delete();
    }

    /** A small table: two columns, two rows. */
    private static TableExportable table() {
        // The null cell in the second row stands for a missing value.
        DefaultTableModel tm = new DefaultTableModel(
                new Object[][] { { "1.0", "2.5" }, { "2.0", null } },
                new Object[] { "E (eV)", "Sig (b)" });
        // getExportTableHeaders is overridden to give one header row with the same labels as the
        // model's columns.
        return new ExportTableAdapter(tm) {
            public String[][] getExportTableHeaders() {
                return new String[][] { { "E (eV)", "Sig (b)" } };
            }
        };
    }

    /** A small document (a table in HTML) written through the Swing editor kits. */
    private static class Document1 implements TextExportable {
        private HTMLEditorKit html = new HTMLEditorKit();
        private Document doc;

        Document1() throws Exception {
            doc = html.createDefaultDocument();
            // The HTML is read into the document once, so all three save methods write the same
            // content.
            html.read(new StringReader("<html><body><table><tr><td>E</td><td>Sig</td></tr>"
                    + "<tr><td>1.0</td><td>2.5</td></tr></table></body></html>"), doc, 0);
        }

        public void saveHtml(OutputStream out) throws IOException {
            try {
                html.write(out, doc, 0, doc.getLength());
            } catch (javax.swing.text.BadLocationException e) {
                // BadLocationException can't pass through these IOException-only signatures, so it
                // is rewrapped with its text.
                throw new IOException(e.toString());
            }
        }

        public void saveRTF(OutputStream out) throws IOException {
            try {
                new RTFEditorKit().write(out, doc, 0, doc.getLength());
            } catch (javax.swing.text.BadLocationException e) {
                throw new IOException(e.toString());
            }
        }

        public void savePlainText(OutputStream out) throws IOException {
            try {
                // The plain text is trimmed and written as UTF-8 bytes, with no markup.
                out.write(doc.getText(0, doc.getLength()).trim().getBytes("UTF-8"));
            } catch (javax.swing.text.BadLocationException e) {
                throw new IOException(e.toString());
            }
        }
    }

    /** A small image: a filled rectangle, a line and a label. */
    static ImageExportable image(final Color margin) {
        return new ImageExportable() {
            public void imageRender(Graphics2D g, Dimension size) {
                g.setColor(Color.BLUE);
                // The shapes are sized from the dimension the exporter passes in, so any target
                // size gets a full drawing.
                g.fillRect(10, 10, size.width / 2, size.height / 2);
                g.setColor(Color.RED);
                g.drawLine(0, size.height, size.width, 0);
                g.drawString("sigma", 20, 40);
            }

            public Color getExportMarginColor() {
                // The EMZ test and the panel test pass a null margin color, so they cover the path
                // with no margin color.
                return margin;
            }
        };
    }

    /** Exports through the type's own panel and gives the first bytes of the file. */
    static byte[] export(File dir, ExportType type, Exportable exportable) throws Exception {
        // The parameters come from the type's own panel with its default values, as the export
        // dialog would build them. Only the output file is set afterwards.
        ExportParameters parameters = type.getSpecificPanel().buildParameters(exportable);
        File output = new File(dir, "out." + type.getExtension());
        parameters.setOutputFile(output);
        type.export(exportable, parameters);
        assertTrue(type + " wrote no file", output.isFile());
        FileInputStream in = new FileInputStream(output);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // The loop stops when read returns -1 at the end of the file.
        while ((n = in.read(buffer)) > 0)
            bytes.write(buffer, 0, n);
        in.close();
        return bytes.toByteArray();
    }

    static String start(byte[] bytes, int length) throws Exception {
        // ISO-8859-1 maps each byte to exactly one character, so string offsets equal byte
        // offsets. Math.min keeps a short file from overrunning the array.
        return new String(bytes, 0, Math.min(length, bytes.length), "ISO-8859-1");
    }

    public void testCSV() throws Exception {
        String text = start(export(dir, ExportTypeCSV.getInstance(), table()), 1000);
        // CRLF line ends are folded to \n first, so the check holds whichever line separator the
        // export writes. The null cell comes out as an empty field after the last comma.
        assertEquals("E (eV),Sig (b)\n1.0,2.5\n2.0,\n", text.replaceAll("\r\n", "\n"));
    }

    /** A header or cell holding the separator is quoted, so it stays one field. */
    public void testCSVQuotesTheSeparator() throws Exception {
        DefaultTableModel tm = new DefaultTableModel(new Object[][] { { "1.0", "EC,B+" } }, new Object[] { "E (eV)", "Fe-56(n,el)" });
        ExportTableAdapter table = new ExportTableAdapter(tm) {
            public String[][] getExportTableHeaders() {
                return new String[][] { { "E (eV)", "Fe-56(n,el)" } };
            }
        };
        String text = start(export(dir, ExportTypeCSV.getInstance(), table), 1000);
        // Only the fields that hold a comma are quoted; "E (eV)" and "1.0" stay bare.
        assertEquals("E (eV),\"Fe-56(n,el)\"\n1.0,\"EC,B+\"\n", text.replaceAll("\r\n", "\n"));
    }

    /** The Renderer's info view, exported as each type of its family: the file holds the info's table. */
    public void testInfoExportHoldsItsTable() throws Exception {
        InfoViewer viewer = new InfoViewer();
        viewer.setInfoProducers(Collections.singletonList(new InfoProducer() {
            public Info getInfoHTML() {
                InfoHTML info = new InfoHTML("Sample");
                info.addTable(new String[][] { { "E", "2.5" } });
                info.close();
                return info;
            }
        }));
        // Every type of the ExportText family is tried on the same viewer, so a type added to that
        // family is tested here as well.
        for (Iterator it = new ExportText().getAvailableTypes().iterator(); it.hasNext();) {
            ExportType type = (ExportType) it.next();
            String text = start(export(dir, type, viewer), 5000);
            // indexOf > 0 requires the value to appear after the very first character, not just
            // anywhere in the file.
            assertTrue(type + ": " + text, text.indexOf("2.5") > 0);
        }
    }

    public void testHTML() throws Exception {
        String text = start(export(dir, ExportTypeHTML.getInstance(), new Document1()), 2000);
        // Case and surrounding blanks are ignored, so any capitalization of the opening html tag
        // passes.
        assertTrue(text, text.trim().toLowerCase().startsWith("<html"));
        assertTrue(text, text.indexOf("2.5") > 0);
    }

    public void testPNG() throws Exception {
        byte[] bytes = export(dir, ExportTypePNG.getInstance(), image(Color.WHITE));
        // The PNG signature opens with byte 0x89 followed by the letters PNG, checked here in two
        // parts.
        assertEquals((byte) 0x89, bytes[0]);
        assertEquals("PNG", start(bytes, 4).substring(1));
    }

    public void testPS() throws Exception {
        // Reading 20 bytes is enough to cover the PostScript header comment.
        assertTrue(start(export(dir, ExportTypePS.getInstance(), image(Color.WHITE)), 20).startsWith("%!PS-Adobe-"));
    }

    public void testEPS() throws Exception {
        String text = start(export(dir, ExportTypeEPS.getInstance(), image(Color.WHITE)), 40);
        // The EPS check needs the full EPSF version line, which sets it apart from the plain PS
        // output.
        assertTrue(text, text.startsWith("%!PS-Adobe-3.0 EPSF-3.0"));
    }

    public void testImagePanelRejectsBadSize() throws Exception {
        janus.gui.filters.ExportParametersPNGEditor panel = new janus.gui.filters.ExportParametersPNGEditor();
        // The width field is found by its component name, so renaming it in the panel breaks this
        // test.
        javax.swing.JTextField width = (javax.swing.JTextField) find(panel, "JTextFieldWidth");
        width.setText("0");
        try {
            panel.buildParameters(image(null));
            fail("a zero width was accepted");
        } catch (EditorException e) {
            // The exception must carry the width field itself as its focus component.
            assertSame(width, e.getFocus());
        }
    }

    private static java.awt.Component find(java.awt.Container c, String name) {
        // Depth-first search over the component tree. The first match wins, and null means no
        // component has that name.
        for (int i = 0; i < c.getComponentCount(); i++) {
            java.awt.Component child = c.getComponent(i);
            if (name.equals(child.getName()))
                return child;
            if (child instanceof java.awt.Container) {
                java.awt.Component found = find((java.awt.Container) child, name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
