/*
 * Collects, per search facet, the distinct values found in EXFOR data. Each add method merges a
 * batch into one HashSet: countries go into a CountriesSet, and coded keywords into a Map that
 * holds one set per keyword. Each getter hands back the live collection. unionWith builds a fresh
 * instance and feeds both sides through those same add methods, so the result owns its own
 * containers while sharing the elements. No method of the class removes a value.
 */
package janus.database.exfor;

import janus.data.dictionaries.codes.KeywordCode;
import janus.data.dictionaries.quantities.NewQuantityCode;
import janus.data.dictionaries.quantities.WebQuantityCode;
import janus.data.labs.CountriesSet;
import janus.database.search.SearchLookupValues;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EXFOR_SearchLookupValues implements SearchLookupValues {
    public static final long serialVersionUID=5350643909130537284L;
    private Set targetMaterials;
    private Set productMaterials;
    private Set institutes;
    private Set areas;
    private Set quantityWebQuantities;
    private Set referenceTypes;
    private Set books ;
    private Set conferences ;
    private CountriesSet countries;
    private Set journals ;
    private Set reports ;
    private Map codedKeywords ;
    private Set incidentParticles ;
    private Set processes ;

    /**
     * Every field starts as an empty, non-null container, which the add methods and unionWith rely
     * on, since they call addAll on the fields with no null checks.
     */
    public EXFOR_SearchLookupValues() {
        targetMaterials=new HashSet();
        productMaterials=new HashSet();
        areas=new HashSet();
        quantityWebQuantities=new HashSet();
        countries = new CountriesSet();
        institutes = new HashSet();
        referenceTypes = new HashSet();
        books = new HashSet();
        conferences = new HashSet();
        journals = new HashSet();
        reports = new HashSet();
        codedKeywords = new HashMap();
        incidentParticles = new HashSet();
        processes = new HashSet();
    }
    
    /**
     * Casts other to this class, so passing a different SearchLookupValues implementation throws
     * ClassCastException. Neither input is changed: every value is added into a new instance, and
     * duplicates fall away in its HashSets. For example, target sets {A, B} and {B, C} give {A, B,
     * C}. For coded keywords, the first side's set for a key is copied and the second side's
     * values are then added to that copy.
     */
    public SearchLookupValues unionWith(SearchLookupValues other) {
        EXFOR_SearchLookupValues o=(EXFOR_SearchLookupValues)other;
        EXFOR_SearchLookupValues result = new EXFOR_SearchLookupValues();
        result.addTargetMaterials(this.getTargetMaterials());
        result.addTargetMaterials(o.getTargetMaterials());
        result.addProductMaterials(this.getProductMaterials());
        result.addProductMaterials(o.getProductMaterials());
        result.addQuantityWebQuantities(this.getQuantityWebQuantities());
        result.addQuantityWebQuantities(o.getQuantityWebQuantities());
        result.addAreas(this.getAreas());
        result.addAreas(o.getAreas());
        result.addCountries(this.getCountries());
        result.addCountries(o.getCountries());
        result.addInstitutes(this.getInstitutes());
        result.addInstitutes(o.getInstitutes());
        result.addReferenceTypes(this.getReferenceTypes());
        result.addReferenceTypes(o.getReferenceTypes());
        result.addBooks(this.getBooks());
        result.addBooks(o.getBooks());
        result.addConferenceCodes(this.getConferenceCodes());
        result.addConferenceCodes(o.getConferenceCodes());
        result.addJournalCodes(this.getJournals());
        result.addJournalCodes(o.getJournals());
        result.addReportCodes(this.getReports());
        result.addReportCodes(o.getReports());
        result.addCodedKeywords(this.getCodedKeywords());
        result.addCodedKeywords(o.getCodedKeywords());
        result.addIncidentParticles(this.getIncidentParticles());
        result.addIncidentParticles(o.getIncidentParticles());
        result.addProcesses(this.getProcesses());
        result.addProcesses(o.getProcesses());
        
        return result;
    }

    // codedKeywords maps each KeywordCode to a Set of values
    public Map getCodedKeywords() {
        return codedKeywords;
    }

    /**
     * Adds every element of s, and a value already present is kept once. Passing null throws
     * NullPointerException from HashSet.addAll; the same holds for the other single-set add
     * methods below.
     */
    public void addAreas(Set s) {
        areas.addAll(s);
    }
    
    /**
     * Returns the internal set itself, not a copy, so changes made by the caller show up in this
     * object and in any later unionWith.
     */
    public Set getAreas() {
        return areas;
    }

    public void addBooks(Set s) {
        books.addAll(s);
    }
    
    public Set getBooks() {
        return books;
    }

    public void addConferenceCodes(Set s) {
        conferences.addAll(s);
    }
    
    public Set getConferenceCodes() {
        return conferences;
    }

    public void addCountries(CountriesSet c) {
        countries.addAll(c);
    }
    
    public CountriesSet getCountries() {
        return countries;
    }

    public void addInstitutes(Set s) {
        institutes.addAll(s);
    }
    
    public Set getInstitutes() {
        return institutes;
    }

    public void addJournalCodes(Set s) {
        journals.addAll(s);
    }
    
    public Set getJournals() {
        return journals;
    }

    /**
     * Merges key by key: when the key is already present, its values are added to the stored set;
     * otherwise a new HashSet copy is stored. Example: stored {K1:{a}} merged with {K1:{b},
     * K2:{c}} gives {K1:{a,b}, K2:{c}}, and the caller's K2 set stays separate from the stored
     * one. Keys must be KeywordCode and values Set, or the casts throw ClassCastException.
     */
    public void addCodedKeywords(Map m) {
        for(Iterator it = m.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry)it.next();
            KeywordCode keywordCode = (KeywordCode)e.getKey();
            Set keywordValues = (Set)e.getValue();
            if(codedKeywords.containsKey(keywordCode)) {
                ((Set)codedKeywords.get(keywordCode)).addAll(keywordValues);
            } else {
                // copy so that later merges do not modify the caller's set
                codedKeywords.put(keywordCode, keywordValues==null ? null : new HashSet(keywordValues));
            }
        }
    }

    public void addProductMaterials(Set s) {
        productMaterials.addAll(s);
    }
    public Set getProductMaterials() {
        return productMaterials;
    }

    public void addQuantityWebQuantities(Set s) {
        quantityWebQuantities.addAll(s);
    }
    
    public Set getQuantityWebQuantities() {
        return quantityWebQuantities;
    }

    public void addReferenceTypes(Set s) {
        referenceTypes.addAll(s);
    }
    
    public Set getReferenceTypes() {
        return referenceTypes;
    }

    public void addReportCodes(Set s) {
        reports.addAll(s);
    }
    
    public Set getReports() {
        return reports;
    }

    public void addTargetMaterials(Set s) {
        targetMaterials.addAll(s);
    }
    public Set getTargetMaterials() {
        return targetMaterials;
    }
    public void addIncidentParticles(Set s) {
        this.incidentParticles.addAll(s);
    }
    public Set getIncidentParticles() {
        return incidentParticles;
    }
    public void addProcesses(Set processes) {
        this.processes.addAll(processes);
    }
    public Set getProcesses() {
        return processes;
    }
    
    /**
     * Pairs a quantity code with a web quantity code, and either may be null. It does not override
     * equals or hashCode, so two pairs holding the same codes are distinct members of a HashSet.
     */
    public static class QuantityWebQuantity implements Serializable {
        private NewQuantityCode quantity;
        private WebQuantityCode webQuantity;
        public static final long serialVersionUID=5350643909130537284L;        
        public QuantityWebQuantity(NewQuantityCode quantity,
                WebQuantityCode webQuantity) {
            super();
            this.quantity = quantity;
            this.webQuantity = webQuantity;
        }
        public NewQuantityCode getQuantityCode() {
            return quantity;
        }
        public WebQuantityCode getWebQuantityCode() {
            return webQuantity;
        }
    }
}
