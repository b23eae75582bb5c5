/*
 * Edits a list of keyword search criteria as a three-column Swing table: a remove button, a
 * keyword chosen from a combo box, and a coded string value whose choices depend on that keyword.
 * MyTableModel holds mutable TableRow objects and keeps a row with no keyword at the end for new
 * input, and getKeywordsCriteria turns each row that has a keyword into a KeywordCriteria.
 * setLookups must run before values are edited: it loads the map's keys into the keyword combo
 * boxes and hands the whole map to the value editor, which picks the Set for each row's keyword.
 * Each renderer and editor is created lazily once, registered with the table by column class, and
 * reused for every cell of its column.
 */
package janus.gui.search.exfor;

import janus.JanisErrorHandler;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.data.dictionaries.codes.DicAnalysisCodes;
import janus.data.dictionaries.codes.DicKeywordCodes;
import janus.data.dictionaries.codes.DicMethodCodes;
import janus.data.dictionaries.codes.KeywordCode;
import janus.data.dictionaries.institutes.DicFacilityCodes;
import janus.database.exfor.KeywordCriteria;
import janus.database.exfor.KeywordsCriteria;
import janus.database.search.SearchCriteria;
import janus.database.search.StringCriteria;
import janus.gui.EditorException;
import janus.gui.search.CriteriaEditor;
import janus.gui.search.StringCodeCriteriaEditor;
import janus.tools.JComponentTestBench;
import janus.tools.table.ButtonEditor;
import janus.tools.table.ButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Implements CriteriaEditor so it can stand wherever a generic criteria editor is expected;
 * getCriteria and setCriteria only delegate to the keyword-typed methods.
 */
public class KeywordsCriteriaEditor extends JPanel implements CriteriaEditor {

    /**
     * The class object is resolved by name through loadClass and cached in the static field on
     * first use.
     */
    private static final Logger logger = Logger.getLogger(KeywordsCriteriaEditor.KeywordsCriteriaEditorClass == null ? (KeywordsCriteriaEditor.KeywordsCriteriaEditorClass = loadClass("janus.gui.search.exfor.KeywordsCriteriaEditor")) : KeywordsCriteriaEditor.KeywordsCriteriaEditorClass);

    private JScrollPane jScrollPane = null;
    private JTable jTable = null;
    /**
     * Created by getMyTableModel and installed in the table by getJTable, so the model read by the
     * public methods is the one the table displays.
     */
    private MyTableModel tableModel;

    /**
     * These four are created on their first getter call; the same instances are registered as
     * table defaults and receive the lookups in setLookups.
     */
    private KeywordCodeRenderer keywordCodeRenderer = null;
    private KeywordCodeEditor keywordCodeEditor = null;
    private StringCriteriaCellRenderer stringCriteriaCellRenderer = null;
    private StringCriteriaCellEditor stringCriteriaCellEditor = null;

    /**
     * This is the default constructor
     */
    public KeywordsCriteriaEditor() {
        super();
        // Builds the table here, so jTable is non-null before setLookups or any renderer reads the
        // field directly.
        initialize();
    }

    /**
     * Manual test harness: loads the method, facility and analysis dictionaries into a lookup map
     * keyed by their KeywordCode, builds an empty and a one-row sample criteria, and exposes each
     * public method as a bench button.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            DicKeywordCodes dicKeyword = ArcDicResourceProvider.INSTANCE.getKeywordCodes();
            // Same shape setLookups expects: each KeywordCode maps to the Set of codes offered for
            // that keyword's value cell.
            Map lookupsMap = new HashMap();

            DicMethodCodes dicMethods = ArcDicResourceProvider.INSTANCE.getMethodCodes();
            Set methodsSet = new HashSet();
            // Each dictionary key is turned into its code object; the Set of those objects becomes
            // the value choices for the METHOD keyword.
            for (Iterator it = dicMethods.keyIterator(); it.hasNext();) {
                String key = (String) it.next();
                methodsSet.add(dicMethods.getMethodCode(key));
            }
            lookupsMap.put(dicKeyword.getKeywordCode("METHOD"), methodsSet);

            DicFacilityCodes dicFacilityCodes = ArcDicResourceProvider.INSTANCE.getFacilityCodes();
            Set facilitySet = new HashSet();
            for (Iterator it = dicFacilityCodes.keyIterator(); it.hasNext();) {
                String key = (String) it.next();
                facilitySet.add(dicFacilityCodes.getFacilityCode(key));
            }
            lookupsMap.put(dicKeyword.getKeywordCode("FACILITY"), facilitySet);

            DicAnalysisCodes dicAnalysisCodes = ArcDicResourceProvider.INSTANCE.getAnalysisCodes();
            Set analysisSet = new HashSet();
            for (Iterator it = dicAnalysisCodes.keyIterator(); it.hasNext();) {
                String key = (String) it.next();
                analysisSet.add(dicAnalysisCodes.getAnalysisCode(key));
            }
            lookupsMap.put(dicKeyword.getKeywordCode("ANALYSIS"), analysisSet);

            KeywordsCriteria kwsCriteriaEmpty = new KeywordsCriteria();

            List list = new ArrayList();
            // One FACILITY row whose value is the string criteria "ACCEL"; setting this sample
            // shows a filled row followed by the empty row.
            list.add(new KeywordCriteria(dicKeyword.getKeywordCode("FACILITY"), new StringCriteria("ACCEL", false, false)));
            KeywordsCriteria kwsCriteriaSample = new KeywordsCriteria(list);

            JComponentTestBench bench = new JComponentTestBench(new KeywordsCriteriaEditor());
            {
                // Each button names the method to call, its parameter type and the argument, so
                // the bench can find and invoke the method by reflection.
                bench.addButton("setKeywordsCriteria(empty)",
                        "setKeywordsCriteria",
                        keywordsCriteriaClass == null ? (keywordsCriteriaClass = loadClass("janus.database.exfor.KeywordsCriteria")) : keywordsCriteriaClass,
                        kwsCriteriaEmpty);

                bench.addButton("setKeywordsCriteria(sample)",
                        "setKeywordsCriteria",
                        keywordsCriteriaClass == null ? (keywordsCriteriaClass = loadClass("janus.database.exfor.KeywordsCriteria")) : keywordsCriteriaClass,
                        kwsCriteriaSample);

                bench.addButton("setLookups(xx)",
                        "setLookups",
                        mapClass == null ? (mapClass = loadClass("java.util.Map")) : mapClass,
                        lookupsMap);

                // A primitive parameter type is paired with a Boolean wrapper argument, as
                // reflective invocation requires.
                bench.addButton("setEnabledCriteriaEditor(true)",
                        "setEnabledCriteriaEditor",
                        boolean.class,
                        Boolean.TRUE);

                bench.addButton("setEnabledCriteriaEditor(false)",
                        "setEnabledCriteriaEditor",
                        boolean.class,
                        Boolean.FALSE);
                bench.addButton("reset()",
                        "reset",
                        new Class[]{},
                        new Object[]{});
                bench.go();
            }
        } catch (Throwable exception) {
            // Any failure, including a dictionary that cannot be loaded, is printed instead of
            // rethrown.
            exception.printStackTrace(System.out);
        }
    }


    public SearchCriteria getCriteria() throws EditorException {
        return this.getKeywordsCriteria();
    }

    /**
     * This method returns the KeywordsCriteria representing the whole entered search criteria.
     *
     * @return the criteria entered.
     * @throws EditorException if an error occure
     */
    public KeywordsCriteria getKeywordsCriteria() throws EditorException {
        // Only rows with a keyword are kept, so the trailing empty row is skipped; for rows
        // [FACILITY/ACCEL, empty] the result holds one KeywordCriteria.
        List list = new ArrayList();
        int nbRows = this.getMyTableModel().getRowCount();
        for (int i = 0; i < nbRows; i++) {
            final TableRow row = this.getMyTableModel().getRowAt(i);
            if (!row.isEmpty()) {
                // keywordCriteria may still be null here when a keyword was chosen but no value
                // entered, or when a keyword change cleared the value.
                list.add(new KeywordCriteria(row.keywordCode, row.keywordCriteria));
            }
        }
        return new KeywordsCriteria(list);

    }

    /**
     * Reset the editor to default state.
     */
    public void reset() {
        ((MyTableModel) this.getJTable().getModel()).reset();
    }

    /**
     * Fill the editor with a given criteria.
     *
     * @param criteria the criteria new criteria to set
     */
    public void setCriteria(SearchCriteria criteria) {
        // A SearchCriteria of any other type makes this cast throw ClassCastException.
        this.setKeywordsCriteria((KeywordsCriteria) criteria);
    }

    /**
     * Fill the editor with a given criteria.
     *
     * @param keywordsCriteria the criteria new criteria to set
     */
    public void setKeywordsCriteria(KeywordsCriteria keywordsCriteria) {
        // Pending edits are cancelled first so an open editor does not later write its value into
        // the rows that reset replaces.
        this.getKeywordCodeEditor().cancelCellEditing();
        this.getStringCriteriaCellEditor().cancelCellEditing();
        // reset leaves a single empty row; inserting at 0, 1, 2 and so on places the given
        // criteria before it in their original order, so two criteria end up as rows 0 and 1 with
        // the empty row at 2.
        this.getMyTableModel().reset();
        // keywordsCriteria must not be null, since its list is read without a check.
        final List list = keywordsCriteria.getKeywordCriteriaList();
        int iCriteria = 0;
        for (Iterator it = list.iterator(); it.hasNext();) {
            final KeywordCriteria kwCriteria = (KeywordCriteria) it.next();
            this.getMyTableModel().insertRow(iCriteria++, new TableRow(kwCriteria));
        }
    }

    public void setEnabledCriteriaEditor(boolean newState) {
        // Only the table is switched; the keyword renderer reads jTable.isEnabled on every paint,
        // so the cells follow this state.
        this.getJTable().setEnabled(newState);
    }

    /**
     * The criteria editor need some lookups objects. This method sets them.
     *
     * @param lookupsMap A Map with a KeywordCode as key and a Set of codes as value
     */
    public void setLookups(Map lookupsMap) {
        // The TreeSet sorts the map's keys by natural order, so KeywordCode keys must be mutually
        // comparable; both combo boxes then list keywords in that sorted order.
        final SortedSet keywordCodesSet = new TreeSet(lookupsMap.keySet());
        final KeywordCode[] keywordCodes = (KeywordCode[]) (KeywordCode[]) keywordCodesSet.toArray(new KeywordCode[]{});
        // Renderer and editor get the same array so the combo shown while painting matches the one
        // shown while editing.
        this.getKeywordCodeRenderer().setLookups(keywordCodes);
        this.getKeywordCodeEditor().setLookups(keywordCodes);
        // The whole map is kept; the value editor picks the Set for a row only when that row's
        // value cell is edited.
        this.getStringCriteriaCellEditor().setLookups(lookupsMap);
        // Set initial size for the editor
        final TableColumnModel columnModel = this.jTable.getColumnModel();
        // The keyword column is widened to the editor combo's preferred width, which depends on
        // the items just loaded.
        columnModel.getColumn(1).setPreferredWidth(this.getKeywordCodeEditor().getComponent().getPreferredSize().width);
    }

    /**
     * Lazy getters: getJTable and the public methods rely on each returning one shared instance.
     */
    private MyTableModel getMyTableModel() {
        if (this.tableModel == null) {
            this.tableModel = new MyTableModel();
        }
        return this.tableModel;
    }

    private KeywordCodeEditor getKeywordCodeEditor() {
        if (this.keywordCodeEditor == null) {
            this.keywordCodeEditor = new KeywordCodeEditor(this);
        }
        return this.keywordCodeEditor;
    }

    private KeywordCodeRenderer getKeywordCodeRenderer() {
        if (this.keywordCodeRenderer == null) {
            this.keywordCodeRenderer = new KeywordCodeRenderer(this);
        }
        return this.keywordCodeRenderer;
    }

    public StringCriteriaCellRenderer getStringCriteriaCellRenderer() {
        if (this.stringCriteriaCellRenderer == null) {
            this.stringCriteriaCellRenderer = new StringCriteriaCellRenderer(this);
        }
        return this.stringCriteriaCellRenderer;
    }

    public StringCriteriaCellEditor getStringCriteriaCellEditor() {
        if (this.stringCriteriaCellEditor == null) {
            this.stringCriteriaCellEditor = new StringCriteriaCellEditor(this);
        }
        return this.stringCriteriaCellEditor;
    }

    /**
     * This method initializes jTable
     *
     * @return javax.swing.JTable
     */
    private JTable getJTable() {
        // The table is configured once; later calls return the same component.
        if (jTable == null) {
            jTable = new JTable();
            // With AUTO_RESIZE_LAST_COLUMN the coded value column absorbs width changes, keeping
            // the button and keyword columns at their set widths.
            jTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            jTable.setModel(this.getMyTableModel());
            final int heightKeywordRenderer = this.getKeywordCodeRenderer().getPreferredSize().height;
            final int heightStringCriteriaCellRenderer = this.getStringCriteriaCellRenderer().getPreferredSize().height;
            // Row height is the larger of the two renderers' preferred heights so a combo box fits
            // in every row.
            jTable.setRowHeight(Math.max(heightKeywordRenderer, heightStringCriteriaCellRenderer));

            final TableColumnModel columnModel = jTable.getColumnModel();
            // Column 1 starts at 50 pixels until setLookups widens it; column 0 holds only the
            // remove button and is capped at 30.
            columnModel.getColumn(1).setPreferredWidth(50);
            columnModel.getColumn(0).setPreferredWidth(30);
            columnModel.getColumn(0).setMaxWidth(30);


            // Editors and renderers are chosen by column class; getColumnClass maps column 0 to
            // ButtonRemove, 1 to KeywordCode and 2 to StringCriteria, so each registration reaches
            // one column.
            jTable.setDefaultEditor(keywordCodeClass == null ? (keywordCodeClass = loadClass("janus.data.dictionaries.codes.KeywordCode")) : keywordCodeClass, this.getKeywordCodeEditor());
            jTable.setDefaultRenderer(keywordCodeClass == null ? (keywordCodeClass = loadClass("janus.data.dictionaries.codes.KeywordCode")) : keywordCodeClass, this.getKeywordCodeRenderer());
            jTable.setDefaultEditor(stringCriteriaClass == null ? (stringCriteriaClass = loadClass("janus.database.search.StringCriteria")) : stringCriteriaClass, this.getStringCriteriaCellEditor());
            jTable.setDefaultRenderer(stringCriteriaClass == null ? (stringCriteriaClass = loadClass("janus.database.search.StringCriteria")) : stringCriteriaClass, this.getStringCriteriaCellRenderer());

            ButtonEditor buttonRemoveEditor = new ButtonEditor();
            // ButtonRemove is only a key for this lookup; no instance is needed because getValueAt
            // supplies the cell value.
            jTable.setDefaultEditor(buttonRemoveClass == null ? (buttonRemoveClass = loadClass("janus.gui.search.exfor.KeywordsCriteriaEditor$MyTableModel$ButtonRemove")) : buttonRemoveClass, buttonRemoveEditor);
            buttonRemoveEditor.addListener(new ButtonEditor.Listener() {

                // Removes the clicked row; the empty row cannot be removed this way because
                // isCellEditable refuses its remove cell.
                public void buttonPressed(int row, int col, Object value) {
                    getMyTableModel().removeRow(row);
                }
            });

            jTable.setDefaultRenderer(buttonRemoveClass == null ? (buttonRemoveClass = loadClass("janus.gui.search.exfor.KeywordsCriteriaEditor$MyTableModel$ButtonRemove")) : buttonRemoveClass, new ButtonRenderer());
        }
        return jTable;
    }

    /**
     * This method initializes jScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            jScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            jScrollPane.setViewportView(getJTable());
        }
        return jScrollPane;
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Failures are passed to JanisErrorHandler instead of propagating, so the constructor does
        // not throw.
        try {
            this.setName("KeywordCriteriaEditor");
            this.setBorder(new TitledBorder("Keywords"));
            this.setLayout(new BorderLayout());
            this.add(this.getJScrollPane(), "Center");
            initConnections();
            // Preferred size of the whole panel, including the titled border, before any layout by
            // a parent.
            this.setPreferredSize(new Dimension(400,100));

        } catch (Throwable t) {
            handleException(t);
        }
    }

    /**
     * This method initializes connections between components.
     */
    private void initConnections() throws Exception {
    }

    private void handleException(Throwable exception) {
        JanisErrorHandler.catchError(exception);
    }

    /**
     * Resolves a class by name and caches nothing itself; callers store the result in one of the
     * static fields below.
     */
    static Class loadClass(String className) {
        try
                        {
            return Class.forName(className);
                        }
                catch (ClassNotFoundException e)
                       {
            // Turns the checked ClassNotFoundException into an Error, so callers in initializers
            // and getters need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
                       }
    }


    /**
     * Each field is null until its first use, when the `field == null ? (field = loadClass(...)) :
     * field` pattern loads and stores it.
     */
    static Class KeywordsCriteriaEditorClass;
    static Class keywordCodeClass;
    static Class stringCriteriaClass;
    static Class buttonRemoveClass;
    static Class keywordsCriteriaClass;
    static Class mapClass;


//-------------------------------------------------------------------- inner classes

    private static class StringCriteriaCellEditor extends AbstractCellEditor implements TableCellEditor {

        /**
         * One StringCodeCriteriaEditor is reused for every value cell; each edit reloads its
         * lookups and value.
         */
        private StringCodeCriteriaEditor stringCodeCriteriaEditor;
        /**
         * Null until setLookups runs; getTableCellEditorComponent reads it, so setLookups must be
         * called before a value cell is edited.
         */
        private Map lookupsMap;
        private final KeywordsCriteriaEditor editor;

        public StringCriteriaCellEditor(KeywordsCriteriaEditor editor) {
            super();
            this.editor = editor;
            this.stringCodeCriteriaEditor = new StringCodeCriteriaEditor();
        }

        public void setLookups(Map lookupsMap) {
            this.lookupsMap = lookupsMap;
        }

        /**
         * Null is returned when the nested editor rejects its input, and setValueAt then stores
         * null as the row's value.
         */
        public Object getCellEditorValue() {
            try {
                return this.stringCodeCriteriaEditor.getStringCriteria();
            } catch (EditorException e) {
                logger.error(e);
                return null;
            }
        }

        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
            // Colours follow the table's selection so the editor blends with the row it covers.
            if (isSelected) {
                this.stringCodeCriteriaEditor.setForeground(table.getSelectionForeground());
                this.stringCodeCriteriaEditor.setBackground(table.getSelectionBackground());
            } else {
                this.stringCodeCriteriaEditor.setForeground(table.getForeground());
                this.stringCodeCriteriaEditor.setBackground(table.getBackground());
            }
            // The row is read from the model to learn its keyword, because the cell value alone
            // does not carry it.
            final TableRow tableRow = ((MyTableModel) table.getModel()).getRowAt(row);
            // isCellEditable allows only the keyword column on an empty row, so reaching here
            // means that rule was bypassed.
            if (tableRow.isEmpty()) {
                throw new IllegalStateException("StringCriteria should be uneditable for an empty row");
            }
            // The choices come from the set for this row's keyword; a keyword missing from the map
            // yields null lookups.
            final Set lookups = (Set) lookupsMap.get(tableRow.keywordCode);
            this.stringCodeCriteriaEditor.setLookups(lookups);
            try {
                // The value is null when the row's keyword was just chosen or changed.
                this.stringCodeCriteriaEditor.setStringCriteria((StringCriteria) value);
            } catch (EditorException e) {
                logger.error(e);
            }
            return this.stringCodeCriteriaEditor;
        }


        public boolean stopCellEditing() {
            return super.stopCellEditing();
        }
    }

    /**
     * Paints value cells as a label showing the criteria's code; one label instance paints every
     * cell.
     */
    private static class StringCriteriaCellRenderer extends JLabel implements TableCellRenderer {
        private final KeywordsCriteriaEditor editor;

        public StringCriteriaCellRenderer(KeywordsCriteriaEditor editor) {
            super();
            this.editor = editor;
            // Opaque so the background colours set per cell are actually painted.
            this.setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            this.editor.setEnabledCriteriaEditor(this.editor.jTable.isEnabled());
            if (isSelected) {
                this.setForeground(table.getSelectionForeground());
                this.setBackground(table.getSelectionBackground());
            } else {
                this.setForeground(table.getForeground());
                this.setBackground(table.getBackground());
            }
            final StringCriteria stringCriteria = (StringCriteria) value;
            // The value is null for the empty row and for a keyword whose value is unset, and
            // shows as blank text.
            this.setText(stringCriteria == null ? "" : stringCriteria.code());
            return this;
        }
    }

    /**
     * Wraps a combo box of keyword codes; it is empty until setLookups fills it.
     */
    private static class KeywordCodeEditor extends DefaultCellEditor {

        private final KeywordsCriteriaEditor editor;

        public KeywordCodeEditor(KeywordsCriteriaEditor editor) {
            super(new JComboBox(new KeywordCode[]{}));
            this.editor = editor;
            final JComboBox jCombobox = (JComboBox) getComponent();
            jCombobox.setRenderer(new KeywordCodeListCellRenderer(editor));
        }

        public void setLookups(KeywordCode[] items) {
            final JComboBox jCombobox = (JComboBox) getComponent();
            // Old items are removed first so repeated setLookups calls replace the list instead of
            // appending duplicates.
            jCombobox.removeAllItems();
            for (int i = 0; i < items.length; i++) {
                jCombobox.addItem(items[i]);

            }
        }


        public Object getCellEditorValue() {
            final JComboBox jCombobox = (JComboBox) getComponent();
            // The selected keyword becomes the row's keyword through setValueAt; it may be null if
            // nothing is selected.
            return jCombobox.getSelectedItem();
        }

        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
            final JComboBox jCombobox = (JComboBox) getComponent();
            if (isSelected) {
                jCombobox.setForeground(table.getSelectionForeground());
                jCombobox.setBackground(table.getSelectionBackground());
            } else {
                jCombobox.setForeground(table.getForeground());
                jCombobox.setBackground(table.getBackground());
            }
            // Preselects the row's current keyword; for the empty row the value is null, which
            // leaves no selection.
            jCombobox.setSelectedItem(value);
            return getComponent();
        }
    }


    /**
     * Uses a combo box as renderer so keyword cells look like the editor even while not being
     * edited; one instance paints every row by resetting its selection.
     */
    private static class KeywordCodeRenderer extends JComboBox implements TableCellRenderer {

        private final KeywordsCriteriaEditor editor;

        public KeywordCodeRenderer(KeywordsCriteriaEditor editor) {
            super(new KeywordCode[]{});
            this.editor = editor;
            this.setOpaque(true);
            this.setRenderer(new KeywordCodeListCellRenderer(editor));
        }

        public void setLookups(KeywordCode[] items) {
            this.removeAllItems();
            for (int i = 0; i < items.length; i++) {
                this.addItem(items[i]);

            }
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Greys the combo out whenever the table is disabled through setEnabledCriteriaEditor.
            this.setEnabled(this.editor.jTable.isEnabled());
            // The value is null for the empty row, which clears the selection for that paint.
            this.setSelectedItem(value);
            return this;
        }
    }


    /**
     * Shared by the keyword renderer and editor so both show each code's expansion text instead of
     * its toString.
     */
    private static class KeywordCodeListCellRenderer extends DefaultListCellRenderer {
        private final KeywordsCriteriaEditor editor;

        private KeywordCodeListCellRenderer(KeywordsCriteriaEditor editor) {
            this.editor = editor;
        }

        public Component getListCellRendererComponent(JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            // A null value, as in a combo with no selection, is passed on as null text.
            final String strValue = value == null ? null : ((KeywordCode) value).getExpansion();
            Component result = super.getListCellRendererComponent(list, strValue, index, isSelected, cellHasFocus);
            // Colours are set again from the list so selected and unselected entries follow the
            // list's own colours.
            if (isSelected) {
                result.setForeground(list.getSelectionForeground());
                result.setBackground(list.getSelectionBackground());
            } else {
                result.setForeground(list.getForeground());
                result.setBackground(list.getBackground());
            }
            return result;
        }
    }


    /**
     * Holds TableRow objects in display order; column indices are fixed by the constants below.
     */
    private static class MyTableModel extends AbstractTableModel {
        private static final int COL_REMOVE = 0;
        private static final int COL_KEYWORD = 1;
        private static final int COL_CODES = 2;
        private ArrayList rows;

        /**
         * Marker type used only as the class of the remove column, so the button editor and
         * renderer can be registered for it.
         */
        public static class ButtonRemove {
        }

        public MyTableModel() {
            this.rows = new ArrayList();
            // Starts with one empty row so the user can pick a first keyword.
            this.rows.add(new TableRow());
        }

        public int getColumnCount() {
            return 3;
        }

        public String getColumnName(int column) {
            switch (column) {
                case COL_REMOVE:
                    return " ";
                case COL_KEYWORD:
                    return "Keyword";
                case COL_CODES:
                    return "Coded value";
                default:
                    throw new RuntimeException("Unexpected column : " + column);
            }
        }

        public Class getColumnClass(int column) {
            switch (column) {
                case COL_REMOVE:
                    return buttonRemoveClass == null ? (buttonRemoveClass = loadClass("janus.gui.search.exfor.KeywordsCriteriaEditor$MyTableModel$ButtonRemove")) : buttonRemoveClass;
                case COL_KEYWORD:
                    return keywordCodeClass == null ? (keywordCodeClass = loadClass("janus.data.dictionaries.codes.KeywordCode")) : keywordCodeClass;
                case COL_CODES:
                    return stringCriteriaClass == null ? (stringCriteriaClass = loadClass("janus.database.search.StringCriteria")) : stringCriteriaClass;
                default:
                    throw new RuntimeException("Unexpected column : " + column);
            }
        }

        public int getRowCount() {
            return this.rows.size();
        }

        public TableRow getRowAt(int row) {
            return (TableRow) this.rows.get(row);
        }

        public void removeRow(int row) {
            this.rows.remove(row);
            this.fireTableRowsDeleted(row, row);
        }

        /**
         * Empty rows return null in every column, so the remove button and value renderers see
         * nothing for them.
         */
        public Object getValueAt(int row, int column) {
            final TableRow r = this.getRowAt(row);
            if (r.isEmpty()) {
                return null;
            }
            switch (column) {
                case COL_REMOVE:
                    // This string is the cell value handed to the button renderer and editor for
                    // the remove column.
                    return "X";
                case COL_KEYWORD:
                    return r.keywordCode;
                case COL_CODES:
                    return r.keywordCriteria;
                default:
                    throw new RuntimeException("Unexpected column : " + column);

            }
        }

        public boolean isCellEditable(int row, int column) {
            final TableRow r = this.getRowAt(row);
            if (r.isEmpty()) {
                // An empty row only lets the keyword be chosen; once it has a keyword all three
                // cells are editable.
                return column == COL_KEYWORD;
            } else {
                return true;
            }
        }

        public void setValueAt(Object aValue, int row, int column) {
            final TableRow r = this.getRowAt(row);
            switch (column) {
                case COL_REMOVE:
                    // Do nothing
                    break;
                case COL_KEYWORD:
                    final KeywordCode oldKeywordCode = r.keywordCode;
                    r.keywordCode = (KeywordCode) aValue;
                    // A changed keyword clears the value, since codes belong to the old keyword's
                    // lookup set; FACILITY/ACCEL changed to METHOD leaves METHOD with a null value
                    // and repaints that cell, while picking the same keyword again keeps ACCEL.
                    if (oldKeywordCode == null ? r.keywordCode != null : !oldKeywordCode.equals(r.keywordCode)) {
                        r.keywordCriteria = null;
                        this.fireTableCellUpdated(row, COL_CODES);
                    }
                    break;
                case COL_CODES:
                    r.keywordCriteria = (StringCriteria) aValue;
                    break;
                default:
                    throw new RuntimeException("Unexpected column : " + column);

            }
            // Make sure we have one empty row
            boolean needEmptyRow = true;
            // After any edit, if no empty row remains (for example the last empty row just got a
            // keyword), one is appended: rows [A, empty] with keyword B set on row 1 become [A, B,
            // empty], with rows inserted at index 2.
            for (Iterator it = rows.iterator(); it.hasNext();) {
                TableRow tableRow = (TableRow) it.next();
                if (tableRow.isEmpty()) {
                    needEmptyRow = false;
                    break;
                }
            }
            if (needEmptyRow) {
                final int iInsertedRow = this.rows.size();
                this.rows.add(new TableRow());
                this.fireTableRowsInserted(iInsertedRow, iInsertedRow);
            }
        }

        public void reset() {
            // A fresh list with one empty row replaces all rows, and fireTableDataChanged makes
            // the table reread everything.
            this.rows = new ArrayList();
            this.rows.add(new TableRow());
            this.fireTableDataChanged();
        }

        public void insertRow(int index, TableRow newRow) {
            // No empty-row check is made here; setKeywordsCriteria relies on reset having already
            // added the empty row.
            this.rows.add(index, newRow);
            this.fireTableRowsInserted(index, index);
        }
    }


    /**
     * Mutable pair edited in place by the model; a row counts as empty only by having no keyword,
     * and its value may be null even when it has one.
     */
    private static class TableRow {
        public KeywordCode keywordCode;
        public StringCriteria keywordCriteria;

        public TableRow(KeywordCriteria kwCriteria) {
            this.keywordCode = kwCriteria.getKeywordCode();
            this.keywordCriteria = kwCriteria.getKeywordCriteria();
        }

        public TableRow() {
            this.keywordCode = null;
            this.keywordCriteria = null;
        }

        /**
         * Only the keyword decides emptiness, so a row whose keyword is set but whose value is
         * null still appears in getKeywordsCriteria.
         */
        public boolean isEmpty() {
            return this.keywordCode == null;
        }
    }

}
