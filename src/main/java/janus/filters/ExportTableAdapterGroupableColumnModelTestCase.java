/*
 * Checks that header export for a groupable column model gives one header row per group level plus
 * one for the column names. Each column is filled downward with its groups, outermost first, then
 * with its own header. One case nests groups two deep over seven columns. The other uses the same
 * columns with no groups.
 */
package janus.filters;

import janus.tools.table.groupableheader.ColumnGroup;
import janus.tools.table.groupableheader.GroupableTableColumnModel;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import junit.framework.TestCase;

/**
 * Test Case for ExportTableAdapterGroupableColumnModel
 *
 */
public class ExportTableAdapterGroupableColumnModelTestCase extends TestCase {

    /**
     * Check basic management of groups
     * - 2 levels of groups
     */
    public void test3levels() {

        // Seven columns whose header names repeat ("2" appears twice), so the asserts tell columns
        // apart only by their position.
        DefaultTableModel tm = new DefaultTableModel();
        tm.setDataVector(
                new Object[][] {
                    new Object[] { "119", "Finbar", "John", "Saunders", "ja", "ko", "zh" },
                    new Object[] { "911", "Roger", "Peter", "Melly", "en", "fr", "pt" },
                },
                new Object[] { "SNo.", "First", "1", "2", "Native", "2", "3" }
                );

        GroupableTableColumnModel cm = new GroupableTableColumnModel();

        // The column model is set before the table model so that JTable, which by default builds
        // columns from the model it is given, fills cm; the cm.getColumn calls below rely on those
        // columns existing.
        JTable table = new JTable();
        table.setColumnModel(cm);
        table.setModel(tm);

        // Name holds column First directly and the nested group Second, which holds columns "1"
        // and "2", so those two columns have a depth of two.
        ColumnGroup g_name = new ColumnGroup("Name");
        g_name.add(cm.getColumn(1));

        ColumnGroup g_token = new ColumnGroup("Second");
        g_name.add(g_token);
        g_token.add(cm.getColumn(2));
        g_token.add(cm.getColumn(3));

        // add another group and change to another column.
        ColumnGroup g_lang = new ColumnGroup("Language");
        // Language has the same shape: Native directly, and Others nested over the last two
        // columns.
        g_lang.add(cm.getColumn(4));

        ColumnGroup g_other = new ColumnGroup("Others");
        g_other.add(cm.getColumn(5));
        g_other.add(cm.getColumn(6));
        g_lang.add(g_other);

        // Only the two top-level groups are added to cm; the nested ones are attached only through
        // add on their parent group.
        cm.addColumnGroup(g_name);
        cm.addColumnGroup(g_lang);

        // perform the export
        ExportTableAdapterGroupableColumnModel export = new ExportTableAdapterGroupableColumnModel(tm, cm);
        String[][] headers = export.getExportTableHeaders();

        // The deepest columns sit in two groups, so there are 2 + 1 = 3 rows; SNo., in no group,
        // repeats its own header in all three rows, and First gets Name and then First twice.
        assertEquals("nbRows", headers.length, 3);
        assertEquals("nbCols", headers[0].length, 7);
        assertEquals("headers[0][0]", "SNo.", headers[0][0]);
        assertEquals("headers[0][1]", "Name", headers[0][1]);
        assertEquals("headers[0][2]", "Name", headers[0][2]);
        assertEquals("headers[0][3]", "Name", headers[0][3]);
        assertEquals("headers[0][4]", "Language", headers[0][4]);
        assertEquals("headers[0][5]", "Language", headers[0][5]);
        assertEquals("headers[0][6]", "Language", headers[0][6]);

        assertEquals("headers[1][0]", "SNo.", headers[1][0]);
        assertEquals("headers[1][1]", "First", headers[1][1]);
        assertEquals("headers[1][2]", "Second", headers[1][2]);
        assertEquals("headers[1][3]", "Second", headers[1][3]);
        assertEquals("headers[1][4]", "Native", headers[1][4]);
        assertEquals("headers[1][5]", "Others", headers[1][5]);
        assertEquals("headers[1][6]", "Others", headers[1][6]);

        assertEquals("headers[2][0]", "SNo.", headers[2][0]);
        assertEquals("headers[2][1]", "First", headers[2][1]);
        assertEquals("headers[2][2]", "1", headers[2][2]);
        assertEquals("headers[2][3]", "2", headers[2][3]);
        assertEquals("headers[2][4]", "Native", headers[2][4]);
        assertEquals("headers[2][5]", "2", headers[2][5]);
        assertEquals("headers[2][6]", "3", headers[2][6]);
    }

    /**
     * Check basic management of no groups
     */
    public void testNoGroups() {

        DefaultTableModel tm = new DefaultTableModel();
        tm.setDataVector(
                new Object[][] {
                    new Object[] { "119", "Finbar", "John", "Saunders", "ja", "ko", "zh" },
                    new Object[] { "911", "Roger", "Peter", "Melly", "en", "fr", "pt" },
                },
                new Object[] { "SNo.", "First", "1", "2", "Native", "2", "3" }
                );

        GroupableTableColumnModel cm = new GroupableTableColumnModel();

        JTable table = new JTable();
        table.setColumnModel(cm);
        table.setModel(tm);

        // perform the export
        ExportTableAdapterGroupableColumnModel export = new ExportTableAdapterGroupableColumnModel(tm, cm);
        String[][] headers = export.getExportTableHeaders();

        // With no groups every column's group count is 0, so the row count stays at its starting
        // value of 1 and each entry is the column header.
        assertEquals("nbRows", headers.length, 1);
        assertEquals("nbCols", headers[0].length, 7);
        assertEquals("headers[0][0]", "SNo.", headers[0][0]);
        assertEquals("headers[0][1]", "First", headers[0][1]);
        assertEquals("headers[0][2]", "1", headers[0][2]);
        assertEquals("headers[0][3]", "2", headers[0][3]);
        assertEquals("headers[0][4]", "Native", headers[0][4]);
        assertEquals("headers[0][5]", "2", headers[0][5]);
        assertEquals("headers[0][6]", "3", headers[0][6]);
    }


}
