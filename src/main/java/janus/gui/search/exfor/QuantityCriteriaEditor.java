/*
 * Swing panel that edits a quantity search criterion through two coded string fields, a general
 * one and a detailed one, each with its own label in a two-row grid. Each event from the general
 * field's editor narrows the detailed field's lookups to the quantity codes paired with the chosen
 * general code. Those pairs come from the set passed to setQuantityWebQuantities.
 * getQuantityCriteria packs both fields into one QuantityCriteria, and setQuantityCriteria unpacks
 * one back into the fields. Sub-editors and labels are created lazily on first access, and the
 * listener is wired only after layout.
 */
package janus.gui.search.exfor;

import janus.JanisErrorHandler;
import janus.data.dictionaries.ArcDicEntry;
import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.ArcDicResourceProvider;
import janus.data.dictionaries.quantities.DicNewQuantityCodes;
import janus.data.dictionaries.quantities.DicWebQuantityCodes;
import janus.database.exfor.EXFOR_SearchLookupValues;
import janus.database.search.QuantityCriteria;
import janus.database.search.SearchCriteria;
import janus.database.search.StringCriteria;
import janus.gui.EditorException;
import janus.gui.search.CriteriaEditor;
import janus.gui.search.CriteriaEditorEvent;
import janus.gui.search.CriteriaEditorListener;
import janus.gui.search.StringCodeCriteriaEditor;
import janus.tools.JComponentTestBench;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class QuantityCriteriaEditor extends JPanel implements CriteriaEditor {
    
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(QuantityCriteriaEditor.class.getName());
    /**
     * Holds EXFOR_SearchLookupValues.QuantityWebQuantity pairs; it stays null until
     * setQuantityWebQuantities is called, and while it is null or empty, general choices leave the
     * detailed lookups untouched.
     */
    private Set quantityWebQuantities = null;
    private StringCodeCriteriaEditor ivjGeneralQuantityCriteriaEditor = null;
    private StringCodeCriteriaEditor ivjDetailedQuantityCriteriaEditor = null;
    private JLabel ivjLabelGeneralQuantity = null;
    private JLabel ivjLabelDetailedQuantity = null;
    /**
     * Created as a field initializer, so it already exists when a constructor body calls
     * initialize and initConnections registers it.
     */
    private CriteriaEventHandler criteriaEventHandler = new CriteriaEventHandler();
    
    /**
     * Only events whose source is the general editor lead to a refresh, so events from the
     * detailed editor (if it ever gets this listener) cannot narrow its own lookups.
     */
    class CriteriaEventHandler implements CriteriaEditorListener {
        
        public void onCriteriaEditorEvent(CriteriaEditorEvent e) {
            if (e.getSource() == getGeneralQuantityCriteriaEditor()) {
                refreshAfterGeneralQuantityChoice( e.getSearchCriteria());
            }
        }

    };

    /**
     * The listener goes only on the general editor; this runs as the last step of initialize,
     * after both editors have been added.
     */
    private void initConnections() throws Exception {
        getGeneralQuantityCriteriaEditor().addListener(criteriaEventHandler);
    }

    public QuantityCriteriaEditor() {
        super();
        initialize();
    }

    public QuantityCriteriaEditor(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        initialize();
    }

    public QuantityCriteriaEditor(LayoutManager layout) {
        super(layout);
        initialize();
    }

    /**
     * Unlike the other constructors, this one does not call initialize, so the panel gets no
     * children, border or listener here; the lazy getters still create components when asked.
     */
    public QuantityCriteriaEditor(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    public janus.database.search.SearchCriteria getCriteria() throws EditorException {
        return getQuantityCriteria();
    }

    /**
     * Builds a fresh QuantityCriteria on every call: the general editor's string criteria becomes
     * the web quantity part and the detailed editor's becomes the quantity part.
     */
    public QuantityCriteria getQuantityCriteria() throws EditorException {
        QuantityCriteria result = new QuantityCriteria();
        result.setWebQuantityCriteria(getGeneralQuantityCriteriaEditor().getStringCriteria());
        result.setQuantityCriteria(getDetailedQuantityCriteriaEditor().getStringCriteria());
        return result;
    }

    public void reset() {
        getGeneralQuantityCriteriaEditor().reset();
        getDetailedQuantityCriteriaEditor().reset();
    }

    /**
     * A null argument is ignored silently; any other type than QuantityCriteria is logged as a
     * warning and also ignored, leaving both fields unchanged.
     */
    public void setCriteria(janus.database.search.SearchCriteria criteria) {
        if (criteria == null) {
            return;
        }
        if (criteria instanceof QuantityCriteria) {
            setQuantityCriteria((QuantityCriteria) criteria);
        } else {
            logger.warn("Unexpected class : " + criteria.getClass());
        }
    }

    /**
     * The argument is dereferenced directly, so it must not be null; setCriteria is the
     * null-tolerant entry point.
     */
    public void setQuantityCriteria(QuantityCriteria quantityCriteria) {
        getGeneralQuantityCriteriaEditor().setCriteria(quantityCriteria.getWebQuantityCriteria());
        getDetailedQuantityCriteriaEditor().setCriteria(quantityCriteria.getQuantityCriteria());
    }

    /**
     * Always returns true once both fields have been set.
     */
    public boolean initWith(QuantityCriteria quantityCriteria) throws EditorException {
        setQuantityCriteria(quantityCriteria);
        return true;
    }

    public void setEnabledCriteriaEditor(boolean newState) {
        getLabelGeneralQuantity().setEnabled(newState);
        getGeneralQuantityCriteriaEditor().setEnabledCriteriaEditor(newState);
        getLabelDetailedQuantity().setEnabled(newState);
        getDetailedQuantityCriteriaEditor().setEnabledCriteriaEditor(newState);
    }

    /**
     * Column 0 holds right-aligned labels and column 1 holds editors that stretch horizontally and
     * take all extra width (weightx 1.0), with general on row 0 and detailed on row 1, each with
     * 2-pixel insets. Any Throwable is passed to handleException rather than escaping the
     * constructor.
     */
    private void initialize() {
        try {
            setName("Quantity");
            setBorder(new TitledBorder("Quantity"));
            setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.insets = new Insets(2, 2, 2, 2);
            add(getLabelGeneralQuantity(), gbc);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.insets = new Insets(2, 2, 2, 2);
            add(getGeneralQuantityCriteriaEditor(), gbc);
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.insets = new Insets(2, 2, 2, 2);
            add(getLabelDetailedQuantity(), gbc);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.insets = new Insets(2, 2, 2, 2);
            add(getDetailedQuantityCriteriaEditor(), gbc);
            initConnections();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Both editors trim and uppercase their input; only this detailed one is given ";" as its
     * separator.
     */
    public StringCodeCriteriaEditor getDetailedQuantityCriteriaEditor() {
        if (ivjDetailedQuantityCriteriaEditor == null) {
            try {
                ivjDetailedQuantityCriteriaEditor = new StringCodeCriteriaEditor();
                ivjDetailedQuantityCriteriaEditor.setName("DetailedQuantityCriteriaEditor");
                ivjDetailedQuantityCriteriaEditor.setTrimmed(true);
                ivjDetailedQuantityCriteriaEditor.setUpperCase(true);
                ivjDetailedQuantityCriteriaEditor.setSeparators(";");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDetailedQuantityCriteriaEditor;
    }

    public StringCodeCriteriaEditor getGeneralQuantityCriteriaEditor() {
        if (ivjGeneralQuantityCriteriaEditor == null) {
            try {
                ivjGeneralQuantityCriteriaEditor = new StringCodeCriteriaEditor();
                ivjGeneralQuantityCriteriaEditor.setName("GeneralQuantityCriteriaEditor");
                ivjGeneralQuantityCriteriaEditor.setTrimmed(true);
                ivjGeneralQuantityCriteriaEditor.setUpperCase(true);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjGeneralQuantityCriteriaEditor;
    }

    /**
     * Every caught Throwable in this class, including failures during layout or lazy creation, is
     * routed to JanisErrorHandler.catchError.
     */
    private void handleException(java.lang.Throwable exception) {
        JanisErrorHandler.catchError(exception);
    }

    /**
     * Restricts the detailed quantity lookups to those belonging to the chosen general quantity.
     */
    private void refreshAfterGeneralQuantityChoice(SearchCriteria sc) {
        if ((getQuantityWebQuantities() == null) || (getQuantityWebQuantities().size() <= 0)) {
            return;
        }
        // The cast assumes the general editor always reports a StringCriteria.
        StringCriteria webQuantityCriteria = (StringCriteria) sc;
        Set remainingLookups = new HashSet();
        Iterator it = getQuantityWebQuantities().iterator();
        EXFOR_SearchLookupValues.QuantityWebQuantity quantityWebQuantity;
        // Example: with pairs (A, q1), (A, q2) and (B, q3) and general code A, only q1 and q2
        // remain. If no pair's web quantity code string equals the criteria's code, the detailed
        // lookups are replaced by an empty set.
        while (it.hasNext()) {
            quantityWebQuantity = (EXFOR_SearchLookupValues.QuantityWebQuantity) it.next();
            if (quantityWebQuantity.getWebQuantityCode().getWebQuantityCode().equals( webQuantityCriteria.code())) {
                remainingLookups.add( quantityWebQuantity.getQuantityCode());
            }
        }
        setLookupQuantities( remainingLookups);
    }

    /**
     * Manual test harness: it loads every entry of the new-quantity and web-quantity dictionaries
     * into sorted sets, then opens the editor on a JComponentTestBench with buttons that pass
     * those sets or sample StringCriteria values.
     */
    public static void main(java.lang.String[] args) {
        try {
            javax.swing.UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            janus.data.dictionaries.ArcDicProvider dicProvider = janus.data.dictionaries.ArcDicResourceProvider.INSTANCE;

            Set lookupGeneralQuantities = new TreeSet();
            Set lookupDetailedQuantities = new TreeSet();
            DicNewQuantityCodes dicNewQuantities = dicProvider.getNewQuantityCodes();
            dicProvider.getNewReactionTypeCodes();
            DicWebQuantityCodes dicWebQuantities = dicProvider.getWebQuantityCodes();
            Iterator itNewQuantity = dicNewQuantities.keyIterator();
            for (; itNewQuantity.hasNext();) {
                Object key = itNewQuantity.next();
                ArcDicEntry quantity = dicNewQuantities.getEntry((String) key);
                lookupDetailedQuantities.add(quantity);
            }
            Iterator itWebQuantity = dicWebQuantities.keyIterator();
            for (; itWebQuantity.hasNext();) {
                Object key = itWebQuantity.next();
                ArcDicEntry quantity = dicWebQuantities.getEntry((String) key);
                lookupGeneralQuantities.add(quantity);
            }
            QuantityCriteriaEditor editor = new QuantityCriteriaEditor();
            JComponentTestBench bench = new JComponentTestBench(editor);
            bench.addButton("setWebQuantities", "setWebQuantities", Set.class, lookupGeneralQuantities);
            bench.addButton("setQuantities", "setQuantities", Set.class, lookupDetailedQuantities);
            bench.addButton("initWith(B)", "initWith General Quantity", StringCriteria.class, new StringCriteria( "B", true, true));
            bench.addButton("initWith(J)", "initWith Detailed Quantity", StringCriteria.class, new StringCriteria( "J", true, true));
            bench.addButton("initWith(K)", "initWith nothing", StringCriteria.class, new StringCriteria( "K", true, true));
            bench.go();
        } catch (Throwable exception) {
            // Any failure while building the bench is printed to standard output.
            exception.printStackTrace(System.out);
        }
    }

    /**
     * Stores the pair set and immediately rebuilds the general editor's lookups from it; passing
     * null makes getGeneralQuantities fail while iterating.
     */
    public void setQuantityWebQuantities(Set quantityWebQuantities) {
        this.quantityWebQuantities = quantityWebQuantities;
        getGeneralQuantityCriteriaEditor().setLookups(getGeneralQuantities());
    }

    public Set getQuantityWebQuantities() {
        return quantityWebQuantities;
    }

    /**
     * Collects the web quantity code object of each stored pair into a HashSet, so pairs sharing
     * an equal code yield one lookup. The stored set must be non-null.
     */
    public Set getGeneralQuantities() {
        HashSet result = new HashSet();
        Iterator it = getQuantityWebQuantities().iterator();
        EXFOR_SearchLookupValues.QuantityWebQuantity quantityWebQuantity;
        while (it.hasNext()) {
            quantityWebQuantity = (EXFOR_SearchLookupValues.QuantityWebQuantity) it.next();
            result.add(quantityWebQuantity.getWebQuantityCode());
        }
        return result;
    }

    /**
     * Replaces the detailed editor's lookups wholesale; refreshAfterGeneralQuantityChoice calls
     * this with the filtered codes, and callers may also call it directly.
     */
    public void setLookupQuantities( Set fieldLookupQuantities) {
        getDetailedQuantityCriteriaEditor().setLookups( fieldLookupQuantities);
    }

    /**
     * Created on first access, so setEnabledCriteriaEditor and initialize work on the same label
     * instance.
     */
    public JLabel getLabelDetailedQuantity() {
        if (ivjLabelDetailedQuantity == null) {
            ivjLabelDetailedQuantity = new JLabel("Detailed : ");
        }
        return ivjLabelDetailedQuantity;
    }

    public JLabel getLabelGeneralQuantity() {
        if (ivjLabelGeneralQuantity == null) {
            ivjLabelGeneralQuantity = new JLabel("General : ");
        }
        return ivjLabelGeneralQuantity;
    }

}
