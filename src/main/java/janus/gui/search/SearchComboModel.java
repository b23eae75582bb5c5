/*
 * List and combo box model whose rows are an optional fixed first item followed by a copy of the
 * given values, sorted when they can be. setContent swaps in the copy and fires a removal event
 * and then an addition event. The selection is held apart from the content, and the static fill
 * helpers reach the model through the widget.
 */
package janus.gui.search;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Model of the lookup values of a search combo box or list: the values in sorted order, after
 * an optional first item (such as "All").
 */
public class SearchComboModel extends AbstractListModel implements ComboBoxModel {

    private Object firstItem;

    private List content = new ArrayList();

    private Object selectedItem;

    public SearchComboModel() {
        this(null);
    }

    /**
     * @param firstItem shown before the values (null for none)
     */
    public SearchComboModel(String firstItem) {
        this.firstItem = firstItem;
    }

    /**
     * Replaces the values. They are shown in their natural order; values that cannot be compared
     * keep the order of the collection.
     */
    public void setContent(Collection values) {
        List newContent;
        if (values instanceof SortedSet) {
            newContent = new ArrayList(values);
        } else {
            try {
                // A TreeSet sorts by natural order and drops values that compareTo finds equal.
                // Values that are mixed or not Comparable throw ClassCastException and fall back
                // to the collection's own order.
                newContent = new ArrayList(new TreeSet(values));
            } catch (ClassCastException e) {
                newContent = new ArrayList(values);
            }
        }
        int oldSize = getSize();
        content = newContent;
        // The old size is taken before the swap, so the removal event covers the rows the
        // listeners last saw, first item included.
        if (oldSize > 0)
            fireIntervalRemoved(this, 0, oldSize - 1);
        if (getSize() > 0)
            fireIntervalAdded(this, 0, getSize() - 1);
    }

    public int getSize() {
        return content.size() + (firstItem != null ? 1 : 0);
    }

    public Object getElementAt(int index) {
        // When there is a first item it takes index 0 and the content shifts by one. With "All"
        // and three values, index 3 gives the last value and index 4 gives null.
        if (firstItem != null) {
            if (index == 0)
                return firstItem;
            index--;
        }
        if (index < 0 || index >= content.size())
            return null;
        return content.get(index);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(Object item) {
        // An equal selection fires nothing; a change fires contents-changed with -1, -1, which
        // marks a selection change rather than a change of rows.
        if (item == null ? selectedItem == null : item.equals(selectedItem))
            return;
        selectedItem = item;
        fireContentsChanged(this, -1, -1);
    }

    /**
     * Puts the values in the list, whose model must be a SearchComboModel.
     */
    public static void fillList(JList list, Collection values) {
        ((SearchComboModel) list.getModel()).setContent(values != null ? values : Collections.EMPTY_SET);
    }

    /**
     * Puts the values in the combo box, whose model must be a SearchComboModel; a selection no
     * longer among them is dropped.
     */
    public static void fillCombo(JComboBox combo, Collection values) {
        SearchComboModel model = (SearchComboModel) combo.getModel();
        model.setContent(values != null ? values : Collections.EMPTY_SET);
        Object selected = model.getSelectedItem();
        // A selection that is still among the values, or is the first item, is kept; any other
        // selection is cleared.
        if (selected != null && !model.content.contains(selected) && !selected.equals(model.firstItem))
            model.setSelectedItem(null);
        // Shows every row, up to a cap of 20 visible rows.
        combo.setMaximumRowCount(Math.min(model.getSize() + 1, 20));
    }
}
