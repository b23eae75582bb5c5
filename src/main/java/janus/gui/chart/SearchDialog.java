/*
 * Runs searches of one search type over all connections of a JanisReadConnectionsMux. The dialog
 * holds the criteria panel for that type. Search turns the panel into SearchParameters, the mux
 * runs them, and showResults reads every row into a results window. Opening selected rows acts on
 * each row's hidden open object: refs go to a new Renderer, nested SearchParameters open another
 * SearchDialog of their type, and URLs go to the external browser. Bad criteria become warning
 * boxes; other errors go to JanisErrorHandler.
 */
package janus.gui.chart;

import janus.JanisErrorHandler;
import janus.connection.JanisConnectionId;
import janus.connection.pool.JanisReadConnectionsMux;
import janus.database.search.SearchParameters;
import janus.database.search.SearchParametersException;
import janus.database.search.SearchResult;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.database.search.SearchesResults;
import janus.db.AbsoluteRefs;
import janus.db.AbsoluteRefsSet;
import janus.db.RelativesRefs;
import janus.db.RelativesRefsHashSet;
import janus.db.RelativesRefsSet;
import janus.gui.Frames;
import janus.gui.module.mframe.Renderer;
import janus.gui.search.SearchParametersPanel;
import janus.gui.search.cinda.CindaSearchParametersEditor;
import janus.gui.search.cinda200x.Cinda200xSearchParametersEditor;
import janus.gui.search.endf.ENDFSearchParametersEditor;
import janus.gui.search.exfor.EXFOR_SearchParametersEditor;
import janus.tools.ExternalBrowser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A search of the connected bases: the criteria panel of the search type, then a window listing
 * the results, whose selected rows open in a Renderer.
 */
public class SearchDialog extends JDialog {

    /**
     * Every search, the lookup values and each Renderer opened from the results use this mux.
     */
    private final JanisReadConnectionsMux mux;

    private final SearchParametersPanel panel;

    /**
     * Also used as the title of warning boxes and as the prefix of the results window title, e.g.
     * "Search ENDF : 2 results".
     */
    private final String title;

    /** The criteria panel for the type, null when there is none. */
    public static SearchParametersPanel createPanel(SearchType type) {
        if (SearchType.ENDF.equals(type)) {
            return new ENDFSearchParametersEditor();
        }
        if (SearchType.EXFOR.equals(type)) {
            return new EXFOR_SearchParametersEditor();
        }
        if (SearchType.CINDA.equals(type)) {
            return new CindaSearchParametersEditor();
        }
        if (SearchType.CINDA200X.equals(type)) {
            return new Cinda200xSearchParametersEditor();
        }
        return null;
    }

    public SearchDialog(Frame owner, JanisReadConnectionsMux mux, SearchType type, SearchParametersPanel panel,
            AbsoluteRefsSet selected) throws Exception {
        // The dialog is modeless, so the results window and other dialogs stay usable while it is
        // open.
        super(owner, "Search " + type.getName(), false);
        this.mux = mux;
        this.panel = panel;
        this.title = "Search " + type.getName();
        // The panel gets its lookup values before it is filled from the selection.
        panel.setLookupValues(mux.getSearchLookupValues(type));
        // A true result from initParametersWith marks the selection as precise enough. invokeLater
        // runs that search later on the event thread, not inside the constructor.
        if (selected != null && !selected.isEmpty() && panel.initParametersWith(selected)) {
            // the selection is precise enough: the search runs once the dialog is shown
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    search();
                }
            });
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton search = new JButton("Search");
        search.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                search();
            }
        });
        JButton reset = new JButton("Reset");
        reset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SearchDialog.this.panel.reset();
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttons.add(search);
        buttons.add(reset);
        buttons.add(close);
        getContentPane().add((Component) panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
        Frames.initializeJDialog(this);
    }

    /**
     * Handles both the Search button and the automatic search. The panel builds the parameters; a
     * null from it ends the call with no search and no message.
     */
    private void search() {
        try {
            SearchParameters p = panel.buildParameters();
            if (p == null) {
                return;
            }
            search(p);
        } catch (SearchParametersException e) {
            // Bad criteria give a warning and leave the dialog open for correction. Any other
            // throwable goes to the error handler, so no throwable escapes into the listener.
            JOptionPane.showMessageDialog(this, e.getMessage(), title, JOptionPane.WARNING_MESSAGE);
        } catch (Throwable t) {
            JanisErrorHandler.catchError(t);
        }
    }

    /**
     * Runs the given parameters directly, without the panel; open() uses this for searches that
     * come from a result.
     */
    private void search(SearchParameters p) {
        try {
            SearchesResults results = mux.search(p);
            showResults(results);
        } catch (SearchParametersException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), title, JOptionPane.WARNING_MESSAGE);
        } catch (Throwable t) {
            JanisErrorHandler.catchError(t);
        }
    }

    /**
     * A search a result offers (a CINDA entry citing evaluations or experiments): the dialog of its
     * type filled with it, and its results; the results alone for a type without criteria panel.
     */
    private void open(SearchParameters p) {
        try {
            SearchParametersPanel other = createPanel(p.getSearchType());
            if (other == null) {
                search(p);
                return;
            }
            // The new dialog gets a null selection, so it does not start a search of its own. It
            // is filled with p, shown, then searched with that same p, which is not rebuilt from
            // its panel.
            SearchDialog dialog = new SearchDialog((Frame) getOwner(), mux, p.getSearchType(), other, null);
            other.initParametersWith(p);
            dialog.setVisible(true);
            dialog.search(p);
        } catch (Throwable t) {
            JanisErrorHandler.catchError(t);
        }
    }

    /** Reads every result row, then lists them in a window. */
    private void showResults(SearchesResults searchesResults) throws Exception {
        // All rows are read into memory before any window is built, so the finally block closes
        // the results even when reading fails partway.
        final List rows = new ArrayList();
        final List columns = new ArrayList();
        try {
            for (Iterator it = searchesResults.getConnectionsIds().iterator(); it.hasNext();) {
                JanisConnectionId id = (JanisConnectionId) it.next();
                SearchResults r = searchesResults.getResults(id);
                // Column names come from the first connection whose results have any columns.
                // Every row is sized from that list, whichever connection it came from.
                if (columns.isEmpty()) {
                    for (int c = 0; c < r.getColumnCount(); c++) {
                        columns.add(r.getColumnName(c));
                    }
                }
                while (r.hasNext()) {
                    SearchResult result = r.next();
                    // Each row holds the shown values plus one extra cell for the object to open.
                    // With 3 columns a row is 4 long, and cell 3 is never displayed because the
                    // model reports only columns.size() columns.
                    Object[] row = new Object[columns.size() + 1];
                    for (int c = 0; c < columns.size(); c++) {
                        row[c] = result.getValueAt(c);
                    }
                    row[columns.size()] = result.getOpenObject();
                    rows.add(row);
                }
            }
        } finally {
            searchesResults.close();
        }
        // When nothing matched, only the message appears and no results window is built.
        if (rows.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Nothing found", title, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        final JTable table = new JTable(new AbstractTableModel() {
            public int getRowCount() {
                return rows.size();
            }

            public int getColumnCount() {
                return columns.size();
            }

            public String getColumnName(int c) {
                return (String) columns.get(c);
            }

            public Object getValueAt(int r, int c) {
                return ((Object[]) rows.get(r))[c];
            }
        });
        final JFrame frame = new JFrame(title + " : " + rows.size() + " results");
        JButton open = new JButton("Open");
        // Each Open press creates one Renderer and collects every refs-type row into it; the other
        // kinds act at once and leave it untouched.
        final ActionListener openAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int[] selected = table.getSelectedRows();
                if (selected.length == 0) {
                    return;
                }
                Renderer r = new Renderer(mux);
                RelativesRefsSet relatives = new RelativesRefsHashSet();
                boolean opened = false;
                for (int i = 0; i < selected.length; i++) {
                    // Reads the hidden last cell of the selected row; the table has no sorter, so
                    // view rows index the list directly.
                    Object o = ((Object[]) rows.get(selected[i]))[columns.size()];
                    if (o instanceof AbsoluteRefs) {
                        r.openRefs((AbsoluteRefs) o);
                        opened = true;
                    } else if (o instanceof RelativesRefs) {
                        relatives.add(o);
                        opened = true;
                    } else if (o instanceof SearchParameters) {
                        // Nested searches and URLs do not set opened, so a selection made only of
                        // such rows disposes the unused Renderer.
                        open((SearchParameters) o);
                    } else if (o instanceof URL) {
                        try {
                            ExternalBrowser.openURL((URL) o);
                        } catch (ExternalBrowser.Exception x) {
                            JanisErrorHandler.catchError(x);
                        }
                    }
                }
                if (!opened) {
                    r.dispose();
                    return;
                }
                // Reached once at least one refs was seen; the relatives set is empty when only
                // absolute refs were chosen.
                r.openRefs(relatives);
                r.getSelectionComponent().showAll(janus.gui.module.selection.ThreeState.ALL_PRODUCERS_BITS);
                r.setVisible(true);
            }
        };
        open.addActionListener(openAction);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    // The event is passed as null; the action never reads it.
                    openAction.actionPerformed(null);
                }
            }
        });
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(open);
        frame.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        frame.getContentPane().add(south, BorderLayout.SOUTH);
        frame.setSize(700, 400);
        frame.setLocationRelativeTo(this);
        frame.setVisible(true);
    }
}
