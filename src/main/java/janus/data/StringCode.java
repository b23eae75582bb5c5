/*
 * Declares a Code keyed by a string, with its own labels and tooltips for list display and for
 * table display.
 */
package janus.data;

/**
 * A code whose key is a string, shown in lists and tables.
 */
public interface StringCode extends Code {

    /** The key. */
    String stringValue();

    /** True when keys must be compared with case. */
    boolean isCaseSensitive();

    String toListString();

    String toListTooltip();

    String toTableString();

    String toTableTooltip();
}
