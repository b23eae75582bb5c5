/*
 * JUnit checks that the editor turns typed text into a DoubleCriteria and, on bad input, names the
 * right field to focus.
 */
package janus.gui.search;

import janus.database.search.DoubleCriteria;
import janus.gui.EditorException;
import junit.framework.TestCase;

/**
 * Energy range built from the text typed.
 */
public class DoubleRangeCriteriaEditorTestCase extends TestCase {

    public void testEnergyRange() throws Exception {
        DoubleRangeCriteriaEditor editor = new DoubleRangeCriteriaEditor();
        editor.getTextFieldMin().setText("1e-5");
        assertEquals(new DoubleCriteria(new Double(1e-5), null), editor.getDoubleCriteria());
        editor.getTextFieldMax().setText("1e-6");
        try {
            // With a min of 1e-5 and a max of 1e-6 the order check must fail and point at the min
            // field.
            editor.getDoubleCriteria();
            fail("min above max accepted");
        } catch (EditorException e) {
            assertSame(editor.getTextFieldMin(), e.getFocus());
        }
        // The unit in the text makes the max unparsable, so the error must point at the max field.
        editor.getTextFieldMax().setText("2 MeV");
        try {
            editor.getDoubleCriteria();
            fail("malformed max accepted");
        } catch (EditorException e) {
            assertSame(editor.getTextFieldMax(), e.getFocus());
        }
    }
}
