/*
 * Builds the main JFrame with the DatabaseTree and a content list side by side, and ties them
 * together through selectedRefs. Each tree selection change clears the list, records the node's
 * refs and, at category depth, lists the node's children read through a new mux. Open, a double
 * click and the search items all resolve the list selection against selectedRefs. When nothing is
 * selected in the list, they fall back to the tree level itself. Most menu actions catch Throwable
 * and pass it to JanisErrorHandler. Closing the window goes through exit, which saves the settings
 * before ending the JVM.
 */
package janus.gui.chart;

import janus.Janis;
import janus.JanisErrorHandler;
import janus.connection.pool.JanisConnectionsPool;
import janus.connection.pool.JanisReadConnectionsMux;
import janus.database.pool.BasesTreeNode;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;
import janus.db.AbsoluteRefsHashSet;
import janus.db.AbsoluteRefsSet;
import janus.db.JanisId;
import janus.format.tools.OpenFile;
import janus.gui.Frames;
import janus.gui.chart.tools.MemoryMonitorDialog;
import janus.gui.connection.ConnectionChooserComponent;
import janus.gui.connection.wizard.ConnectionWizardDVD;
import janus.gui.database.wizard.ImportWizard;
import janus.gui.module.mframe.Renderer;
import janus.gui.module.selection.ThreeState;
import janus.gui.search.SearchParametersPanel;
import janus.settings.Settings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * The main window: the DatabaseTree of the connections on the left; on the right the content of
 * the selected level (the materials of a category, the datablocks of a material), which opens
 * in a Renderer. The menus reach the import wizard, the DVD wizard, the file opener, the
 * connection chooser, the searches the connected bases offer, help and the update check.
 */
public class Browser {

    private static final Logger logger = Logger.getLogger(Browser.class);

    private final JFrame frame;

    private final DatabaseTree databaseTree;

    private final JSplitPane split;

    private final DefaultListModel contentModel = new DefaultListModel();

    private final JList contentList = new JList(contentModel);

    private final JLabel contentLabel = new JLabel(" ");

    /**
     * Refs of the selected tree node, or null when nothing or a non-BasesTreeNode is selected.
     * List entries are JanisIds relative to these refs.
     */
    private AbsoluteRefs selectedRefs;

    public Browser() {
        frame = new JFrame("Janis");
        // The window listener handles closing, so closing the window always goes through exit and
        // its settings save.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        databaseTree = new DatabaseTree();
        databaseTree.setOwner(this);
        // Only the new TreePath is used; the content list is rebuilt from it on every change.
        databaseTree.addPropertyChangeListener("selectedTreePath", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                treeSelectionChanged((TreePath) evt.getNewValue());
            }
        });

        JPanel content = new JPanel(new BorderLayout());
        content.add(contentLabel, BorderLayout.NORTH);
        content.add(new JScrollPane(contentList), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton open = new JButton("Open");
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openSelection();
            }
        });
        buttons.add(open);
        content.add(buttons, BorderLayout.SOUTH);
        // A double click opens the same selection as the Open button.
        contentList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    openSelection();
                }
            }
        });

        split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, databaseTree, content);
        // 0.4 gives the tree 40% of any extra width when the frame is resized.
        split.setResizeWeight(0.4);
        frame.getContentPane().add(split, BorderLayout.CENTER);
        frame.setJMenuBar(createMenuBar());
        // Initial size only; initialSettings, when called, restores the saved bounds over it.
        frame.setSize(900, 600);
    }

    public JFrame getFrame() {
        return frame;
    }

    public DatabaseTree getDatabaseTree() {
        return databaseTree;
    }

    /** Restores the bounds of the window and of its split. */
    public void initialSettings() {
        Frames.initializeJFrame(frame, split, null);
    }

    /** Restores the last selection of the tree. */
    public void initialDatabaseTreeSelection() {
        databaseTree.initialSettings();
    }

    /** A read-connections mux over the pool's connections. */
    public static JanisReadConnectionsMux createMux() {
        // Builds a new mux on every call, filled from the pool's read connections as they are at
        // that moment.
        JanisReadConnectionsMux mux = new JanisReadConnectionsMux();
        mux.addReadConnections(JanisConnectionsPool.getInstance().getReadConnections());
        return mux;
    }

    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();

        JMenu file = new JMenu("File");
        file.add(item("Open file(s)...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    new OpenFile(frame).chooseAndOpen(true);
                } catch (Throwable t) {
                    JanisErrorHandler.catchError(t);
                }
            }
        }));
        file.add(item("Open from EVARET...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    new OpenFile(frame).evaretAndOpen();
                } catch (Throwable t) {
                    JanisErrorHandler.catchError(t);
                }
            }
        }));
        file.addSeparator();
        file.add(item("Exit", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exit();
            }
        }));

        JMenu database = new JMenu("Database");
        database.add(item("Load connection...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ConnectionChooserComponent.showConnectionPoolLoadDialog(frame);
            }
        }));
        database.add(item("Load bases from DVD...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    ConnectionWizardDVD w = new ConnectionWizardDVD(frame, "Load base", true);
                    w.setVisible(true);
                    // Only a non-null connection id from the wizard is added to the pool.
                    if (w.getResultConnectionId() != null) {
                        JanisConnectionsPool.getInstance().add(w.getResultConnectionId());
                    }
                } catch (Throwable t) {
                    JanisErrorHandler.catchError(t);
                }
            }
        }));
        database.add(item("Import files...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    ImportWizard w = new ImportWizard(frame, "Import wizard", true);
                    w.setVisible(true);
                    // launchImport runs only when the wizard returns parameters; a null result
                    // leaves nothing to import.
                    if (w.getResult() != null) {
                        ImportWizard.launchImport(w.getResult(), frame);
                    }
                } catch (Throwable t) {
                    JanisErrorHandler.catchError(t);
                }
            }
        }));

        final JMenu search = new JMenu("Search");
        // The menu is refilled each time it opens, so its items follow the bases connected at that
        // moment.
        search.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                fillSearchMenu(search);
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });

        JMenu tools = new JMenu("Tools");
        tools.add(item("Memory monitor", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new MemoryMonitorDialog(frame);
            }
        }));

        JMenu help = new JMenu("Help");
        help.add(item("Contents", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Janis.showHelp(null);
            }
        }));
        help.add(item("Check for update", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Janis.checkUpdate(true);
            }
        }));

        bar.add(file);
        bar.add(database);
        bar.add(search);
        bar.add(tools);
        bar.add(help);
        return bar;
    }

    private static JMenuItem item(String text, ActionListener l) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(l);
        return item;
    }

    /** One item for each search type a connected base offers and a criteria panel exists for. */
    private void fillSearchMenu(JMenu search) {
        // Old items are removed first, since this runs every time the menu opens.
        search.removeAll();
        // One mux is shared by the presence checks and by every item built in this pass, and each
        // item opens its search through it.
        final JanisReadConnectionsMux mux = createMux();
        for (int i = 0; i < SearchType.availables.length; i++) {
            final SearchType type = SearchType.availables[i];
            boolean present;
            try {
                present = mux.isSearchPresent(type);
            } catch (Throwable t) {
                logger.warn("Cannot tell if search " + type + " is present", t);
                present = false;
            }
            // A type is listed only when it is present and SearchDialog can build a criteria panel
            // for it. openSearch builds a fresh panel again when the item is chosen.
            if (!present || SearchDialog.createPanel(type) == null) {
                continue;
            }
            // both CINDA types are named "CINDA": the menu tells them apart
            String label = SearchType.CINDA200X.equals(type) ? "CINDA200x" : type.getName();
            search.add(item(label + "...", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    openSearch(mux, type);
                }
            }));
        }
        // When no item is left, a disabled entry is added so that the menu does not open empty.
        if (search.getItemCount() == 0) {
            JMenuItem none = new JMenuItem("No search offered by the connected bases");
            none.setEnabled(false);
            search.add(none);
        }
    }

    private void openSearch(JanisReadConnectionsMux mux, SearchType type) {
        try {
            SearchParametersPanel panel = SearchDialog.createPanel(type);
            AbsoluteRefsSet selected = new AbsoluteRefsHashSet();
            // the selection as Open takes it: the materials chosen in the list, else the tree level
            Object[] materials = contentList.getSelectedValues();
            for (int i = 0; i < materials.length; i++) {
                // Each chosen material is appended to the tree level's refs. For example, two
                // materials under a category give two refs, and the level itself is not added.
                selected.add(new AbsoluteRefs(selectedRefs, (JanisId) materials[i]));
            }
            // With nothing chosen in the list, the level's own refs are searched. With no tree
            // selection and no materials, the set stays empty.
            if (selectedRefs != null && materials.length == 0) {
                selected.add(selectedRefs);
            }
            new SearchDialog(frame, mux, type, panel, selected).setVisible(true);
        } catch (Throwable t) {
            JanisErrorHandler.catchError(t);
        }
    }

    private void treeSelectionChanged(TreePath path) {
        contentModel.clear();
        // Cleared first, so a path that does not end in a BasesTreeNode leaves nothing for Open or
        // search to use.
        selectedRefs = null;
        if (path == null || !(path.getLastPathComponent() instanceof BasesTreeNode)) {
            contentLabel.setText(" ");
            return;
        }
        selectedRefs = ((BasesTreeNode) path.getLastPathComponent()).getRefs();
        contentLabel.setText(selectedRefs == null ? " " : selectedRefs.toShortString());
        // a category (connection, datatype, dataset, category) lists its materials
        if (path.getPathCount() >= 5 && selectedRefs != null) {
            try {
                JanisReadConnectionsMux mux = createMux();
                for (Iterator it = mux.getChildren(selectedRefs).iterator(); it.hasNext();) {
                    contentModel.addElement(it.next());
                }
            } catch (Throwable t) {
                // A read failure is reported and leaves the list holding whatever children were
                // added before it.
                JanisErrorHandler.catchError(t);
            }
        }
    }

    /** Opens the selected materials (or the selected tree level) in a Renderer. */
    private void openSelection() {
        // Without a tree selection there is no base for the list entries' refs, so the user is
        // asked to choose first.
        if (selectedRefs == null) {
            JOptionPane.showMessageDialog(frame, "Select a category or a material first", "Open",
                JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Each Renderer gets its own mux, built from the pool at the time of opening.
        Renderer r = new Renderer(createMux());
        Object[] selected = contentList.getSelectedValues();
        if (selected.length == 0) {
            r.openRefs(selectedRefs);
        } else {
            for (int i = 0; i < selected.length; i++) {
                r.openRefs(new AbsoluteRefs(selectedRefs, (JanisId) selected[i]));
            }
        }
        r.getSelectionComponent().showAll(ThreeState.PLOT_PRODUCER_BIT);
        r.setVisible(true);
    }

    private void exit() {
        // The saves run in order and a failure is reported, but the JVM still exits. A failure in
        // the tree's save skips the frame and Settings saves.
        try {
            databaseTree.saveSettings();
            Frames.saveValues(frame, split);
            Settings.save();
        } catch (Throwable t) {
            JanisErrorHandler.catchError(t);
        }
        System.exit(0);
    }
}
