package janus.gui.search;

import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchParametersException;
import janus.db.AbsoluteRefsSet;

/**
 * The criteria panel of one search type.
 */
public interface SearchParametersPanel {

    /**
     * Builds the search parameters from the criteria entered; null (after a warning to the user)
     * when an entry is invalid.
     */
    public SearchParameters buildParameters() throws SearchParametersException;

    /**
     * Shows the given parameters in the criteria editors.
     */
    public void initParametersWith(SearchParameters parameters);

    /**
     * Fills the criteria from the selected references.
     * @return true when the selection was precise enough to fill them
     */
    public boolean initParametersWith(AbsoluteRefsSet selected);

    /**
     * Clears every criteria editor.
     */
    public void reset();

    /**
     * Gives the editors the values they can offer (datasets, materials, ...).
     */
    public void setLookupValues(SearchLookupValues lookupValues);
}
