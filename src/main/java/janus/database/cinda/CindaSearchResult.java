/*
 * Holds one CINDA bibliography row as a mutable bean and turns it into something a caller can
 * open. CindaSearchResults.next fills it through the setters, then getValueAt and isCellEditable
 * serve it as a table row whose column indices match the COLUMN_ constants in CindaSearchResults.
 * getOpenObject chooses a target from the reference type code and the documentation: EXFOR search
 * parameters, ENDF search parameters built from the material, the quantity and a library name, or
 * a journal URL. Each instance field starts as null and stays null until its setter is called.
 */
package janus.database.cinda;

import janus.data.StringCode;
import janus.data.cinda.Documentation;
import janus.data.cinda.Journal;
import janus.data.cinda.Quantity;
import janus.data.cinda.ReferenceType;
import janus.data.cinda.WorkType;
import janus.data.labs.CountryId;
import janus.data.labs.LabId;
import janus.database.DataSetId;
import janus.database.MaterialId;
import janus.database.endf.ENDFSearchParameters;
import janus.database.search.IntegerCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.SearchResult;
import janus.database.x4c.X4C_SearchParameters;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.apache.log4j.Logger;

public class CindaSearchResult
	implements SearchResult {
	public final static long serialVersionUID = 5350643909130537284L;
	
	private static final Logger logger = Logger.getLogger(CindaSearchResult.cindaSearchResultsClass == null ? (cindaSearchResultsClass = classForName("janus.database.cinda.CindaSearchResults")) : CindaSearchResult.cindaSearchResultsClass);
	
	private Integer cindaSequence = null;
	private Integer serialNumber = null;
	private MaterialId materialId = null;
	private Quantity quantity = null;
	private LabId lab = null;
	private CountryId country = null;
	private Integer blockNumber = null;
	private String flag = null;
	private WorkType workType = null;
	/**
	 * The energy bounds are kept twice: these strings are what getValueAt shows in columns 2 and
	 * 3, and eMin and eMax hold the numeric values read separately.
	 */
	private String eMinStr = null;
	private String eMaxStr = null;
	private String hierarchy = null;
	private ReferenceType referenceType = null;
	private Documentation documentation = null;
	private Integer referenceDate = null;
	private String authorFlag = null;
	private String comments = null;
	private String readerSymbol = null;
	private Date modificationDate = null;
	private Double eMin = null;
	private Double eMax = null;
public CindaSearchResult() {
	super();
}
/**
 * @return java.lang.String
 */
public String getAuthorFlag() {
	return authorFlag;
}
/**
 * @return java.lang.Integer
 */
public Integer getBlockNumber() {
	return blockNumber;
}
/**
 * @return java.lang.Integer
 */
public Integer getCindaSequence() {
	return cindaSequence;
}
/**
 * @return java.lang.String
 */
public java.lang.String getComments() {
	return comments;
}
public CountryId getCountry() {
	return country;
}
public Documentation getDocumentation() {
	return documentation;
}
public java.lang.Double getEMax() {
	return eMax;
}
public java.lang.String getEMaxStr() {
	return eMaxStr;
}
public java.lang.Double getEMin() {
	return eMin;
}
public java.lang.String getEMinStr() {
	return eMinStr;
}
/**
 * @return java.lang.String
 */
public String getFlag() {
	return flag;
}
/**
 * @return java.lang.String
 */
public java.lang.String getHierarchy() {
	return hierarchy;
}
public LabId getLab() {
	return lab;
}
public MaterialId getMaterialId() {
	return materialId;
}
/**
 * @return Date
 */
public Date getModificationDate() {
	return modificationDate;
}
/**
 * Returns null if the reference type, its code or the documentation is missing, or if the code is
 * not one of those handled. Codes "4" and "0" give EXFOR parameters, "3" gives ENDF parameters,
 * and "J" or "*" gives a journal URL. Each helper may still return null.
 */
public Object getOpenObject() {
	ReferenceType refType = getReferenceType();
	if (refType == null) return null;
	String refTypeCode = refType.getReferenceTypeCode();
	if (refTypeCode == null) return null;
	Documentation doc = getDocumentation();
	if (doc == null) return null;
	if (refTypeCode.equals("4") || refTypeCode.equals("0")) return getOpenObjectExfor(doc);
	if (refTypeCode.equals("3")) return getOpenObjectEndf(doc);
	if (refTypeCode.equals("J") || refTypeCode.equals("*")) return getOpenObjectJournal(doc);
	return null;
}
/**
 * Builds ENDF search parameters from three independent parts: material criteria, MF and MT
 * criteria from the quantity, and a dataset id from the documentation text. Each part is set only
 * when it has content.
 */
private ENDFSearchParameters getOpenObjectEndf(Documentation doc) {
	logger.debug("getOpenObjectEndf()");
	ENDFSearchParameters result = new ENDFSearchParameters();
	if (materialId != null) {
		MaterialIdCriteria criteria = MaterialIdCriteria.createWith(materialId, false);
		result.setMaterialIdCriteria(criteria);
	}
	if (quantity != null) {
		String q = quantity.getQuantityCode().trim();
		IntegerCriteria mf = new IntegerCriteria();
		IntegerCriteria mt = new IntegerCriteria();
		// Each row maps a quantity code to an MF and an MT criteria string for
		// IntegerCriteria.decode. For example, "NG" yields MF from "3-6" and MT from "102".
		String[][] table = { {"SEL", "3", "2"},
							 {"DEL", "4", "2"},
							 {"N2N", "3-6", "16"},
							 {"NXN", "3-6", "17,37"},
							 {"NG", "3-6", "102"},
							 {"NP", "3-6", "103,600-649"},
							 {"NNP", "3-6", "28"},
							 {"ND", "3-6", "104,650-699"},
							 {"NND", "3-6", "32"},
							 {"NT", "3-6", "105,700-749"},
							 {"NNT", "3-6", "33"},
							 {"NHE", "3-6", "106,750-799"},
							 {"NA", "3-6", "107,800-849"},
							 {"NNA", "3-6", "22"},
							 {"NF", "3-6", "18"},
							 {"NUD", "1", "455"},
							 {"NFY", "8", "454,459"},
							 {"TOT", "3-6", "1"},
							 {"SNE", "3-6", "3"},
							 {"ABS", "3-6", "27"},
							 {"RES", "2", ""},
						   };
		// The match ignores case and stops at the first matching row. An unmatched code keeps the
		// freshly built criteria, which are applied only if they are not empty.
		for (int i = 0; i < table.length; i++) {
			if (q.equalsIgnoreCase(table[i][0])) {
				mf = IntegerCriteria.decode(table[i][1]);
				mt = IntegerCriteria.decode(table[i][2]);
				break;
			}
		}
		if (!mf.isEmpty()) result.setMfCriteria(mf);
		if (!mt.isEmpty()) result.setMtCriteria(mt);
	}
	// The library name is the text before the last hyphen or space, whichever comes later. For
	// example, "ABC-7 12" cuts at the space (index 5) to give "ABC-7", and "ABC-7" cuts at the
	// hyphen to give "ABC". A separator at index 0 is not used as a cut point.
	String docStr = doc.toString().trim();
	int iLastHyphen = docStr.lastIndexOf('-');
	int iLastSpace = docStr.lastIndexOf(' ');
	String libName = null;
	if (iLastHyphen > 0) {
		if (iLastSpace > 0) {
			libName = docStr.substring(0, Math.max(iLastHyphen, iLastSpace));
		}
		else {
			libName = docStr.substring(0, iLastHyphen);
		}
	}
	else {
		if (iLastSpace > 0) {
			libName = docStr.substring(0, iLastSpace);
		}
		else {
			libName = docStr;
		}
	}
	libName = libName.trim();
	// An empty library name, for example from blank documentation, leaves the dataset id unset.
	if (libName.length() > 0) result.setDatasetId(new DataSetId(libName));
	return result;
}
/**
 * Expects "EXFOR", then a five-character work id, a period at index 10, and an optional numeric
 * sub-work. For example, "EXFOR12345.003" gives work "12345" and sub-work 3.
 */
private X4C_SearchParameters getOpenObjectExfor(Documentation doc) {
	logger.debug("getOpenObjectExfor()");
	String docStr = doc.toString().trim();
	if (!docStr.trim().startsWith("EXFOR")) return null; // weird reference or weird reference type code
	int iPeriod = docStr.indexOf('.');
	if (iPeriod != 10) {
		logger.warn("Badly formatted EXFOR reference in [" + docStr + "]");
		return null;
	}
	String workId = docStr.substring(5, 10);
	Integer subWorkId = null;
	// A string that ends right after the period has no sub-work. A sub-work that is not a number
	// is logged and dropped, so the search still runs on the work alone.
	if (docStr.length() > 11) {
		try {
			String subWorkIdStr = docStr.substring(11);
			subWorkId = new Integer(subWorkIdStr);
		}
		catch (NumberFormatException e) {
			logger.warn("Badly formatted EXFOR reference in [" + docStr + "], subwork is not a number", e);
			subWorkId = null;
		}
	}
	MaterialIdCriteria criteria = null;
	if (materialId != null) {
		criteria = MaterialIdCriteria.createWith(materialId, false);
	}
	X4C_SearchParameters params = new X4C_SearchParameters();
	if (workId.equals("00000")) return null; // work 00000 does not identify an EXFOR entry
	params.setWork(workId);
	// A zero sub-work, for example ".000", is treated as absent.
	if (subWorkId != null && subWorkId.intValue() != 0) params.setSubwork(subWorkId);
	if (criteria != null && !criteria.isEmpty()) params.setMaterialIdCriteria(criteria);
	return params;
}
private URL getOpenObjectJournal(Documentation doc) {
	logger.debug("getOpenObjectJournal()");
	if (doc.getSource() == null) return null; // no source ID
	if (!(doc.getSource() instanceof Journal)) return null; // reference type doesn't match reference ID
	Journal journal = (Journal) doc.getSource();
	String urlStr = journal.getUrl();
	if (urlStr == null) return null; // no URL for this journal
	try {
		URL url = new URL("http://" + urlStr);
		return url;
	}
	catch (MalformedURLException e) {
		logger.warn("Malformed URL for doc = [" + doc + "]", e);
		return null;
	}
}
public Quantity getQuantity() {
	return quantity;
}
/**
 * @return java.lang.String
 */
public java.lang.String getReaderSymbol() {
	return readerSymbol;
}
public Integer getReferenceDate() {
	return referenceDate;
}
public ReferenceType getReferenceType() {
	return referenceType;
}
/**
 * @return java.lang.Integer
 */
public java.lang.Integer getSerialNumber() {
	return serialNumber;
}
/**
 * @return java.lang.Object
 */
public Object getValueAt(int columnIndex) {
	Object result = "??";
	switch (columnIndex) {
		case 0: { // MATERIAL
			result = materialId;
			break;
		}
		case 1: { // QUANTITY
			result = quantity;
			break;
		}
		case 2: { // E1
			result = eMinStr;
			break;
		}
		case 3: { // E2
			result = eMaxStr;
			break;
		}
		case 4: { // COUNTRY
			result = country;
			break;
		}
		case 5: { // LAB
			result = lab;
			break;
		}
		case 6: { // BLOCK NUMBER
			result = blockNumber;
			break;
		}
		case 7: { // WORK TYPE
			result = workType;
			break;
		}
		case 8: { // REFERENCE TYPE
			result = referenceType;
			break;
		}
		case 9: { // DOCUMENTATION
			result = documentation;
			break;
		}
		case 10: { // DATE
			result = referenceDate;
			break;
		}
		case 11: { // AUTHOR COMMENTS
			result = comments;
			break;
		}
	}
	return result;
}
public WorkType getWorkType() {
	return workType;
}
/**
 * Only the documentation cell can be edited, and only when its source is a Journal with a non-null
 * URL. These are the same source checks getOpenObjectJournal makes before it builds a URL.
 */
public boolean isCellEditable(int columnIndex) {
	switch (columnIndex) {
		default: {
			return false;
		}
		case CindaSearchResults.COLUMN_DOCUMENTATION: {
			if (documentation == null) return false;
			if (documentation.getSource() == null) return false;
			StringCode source = documentation.getSource();
			if (!(source instanceof Journal)) return false;
			Journal j = (Journal) source;
			return (j.getUrl() != null);
		}
	}
}
public void setAuthorFlag(String value) {
	authorFlag = value;
}
public void setBlockNumber(Integer value) {
	blockNumber = value;
}
public void setCindaSequence(Integer value) {
	cindaSequence = value;
}
public void setComments(java.lang.String value) {
	comments = value;
}
public void setCountry(CountryId value) {
	country = value;
}
public void setDocumentation(Documentation value) {
	documentation = value;
}
public void setEMax(java.lang.Double value) {
	eMax = value;
}
public void setEMaxStr(java.lang.String value) {
	eMaxStr = value;
}
public void setEMin(java.lang.Double value) {
	eMin = value;
}
public void setEMinStr(java.lang.String value) {
	eMinStr = value;
}
public void setFlag(String value) {
	flag = value;
}
public void setHierarchy(java.lang.String value) {
	hierarchy = value;
}
public void setLab(LabId value) {
	lab = value;
}
public void setMaterialId(MaterialId newMaterialId) {
	materialId = newMaterialId;
}
public void setModificationDate(Date value) {
	modificationDate = value;
}
public void setQuantity(Quantity value) {
	quantity = value;
}
public void setReaderSymbol(java.lang.String value) {
	readerSymbol = value;
}
public void setReferenceDate(Integer value) {
	referenceDate = value;
}
public void setReferenceType(ReferenceType value) {
	referenceType = value;
}
public void setSerialNumber(java.lang.Integer value) {
	serialNumber = value;
}
public void setWorkType(WorkType value) {
	workType = value;
}

    /**
     * Cache for the Class looked up by name in the logger initialiser.
     */
    static Class cindaSearchResultsClass;


    /**
     * @return java.lang.Class
     * @param className java.lang.String
     */
    static Class classForName(String className) {
	    // A missing class becomes a NoClassDefFoundError. Because that is an Error, a failure
	    // during static initialisation surfaces as an Error and not as a checked exception.
	    try {
		    return Class.forName(className);
	    } catch(ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
	    }
    }
}
