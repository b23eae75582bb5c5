/*
 * Holds the lookup tables for a CINDA search. Materials and reaction codes sit in sorted sets, and
 * countries and labs in their own set types. Quantities, work types, reference types, journals,
 * books and reports sit in maps keyed by each object's code. The add methods fill these tables,
 * the FromCode methods resolve a code to its object, and unionWith merges two instances into a new
 * one. The keyed getters return fresh TreeSets of the map values, while materials, countries, labs
 * and both reaction sets are returned as the live objects held here.
 */
package janus.database.cinda200x;

import janus.data.cinda.Book;
import janus.data.cinda.Journal;
import janus.data.cinda.Quantity;
import janus.data.cinda.ReferenceType;
import janus.data.cinda.Report;
import janus.data.cinda.WorkType;
import janus.data.labs.CountriesSet;
import janus.data.labs.CountryId;
import janus.data.labs.LabId;
import janus.data.labs.LabsSet;
import janus.database.search.SearchLookupValues;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Cinda200xLookupValues is an implementation of the SearchLookupValues Interface. This
 * is essentially a class that returns entire collections as well as identifies individual values.
 */
public class Cinda200xLookupValues implements SearchLookupValues {

    public static final long serialVersionUID = 5350643909130537284L;    
	/**
	 * A TreeSet, so every added material must be comparable with the others; duplicates collapse
	 * into one entry.
	 */
	private SortedSet materials=null;
	/**
	 * Keyed by quantity code, so a later Quantity with the same code replaces the stored one.
	 */
	private Map quantities=null;
	private CountriesSet countries=null;
	private LabsSet labs=null;
	/**
	 * Like the other code-keyed maps, a later entry with an existing code overwrites the earlier
	 * one.
	 */
	private Map workTypes=null;
	private Map referenceTypes=null;	
	private Map journals=null;
	private Map books=null;
	private Map reports=null;
	private TreeSet reactionIncidents=null;
	private TreeSet reactionOutgoings=null;
	
	public Cinda200xLookupValues() {
		super();
		materials=new TreeSet();
		quantities=new HashMap();
		countries=new CountriesSet();
		labs=new LabsSet();
		workTypes=new HashMap();
		referenceTypes=new HashMap();	
		journals=new HashMap();
		books=new HashMap();
		reports=new HashMap();
		reactionIncidents=new TreeSet();
		reactionOutgoings=new TreeSet();
	}
	
	/**
	 * @see janus.database.search.SearchLookupValues#addBooks(java.util.Collection)
	 */
	public void addBooks(Collection values) {
		// Each element is cast to Book, so a collection holding anything else fails with
		// ClassCastException partway through, keeping the books already put.
		for(Iterator it=values.iterator(); it.hasNext() ;) {
			Book b=(Book) it.next();
			books.put(b.getBookCode(), b);
		}
	}

	/**
	 * @see janus.database.search.SearchLookupValues#addCountries(java.util.Collection)
	 */
	public void addCountries(Collection values) {
		countries.addAll(values);
	}	

	/**
	 * @see janus.database.search.SearchLookupValues#addJournals(java.util.Collection)
	 */
	public void addJournals(Collection values) {
		for(Iterator it=values.iterator(); it.hasNext() ;) {
			Journal j=(Journal) it.next();
			journals.put(j.getJournalCode(), j);
		}
	}	
	
	/**
	 * @see janus.database.search.SearchLookupValues#addLabs(java.util.Collection)
	 */
	public void addLabs(Collection values) {
		labs.addAll(values);
	}	
	
	/**
	 * @see janus.database.search.SearchLookupValues#addMaterials(java.util.Set)
	 */
	public void addMaterials(Set values) {
		materials.addAll(values);
	}	
	
	/**
	 * @see janus.database.search.SearchLookupValues#addQuantities(java.util.Collection)
	 */
	public void addQuantities(Collection values) {
		for(Iterator it=values.iterator(); it.hasNext() ;) {
			Quantity q=(Quantity) it.next();
			quantities.put(q.getQuantityCode(), q);
		}			
		
	}	

	/**
	 * @see janus.database.search.SearchLookupValues#addReactionIncidents(java.util.Set)
	 */
	public void addReactionIncidents(Set values) {
		reactionIncidents.addAll(values);
	}

	/**
	 * @see janus.database.search.SearchLookupValues#addOutgoingReactions(java.util.Set)
	 */
	public void addOutgoingReactions(Set values) {
		reactionOutgoings.addAll(values);
	}

	/**
	 * @see janus.database.search.SearchLookupValues#addReferenceTypes(java.util.Collection)
	 */
	public void addReferenceTypes(Collection values) {
		for(Iterator it=values.iterator(); it.hasNext() ;) {
			ReferenceType rt=(ReferenceType) it.next();
			referenceTypes.put(rt.getReferenceTypeCode(), rt);
		}
	}	

	/**
	 * @see janus.database.search.SearchLookupValues#addReports(java.util.Collection)
	 */
	public void addReports(Collection values) {
		for(Iterator it=values.iterator(); it.hasNext() ;) {
			Report r=(Report) it.next();
			reports.put(r.getReportCode(), r);
		}		
	}	

	/**
	 * @see janus.database.search.SearchLookupValues#addWorkTypes(java.util.Collection)
	 */
	public void addWorkTypes(Collection values) {
		for(Iterator it=values.iterator(); it.hasNext() ;) {
			WorkType wt=(WorkType) it.next();
			workTypes.put(wt.getWorkTypeCode(), wt);
		}	
	}	
	
	/**
	 * @see janus.database.search.SearchLookupValues#getBookFromCode(java.lang.String)
	 */
	public Book getBookFromCode(String code) {
		// An absent code gives null here, as it does for journals and reports, whereas quantities,
		// reference types and work types build a new object from the code.
		if (books.containsKey(code)) {
			return (Book) books.get(code);
		} else {
			return null;
		}
	}	

	/**
	 * @see janus.database.search.SearchLookupValues#getBooks()
	 */
	public Set getBooks() {
		// A new TreeSet is built on each call, so books must be comparable; editing the returned
		// set leaves the map untouched.
		return new TreeSet(books.values());
	}	
	
	/**
	 * @see janus.database.search.SearchLookupValues#getCountries()
	 */
	public CountriesSet getCountries() {
		return countries;
	}	
	

	/**
	 * @see janus.database.search.SearchLookupValues#getCountryFromCode(java.lang.String)
	 */
	public CountryId getCountryFromCode(String code) {
		CountryId countryId = countries.getFromCode(code);
		return countryId;
	}	

	/**
	 * @see janus.database.search.SearchLookupValues#getJournalFromCode(java.lang.String)
	 */
	public Journal getJournalFromCode(String jCode) {
		if (journals.containsKey(jCode)) {
			return (Journal) journals.get(jCode);
		} else {
			return null;
		}
	}
	
	/**
	 * @see janus.database.search.SearchLookupValues#getJournals()
	 */
	public Set getJournals() {
		return new TreeSet(journals.values());
	}
	
	/**
	 * @see janus.database.search.SearchLookupValues#getLabFromCode(java.lang.String, java.lang.String)
	 */
	public LabId getLabFromCode(String countryCode, String labCode) {
		LabId labId = labs.getFromCode(countryCode, labCode);
		// An unknown country and lab pair falls back to a LabId built from the lab code alone, so
		// this method never returns null.
		if (labId==null) {
			labId = new LabId(labCode);
		}
		return labId;
	}
	
	/**
	 * @see janus.database.search.SearchLookupValues#getLabs()
	 */
	public LabsSet getLabs() {
		return labs;
	}	

	/**
	 * @see janus.database.search.SearchLookupValues#getMaterials()
	 */
	public Set getMaterials() {
		// Returned live, so a caller that changes this set changes this instance.
		return materials;
	}	
	
	/**
	 * @see janus.database.search.SearchLookupValues#getQuantities()
	 */
	public Set getQuantities() {
		return new TreeSet(quantities.values());
	}	
	
	/**
	 * @see janus.database.search.SearchLookupValues#getReactionIncidents()
	 */
	public Set getReactionIncidents() {
		// Returned live, like materials; unionWith relies only on reading it.
		return reactionIncidents;
	}
	
	/**
	 * @see janus.database.search.SearchLookupValues#getReactionOutgoings()
	 */
	public Set getReactionOutgoings() {
		return reactionOutgoings;
	}
	
	/**
	 * @see janus.database.search.SearchLookupValues#getQuantityFromCode(java.lang.String)
	 */
	public Quantity getQuantityFromCode(String code) {
		if (quantities.containsKey(code)) {
			return (Quantity) quantities.get(code);
		} else {
			// An unknown code yields a fresh Quantity that is not stored, so two lookups of the
			// same unknown code give two separate objects.
			return new Quantity(code);
		}
	}

	/**
	 * @see janus.database.search.SearchLookupValues#getReferenceTypeFromCode(java.lang.String)
	 */
	public ReferenceType getReferenceTypeFromCode(String code) {
		if (referenceTypes.containsKey(code)) {
			return (ReferenceType) referenceTypes.get(code);
		} else {
			return new ReferenceType(code);
		}
	}

	/**
	 * @see janus.database.search.SearchLookupValues#getReferenceTypes()
	 */
	public Set getReferenceTypes() {
		return new TreeSet(referenceTypes.values());
	}	

	/**
	 * @see janus.database.search.SearchLookupValues#getReportFromCode(java.lang.String)
	 */
	public Report getReportFromCode(String code) {
		if (reports.containsKey(code)) {
			return (Report) reports.get(code);
		} else {
			return null;
		}
	}

	/**
	 * @see janus.database.search.SearchLookupValues#getReports()
	 */
	public Set getReports() {
		return new TreeSet(reports.values());
	}

	/**
	 * @see janus.database.search.SearchLookupValues#getWorkTypeFromCode(java.lang.String)
	 */
	public WorkType getWorkTypeFromCode(String code) {
		if (workTypes.containsKey(code)) {
			return (WorkType) workTypes.get(code);
		} else {
			return new WorkType(code);
		}
	}

	/**
	 * @see janus.database.search.SearchLookupValues#getWorkTypes()
	 */
	public Set getWorkTypes() {
		return new TreeSet(workTypes.values());
	}	

	/**
	 * @see janus.database.search.SearchLookupValues#unionWith(janus.database.search.SearchLookupValues)
	 */
	public SearchLookupValues unionWith(SearchLookupValues values) {
		// The cast requires the argument to be a Cinda200xLookupValues; any other implementation
		// fails with ClassCastException.
		Cinda200xLookupValues other = (Cinda200xLookupValues) values;
		Cinda200xLookupValues result = new Cinda200xLookupValues();
		
		// This instance's values go in first. For a code present in both sources, the other's
		// object is added second and replaces this one's in the keyed maps: a journal coded X in
		// both ends up as the other's journal.
		result.addMaterials(getMaterials());
		result.addQuantities(getQuantities());
		result.addCountries(getCountries());
		result.addLabs(getLabs());
		result.addWorkTypes(getWorkTypes());
		result.addReferenceTypes(getReferenceTypes());
		result.addJournals(getJournals());
		result.addBooks(getBooks());
		result.addReports(getReports());
		result.addReactionIncidents(getReactionIncidents());
		result.addOutgoingReactions(getReactionOutgoings());
		
		// Both sources stay unchanged, because result copies their contents into its own
		// collections.
		result.addMaterials(other.getMaterials());
		result.addQuantities(other.getQuantities());
		result.addCountries(other.getCountries());
		result.addLabs(other.getLabs());
		result.addWorkTypes(other.getWorkTypes());
		result.addReferenceTypes(other.getReferenceTypes());
		result.addJournals(other.getJournals());
		result.addBooks(other.getBooks());
		result.addReports(other.getReports());
		result.addReactionIncidents(other.getReactionIncidents());
		result.addOutgoingReactions(other.getReactionOutgoings());
		
		return result;
	}
	
}
