/*
 * Base class for searches of EXFOR subentries. Subclasses implement the typed search and fourteen
 * protected getters, each returning the values one search field can offer. getLookupValues calls
 * every getter in turn and adds its result to a single EXFOR_SearchLookupValues for the search
 * panel. The getters are protected, so callers outside the package see the values only through
 * getLookupValues.
 */
package janus.database.exfor;

import janus.data.labs.CountriesSet;
import janus.database.BaseException;
import janus.database.search.Search;
import janus.database.search.SearchException;
import janus.database.search.SearchLookupValues;
import janus.database.search.SearchParameters;
import janus.database.search.SearchResults;
import janus.database.search.SearchType;
import janus.db.AbsoluteRefs;

import java.util.Map;
import java.util.Set;

/**
 * Search of EXFOR subentries. The lookup values are gathered from the protected getters that
 * each implementation provides.
 */
public abstract class EXFOR_Search implements Search {

    private AbsoluteRefs refs;

    public EXFOR_Search(AbsoluteRefs refs) {
        this.refs = refs;
    }

    public SearchType getType() {
        return SearchType.EXFOR;
    }

    public AbsoluteRefs getRefs() {
        return refs;
    }

    public SearchLookupValues getLookupValues() throws BaseException {
        // The getters run in sequence. A BaseException from any of them aborts the whole call, so
        // no partly filled lookup values are returned.
        EXFOR_SearchLookupValues result = new EXFOR_SearchLookupValues();
        result.addTargetMaterials(getTargetMaterials());
        result.addProductMaterials(getProductMaterials());
        // The quantities set goes to addQuantityWebQuantities.
        result.addQuantityWebQuantities(getQuantities());
        result.addAreas(getAreas());
        result.addCountries(getCountries());
        result.addInstitutes(getInstitutes());
        result.addReferenceTypes(getReferenceTypes());
        result.addBooks(getBookCodes());
        result.addConferenceCodes(getConferenceCodes());
        result.addJournalCodes(getJournalCodes());
        result.addReportCodes(getReportCodes());
        result.addCodedKeywords(getCodedKeywords());
        result.addIncidentParticles(getIncidentParticles());
        result.addProcesses(getProcesses());
        return result;
    }

    /**
     * The cast selects the EXFOR_SearchParameters overload rather than recursing. Any other
     * parameters type fails with a ClassCastException.
     */
    public SearchResults search(SearchParameters parameters) throws SearchException {
        return search((EXFOR_SearchParameters) parameters);
    }

    public abstract EXFOR_SearchResults search(EXFOR_SearchParameters parameters) throws SearchException;

    protected abstract Set getAreas() throws BaseException;

    protected abstract CountriesSet getCountries() throws BaseException;

    protected abstract Set getQuantities() throws BaseException;

    protected abstract Set getInstitutes() throws BaseException;

    protected abstract Set getReferenceTypes() throws BaseException;

    protected abstract Set getBookCodes() throws BaseException;

    protected abstract Set getConferenceCodes() throws BaseException;

    protected abstract Set getJournalCodes() throws BaseException;

    protected abstract Set getReportCodes() throws BaseException;

    protected abstract Set getProductMaterials() throws BaseException;

    protected abstract Set getTargetMaterials() throws BaseException;

    /** KeywordCode -> Set of codes */
    protected abstract Map getCodedKeywords() throws BaseException;

    protected abstract Set getIncidentParticles() throws BaseException;

    protected abstract Set getProcesses() throws BaseException;
}
