/*
 * Range editor that builds a DoubleCriteria from its min and max text fields and fills them back
 * from one. Each field is parsed on its own, with an empty field meaning an open bound, and then
 * the two bounds are checked for order. Errors come back as an EditorException built by
 * RangeCriteriaEditor that carries the field to focus.
 */
package janus.gui.search;

import janus.database.search.DoubleCriteria;
import janus.database.search.SearchCriteria;
import janus.gui.EditorException;

import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Editor of a range of real values (energy): min and max, either may be left empty.
 */
public class DoubleRangeCriteriaEditor extends RangeCriteriaEditor {

    private static final Logger logger = Logger.getLogger(DoubleRangeCriteriaEditor.class);

    public DoubleRangeCriteriaEditor() {
        super();
        setName("DoubleRangeCriteriaEditor");
    }

    public void setVariableUnit(String unit) {
        setUnit(unit);
    }

    public DoubleCriteria getDoubleCriteria() throws EditorException {
        Double min = parse(getTextFieldMin());
        Double max = parse(getTextFieldMax());
        // Equal bounds pass; only a min strictly above the max fails, such as a min of 1e-5 with a
        // max of 1e-6.
        if (min != null && max != null && min.doubleValue() > max.doubleValue())
            throw minAboveMax();
        return new DoubleCriteria(min, max);
    }

    private Double parse(JTextField field) throws EditorException {
        String s = text(field);
        if (s == null)
            return null;
        try {
            Double d = Double.valueOf(s);
            // NaN and infinity parse, but they are rejected through the same path as malformed
            // text.
            if (d.isNaN() || d.isInfinite())
                throw new NumberFormatException(s);
            return d;
        } catch (NumberFormatException e) {
            throw notANumber(field, "a number");
        }
    }

    public void setDoubleCriteria(DoubleCriteria criteria) {
        if (criteria == null)
            reset();
        else
            setTexts(criteria.getMin(), criteria.getMax());
    }

    public SearchCriteria getCriteria() throws EditorException {
        return getDoubleCriteria();
    }

    public void setCriteria(SearchCriteria criteria) {
        // A null criteria leaves the fields as they are, whereas setDoubleCriteria(null) clears
        // them.
        if (criteria == null)
            return;
        if (criteria instanceof DoubleCriteria)
            setDoubleCriteria((DoubleCriteria) criteria);
        else
            logger.warn("Unexpected class : " + criteria.getClass());
    }
}
