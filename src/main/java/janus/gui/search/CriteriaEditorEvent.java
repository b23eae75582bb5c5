/*
 * Event object pairing the editor that changed, held as the EventObject source, with the criteria
 * it now holds.
 */
package janus.gui.search;

import janus.database.search.SearchCriteria;

import java.util.EventObject;

/**
 * The criteria of an editor (the source) have changed; carries the new criteria.
 */
public class CriteriaEditorEvent extends EventObject {

    private SearchCriteria searchCriteria;

    public CriteriaEditorEvent(Object source, SearchCriteria searchCriteria) {
        super(source);
        this.searchCriteria = searchCriteria;
    }

    public SearchCriteria getSearchCriteria() {
        return searchCriteria;
    }
}
