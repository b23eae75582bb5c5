/*
 * Shows the connection pool as a Swing tree inside a panel, with a popup menu to load, connect,
 * disconnect and remove connections, and remembers the last selected category between sessions.
 * One inner handler receives tree selection, mouse, menu, tree model and property events and sends
 * each to a private method. The bound selectedTreePath property and the JTree selection are kept
 * equal in both directions, and a flag stops each update from echoing back. initialSettings turns
 * saved setting strings into a pending selection that tryDelayedSelection retries on each model
 * insert, change or structure event. saveSettings writes the selected category path back to the
 * settings.
 */
package janus.gui.chart;

import janus.JanisErrorHandler;
import janus.connection.JanisConnectionException;
import janus.connection.JanisConnectionId;
import janus.connection.JanisConnectionIdFactory;
import janus.connection.pool.JanisConnectionsPool;
import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.UnknownDatabaseLevelId;
import janus.database.pool.BasesTreeModel;
import janus.database.pool.BasesTreeModelExceptionHandler;
import janus.database.pool.BasesTreeNode;
import janus.db.AbsoluteRefs;
import janus.debug.Trace;
import janus.gui.connection.ConnectionChooserComponent;
import janus.gui.connection.ConnectionExceptionDialog;
import janus.settings.Settings;
import janus.tools.PopupMenuToolbox;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Panel that owns the tree, its model and the popup menu, and that the model reports connection
 * errors to through handleConnectionException.
 */
public class DatabaseTree
    extends JPanel
    implements BasesTreeModelExceptionHandler {

    private static final Logger logger = Logger.getLogger(DatabaseTree.class);
    private BasesTreeModel basesTreeModel;
    private JTree ivjBasesTree = null;
    private JScrollPane ivjTreeScrollPane = null;
    private JMenuItem ivjMenuItemLoad = null;
    private JMenuItem ivjMenuItemRemove = null;
    private JMenuItem ivjMenuItemConnect = null;
    private JMenuItem ivjMenuItemDisconnect = null;
    private JMenuItem ivjMenuItemEdit = null;
    private JPopupMenu ivjPopupMenu = null;
    private static ResourceBundle resstrings = ResourceBundle.getBundle("strings");
    /**
     * Starts as a one-element path around a dummy object; initConnections replaces it during
     * construction with the tree's real selection, which is null when nothing is selected.
     */
    private TreePath fieldSelectedTreePath = new TreePath(new Object());
    /**
     * Re-entrancy guard shared by the two connPtoP1 methods, so that copying the selection one way
     * does not trigger a copy back the other way.
     */
    private boolean ivjConnPtoP1Aligning = false;
    /**
     * Parent for the load dialog; only setOwner assigns it, so it stays null until setOwner is
     * called.
     */
    private JFrame dialogParentFrame;
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();
    /**
     * Pending restore of the saved selection; null when there is nothing left to restore or the
     * restore was abandoned.
     */
    private DelayedSelection delayedSelection = null;

    public DatabaseTree() {
        super();
        initialize();
    }

    /**
     * Takes only the browser's frame, which later becomes the parent of the connection pool load
     * dialog.
     */
    public void setOwner(Browser browser) {
        logger.debug("setOwner");
        dialogParentFrame = browser.getFrame();
    }

    /**
     * Standalone launcher that shows the panel alone in a frame sized to the panel's initial 361
     * by 144 size and exits the JVM when that frame closes.
     */
    public static void main(String[] args) {
        try {
            JFrame frame = new JFrame();
            DatabaseTree aDatabaseTree = new DatabaseTree();
            frame.setContentPane(aDatabaseTree);
            frame.setSize(aDatabaseTree.getSize());
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
            frame.setVisible(true);
        }
        catch(Throwable exception) {
            System.err.println("Exception occurred in main() of javax.swing.JPanel");
            exception.printStackTrace(System.out);
        }
    }

    /**
     * Property to tree: called when selectedTreePath changes and pushes the new value into the
     * JTree selection. Skipped while a copy in the other direction is running.
     */
    private void connPtoP1SetSource() {
        try {
            if(!ivjConnPtoP1Aligning) {
                // The flag is set before the call because setSelectionPath fires valueChanged,
                // which would otherwise call connPtoP1SetTarget and write the same value back.
                ivjConnPtoP1Aligning = true;
                getBasesTree().setSelectionPath(getSelectedTreePath());
                ivjConnPtoP1Aligning = false;
            }
        }
        catch(java.lang.Throwable ivjExc) {
            // Clears the flag on failure as well; if it stayed true, every later selection sync
            // would be skipped.
            ivjConnPtoP1Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Tree to property: called on each JTree selection event and stores the tree's selection (null
     * when empty) in selectedTreePath, which fires a property change.
     */
    private void connPtoP1SetTarget() {
        try {
            if(!ivjConnPtoP1Aligning) {
                ivjConnPtoP1Aligning = true;
                setSelectedTreePath(getBasesTree().getSelectionPath());
                ivjConnPtoP1Aligning = false;
            }
        }
        catch(java.lang.Throwable ivjExc) {
            ivjConnPtoP1Aligning = false;
            handleException(ivjExc);
        }
    }

    /**
     * Logs each currently selected path, or "no selection" when the tree has none, and then
     * invalidates the tree.
     */
    private void debugSelection() {
        logger.debug("SelectionPaths:");
        if(getBasesTree().getSelectionPaths()==null) {
            logger.debug("  no selection");
            return;
        }

        for(int i = 0;
            i < getBasesTree().getSelectionPaths().length;
            i++) {
            logger.debug("  " + getBasesTree().getSelectionPaths()[i]);
        }
        getBasesTree().invalidate();
    }

    /**
     * Callback from the tree model; shows the connection error in a dialog placed relative to this
     * panel.
     */
    public void handleConnectionException(JanisConnectionException e) {
        ConnectionExceptionDialog.showConnectionException(this, e, "Connection error");
    }


    private void handleException(Throwable exception) {
        JanisErrorHandler.catchError(exception);
    }

    /**
     * Returns the selection as last synced from or into the JTree; it is null after construction
     * when the tree starts with nothing selected.
     */
    public TreePath getSelectedTreePath() {
        return fieldSelectedTreePath;
    }

    /**
     *  The TreePath of l'entité sélectionnée por le (de) graphique(s)
     */
    public void setSelectedTreePath(TreePath selectedTreePath) {
        // Traces the change, then fires a bound property event; the inner handler reacts to that
        // event by copying the path into the JTree.
        Trace.user.info("DatabaseTree : selection change : " + selectedTreePath);
        TreePath oldValue = fieldSelectedTreePath;
        fieldSelectedTreePath = selectedTreePath;
        firePropertyChange("selectedTreePath", oldValue, selectedTreePath);
    }

    /**
     * Does nothing unless restoring is enabled in the settings. Otherwise the four saved id
     * strings become a pending selection that is tried at once and retried on later model events;
     * any failure is only logged as a warning.
     */
    public void initialSettings() {
        if (!Settings.getBoolean("databasetree.restore_selection")) { return ; }

        try {
            String connectionIdStr = Settings.getString("databasetree.last.connection");
            String datatypeIdStr = Settings.getString("databasetree.last.datatype");
            String datasetIdStr = Settings.getString("databasetree.last.dataset");
            String categoryIdStr = Settings.getString("databasetree.last.category");
            delayedSelection = new DelayedSelection(connectionIdStr, datatypeIdStr, datasetIdStr, categoryIdStr);
            tryDelayedSelection();
        }
        catch(Throwable e) {
            logger.warn("Can't restore DatabaseTree last selected category :\n" + e.toString());
        }
    }

    /**
     * Newly inserted nodes may be the next level the pending selection is waiting for, so the
     * restore is retried.
     */
    private void onTreeNodesInserted(TreeModelEvent evt) {
        logger.debug("INSERTED " + evt);
        tryDelayedSelection();
    }

    private void onTreeNodesChanged(TreeModelEvent evt) {
        logger.debug("CHANGED  " + evt);
        tryDelayedSelection();
    }

    /**
     * Removal cannot make a saved node appear, so no retry is made here.
     */
    private void onTreeNodesRemoved(TreeModelEvent evt) {
        logger.debug("REMOVED  " + evt);
    }

    private void onTreeStructureChanged(TreeModelEvent evt) {
        logger.debug("STRUCTURE  " + evt);
        tryDelayedSelection();
    }

    /**
     * Selects the deepest node reachable from the saved ids. delayedSelection stays set until all
     * four levels have been restored or the selection is moved off the restored path, so each
     * insert, change or structure event moves the selection further down. An empty decode, such
     * as a blank saved connection, does nothing.
     */
    private void tryDelayedSelection(){
        // Nothing is pending, either because restoring is disabled or because the restore finished
        // or was abandoned.
        if (delayedSelection == null) { return ; }
        
        AbsoluteRefs refs = delayedSelection.decodeMaximum();
        if (refs.length() > 0) {
            BasesTreeNode node = getBasesTreeModel().findNode(refs);
            if (node != null) {
                if (node.getAllowsChildren()) {
                    // Expanding loads the node's children so that the next level can be found.
                    getBasesTreeModel().expandNode(node, false);
                    // expand causes refresh causes event
                    if (delayedSelection == null) { return ; }
                    // If decoding now gives more levels than before the expansion, the deeper node
                    // is targeted. For example, refs of length 1 (connection only) can grow to 2,
                    // and the datatype node under that connection is selected instead.
                    AbsoluteRefs newRefs = delayedSelection.decodeMaximum();
                    if (newRefs.length() > refs.length()) {
                        logger.debug("Can decode more now : [" + newRefs + "]");
                        refs = newRefs;
                        node = getBasesTreeModel().findNode(refs);
                        if (node == null) {
                            logger.warn("Node not found : [" + refs + "]");
                            return;                            
                        }
                    }
                }
                logger.debug("Restore [" + refs.toShortString() + "]");
                TreePath path = new TreePath(node.getPath());
                TreePath current = getBasesTree().getSelectionPath();
                // isDescendant holds when path equals the current selection or lies below it. A
                // selection on the saved connection lets the restore go on down to its datatype,
                // while a selection on another connection means the user moved elsewhere, so the
                // restore stops.
                if (current != null && !current.isDescendant(path)) {
                    logger.debug("Selection changed, restore abandoned");
                    delayedSelection = null;
                    return;
                }
                getBasesTree().setSelectionPath(path);
                // makeVisible expands the ancestors so that getPathBounds below can return the
                // row's bounds.
                getBasesTree().makeVisible(path);
                
                Rectangle pathBounds = getBasesTree().getPathBounds(path);
                if (pathBounds != null) {
                    logger.warn("Scroll to visible [" + pathBounds + "]");
                    getBasesTree().scrollRectToVisible(pathBounds);
                }
                else {
                    logger.error("Cannot get path bounds for [" + path + "]");
                } 
                // Four decoded levels mean connection, datatype, dataset and category are all
                // restored, so nothing is left pending and later events stop retrying.
                if (refs.length() >= 4) {
                    logger.debug("Restore complete");
                    delayedSelection = null;
                }
            } 
            else {
                // The node for these refs is not in the model yet; delayedSelection is kept so a
                // later model event can try again.
                logger.debug("Cannot restore now [" + refs.toShortString() + "]");
            }
        }
    }

    /**
     * Saves the ids of the selected category, or blanks all four keys when no category is
     * selected, then writes the settings out. Errors go to the shared error handler.
     */
    public void saveSettings() {
        try {
            TreePath path = getSelectedTreePath();
            // Five components mean the hidden root, connection, datatype, dataset and category, so
            // only a category selection is saved; a connection or dataset selection clears the
            // saved values.
            if (path != null && path.getPathCount() == 5) {
                DefaultMutableTreeNode categoryNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                // Index 0 holds the hidden root's user object, so the ids start at index 1 in the
                // same order as the levels.
                Object[] pathObject = categoryNode.getUserObjectPath();
                JanisConnectionId connId = (JanisConnectionId) pathObject[1];
                DataTypeId datatypeId = (DataTypeId) pathObject[2];
                DataSetId datasetId = (DataSetId) pathObject[3];
                CategoryId categoryId = (CategoryId) pathObject[4];
                
                // Each id is written in a string form that DelayedSelection.decodeMaximum reads
                // back on the next start.
                Settings.setString("databasetree.last.connection", connId.toExternalForm());
                Settings.setString("databasetree.last.datatype", DataTypeId.code(datatypeId));
                Settings.setString("databasetree.last.dataset", DataSetId.code(datasetId));
                Settings.setString("databasetree.last.category", CategoryId.code(categoryId));
            }
            else {
                Settings.setString("databasetree.last.connection", "");
                Settings.setString("databasetree.last.datatype", "");
                Settings.setString("databasetree.last.dataset", "");
                Settings.setString("databasetree.last.category", "");
            }
            Settings.save();
        }
        catch(Throwable e) {
            JanisErrorHandler.catchError(e);
        }
    }

    /**
     * Selects the node found for the given refs and returns true, or leaves the selection as it
     * was and returns false when the model has no such node. DEBUG calls on the model bracket each
     * step.
     */
    private boolean selectCategory(AbsoluteRefs categoryRefs) {
        logger.debug("selectCategory(" + categoryRefs.toShortString() + ")");
        ((BasesTreeModel) getBasesTree().getModel()).DEBUG("before");
        BasesTreeNode categoryNode;
        categoryNode = ((BasesTreeModel)getBasesTree().getModel()).findNode(categoryRefs);
        ((BasesTreeModel) getBasesTree().getModel()).DEBUG("after findNode");
        if(categoryNode != null) {
            TreePath path = new TreePath(categoryNode.getPath());
            getBasesTree().setSelectionPath(path);
            ((BasesTreeModel) getBasesTree().getModel()).DEBUG("after setSelectionPath");
            debugSelection();
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Creates the model lazily on first use and passes this panel as the model's exception
     * handler.
     */
    private BasesTreeModel getBasesTreeModel() {
        if(basesTreeModel == null) {
            basesTreeModel = new BasesTreeModel(4, this);
        }
        return basesTreeModel;
    }

    /**
     * Creates the tree lazily. Single selection mode matters because saving, popup actions and the
     * restore all read only one selection path.
     */
    private JTree getBasesTree() {
        if(ivjBasesTree == null) {
            try {
                ivjBasesTree = new javax.swing.JTree();
                ivjBasesTree.setName("BasesTree");
                ivjBasesTree.setBounds(0, 0, 78, 72);
                ivjBasesTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
            }
            catch(java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjBasesTree;
    }

    private JScrollPane getTreeScrollPane() {
        if(ivjTreeScrollPane == null) {
            try {
                ivjTreeScrollPane = new JScrollPane();
                ivjTreeScrollPane.setName("TreeScrollPane");
                // The field is already assigned at this point, so this nested getter call returns
                // the new pane instead of creating another one.
                getTreeScrollPane().setViewportView(getBasesTree());
                janus.gui.Frames.scrollModeHelper(ivjTreeScrollPane.getViewport());
            }
            catch(java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTreeScrollPane;
    }

    /**
     * Registers the one shared handler on every event source, then copies the tree's initial
     * selection into selectedTreePath. That copy fires a property change, but connPtoP1SetSource
     * skips it because the guard flag is set.
     */
    private    void initConnections() throws Exception {
        getBasesTree().addTreeSelectionListener(ivjEventHandler);
        addPropertyChangeListener(ivjEventHandler);
        getBasesTree().addMouseListener(ivjEventHandler);
        getPopupItemLoad().addActionListener(ivjEventHandler);
        getPopupItemRemove().addActionListener(ivjEventHandler);
        getPopupItemConnect().addActionListener(ivjEventHandler);
        getPopupItemDisconnect().addActionListener(ivjEventHandler);
        // The model listener is added here, before initialize attaches the model to the tree, so
        // events from the first model updates already reach the delayed restore.
        getBasesTreeModel().addTreeModelListener(ivjEventHandler);
        connPtoP1SetTarget();
    }

    /**
     * Initializes the panel, its listeners and the tree display.
     */
    private void initialize() {
        try {
            setName("DatabaseTree");
            setLayout(new java.awt.BorderLayout());
            setSize(361, 144);
            add(getTreeScrollPane(), "Center");
            // initConnections needs the scroll pane, tree and popup items, which the getters above
            // create on first use.
            initConnections();
        }
        catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }

        // Runs outside the try block, so the model is attached and the tree is styled even when
        // setup above failed and was reported.
        BasesTreeModel.setJTree(getBasesTree(), getBasesTreeModel());
        getBasesTree().setCellRenderer(new DatabaseTreeCellRenderer());
        getBasesTree().setScrollsOnExpand(true);
        // The root is hidden, so top-level rows are connections; this is why a path count of 2
        // means a connection node elsewhere in this class.
        getBasesTree().setRootVisible(false);
        getBasesTree().setShowsRootHandles(true);
    }

    private void onMousePressed(MouseEvent mouseEvent) {
        try {
            // getClosestPathForLocation returns the nearest row even for a click below the last
            // row; null only occurs when the tree has no rows.
            TreePath currentPath = getBasesTree().getClosestPathForLocation(mouseEvent.getPoint().x, mouseEvent.getPoint().y);
            if(currentPath == null) {
                return;
            }
            // Count 2 is the hidden root plus a connection node, and the connection's pool state
            // decides which popup items are enabled.
            if(currentPath.getPathCount() == 2) {
                BasesTreeNode currentNode = (BasesTreeNode)currentPath.getPathComponent(1);
                JanisConnectionId connId = (JanisConnectionId)currentNode.getId();

                // Codes 1 and 4 allow connect, 2 allows only remove, 3 allows disconnect, and 5
                // disables all three. Any other code keeps the previous enablement and logs a
                // warning. Load is never disabled here.
                switch(JanisConnectionsPool.getState(connId)) {

                    case 1:
                    case 4:
                        getPopupItemConnect().setEnabled(true);
                        getPopupItemDisconnect().setEnabled(false);
                        getPopupItemRemove().setEnabled(true);
                        break;
                    case 2:
                        getPopupItemConnect().setEnabled(false);
                        getPopupItemDisconnect().setEnabled(false);
                        getPopupItemRemove().setEnabled(true);
                        break;
                    case 3:
                        getPopupItemConnect().setEnabled(false);
                        getPopupItemDisconnect().setEnabled(true);
                        getPopupItemRemove().setEnabled(true);
                        break;
                    case 5:
                        getPopupItemConnect().setEnabled(false);
                        getPopupItemDisconnect().setEnabled(false);
                        getPopupItemRemove().setEnabled(false);
                        break;
                    default:
                        logger.warn("Unexpected connection state in baseTree_MousePressed");
                        break;
                }
            }
            else {
                // For nodes below a connection, connect is disabled while remove and disconnect
                // are enabled; those actions use the connection node at the top of the selected
                // path.
                getPopupItemRemove().setEnabled(true);
                getPopupItemConnect().setEnabled(false);
                getPopupItemDisconnect().setEnabled(true);
            }

            // The popup is checked on press and on release because Swing reports isPopupTrigger on
            // press on some platforms and on release on others.
            maybeShowPopup(mouseEvent);
        }
        catch(Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void onMouseReleased(MouseEvent mouseEvent) {
        try {
            maybeShowPopup(mouseEvent);
        }
        catch(Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Moves the selection to the row under the mouse before showing the menu, because every menu
     * action reads the tree selection rather than the click position. A click off any row (row -1)
     * keeps the old selection.
     */
    private void maybeShowPopup(MouseEvent e) {

        // Select the item under the popup trigger
        int row = getBasesTree().getRowForLocation(e.getPoint().x, e.getPoint().y);
        if(row != -1) {
            getBasesTree().setSelectionRow(row);
        }

        getTreeScrollPane().getViewport().getViewPosition();

        if(e.isPopupTrigger()) {
            Trace.user.info("DatabaseTree : show popup");
            JPopupMenu popup = getPopupMenu();
            // The menu is shown at a point computed by the toolbox from the menu and the event,
            // relative to the tree.
            Point location = PopupMenuToolbox.getSuitablePoint(popup, e);
            getPopupMenu().show(getBasesTree(), location.x, location.y);
        }
    }

    /**
     * Items are created once and then reused; connect, disconnect and remove start disabled until
     * a mouse press sets their state.
     */
    private JMenuItem getPopupItemConnect() {
        if(ivjMenuItemConnect == null) {
            try {
                ivjMenuItemConnect = new javax.swing.JMenuItem();
                ivjMenuItemConnect.setName("ConnectItem");
                ivjMenuItemConnect.setMnemonic(java.awt.event.KeyEvent.VK_C);
                ivjMenuItemConnect.setText("Connect");
                ivjMenuItemConnect.setEnabled(false);
            }
            catch(java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMenuItemConnect;
    }

    private JMenuItem getPopupItemDisconnect() {
        if(ivjMenuItemDisconnect == null) {
            try {
                ivjMenuItemDisconnect = new javax.swing.JMenuItem();
                ivjMenuItemDisconnect.setName("DisconnectItem");
                ivjMenuItemDisconnect.setText("Disconnect");
                ivjMenuItemDisconnect.setEnabled(false);
            }
            catch(java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMenuItemDisconnect;
    }

    private JMenuItem getPopupItemLoad() {
        if(ivjMenuItemLoad == null) {
            try {
                ivjMenuItemLoad = new javax.swing.JMenuItem();
                ivjMenuItemLoad.setName("LoadMenu");
                ivjMenuItemLoad.setMnemonic('L');
                // Load and remove labels come from the "strings" resource bundle, while connect
                // and disconnect use fixed English text.
                ivjMenuItemLoad.setText(resstrings.getString("databasetree.loadItem"));
            }
            catch(java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMenuItemLoad;
    }

    private JMenuItem getPopupItemRemove() {
        if(ivjMenuItemRemove == null) {
            try {
                ivjMenuItemRemove = new javax.swing.JMenuItem();
                ivjMenuItemRemove.setName("RemoveItem");
                ivjMenuItemRemove.setMnemonic('R');
                ivjMenuItemRemove.setText(resstrings.getString("databasetree.removeItem"));
                ivjMenuItemRemove.setEnabled(false);
            }
            catch(java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMenuItemRemove;
    }

    /**
     * Builds the menu once from the four item getters, so the same item instances are compared by
     * source in actionPerformed.
     */
    private JPopupMenu getPopupMenu() {
        if(ivjPopupMenu == null) {
            try {
                ivjPopupMenu = new javax.swing.JPopupMenu();
                ivjPopupMenu.setName("PopupMenu");
                ivjPopupMenu.add(getPopupItemLoad());
                ivjPopupMenu.add(getPopupItemConnect());
                ivjPopupMenu.add(getPopupItemDisconnect());
                ivjPopupMenu.add(getPopupItemRemove());
            }
            catch(java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjPopupMenu;
    }

    /**
     * Connects the connection at index 1 of the selection, so any node under a connection acts on
     * that connection. A connection error is shown in a dialog; any other failure goes to the
     * shared error handler.
     */
    private void onPopupItemConnect(ActionEvent event) {
        try {
            TreePath currentSelection = getBasesTree().getSelectionPath();
            if(currentSelection == null) {
                Trace.user.warn("DatabaseTree : connect : no selection");
                return;
            }
            if(currentSelection.getPathCount() >= 1) {
                BasesTreeNode currentNode = (BasesTreeNode)currentSelection.getPathComponent(1);
                JanisConnectionId connId = (JanisConnectionId)currentNode.getId();
                Trace.user.info("DatabaseTree : connect : " + connId.toString());
                try {
                    JanisConnectionsPool.connect(connId, true);
                }
                catch(JanisConnectionException e) {
                    ConnectionExceptionDialog.showConnectionException(this, e, "Connect base error");
                }
            }
        }
        catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Disconnects the connection that owns the selected node, reporting pool errors in a dialog
     * the same way as connect.
     */
    private void onPopupItemDisconnect(ActionEvent event) {
        try {
            TreePath currentSelection = getBasesTree().getSelectionPath();
            if(currentSelection == null) {
                Trace.user.warn("DatabaseTree : disconnect : no selection");
                return;
            }
            if(currentSelection.getPathCount() >= 1) {
                BasesTreeNode currentNode = (BasesTreeNode)currentSelection.getPathComponent(1);
                JanisConnectionId connId = (JanisConnectionId)currentNode.getId();
                Trace.user.info("DatabaseTree : disconnect : " + connId.toString());
                try {
                    JanisConnectionsPool.disconnect(connId);
                }
                catch(JanisConnectionException e) {
                    ConnectionExceptionDialog.showConnectionException(this, e, "Disconnect base error");
                }
            }
        }
        catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Opens a new connection chooser dialog; the selected connection id is used only in the trace
     * message.
     */
    private void onPopupItemEdit(ActionEvent event) {
        try {
            TreePath currentSelection = getBasesTree().getSelectionPath();
            if(currentSelection == null) {
                Trace.user.warn("DatabaseTree : edit : no selection");
                return;
            }
            if(currentSelection.getPathCount() >= 1) {
                BasesTreeNode currentNode = (BasesTreeNode)currentSelection.getPathComponent(1);
                JanisConnectionId connId = (JanisConnectionId)currentNode.getId();
                Trace.user.info("DatabaseTree : edit : " + connId.toString());
                ConnectionChooserComponent ccc = new ConnectionChooserComponent();
                ccc.showDialog(this, "Edit connection");
            }
        }
        catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }


    /**
     * Needs no selection; opens the pool load dialog over the frame given to setOwner.
     */
    private void onPopupItemLoad(ActionEvent event) {
        try {
            Trace.user.info("DatabaseTree : load");
            ConnectionChooserComponent.showConnectionPoolLoadDialog(dialogParentFrame);
        }
        catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Removes the connection that owns the selected node from the pool; pool errors are shown in a
     * dialog.
     */
    private void onPopupItemRemove(ActionEvent event) {
        try {
            TreePath currentSelection = getBasesTree().getSelectionPath();
            if(currentSelection == null) {
                Trace.user.warn("DatabaseTree : remove : no selection");
                return;
            }
            if(currentSelection.getPathCount() >= 1) {
                BasesTreeNode currentNode = (BasesTreeNode)currentSelection.getPathComponent(1);
                JanisConnectionId connId = (JanisConnectionId)currentNode.getId();
                Trace.user.info("DatabaseTree : remove : " + connId.toString());
                try {
                    JanisConnectionsPool.remove(connId);
                }
                catch(JanisConnectionException e) {
                    ConnectionExceptionDialog.showConnectionException(this, e, "Remove base error");
                }
            }
        }
        catch(java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * One listener for all event sources; each callback checks the event source and forwards to
     * the matching private method of the panel.
     */
    private class IvjEventHandler implements javax.swing.event.TreeSelectionListener, java.awt.event.MouseListener, java.awt.event.ActionListener, java.beans.PropertyChangeListener, javax.swing.event.TreeModelListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            // Sources are compared by identity with the lazily created items, so each getter
            // returns the same instance that was registered.
            if(e.getSource() == DatabaseTree.this.getPopupItemLoad()) {
                onPopupItemLoad(e);
            }
            if(e.getSource() == DatabaseTree.this.getPopupItemRemove()) {
                onPopupItemRemove(e);
            }
            if(e.getSource() == DatabaseTree.this.getPopupItemConnect()) {
                onPopupItemConnect(e);
            }
            if(e.getSource() == DatabaseTree.this.getPopupItemDisconnect()) {
                onPopupItemDisconnect(e);
            }

        }

        public void mouseClicked(java.awt.event.MouseEvent e) {}

        public void mouseEntered(java.awt.event.MouseEvent e) {}

        public void mouseExited(java.awt.event.MouseEvent e) {}

        public void mousePressed(java.awt.event.MouseEvent e) {
            if(e.getSource() == DatabaseTree.this.getBasesTree()) {
                onMousePressed(e);
            }

        }

        public void mouseReleased(java.awt.event.MouseEvent e) {
            if(e.getSource() == DatabaseTree.this.getBasesTree()) {
                onMouseReleased(e);
            }
        }

        public void propertyChange(java.beans.PropertyChangeEvent evt) {
            // Only this panel's selectedTreePath changes are mirrored into the tree; other bound
            // properties are ignored.
            if(evt.getSource() == DatabaseTree.this && evt.getPropertyName().equals("selectedTreePath")) {
                connPtoP1SetSource();
            }
        }

        public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
            if(e.getSource() == DatabaseTree.this.getBasesTree()) {
                connPtoP1SetTarget();
            }
        }

        public void treeNodesChanged(TreeModelEvent e) {
            onTreeNodesChanged(e);
        }

        public void treeNodesInserted(TreeModelEvent e) {
            onTreeNodesInserted(e);
        }

        public void treeNodesRemoved(TreeModelEvent e) {
            onTreeNodesRemoved(e);
        }

        public void treeStructureChanged(TreeModelEvent e) {
            onTreeStructureChanged(e);
        }
    }
    /**
     * Saved id strings for the four levels, decoded on each retry rather than once, so a level
     * that could not be decoded earlier may succeed on a later call.
     */
    private static class DelayedSelection {
        private String connectionIdStr;
        private String datatypeIdStr;
        private String datasetIdStr;
        private String categoryIdStr;

        public DelayedSelection(String connectionIdStr, String datatypeIdStr, String datasetIdStr, String categoryIdStr) {
            this.connectionIdStr = connectionIdStr;
            this.datatypeIdStr = datatypeIdStr;
            this.datasetIdStr = datasetIdStr;
            this.categoryIdStr = categoryIdStr;
        }

        /**
         * Returns refs for as many leading levels as decode in order, stopping at the first null
         * string, null id or decode failure. A null or blank connection string gives empty refs;
         * if the datatype cannot be decoded, the result holds the connection only.
         */
        public AbsoluteRefs decodeMaximum() {

            if ((connectionIdStr == null) || (connectionIdStr.trim().length() == 0)) {
                return new AbsoluteRefs();
            }

            AbsoluteRefs result = new AbsoluteRefs();
            try {
                JanisConnectionId connectionId = JanisConnectionIdFactory.buildFromString(connectionIdStr);
                if (connectionId == null) { return result; }
                result.setConnectionId(connectionId);
            }
            catch(UnknownDatabaseLevelId e) {
                logger.info("Cannot decode " + connectionIdStr);
                return result;
            }

            if (datatypeIdStr == null) { return result; }
            try {
                DataTypeId datatypeId = DataTypeId.decode(datatypeIdStr);
                if (datatypeId == null) { return result; }
                result.setDatatypeId(datatypeId);
            }
            catch(UnknownDatabaseLevelId e) {
                logger.info("Cannot decode " + datatypeIdStr);
                return result;
            }

            if (datasetIdStr == null) { return result; }
            // Unlike the other levels, the dataset decode sits outside a try block, so whatever it
            // throws reaches the caller of decodeMaximum.
            DataSetId datasetId = DataSetId.decode(datasetIdStr);
            result.setDatasetId(datasetId);

            if (categoryIdStr == null) { return result; }
            try {
                CategoryId categoryId = CategoryId.decode(categoryIdStr);
                result.setCategoryId(categoryId);
            }
            catch(UnknownDatabaseLevelId e) {
                logger.info("Cannot decode " + categoryIdStr);
                return result;
            }

            return result;
        }
    }
    }
