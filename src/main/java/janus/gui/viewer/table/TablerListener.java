/*
 * Tabler calls each registered listener when its X variable or X source changes.
 */
package janus.gui.viewer.table;

/** Told when the tabler's parameters (X variable, sampling) change. */
public interface TablerListener {
    void onTablerChanged(Tabler tabler);
}
