/*
 * Callback interface through which an XAxisChooser reports an X variable the user picked.
 */
package janus.gui.module.mframe;

import janus.data.Variable;

/** Told when the user picks another X variable in an XAxisChooser. */
public interface XAxisChooserListener {
    void xAxisVariableSelected(Variable v);
}
