/*
 * Copies a producer's table into string arrays once, when built, then shows it as a title label
 * above a scrolling JTable and hands those same arrays out for export.
 */
package janus.gui.module.mframe;

import janus.filters.TableExportable;
import janus.view.table.Table;
import janus.view.tablesimple.TableSimpleProducer;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows the table of a TableSimpleProducer.
 */
public class TableSimpleViewer extends JPanel implements TableExportable {

    private final String[][] headers;

    private final String[][] cells;

    public TableSimpleViewer(TableSimpleProducer producer) {
        super(new BorderLayout());
        Table t = producer.getTable();
        String[] h = t.getHeaders();
        Object[][] c = t.getColumns();
        // The header names are wrapped as a single row, so export sees a one-row header table.
        headers = new String[][] { h };
        cells = new String[c.length][];
        for (int r = 0; r < c.length; r++) {
            cells[r] = new String[c[r].length];
            for (int i = 0; i < c[r].length; i++) {
                // Null cells become empty strings, so neither the JTable nor the export ever sees
                // null.
                cells[r][i] = c[r][i] == null ? "" : c[r][i].toString();
            }
        }
        add(new JLabel(producer.getTitle()), BorderLayout.NORTH);
        add(new JScrollPane(new JTable(cells, h)), BorderLayout.CENTER);
    }

    public String[][] getExportTableCells() {
        return cells;
    }

    public String[][] getExportTableHeaders() {
        return headers;
    }
}
