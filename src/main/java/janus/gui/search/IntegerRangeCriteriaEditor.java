/*
 * Range editor that builds an IntegerRangeCriteria from its min and max text fields and shows one
 * back in them. Each field is parsed as a whole number, or left as an open bound when empty, and
 * then the bounds are checked for order. Errors are reported as an EditorException holding the
 * field to focus.
 */
package janus.gui.search;

import janus.database.search.IntegerRangeCriteria;
import janus.database.search.SearchCriteria;
import janus.gui.EditorException;

import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Editor of an integer range (date, number of points): min and max, either may be left empty.
 */
public class IntegerRangeCriteriaEditor extends RangeCriteriaEditor {

    private static final Logger logger = Logger.getLogger(IntegerRangeCriteriaEditor.class);

    public IntegerRangeCriteriaEditor() {
        super();
        setName("IntegerRangeCriteriaEditor");
    }

    public IntegerRangeCriteria getIntegerRangeCriteria() throws EditorException {
        Integer min = parse(getTextFieldMin());
        Integer max = parse(getTextFieldMax());
        // Equal bounds are accepted; only a min strictly above the max fails.
        if (min != null && max != null && min.intValue() > max.intValue())
            throw minAboveMax();
        return new IntegerRangeCriteria(min, max);
    }

    private Integer parse(JTextField field) throws EditorException {
        String s = text(field);
        if (s == null)
            return null;
        try {
            // Decimals, units and values outside the int range throw NumberFormatException here,
            // such as 2.5 or 3000000000.
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            throw notANumber(field, "a whole number");
        }
    }

    public void setIntegerRangeCriteria(IntegerRangeCriteria criteria) {
        if (criteria == null)
            reset();
        else
            setTexts(criteria.getMin(), criteria.getMax());
    }

    public SearchCriteria getCriteria() throws EditorException {
        return getIntegerRangeCriteria();
    }

    public void setCriteria(SearchCriteria criteria) {
        // Null is ignored rather than clearing the fields; setIntegerRangeCriteria(null) is the
        // way to clear them.
        if (criteria == null)
            return;
        if (criteria instanceof IntegerRangeCriteria)
            setIntegerRangeCriteria((IntegerRangeCriteria) criteria);
        else
            logger.warn("Unexpected class : " + criteria.getClass());
    }
}
