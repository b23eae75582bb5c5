/*
 * Adds a list of top-level column groups to the standard column model. Lookups search each
 * top-level group in order and return the path to the first group tree that contains the column.
 */
package janus.tools.table.groupableheader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model that knows the column groups (top-level groups are added here; nested ones
 * through their parent group).
 */
public class GroupableTableColumnModel extends DefaultTableColumnModel {

    public static final long serialVersionUID = 5350643909130537284L;

    private final List columnGroups = new ArrayList();

    public GroupableTableColumnModel() {
    }

    public void addColumnGroup(ColumnGroup group) {
        // Only top-level groups belong here; a nested group added as well would be searched twice.
        columnGroups.add(group);
    }

    /**
     * The groups holding the column, outermost first; null when the column is in no group.
     */
    public Iterator getColumnGroups(TableColumn column) {
        for (Iterator it = columnGroups.iterator(); it.hasNext();) {
            List path = ((ColumnGroup) it.next()).getPath(column);
            if (path != null) {
                return path.iterator();
            }
        }
        // Callers must check for null: a column outside every group gets no iterator, not an empty
        // one.
        return null;
    }
}
