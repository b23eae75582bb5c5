/*
 * Code editor that turns what CodeCriteriaEditor hands it, whether one object or several, into an
 * IntegerCriteria, and reports changes to listeners. An IntCode adds its value as a single point.
 * Any other object's trimmed text is decoded by IntegerCriteria into ranges, and a failed decode
 * becomes an EditorException pointing at the widget in use. The combo and list event hooks rebuild
 * the criteria and send it through the event sender, skipping invalid input.
 */
package janus.gui.search;

import janus.data.IntCode;
import janus.database.search.IntegerCriteria;
import janus.database.search.IntegerRangeCriteria;
import janus.database.search.SearchCriteria;
import janus.gui.EditorException;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;

import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * Code criteria editor giving an IntegerCriteria (MF, MT, area, ...): the text typed
 * (values and ranges such as "1,3-5"), the code picked in the combo box or the codes selected in
 * the list.
 */
public class IntCodeCriteriaEditor extends CodeCriteriaEditor {

    private static final Logger logger = Logger.getLogger(IntCodeCriteriaEditor.class);

    public IntCodeCriteriaEditor() {
        super();
        setName("IntCodeCriteriaEditor");
    }

    public void setColumns(int columns) {
        getJTextField().setColumns(columns);
    }

    public IntegerCriteria getIntegerCriteria() throws EditorException {
        return (IntegerCriteria) getCriteria();
    }

    public void setIntegerCriteria(IntegerCriteria criteria) {
        setCriteria(criteria);
    }

    protected SearchCriteria buildCriteria(Object[] selected) throws EditorException {
        IntegerCriteria result = new IntegerCriteria();
        // Every selected item adds its points or ranges to the same result, so the result holds
        // the union of all the items' values.
        for (int i = 0; i < selected.length; i++)
            addValues(result, selected[i]);
        return result;
    }

    protected SearchCriteria buildCriteria(Object selected) throws EditorException {
        IntegerCriteria result = new IntegerCriteria();
        addValues(result, selected);
        return result;
    }

    /**
     * A code gives its value; text is read as values and ranges between ',' or ';'.
     * @throws EditorException when the text is not such a list
     */
    private void addValues(IntegerCriteria criteria, Object selected) throws EditorException {
        if (selected == null)
            return;
        if (selected instanceof IntCode) {
            criteria.addPoint(((IntCode) selected).intValue());
            return;
        }
        String text = selected.toString().trim();
        // Blank text adds nothing and leaves the criteria empty; the test case shows that such a
        // criteria matches every value.
        if (text.length() == 0)
            return;
        try {
            IntegerCriteria.RangesIterator it = IntegerCriteria.decode(text).iterator();
            while (it.hasNext()) {
                IntegerRangeCriteria range = it.nextRange();
                criteria.addRangeCriteria(range);
            }
        } catch (IllegalArgumentException e) {
            // The decoder's message is kept, and the focus goes to the list, combo or text field,
            // whichever getInputComponent picks.
            throw new EditorException(e.getMessage(), getInputComponent());
        }
    }

    /** The widget in use, to be focused on an error. */
    private Component getInputComponent() {
        // The list style wins over the combo mode, and the text field is the fallback.
        if (style == LIST)
            return getJList();
        if (currentMode == MODE_COMBO)
            return getJComboBox();
        return getJTextField();
    }

    protected void comboFocusLost(FocusEvent event) {
        fireCurrentCriteria();
    }

    protected void comboItemEvent(ItemEvent event) {
        // Only the newly selected item fires, not the deselection that comes before it, so one
        // change sends one event.
        if (event.getStateChange() == ItemEvent.SELECTED)
            fireCurrentCriteria();
    }

    protected void listSelectionEvent(ListSelectionEvent event) {
        // Waits until a drag or multi-step selection settles before sending.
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
