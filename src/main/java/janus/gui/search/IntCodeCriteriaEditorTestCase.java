/*
 * JUnit checks of the text path of IntCodeCriteriaEditor: values and ranges, blank text, and the
 * focus given on a parse error.
 */
package janus.gui.search;

import janus.database.search.IntegerCriteria;
import janus.gui.EditorException;
import junit.framework.TestCase;

/**
 * Criteria built from the text typed in the editors.
 */
public class IntCodeCriteriaEditorTestCase extends TestCase {

    public void testValuesAndRanges() throws Exception {
        IntCodeCriteriaEditor editor = new IntCodeCriteriaEditor();
        // Commas and semicolons both separate items, spaces around items are ignored and 3-5
        // covers 4. So 1, 4 and 102 match, while 2 and 6 do not.
        editor.getJTextField().setText(" 1, 3-5;102 ");
        IntegerCriteria criteria = editor.getIntegerCriteria();
        assertTrue(criteria.intMatch(1));
        assertFalse(criteria.intMatch(2));
        assertTrue(criteria.intMatch(4));
        assertTrue(criteria.intMatch(102));
        assertFalse(criteria.intMatch(6));
    }

    public void testEmptyTextMatchesAll() throws Exception {
        IntCodeCriteriaEditor editor = new IntCodeCriteriaEditor();
        editor.getJTextField().setText("  ");
        IntegerCriteria criteria = editor.getIntegerCriteria();
        assertTrue(criteria.isEmpty());
        assertTrue(criteria.intMatch(51));
    }

    public void testMalformedTextFocusesTheField() {
        IntCodeCriteriaEditor editor = new IntCodeCriteriaEditor();
        // The MT prefix makes the second item undecodable, and the error must send the focus to
        // the text field.
        editor.getJTextField().setText("1,MT2");
        try {
            editor.getIntegerCriteria();
            fail("malformed text accepted");
        } catch (EditorException e) {
            assertSame(editor.getJTextField(), e.getFocus());
        }
    }
}
