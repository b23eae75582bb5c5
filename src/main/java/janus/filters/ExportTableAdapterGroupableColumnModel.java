package janus.filters;

import janus.tools.table.groupableheader.ColumnGroup;
import janus.tools.table.groupableheader.GroupableTableColumnModel;

import java.util.Iterator;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Helper class for Table Exportable where the Detail Object is
 * - a Swing table model that is used
 * - a group column model is used
 *
 */
public class ExportTableAdapterGroupableColumnModel extends ExportTableAdapter {

    private GroupableTableColumnModel groupableColumnModel;

    public ExportTableAdapterGroupableColumnModel(TableModel tableModel, GroupableTableColumnModel groupableColumnModel) {
        super(tableModel);
        this.groupableColumnModel = groupableColumnModel;
    }

    /**
     * Rows = deepest group chain of any column + 1. In the test, column "2" sits under Language >
     * Others: two groups, three rows.
     */
    public String[][] getExportTableHeaders() {
        // the matrix of string to create
        // nbColumns is easy
        int nbColumns = groupableColumnModel.getColumnCount();
        // we have to compute the # of lines:
        // the deepest group nesting of any column, plus the column header itself
        int nbRows = 1;
        for (int c = 0; c < nbColumns; c++) {
            TableColumn col = groupableColumnModel.getColumn(c);

            int nbColumnsGroups = 0;

            // A null iterator means the column has no group and counts as depth 0. Only the count
            // is used here.
            for (Iterator it = groupableColumnModel.getColumnGroups(col); (it != null)
                    && it.hasNext(); nbColumnsGroups++) {
                ColumnGroup colGroup = (ColumnGroup) it.next();
            }

            nbRows = Math.max(nbRows, nbColumnsGroups + 1);
        }

        // actual creation of the result object
        String[][] result = new String[nbRows][nbColumns];
        // actual filling of the result object
        // for each column according to the groups to which belong the columns (!! if any...)
        // see GroupableTableColumnModel.getColumnGroups(TableColumn col)
        for (int c = 0; c < nbColumns; c++) {
            TableColumn col = groupableColumnModel.getColumn(c);

            // 1 : get the parents of the column
            int row = 0; // row where the column will be put
            for (Iterator it = groupableColumnModel.getColumnGroups(col); (it != null)
                    && it.hasNext(); row++) {
                ColumnGroup colGroup = (ColumnGroup) it.next();

                // Groups take the top rows in the order getColumnGroups returns them; the test
                // expects outermost first.
                result[row][c] = String.valueOf(colGroup.getHeaderValue());
            }

            // 2 : fill the remaining rows with the column header
            for (; row < nbRows; row++) {
                result[row][c] = String.valueOf(col.getHeaderValue());
            }

        }

        return result;
    }

}
