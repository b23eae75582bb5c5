/*
 * Code editor that turns what CodeCriteriaEditor hands it, whether one object or several, into a
 * StringCriteria built with this editor's separators, trim and upper-case settings. A StringCode
 * adds its value as one pattern. Any other object has its text split by a temporary
 * StringCriteria, whose values are merged into the result. Combo and list events rebuild the
 * criteria and send it to the listeners.
 */
package janus.gui.search;

import janus.data.StringCode;
import janus.database.search.SearchCriteria;
import janus.database.search.StringCriteria;
import janus.gui.EditorException;

import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;

import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * Code criteria editor giving a StringCriteria: the text typed (several values split at the
 * separators), the code picked in the combo box or the codes selected in the list.
 */
public class StringCodeCriteriaEditor extends CodeCriteriaEditor {

    private static final Logger logger = Logger.getLogger(StringCodeCriteriaEditor.class);

    /**
     * These three settings are read at each build, so changing them affects only criteria built
     * afterwards.
     */
    private boolean trimmed = false;

    private boolean upperCase = false;

    private String separators = StringCriteria.DEFAULT_SEPARATORS;

    public StringCodeCriteriaEditor() {
        super();
        setName("StringCodeCriteriaEditor");
    }

    /** Whether each value is trimmed of surrounding spaces. */
    public void setTrimmed(boolean trimmed) {
        this.trimmed = trimmed;
    }

    /** Whether each value is put in upper case (the criteria then ignore case). */
    public void setUpperCase(boolean upperCase) {
        this.upperCase = upperCase;
    }

    /** The characters that split the typed text into several values. */
    public void setSeparators(String separators) {
        this.separators = separators;
    }

    public StringCriteria getStringCriteria() throws EditorException {
        return (StringCriteria) getCriteria();
    }

    public void setStringCriteria(StringCriteria criteria) throws EditorException {
        setCriteria(criteria);
    }

    protected SearchCriteria buildCriteria(Object[] selected) throws EditorException {
        StringCriteria result = new StringCriteria("", separators, trimmed, upperCase);
        for (int i = 0; i < selected.length; i++)
            addValues(result, selected[i]);
        return result;
    }

    protected SearchCriteria buildCriteria(Object selected) throws EditorException {
        StringCriteria result = new StringCriteria("", separators, trimmed, upperCase);
        addValues(result, selected);
        return result;
    }

    /**
     * A code gives its value; text gives each of its values between separators.
     */
    private void addValues(StringCriteria criteria, Object selected) {
        if (selected == null)
            return;
        if (selected instanceof StringCode) {
            // A code goes in as a single pattern, with the same trim and case settings as typed
            // text.
            criteria.addPattern(((StringCode) selected).stringValue(), trimmed, upperCase);
            return;
        }
        // Typed text is parsed by a separate criteria with the same settings, and its values are
        // appended to the result, so several selected texts add up.
        StringCriteria parsed = new StringCriteria(selected.toString(), separators, trimmed, upperCase);
        criteria.getValues().addAll(parsed.getValues());
    }

    protected void comboFocusLost(FocusEvent event) {
        fireCurrentCriteria();
    }

    protected void comboItemEvent(ItemEvent event) {
        // Only the selection half of an item change fires, so one pick by the user sends one
        // event.
        if (event.getStateChange() == ItemEvent.SELECTED)
            fireCurrentCriteria();
    }

    protected void listSelectionEvent(ListSelectionEvent event) {
        // No event is sent while the list selection is still adjusting.
        if (!event.getValueIsAdjusting())
            fireCurrentCriteria();
    }

    private void fireCurrentCriteria() {
        try {
            getEventSender().fireCriteriaEditorEvent(getCriteria());
        } catch (EditorException e) {
            logger.debug("No event for invalid criteria: " + e.getMessage());
        }
    }
}
