/*
 * Window that shows the data chosen in a RendererSelectionComponent tree. Each change of the
 * selected items runs selectionChanged. It gives every selected producer node a viewer tab: a
 * Plotter per plot key, a Tabler per table key, a TableSimpleViewer per refs, and one shared
 * InfoViewer. It then removes the data and tabs that are no longer selected. A change of tree
 * selection or of tab runs updatePropertyArea, which rebuilds the editors on the left. The menus
 * export the current tab and open weighting.
 */
package janus.gui.module.mframe;

import janus.Janis;
import janus.JanisErrorHandler;
import janus.connection.JanisConnectionId;
import janus.connection.JanisReadConnection;
import janus.connection.pool.GetAllMatchingRoots;
import janus.connection.pool.JanisReadConnectionsMux;
import janus.data.Data;
import janus.data.DataFunction;
import janus.db.AbsoluteRefs;
import janus.db.JanisNode;
import janus.db.RelativesRefs;
import janus.db.RelativesRefsSet;
import janus.filters.ExportFamily;
import janus.filters.ExportImage;
import janus.filters.ExportTable;
import janus.filters.ExportText;
import janus.filters.Exportable;
import janus.filters.ImageExportable;
import janus.filters.TableExportable;
import janus.filters.TextExportable;
import janus.format.endf.data.weighting.Weightable;
import janus.gui.Frames;
import janus.gui.filters.ExportFamilyAccessory;
import janus.gui.viewer.plot.PlotData;
import janus.gui.viewer.plot.PlotDataPropertyEditor;
import janus.gui.viewer.plot.Plotter;
import janus.gui.viewer.plot.PlotterPropertyEditor;
import janus.gui.viewer.table.TableData;
import janus.gui.viewer.table.TableDataPropertyEditor;
import janus.gui.viewer.table.Tabler;
import janus.gui.weighting.WeightingDialog;
import janus.view.plot.PlotProducer;
import janus.view.table.TableProducer;
import janus.view.tablesimple.TableSimpleProducer;
import janus.view.text.InfoProducer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.apache.log4j.Logger;

/**
 * Data window: the selection tree of the refs it opened, and viewers of the selected data: a
 * Plotter per plot type, a Tabler per table type, the information texts and the simple tables.
 * Below the tree are the property editors of the current viewer and of the highlighted data.
 */
public class Renderer extends JFrame {

    private static final Logger logger = Logger.getLogger(Renderer.class);

    /**
     * Wraps the read connections. The selection tree and the weighting dialog use the same
     * instance.
     */
    private final RendererConnections connections;

    private final RendererSelectionComponent selectionComponent;

    /**
     * A single legends manager shared by every plotter, tabler and data editor of this window.
     */
    private final TabbedComponentStringsManager stringsManager = new TabbedComponentStringsManager();

    private final JTabbedPane tabs = new JTabbedPane();

    /**
     * Vertical box that updatePropertyArea empties and refills, shown in a scroll pane below the
     * tree.
     */
    private final JPanel propertyArea = new JPanel();

    private final JSplitPane leftSplit;

    private final JSplitPane mainSplit;

    /** plot type key -> Plotter */
    private final Map plotters = new LinkedHashMap();

    /** Plotter -> PlotterPropertyEditor */
    private final Map plotterEditors = new HashMap();

    /** table type key -> Tabler */
    private final Map tablers = new LinkedHashMap();

    /** AbsoluteRefs -> TableSimpleViewer */
    private final Map simpleViewers = new LinkedHashMap();

    /**
     * Kept for the life of the window; selectionChanged adds it as a tab or removes it, depending
     * on whether any info is selected.
     */
    private final InfoViewer infoViewer = new InfoViewer();

    public Renderer(JanisReadConnectionsMux readConnections) {
        super("Janis - Renderer");
        // Closing from the title bar disposes only this window.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        connections = new RendererConnections(readConnections);
        selectionComponent = new RendererSelectionComponent(connections);
        // A change of the selected items reconciles the viewer tabs with the new selection.
        selectionComponent.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                selectionChanged();
            }
        });
        // A change of highlight or of tab only rebuilds the editors on the left, not the viewers.
        selectionComponent.getTree().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                updatePropertyArea();
            }
        });
        tabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updatePropertyArea();
            }
        });
        propertyArea.setLayout(new BoxLayout(propertyArea, BoxLayout.Y_AXIS));
        leftSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, selectionComponent, new JScrollPane(propertyArea));
        // The tree gets 40% of any extra height; below, the left side gets 30% of any extra width.
        leftSplit.setResizeWeight(0.4);
        mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftSplit, tabs);
        mainSplit.setResizeWeight(0.3);
        getContentPane().add(mainSplit, BorderLayout.CENTER);
        setJMenuBar(createMenuBar());
        setSize(new Dimension(1000, 700));
        // Called after setSize with the frame and both split panes; windowClosing hands the same
        // three to Frames.saveValues.
        Frames.initializeJFrame(this, mainSplit, leftSplit);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                Frames.saveValues(Renderer.this, mainSplit, leftSplit);
            }
        });
    }

    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        JMenuItem export = new JMenuItem("Export...");
        export.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exportCurrentView();
            }
        });
        JMenuItem close = new JMenuItem("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // dispose() does not fire windowClosing, so the Close item saves the frame values
                // itself before disposing.
                Frames.saveValues(Renderer.this, mainSplit, leftSplit);
                dispose();
            }
        });
        file.add(export);
        file.addSeparator();
        file.add(close);
        JMenu tools = new JMenu("Tools");
        JMenuItem weighting = new JMenuItem("Weighting...");
        weighting.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openWeighting();
            }
        });
        tools.add(weighting);
        JMenu help = new JMenu("Help");
        JMenuItem contents = new JMenuItem("Help");
        contents.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Help is shown for the component that has the focus.
                Janis.showHelp(getFocusOwner());
            }
        });
        help.add(contents);
        bar.add(file);
        bar.add(tools);
        bar.add(help);
        return bar;
    }

    public RendererSelectionComponent getSelectionComponent() {
        return selectionComponent;
    }

    public JTabbedPane getViewersPane() {
        return tabs;
    }

    /** The plotters shown, one per plot type. */
    public List getPlotters() {
        // Returns a copy in tab creation order, so changing the list does not change the viewers.
        return new ArrayList(plotters.values());
    }

    /** The tablers shown, one per table type. */
    public List getTablers() {
        return new ArrayList(tablers.values());
    }

    /** Opens each refs the set names, on the connections it names. */
    public void openRefs(RelativesRefsSet refsSet) {
        for (Iterator it = refsSet.iterator(); it.hasNext();) {
            RelativesRefs rr = (RelativesRefs) it.next();
            // Every refs is looked up on every connection, iterating over a copy of the connection
            // list. A refs that names a connection keeps only the roots from that connection, and
            // one with no connection id keeps the roots from all of them. A failure on one
            // connection is reported, and the loop goes on with the next.
            for (Iterator itConn = new ArrayList(connections.getReadConnections()).iterator(); itConn.hasNext();) {
                JanisReadConnection conn = (JanisReadConnection) itConn.next();
                JanisConnectionId connId = rr.getConnectionId();
                try {
                    Iterator itRoots = GetAllMatchingRoots.getAllRoots(conn, rr).iterator();
                    while (itRoots.hasNext()) {
                        AbsoluteRefs root = (AbsoluteRefs) itRoots.next();
                        if (connId == null || connId.equals(root.getConnectionId())) {
                            selectionComponent.addRefs(root);
                        }
                    }
                } catch (Throwable t) {
                    JanisErrorHandler.catchError(t);
                }
            }
        }
    }

    /** Opens refs and all the nodes below it. */
    public void openRefs(AbsoluteRefs refs) {
        try {
            // Failures are reported through JanisErrorHandler, not thrown to the caller.
            selectionComponent.addRefs(refs);
        } catch (Throwable t) {
            JanisErrorHandler.catchError(t);
        }
    }

    // ------------------------------------------------------------ viewers

    private static String plotKey(PlotProducer p) throws Exception {
        // Producers whose plot types print the same string share one Plotter.
        return p.getPlotTypeNeeded().toString();
    }

    private static String tableKey(TableProducer p) {
        // The title plus the x variables, so title "XS" with x variable "E" gives "XS[E]". Table
        // types with the same title but other x variables therefore get separate tablers.
        return p.getTableTypeNeeded().getTitle() + Arrays.asList(p.getTableTypeNeeded().getXVariables());
    }

    /** Brings the viewers in line with the selected producers. */
    void selectionChanged() {
        // The first pass walks the selected items, creating viewers as needed and recording, per
        // viewer, the refs still wanted. The second pass removes everything else.
        List items = selectionComponent.getSelectedItems();
        Map wantedPlots = new HashMap();
        Map wantedTables = new HashMap();
        List infos = new ArrayList();
        Set simples = new HashSet();
        for (Iterator it = items.iterator(); it.hasNext();) {
            RendererSelectionComponent.Item item = (RendererSelectionComponent.Item) it.next();
            JanisNode node = item.getNode();
            AbsoluteRefs refs = item.getRefs();
            // One node may be several kinds of producer, so each kind is tested on its own. A
            // failure on one item is reported without stopping the others.
            try {
                if (node instanceof PlotProducer) {
                    PlotProducer pp = (PlotProducer) node;
                    String key = plotKey(pp);
                    Plotter plotter = (Plotter) plotters.get(key);
                    if (plotter == null) {
                        plotter = new Plotter(pp.getPlotTypeNeeded());
                        plotter.setLegendsManager(stringsManager);
                        plotters.put(key, plotter);
                        String title = pp.getPlotTypeNeeded().getTitle();
                        // The tab title is "Plot" followed by the type title when there is one,
                        // e.g. "Plot T" for title "T", and just "Plot" when the title is null.
                        tabs.addTab("Plot" + (title == null ? "" : " " + title), plotter);
                    }
                    // This check keeps a refs that stays selected from being added a second time
                    // on the next change.
                    if (findPlotData(plotter, refs) == null) {
                        plotter.addPlotProducer(pp, refs);
                    }
                    // Recorded even when the data was already there, so the removal pass keeps it.
                    addWanted(wantedPlots, plotter, refs);
                }
                if (node instanceof TableProducer) {
                    TableProducer tp = (TableProducer) node;
                    String key = tableKey(tp);
                    Tabler tabler = (Tabler) tablers.get(key);
                    if (tabler == null) {
                        tabler = new Tabler(tp.getTableTypeNeeded());
                        tabler.setLegendsManager(stringsManager);
                        tabler.setUseXValuesFromData(true);
                        tablers.put(key, tabler);
                        String title = tp.getTableTypeNeeded().getTitle();
                        tabs.addTab("Table" + (title == null ? "" : " " + title), tabler);
                    }
                    // Same guard as for plots: a refs already in this tabler is not added again.
                    if (findTableData(tabler, refs) == null) {
                        tabler.addTableProducer(tp, refs);
                    }
                    addWanted(wantedTables, tabler, refs);
                }
                if (node instanceof InfoProducer) {
                    infos.add(node);
                }
                if (node instanceof TableSimpleProducer) {
                    // Simple tables are keyed by refs, so each selected refs of this kind has its
                    // own tab, and it is added to simples for the removal pass.
                    simples.add(refs);
                    if (!simpleViewers.containsKey(refs)) {
                        TableSimpleViewer v = new TableSimpleViewer((TableSimpleProducer) node);
                        simpleViewers.put(refs, v);
                        tabs.addTab(((TableSimpleProducer) node).getTitle(), v);
                    }
                }
            } catch (Throwable t) {
                JanisErrorHandler.catchError(t);
            }
        }
        // drop what is no longer selected
        for (Iterator it = plotters.values().iterator(); it.hasNext();) {
            Plotter plotter = (Plotter) it.next();
            Set wanted = (Set) wantedPlots.get(plotter);
            for (Iterator itData = plotter.getPlotDatas().iterator(); itData.hasNext();) {
                PlotData data = (PlotData) itData.next();
                if (wanted == null || !wanted.contains(data.getDataRefs())) {
                    plotter.removePlotData(data);
                }
            }
            if (plotter.getPlotDatas().isEmpty()) {
                tabs.remove(plotter);
                it.remove();
            }
        }
        // Same removal pass for tablers, driven by wantedTables.
        for (Iterator it = tablers.values().iterator(); it.hasNext();) {
            Tabler tabler = (Tabler) it.next();
            Set wanted = (Set) wantedTables.get(tabler);
            for (Iterator itData = tabler.getTableDatas().iterator(); itData.hasNext();) {
                TableData data = (TableData) itData.next();
                if (wanted == null || !wanted.contains(data.getDataRefs())) {
                    tabler.removeTableData(data);
                }
            }
            if (tabler.getTableDatas().isEmpty()) {
                tabs.remove(tabler);
                it.remove();
            }
        }
        // Simple viewers whose refs was not seen in the first pass lose their tab and their map
        // entry.
        for (Iterator it = simpleViewers.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (!simples.contains(e.getKey())) {
                tabs.remove((Component) e.getValue());
                it.remove();
            }
        }
        // The info viewer is refilled every time. Its tab is removed when no info producer is
        // selected, and added at the end when one appears.
        infoViewer.setInfoProducers(infos);
        if (infos.isEmpty()) {
            tabs.remove(infoViewer);
        } else if (tabs.indexOfComponent(infoViewer) < 0) {
            tabs.addTab("Info", infoViewer);
        }
        // Editors are rebuilt last, since the current tab or its data may have changed.
        updatePropertyArea();
    }

    /**
     * Adds refs to the set kept for viewer, creating the set on first use.
     */
    private static void addWanted(Map wanted, Object viewer, AbsoluteRefs refs) {
        Set s = (Set) wanted.get(viewer);
        if (s == null) {
            s = new HashSet();
            wanted.put(viewer, s);
        }
        s.add(refs);
    }

    /**
     * Linear search by refs equality; returns null when the plotter holds no data for refs.
     */
    private static PlotData findPlotData(Plotter plotter, AbsoluteRefs refs) {
        for (Iterator it = plotter.getPlotDatas().iterator(); it.hasNext();) {
            PlotData d = (PlotData) it.next();
            if (d.getDataRefs().equals(refs)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Same search over a tabler's data.
     */
    private static TableData findTableData(Tabler tabler, AbsoluteRefs refs) {
        for (Iterator it = tabler.getTableDatas().iterator(); it.hasNext();) {
            TableData d = (TableData) it.next();
            if (d.getDataRefs().equals(refs)) {
                return d;
            }
        }
        return null;
    }

    // ------------------------------------------------------------ property editors

    private PlotterPropertyEditor getPlotterEditor(Plotter plotter) {
        // One editor per plotter, created on first need and registered once as its listener, so
        // switching back to a tab reuses it.
        PlotterPropertyEditor editor = (PlotterPropertyEditor) plotterEditors.get(plotter);
        if (editor == null) {
            editor = new PlotterPropertyEditor(plotter);
            plotter.addPlotterListener(editor);
            plotterEditors.put(plotter, editor);
        }
        return editor;
    }

    /** The current viewer's editor, then the highlighted data's editors. */
    void updatePropertyArea() {
        // The area is cleared and rebuilt on each call, so it always matches the current tab and
        // the highlighted item.
        propertyArea.removeAll();
        Component current = tabs.getSelectedComponent();
        RendererSelectionComponent.Item item = selectionComponent.getHighlightedItem();
        AbsoluteRefs refs = item == null ? null : item.getRefs();
        try {
            if (current instanceof Plotter) {
                final Plotter plotter = (Plotter) current;
                propertyArea.add(getPlotterEditor(plotter));
                // A data editor appears only when the highlighted refs is plotted in the current
                // plotter.
                final PlotData data = refs == null ? null : findPlotData(plotter, refs);
                if (data != null) {
                    final PlotDataPropertyEditor editor = new PlotDataPropertyEditor(data, stringsManager);
                    propertyArea.add(editor);
                    propertyArea.add(applyButton(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // Apply copies the editor's values into the data, then repaints the
                            // plotter to show them.
                            editor.updatePlotData();
                            plotter.repaint();
                        }
                    }));
                    if (data.getRenderingPane() != null) {
                        propertyArea.add(data.getRenderingPane());
                    }
                }
            } else if (current instanceof Tabler) {
                // Tablers have no editor for the whole viewer, only one for the highlighted data.
                final Tabler tabler = (Tabler) current;
                final TableData data = refs == null ? null : findTableData(tabler, refs);
                if (data != null) {
                    final TableDataPropertyEditor editor = new TableDataPropertyEditor(data, stringsManager);
                    propertyArea.add(editor);
                    propertyArea.add(applyButton(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            editor.updateTableData();
                            tabler.refresh();
                        }
                    }));
                    if (data.getRenderingPane() != null) {
                        propertyArea.add(data.getRenderingPane());
                    }
                }
            }
            // Whatever the tab, a highlighted Data node adds its own editor when it has one.
            if (item != null && item.getNode() instanceof Data) {
                JPanel own = ((Data) item.getNode()).getPropertyEditor();
                if (own != null) {
                    propertyArea.add(own);
                }
            }
        } catch (Throwable t) {
            // Reported, and the area is still laid out with the editors added before the error.
            JanisErrorHandler.catchError(t);
        }
        // Needed because the children changed since the last layout.
        propertyArea.revalidate();
        propertyArea.repaint();
    }

    private static JPanel applyButton(ActionListener l) {
        // Puts the button at the right edge of a row of its own.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton b = new JButton("Apply");
        b.addActionListener(l);
        p.add(b);
        return p;
    }

    // ------------------------------------------------------------ actions

    private void exportCurrentView() {
        Component current = tabs.getSelectedComponent();
        ExportFamily family;
        // The kinds are tested in this order, so a component that is both image and table
        // exportable is exported as an image. A tab of none of these kinds, or no tab at all,
        // gives a message instead.
        if (current instanceof ImageExportable) {
            family = new ExportImage();
        } else if (current instanceof TableExportable) {
            family = new ExportTable();
        } else if (current instanceof TextExportable) {
            family = new ExportText();
        } else {
            JOptionPane.showMessageDialog(this, "Nothing to export", "Export", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The chooser is built for the chosen family and the current component, then shown with
        // "Export" as the approve text.
        JFileChooser fc = ExportFamilyAccessory.createExportFamilyDialog(family, (Exportable) current);
        fc.showDialog(this, "Export");
    }

    /** Map of the selected weightable data functions, by refs. */
    public Map getSelectedWeightableData() {
        // Keeps the selection order. Both interfaces are required, and a refs seen twice keeps the
        // last node.
        Map result = new LinkedHashMap();
        for (Iterator it = selectionComponent.getSelectedItems().iterator(); it.hasNext();) {
            RendererSelectionComponent.Item item = (RendererSelectionComponent.Item) it.next();
            if (item.getNode() instanceof Weightable && item.getNode() instanceof DataFunction) {
                result.put(item.getRefs(), item.getNode());
            }
        }
        return result;
    }

    private void openWeighting() {
        Map data = getSelectedWeightableData();
        // With nothing weightable selected, a message is shown instead of the dialog.
        if (data.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Select the cross sections to weight first", "Weighting",
                JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The dialog gets the connections, the selected functions by refs and the selection tree.
        WeightingDialog d = new WeightingDialog(this, connections, data, selectionComponent);
        d.setVisible(true);
    }
}
