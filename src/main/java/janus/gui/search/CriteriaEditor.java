package janus.gui.search;

import janus.database.search.SearchCriteria;
import janus.gui.EditorException;

/**
 *         Interface for all Criteria Editors
 *         the gui code to edit a search criteria
 */
public interface CriteriaEditor {
	/**
	 * returns the editors data as a suitable search Criteria
	 * @return              SearchCriteria
	 * @exception           janus.gui.EditorException
	 */
	public abstract SearchCriteria getCriteria() throws EditorException;
	/**
	 * resets the editor to default values
	 */
	public abstract void reset();
	/**
	 * use Criteria to set the editors data
	 * @param           SearchCriteria
	 */
	public abstract void setCriteria(SearchCriteria criteria);
	/**
	 * enable or disable editor
	 * @param           boolean
	 */
	public abstract void setEnabledCriteriaEditor(boolean newState);
}
