/*
 * Forms a tree for grouped table headers: each group keeps a label and an ordered mix of
 * TableColumns and nested groups. getPath walks this tree depth first to find which groups sit
 * above a given column.
 */
package janus.tools.table.groupableheader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * A named group of table columns and sub-groups, for multi-row table headers.
 */
public class ColumnGroup {

    private final String text;

    /** TableColumn or ColumnGroup */
    private final List children = new ArrayList();

    public ColumnGroup(String text) {
        this.text = text;
    }

    /** @param child a TableColumn or a ColumnGroup */
    public void add(Object child) {
        children.add(child);
    }

    public Object getHeaderValue() {
        return text;
    }

    /**
     * The chain of groups from this one down to the one holding the column (outermost first), or
     * null if the column is not under this group.
     */
    List getPath(TableColumn column) {
        // The first match wins, so a column added to two branches reports only the earlier one.
        for (Iterator it = children.iterator(); it.hasNext();) {
            Object child = it.next();
            List path = null;
            // The match is by identity, not equals.
            if (child == column) {
                path = new ArrayList();
            } else if (child instanceof ColumnGroup) {
                path = ((ColumnGroup) child).getPath(column);
            }
            if (path != null) {
                // Each level prepends itself while the recursion unwinds. Example: if group A
                // holds group B and B holds column c, B returns [B] and A turns it into [A, B].
                path.add(0, this);
                return path;
            }
        }
        return null;
    }

    public String toString() {
        return text;
    }
}
