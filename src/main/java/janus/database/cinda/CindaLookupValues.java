/*
 * Gathers the code tables a CINDA search uses to resolve the codes in its records. The add methods
 * load items into maps keyed by each item's code, the get methods look them up, and unionWith
 * merges two tables into a new one. Lookups of quantities, work types, reference types and labs
 * never return null: an unknown code yields an object holding just that code. Books, journals and
 * reports return null instead.
 */
package janus.database.cinda;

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
 * Lookup values of the CINDA search. Items are kept by code; journals are found by their CINDA
 * code, which is the one the CINDA records hold.
 */
public class CindaLookupValues implements SearchLookupValues {

  public static final long serialVersionUID = 5350643909130537284L;

  /**
   * Materials are kept in their natural order, and getMaterials returns this set itself, so
   * changes made by a caller show here.
   */
  private SortedSet materials = new TreeSet();
  private Map quantities = new HashMap();
  private CountriesSet countries = new CountriesSet();
  private LabsSet labs = new LabsSet();
  private Map workTypes = new HashMap();
  private Map referenceTypes = new HashMap();
  /** CINDA journal code -> Journal */
  private Map journals = new HashMap();
  private Map books = new HashMap();
  private Map reports = new HashMap();

  public CindaLookupValues() {
  }

  /**
   * Each item is keyed by its own code, and a later item with an already seen code replaces the
   * earlier one; the other map-based add methods work the same way.
   */
  public void addBooks(Set values) {
    for (Iterator it = values.iterator(); it.hasNext();) {
      Book b = (Book) it.next();
      books.put(b.getBookCode(), b);
    }
  }

  public void addCountries(CountriesSet values) {
    countries.addAll(values);
  }

  public void addJournals(Set values) {
    for (Iterator it = values.iterator(); it.hasNext();) {
      Journal j = (Journal) it.next();
      journals.put(j.getCindaJournalCode(), j);
    }
  }

  public void addLabs(Set values) {
    labs.addAll(values);
  }

  public void addMaterials(Set values) {
    materials.addAll(values);
  }

  public void addQuantities(Set values) {
    for (Iterator it = values.iterator(); it.hasNext();) {
      Quantity q = (Quantity) it.next();
      quantities.put(q.getQuantityCode(), q);
    }
  }

  public void addReferenceTypes(Set values) {
    for (Iterator it = values.iterator(); it.hasNext();) {
      ReferenceType rt = (ReferenceType) it.next();
      referenceTypes.put(rt.getReferenceTypeCode(), rt);
    }
  }

  public void addReports(Set values) {
    for (Iterator it = values.iterator(); it.hasNext();) {
      Report r = (Report) it.next();
      reports.put(r.getReportCode(), r);
    }
  }

  public void addWorkTypes(Set values) {
    for (Iterator it = values.iterator(); it.hasNext();) {
      WorkType wt = (WorkType) it.next();
      workTypes.put(wt.getWorkTypeCode(), wt);
    }
  }

  /** @return the book, or null when the code is unknown */
  public Book getBookFromCode(String code) {
    return (Book) books.get(code);
  }

  public CountriesSet getCountries() {
    return countries;
  }

  public CountryId getCountryFromCode(String code) {
    return countries.getFromCode(code);
  }

  /** @return the journal whose CINDA code is given, or null */
  public Journal getJournalFromCindaCode(String cindaCode) {
    return (Journal) journals.get(cindaCode);
  }

  /** @return the lab, or a lab holding only the code when the pair is unknown */
  public LabId getLabFromCode(String countryCode, String labCode) {
    // The lab is looked up by the pair of country and lab code; the fallback keeps only the lab
    // code, so the country is lost.
    LabId labId = labs.getFromCode(countryCode, labCode);
    if (labId == null) {
      labId = new LabId(labCode);
    }
    return labId;
  }

  public LabsSet getLabs() {
    return labs;
  }

  public Set getMaterials() {
    return materials;
  }

  /**
   * A new sorted set is built on each call, in Quantity's natural order, so changing it leaves the
   * table alone.
   */
  public Set getQuantities() {
    return new TreeSet(quantities.values());
  }

  /** @return the quantity, or a quantity holding only the code when it is unknown */
  public Quantity getQuantityFromCode(String code) {
    Quantity q = (Quantity) quantities.get(code);
    return q != null ? q : new Quantity(code);
  }

  /** @return the reference type, or one holding only the code when it is unknown */
  public ReferenceType getReferenceTypeFromCode(String code) {
    ReferenceType rt = (ReferenceType) referenceTypes.get(code);
    return rt != null ? rt : new ReferenceType(code);
  }

  public Set getReferenceTypes() {
    return new TreeSet(referenceTypes.values());
  }

  /** @return the report, or null when the code is unknown */
  public Report getReportFromCode(String code) {
    return (Report) reports.get(code);
  }

  /** @return the work type, or one holding only the code when it is unknown */
  public WorkType getWorkTypeFromCode(String code) {
    WorkType wt = (WorkType) workTypes.get(code);
    return wt != null ? wt : new WorkType(code);
  }

  public Set getWorkTypes() {
    return new TreeSet(workTypes.values());
  }

  /** @return new lookups holding both ; on a duplicate code, the other's item wins */
  public SearchLookupValues unionWith(SearchLookupValues values) {
    // The argument must be a CindaLookupValues or the cast throws; neither input is changed.
    CindaLookupValues other = (CindaLookupValues) values;
    CindaLookupValues result = new CindaLookupValues();
    // This object comes first and the other second, so for the maps, putAll lets the other's item
    // replace this one's on a shared code. For materials, the TreeSet keeps an equal element that
    // is already present, so this object's element stays.
    CindaLookupValues[] sources = new CindaLookupValues[] {this, other};
    for (int i = 0; i < sources.length; i++) {
      result.materials.addAll(sources[i].materials);
      result.quantities.putAll(sources[i].quantities);
      result.countries.addAll(sources[i].countries);
      result.labs.addAll(sources[i].labs);
      result.workTypes.putAll(sources[i].workTypes);
      result.referenceTypes.putAll(sources[i].referenceTypes);
      result.journals.putAll(sources[i].journals);
      result.books.putAll(sources[i].books);
      result.reports.putAll(sources[i].reports);
    }
    return result;
  }
}
