/*
 * Builds a grid of text from the table producers of its data, shows it in a JTable and hands the
 * same grid to exports. Every change (X variable, data added or removed, a typed name, render
 * data) only calls refresh. refresh marks the grid dirty and tells the JTable its structure
 * changed, and the grid is rebuilt lazily the next time the model or an export asks for it. A
 * build first fills the shared TablingTablerParameters with a range and X values, then asks each
 * valid layer's producer for a table and merges all tables row by row on the X key.
 */
package janus.gui.viewer.table;

import janus.data.Variable;
import janus.db.AbsoluteRefs;
import janus.filters.TableExportable;
import janus.gui.module.mframe.TabbedComponentStringsManager;
import janus.gui.viewer.common.RenderDataLayered;
import janus.gui.viewer.common.ViewerLayered;
import janus.gui.viewer.table.layers.TableDataLayer;
import janus.math.units.AbstractValue;
import janus.math.units.DoubleValue;
import janus.math.units.Unit;
import janus.math.units.ValueRange;
import janus.view.RenderingException;
import janus.view.table.NullSampler;
import janus.view.table.Table;
import janus.view.table.TableProducer;
import janus.view.table.TableType;
import janus.view.table.TablingTablerParameters;
import janus.view.table.TooManySamplesException;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table viewer: one X column, then the columns of each data's table for each of its valid
 * layers, rows merged on the X values. The X values are those of the data (the union over the
 * layers), or the samples of the tabler's sampler over the data's X range. Building the table
 * needs no display, so the exports (CSV of -table) work headless.
 */
public class Tabler extends JPanel implements ViewerLayered, TableExportable {

    private static final Logger logger = Logger.getLogger(Tabler.class);

    private final TableType tableType;

    private final TablingTablerParameters tablerParameters;

    /**
     * When true, X values come from the data even if a sampler is set; see prepareXValuesOf.
     */
    private boolean useXValuesFromData;

    /** List of TableData */
    private final List tableDatas = new ArrayList();

    private final List listeners = new ArrayList();

    private TabbedComponentStringsManager legendsManager;

    /**
     * Header rows of the last build. The last row holds the X header and then one header per
     * column. A first row of legends is present only when several tables or a typed name are
     * shown.
     */
    private String[][] headers = new String[0][];

    /**
     * Text rows of the last build, each with the X value first and nbColumns + 1 entries long.
     */
    private String[][] cells = new String[0][];

    /**
     * Set by refresh and cleared at the start of build, so the many model calls between two
     * changes reuse one build.
     */
    private boolean dirty = true;

    private final CellsModel model = new CellsModel();

    private JTable table;

    public Tabler(TableType tableType) {
        super(new BorderLayout());
        this.tableType = tableType;
        this.tablerParameters = new TablingTablerParameters();
        // The X variable starts as the table type's preferred one; if it is null, build falls back
        // to the header "X".
        tablerParameters.setXVariable(tableType.getPreferedXVariable());
        table = new JTable(model);
        // Registered for Object.class, which AbstractTableModel reports as the class of every
        // column, so every cell gets the alternating shading.
        table.setDefaultRenderer(Object.class, new TablePropertyCellRenderer(true));
        JScrollPane scrollPane = new JScrollPane(table);
        janus.gui.Frames.scrollModeHelper(scrollPane.getViewport());
        add(scrollPane, BorderLayout.CENTER);
    }

    public TableType getTableType() {
        return tableType;
    }

    public TablingTablerParameters getTablerParameters() {
        return tablerParameters;
    }

    public Variable getXVariable() {
        return tablerParameters.getXVariable();
    }

    public void setXVariable(Variable v) {
        tablerParameters.setXVariable(v);
        fireTablerChanged();
    }

    public void setUseXValuesFromData(boolean useXValuesFromData) {
        this.useXValuesFromData = useXValuesFromData;
        fireTablerChanged();
    }

    public boolean isUseXValuesFromData() {
        return useXValuesFromData;
    }

    /**
     * Data are kept in insertion order, which is also the left-to-right order of their columns
     * after the rebuild.
     */
    public TableData addTableProducer(TableProducer producer, AbsoluteRefs refs) {
        TableData data = new TableData(this, producer, refs);
        tableDatas.add(data);
        refresh();
        return data;
    }

    public void removeTableData(TableData data) {
        tableDatas.remove(data);
        refresh();
    }

    public List getTableDatas() {
        // Returns a copy, so callers cannot change the tabler's own list.
        return new ArrayList(tableDatas);
    }

    public void addTablerListener(TablerListener l) {
        listeners.add(l);
    }

    public void removeTablerListener(TablerListener l) {
        listeners.remove(l);
    }

    /** Where the names typed by the user are kept (may be null), as for the Plotter's legends. */
    public void setLegendsManager(TabbedComponentStringsManager manager) {
        this.legendsManager = manager;
        if (manager != null) {
            // Every change to a typed name triggers a rebuild so the legend row follows it.
            manager.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    refresh();
                }
            });
        }
    }

    private void fireTablerChanged() {
        // Iterates over a copy, so a listener may add or remove listeners while being notified.
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((TablerListener) it.next()).onTablerChanged(this);
        }
        // The rebuild is requested only after every listener has run.
        refresh();
    }

    public void renderDataChanged(RenderDataLayered data) {
        refresh();
    }

    /** Rebuilds the table from the data. */
    public void refresh() {
        dirty = true;
        // fireTableStructureChanged makes the JTable ask the model again for columns and names,
        // which reaches build through the export getters.
        model.fireTableStructureChanged();
    }

    public String[][] getExportTableCells() {
        // Both export getters run build first; build returns at once if nothing changed since the
        // last one.
        build();
        return cells;
    }

    public String[][] getExportTableHeaders() {
        build();
        return headers;
    }

    /**
     * Lays columns out table after table. Each table adds width columns, and nbColumns counts the
     * columns placed so far, which is also the offset where the next table's cells start in every
     * row.
     */
    private void build() {
        if (!dirty) {
            return;
        }
        dirty = false;
        List columnsHeaders = new ArrayList();
        List legends = new ArrayList();
        // x key (AbstractValue) -> List of rows (Object[] of y cells by column), one row per
        // occurrence of the x in a table (a discontinuity gives two rows)
        TreeMap rows = new TreeMap();
        String xHeader = (getXVariable() == null) ? "X" : getXVariable().toString();
        int nbColumns = 0;
        int nbTables = 0;
        boolean manualLegend = false;
        // With a shared X grid, the X values are prepared once for all data. With
        // isOwnXValuesOnly, each data gets its own values just before its tables are fetched,
        // because the parameters are shared and overwritten each time.
        if (!tableType.isOwnXValuesOnly()) {
            prepareXValues(tableDatas);
        }
        for (Iterator it = tableDatas.iterator(); it.hasNext();) {
            TableData data = (TableData) it.next();
            if (tableType.isOwnXValuesOnly()) {
                prepareXValues(Collections.singletonList(data));
            }
            for (int iLayer = 0; iLayer < data.getLayersCount(); iLayer++) {
                TableDataLayer layer = data.getTableDataLayer(iLayer);
                // Invalid layers, and producers returning null, add no columns and are not counted
                // in nbTables.
                if (!layer.isValid()) {
                    continue;
                }
                Table t = data.getTableProducer().getTable(tablerParameters,
                    layer.getTablingDataParameters());
                if (t == null) {
                    continue;
                }
                String[] h = t.getHeaders();
                // Only the first table added can set the X header, because every table adds at
                // least one entry to columnsHeaders. The first header of any later table is
                // ignored.
                if (h.length > 0 && columnsHeaders.isEmpty()) {
                    xHeader = h[0];
                }
                // Column 0 of a table is X, so headers {"E", "sigma", "err"} give width 2. A table
                // with only an X header, or none, still reserves one column with an empty header.
                int width = Math.max(h.length - 1, 1);
                nbTables++;
                // The legends manager's name is used when there is a manager. Otherwise the short
                // form of the data's references is used, or empty text when there are none.
                String legend = legendsManager != null ? legendsManager.getManualLegendForData(data.getDataRefs())
                    : (data.getDataRefs() == null ? "" : data.getDataRefs().toShortString());
                manualLegend |= legendsManager != null && legendsManager.isManualLegend(data.getDataRefs());
                // Appended only when the data has several layers, to tell its column groups apart.
                if (data.getLayersCount() > 1) {
                    legend = legend + " (" + layer.getDescription() + ")";
                }
                for (int c = 1; c <= width; c++) {
                    columnsHeaders.add(c < h.length ? h[c] : "");
                    legends.add(legend);
                }
                Object[][] tableCells = t.getColumns();
                // Counts how often each X has appeared in this table so far. n is the zero-based
                // occurrence, and it picks which merged row of that X receives the values.
                TreeMap occurrences = new TreeMap();
                for (int r = 0; r < tableCells.length; r++) {
                    Object[] row = tableCells[r];
                    // Rows without a Comparable X are dropped, because X is the TreeMap key. The X
                    // values of all tables share one map, so they must also be comparable with
                    // each other.
                    if (row == null || row.length == 0 || !(row[0] instanceof Comparable)) {
                        continue;
                    }
                    Object x = row[0];
                    Integer occ = (Integer) occurrences.get(x);
                    int n = (occ == null) ? 0 : occ.intValue();
                    occurrences.put(x, new Integer(n + 1));
                    List xRows = (List) rows.get(x);
                    if (xRows == null) {
                        xRows = new ArrayList();
                        rows.put(x, xRows);
                    }
                    // Example: table A (width 1) has x = 2 twice, then table B (width 1) has x = 2
                    // once. A creates two rows [a] under key 2. B's first occurrence fills row 0
                    // to [a, b], while row 1 stays [a] and later prints empty for B's column.
                    while (xRows.size() <= n) {
                        xRows.add(new ArrayList());
                    }
                    List yCells = (List) xRows.get(n);
                    // Pads with nulls up to the earlier tables' columns, so this table's values
                    // land at its own offset even where those tables had no row at this X.
                    while (yCells.size() < nbColumns) {
                        yCells.add(null);
                    }
                    for (int c = 1; c <= width; c++) {
                        yCells.add(c < row.length ? row[c] : null);
                    }
                }
                nbColumns += width;
            }
        }

        // with several data (or layers), or a name typed by the user, a first header row names
        // the data of each column
        boolean legendRow = nbTables > 1 || manualLegend;
        headers = new String[legendRow ? 2 : 1][nbColumns + 1];
        // The column headers always go in the last row, whether or not a legend row sits above
        // them.
        headers[headers.length - 1][0] = xHeader;
        for (int c = 0; c < nbColumns; c++) {
            headers[headers.length - 1][c + 1] = (String) columnsHeaders.get(c);
        }
        if (legendRow) {
            headers[0][0] = "";
            for (int c = 0; c < nbColumns; c++) {
                headers[0][c + 1] = (String) legends.get(c);
            }
        }

        List result = new ArrayList();
        // TreeMap iteration yields ascending X; rows sharing one X keep their occurrence order.
        for (Iterator it = rows.entrySet().iterator(); it.hasNext();) {
            java.util.Map.Entry e = (java.util.Map.Entry) it.next();
            for (Iterator itRows = ((List) e.getValue()).iterator(); itRows.hasNext();) {
                List yCells = (List) itRows.next();
                String[] row = new String[nbColumns + 1];
                row[0] = String.valueOf(e.getKey());
                for (int c = 0; c < nbColumns; c++) {
                    // Null cells, and cells past the end of a short row (a later table with no
                    // value at that X), both print as empty text.
                    row[c + 1] = (c < yCells.size() && yCells.get(c) != null) ? String.valueOf(yCells.get(c)) : "";
                }
                result.add(row);
            }
        }
        cells = (String[][]) result.toArray(new String[result.size()][]);
    }

    /**
     * Sets the tabler parameters' range (the union of the data's X ranges) and X values: those
     * of the data inside the range, or the sampler's over it.
     */
    private void prepareXValues(List datas) {
        // A failure is only logged, and build goes on fetching tables with the parameters as they
        // stand.
        try {
            prepareXValuesOf(datas);
        } catch (RenderingException e) {
            logger.error("Cannot compute the X values", e);
        }
    }

    private void prepareXValuesOf(List datas) throws RenderingException {
        // A sorted set, so X values shared by several data collapse into one and come out
        // ascending.
        java.util.SortedSet xs = new java.util.TreeSet();
        // Uses the data's own X values when asked to, or when no sampler is set (the NullSampler
        // instance).
        boolean fromData = useXValuesFromData || tablerParameters.getXSampler() == NullSampler.INSTANCE;
        ValueRange.Builder range = new ValueRange.Builder();
        for (Iterator it = datas.iterator(); it.hasNext();) {
            TableData data = (TableData) it.next();
            ValueRange r = data.getXRange(tablerParameters);
            // Null or empty ranges add nothing to the union.
            if (r != null && !r.isEmpty()) {
                range.union(r);
            }
        }
        ValueRange r = range.getResult();
        // The merged range is stored before the X values are read, because getDataXValues receives
        // the same parameters.
        tablerParameters.setRange(r);
        if (fromData) {
            for (Iterator it = datas.iterator(); it.hasNext();) {
                TableData data = (TableData) it.next();
                AbstractValue[] values = data.getDataXValues(tablerParameters);
                for (int i = 0; i < values.length; i++) {
                    xs.add(values[i]);
                }
            }
        } else if (!r.isEmpty()) {
            // Samples are taken in the unit of the range minimum and wrapped back into
            // DoubleValues of that unit.
            Unit unit = r.getMin().getUnit();
            try {
                double[] samples = tablerParameters.getXSampler().getSamples(r.doubleRange(unit), unit);
                for (int i = 0; i < samples.length; i++) {
                    xs.add(new DoubleValue(samples[i], unit));
                }
            } catch (TooManySamplesException e) {
                // When this is thrown, setXValues is not reached, so the parameters keep the X
                // values of the previous call.
                throw new RenderingException(e.getMessage());
            }
        }
        tablerParameters.setXValues((AbstractValue[]) xs.toArray(new AbstractValue[xs.size()]));
    }

    /**
     * Every model call goes through the export getters, so the first call after a refresh rebuilds
     * the grid.
     */
    private class CellsModel extends AbstractTableModel {
        public int getRowCount() {
            return getExportTableCells().length;
        }

        public int getColumnCount() {
            String[][] h = getExportTableHeaders();
            // The column count is the length of the last header row: the X column plus every data
            // column.
            return h.length == 0 ? 0 : h[h.length - 1].length;
        }

        public String getColumnName(int column) {
            String[][] h = getExportTableHeaders();
            // With a legend row, a non-empty legend is put before the header, so legend "U235" and
            // header "sigma" give "U235 sigma". The X column's legend is empty, so it shows its
            // header alone.
            if (h.length > 1 && h[0][column].length() > 0) {
                return h[0][column] + " " + h[1][column];
            }
            return h[h.length - 1][column];
        }

        public Object getValueAt(int row, int column) {
            return getExportTableCells()[row][column];
        }
    }
}
