/*
 * Turns every cell of a Swing table model into a string matrix for table exports, read fresh row
 * by row on each call, while header rows come from subclasses.
 */
package janus.filters;

import javax.swing.table.TableModel;

/**
 * Helper class for Table Exportable where the cells come from
 * a Swing table model
 *
 */
public abstract class ExportTableAdapter implements TableExportable {

    protected TableModel tableModel;

    public ExportTableAdapter(TableModel tableModel) {
        this.tableModel = tableModel;
    }

    public String[][] getExportTableCells() {

        int nbRows = tableModel.getRowCount();
        int nbColumns = tableModel.getColumnCount();

        String[][] result = new String[nbRows][nbColumns];

        for (int r = 0; r < nbRows; r++) {
            for (int c = 0; c < nbColumns; c++) {
                Object cell = tableModel.getValueAt(r, c);
                // A null cell becomes an empty string rather than "null", so every entry of the
                // result is non-null for writers such as the CSV export, which search each string.
                if (cell == null)
                    result[r][c] = "";
                else
                    result[r][c] = cell.toString();
            }
        }

        return result;
    }

}
