/*
 * Holds one row of a CINDA 200X result, such as material, quantity, reaction, energy range, lab,
 * country, work type, reference and documentation, filled in through setters. getValueAt and
 * isCellEditable expose the row as thirteen table columns by index, and the documentation column
 * is the only one that can be editable. getOpenObject turns the reference type code and the
 * documentation into something to open: EXFOR search parameters, ENDF search parameters or a
 * journal URL. It returns null when the data do not fit. The reaction is kept as two strings,
 * split at the first comma on the way in and rejoined with a comma on the way out.
 */
package janus.database.cinda200x;

import janus.data.StringCode;
import janus.data.cinda.Journal;
import janus.data.cinda.Quantity;
import janus.data.cinda.ReferenceType;
import janus.data.cinda.WorkType;
import janus.data.cinda200x.Cinda200xDocumentation;
import janus.data.labs.CountryId;
import janus.data.labs.LabId;
import janus.database.DataSetId;
import janus.database.MaterialId;
import janus.database.endf.ENDFSearchParameters;
import janus.database.exfor.EXFOR_SearchParameters;
import janus.database.search.IntegerCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.SearchResult;
import janus.database.search.StringCriteria;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Holds relevant data for a CINDA 200X search.
 */
public class Cinda200xSearchResult implements SearchResult {
	public static final long serialVersionUID = 5350643909130537284L;
	private static final Logger logger = Logger.getLogger(Cinda200xSearchResults.class);

    private Integer cindaSequence = null;
    private Integer serialNumber = null;
    private MaterialId materialId = null;
    private Quantity quantity = null;
    private String reactionIncident = null;
    private String reactionOutgoing = null;
    private LabId lab = null;
    private CountryId country = null;
    private String block = null;
    private String flag = null;
    private WorkType workType = null;
    /**
     * Energy bounds are kept twice, as text and as Double. getValueAt shows the number when it is
     * set and falls back to the text, so a row holding only the text form still displays it.
     */
    private String eMinStr = null;
    private String eMaxStr = null;
    private String hierarchy = null;
    private ReferenceType referenceType = null;
    private Cinda200xDocumentation documentation = null;
    private Integer referenceDate = null;
    private String authorFlag = null;
    private String comments = null;
    private String readerSymbol = null;
    private Date modificationDate = null;

    private Double eMin = null;

    private Double eMax = null;

    /**
     * Returns the authorFlag.
     */

    public String getAuthorFlag() {
        return authorFlag;
    }

    /**
     * Returns the block.
     */

    public String getBlock() {
        return block;
    }

    /**
     * Returns the cindaSequence.
     */

    public Integer getCindaSequence() {
        return cindaSequence;
    }

    /**
     * Returns the comments.
     */

    public String getComments() {
        return comments;
    }

    /**
     * Returns the country.
     */

    public CountryId getCountry() {
        return country;
    }

    /**
     * Returns the documentation.
     */

    public Cinda200xDocumentation getDocumentation() {
        return documentation;
    }

    /**
     * Returns the eMax.
     */

    public Double getEMax() {
        return eMax;
    }

    public String getEMaxStr() {
        return eMaxStr;
    }

    /**
     * Returns the eMin.
     */

    public Double getEMin() {
        return eMin;
    }

    public String getEMinStr() {
        return eMinStr;
    }

    /**
     * Returns the flag.
     */

    public String getFlag() {
        return flag;
    }

    public String getHierarchy() {
        return hierarchy;
    }

    /**
     * Returns the lab.
     */

    public LabId getLab() {
        return lab;
    }

    public String getReaction() {
        // Joins the two parts with a comma, the inverse of setReaction. A null part is appended by
        // StringBuffer as the text null.
        return (new StringBuffer()).append(reactionIncident).append(",").append(reactionOutgoing).toString();
    }

    /**
     * Returns the materialId.
     */

    public MaterialId getMaterialId() {
        return materialId;
    }

    /**
     * Returns the modificationDate.
     */

    public Date getModificationDate() {
        return modificationDate;
    }

    /**
     * Returns the URL, EXFOR search or ENDF search, or <code>null</code> if none.
     */

    public Object getOpenObject() {
        // No reference type, no code or no documentation each return null rather than throwing.
        ReferenceType refType = this.getReferenceType();
        if (refType == null) {
            return null;
        }

        String refTypeCode = refType.getReferenceTypeCode();
        if (refTypeCode == null) {
            return null;
        }

        Cinda200xDocumentation doc = this.getDocumentation();
        if (doc == null) {
            return null;
        }

        // EXFOR
        if ("4".equals(refTypeCode) || "0".equals(refTypeCode)) {
            return getOpenObjectExfor(doc);
        }

        if ("3".equals(refTypeCode)) {
            return getOpenObjectEndf(doc);
        }

        if ("J".equals(refTypeCode) || "*".equals(refTypeCode)) {
            return getOpenObjectJournal(doc);
        }

        return null;
    }

	/**
	 * Builds ENDF search parameters from three independent sources: the material id, the quantity
	 * code mapped to MF/MT criteria through a fixed table, and a library name cut from the
	 * documentation text. Each part is set only when it yields something.
	 */
	private ENDFSearchParameters getOpenObjectEndf(Cinda200xDocumentation doc) {

		logger.debug("getOpenObjectEndf()");

		ENDFSearchParameters result = new ENDFSearchParameters();

		// material from material id
		if (this.materialId != null) {
			MaterialIdCriteria materialCriteria = MaterialIdCriteria.createWith(this.materialId, true);
			result.setMaterialIdCriteria(materialCriteria);
		}

		// MF/MT from quantity code
		if (this.quantity != null) {
			// The code is trimmed here and matched case-insensitively below, so "ng " matches the
			// NG row.
			String quantityCode = this.quantity.getQuantityCode().trim();

			IntegerCriteria mfCriteria = new IntegerCriteria();
			IntegerCriteria mtCriteria = new IntegerCriteria();

			// Each row holds a quantity code, an MF text and an MT text, and both texts are handed
			// to IntegerCriteria.decode. For example, NG gives decode("3-6") for MF and
			// decode("102") for MT.
			String[][] matchingTable = {
                {"SEL",   "3",     "2"},
                {"DEL",   "4",     "2"},
                {"N2N",   "3-6",   "16"},
                {"NXN",   "3-6",   "17,37"},
                {"NG",    "3-6",   "102"},
                {"NP",    "3-6",   "103,600-649"},
                {"NNP",   "3-6",   "28"},
                {"ND",    "3-6",   "104,650-699"},
                {"NND",   "3-6",   "32"},
                {"NT",    "3-6",   "105,700-749"},
                {"NNT",   "3-6",   "33"},
                {"NHE",   "3-6",   "106,750-799"},
                {"NA",    "3-6",   "107,800-849"},
                {"NNA",   "3-6",   "22"},
                {"NF",    "3-6",   "18"},
                {"NUD",   "1",     "455"},
                {"NFY",   "8",     "454,459"},
                {"TOT",   "3-6",   "1"},
                {"SNE",   "3-6",   "3"},
                {"ABS",   "3-6",   "27"},
                {"RES",   "2",     ""}
			};

			for (int i = 0; i < matchingTable.length; i++) {
				// The first matching row wins and the loop stops. With no match, both criteria
				// keep their freshly constructed values and are set on the result only if they
				// report non-empty.
				if (quantityCode.equalsIgnoreCase(matchingTable[i][0])) {
					mfCriteria = IntegerCriteria.decode(matchingTable[i][1]);
					mtCriteria = IntegerCriteria.decode(matchingTable[i][2]);

					break;
				}
			}

			if (!mfCriteria.isEmpty()) {
				result.setMfCriteria(mfCriteria);
			}

			if (!mtCriteria.isEmpty()) {
				result.setMtCriteria(mtCriteria);
			}
		}

		// ENDF dataset ID
		String docStr = doc.toString().trim();

		// The library name is the documentation text with its last token removed, where the cut is
		// at the later of the last hyphen and the last space. For example, "ABC-7 2" has a hyphen
		// at 3 and a space at 5, giving "ABC-7". Because the tests use > 0, a separator at index 0
		// does not count, so "-X" stays whole.
		int iLastHyphen = docStr.lastIndexOf('-');
		int iLastSpace = docStr.lastIndexOf(' ');

		String libName;

		if (iLastHyphen > 0) {
			// found hyphen, now look for space
			if (iLastSpace > 0) {
				// most complicated situation: both hyphen and space
				libName = docStr.substring(0, Math.max(iLastHyphen, iLastSpace));
			} else {
				// found one hyphen, no spaces
				libName = docStr.substring(0, iLastHyphen);
			}
		} else if (iLastSpace > 0) {
			// no hyphen, one or more spaces
			libName = docStr.substring(0, iLastSpace);
		} else {
			// no hyphens, no spaces
			libName = docStr;
		}

		libName = libName.trim();

		// A name that trims to nothing leaves the dataset id unset.
		if (libName.length() > 0) {
			result.setDatasetId(new DataSetId(libName));
		}

		return result;
	}

    private EXFOR_SearchParameters getOpenObjectExfor(Cinda200xDocumentation doc) {
        logger.debug("getOpenObjectExfor()");
    	// convert the Documentation to a search
    	String docStr = doc.toString().trim();
    	// The expected layout is EXFOR, then five accession characters at indices 5 to 9, a period
    	// at index 10, then an optional subaccession number. For example, EXFOR12345.002 gives
    	// accession 12345 and subaccession 2.
    	if (!docStr.startsWith("EXFOR")) {
    		return null;
    	}

    	if (docStr.length() < 11) {
    		return null;
    	}

    	int iPeriod = docStr.indexOf('.');
    	// indexOf finds the first period, so a period anywhere inside the accession part also
    	// fails this check.
    	if (iPeriod != 10) {
    		logger.warn("Badly formatted EXFOR reference in [" + docStr + "]");
    		return null;
    	}

    	String workId = docStr.substring(5, 10);
    	Integer subWorkId = null;
    	// Exactly 11 characters means nothing follows the period, and subWorkId stays null.
    	// Subaccession text that does not parse is logged and dropped, and the search still goes
    	// ahead on the accession number alone.
    	if (docStr.length() > 11) {
    		try {
    			String subWorkIdStr = docStr.substring(11);
    			subWorkId = new Integer(subWorkIdStr);
    		} catch (NumberFormatException e) {
    			logger.warn("Badly formatted EXFOR reference in [" + docStr + "], " +
    			            "subwork is not a number", e);
    			subWorkId = null;
    		}
    	}

        MaterialIdCriteria materialCriteria = null;

    	if (this.materialId != null) {
            materialCriteria = MaterialIdCriteria.createWith(this.materialId, true);
        }

        EXFOR_SearchParameters params = new EXFOR_SearchParameters();

        // An all-zero accession number yields no search at all.
        if (workId.equals("00000")) {
            return null;
        }

        params.setAccessionNumberCriteria(new StringCriteria(workId, true, true));
        // Subaccession 0 is treated like a missing one and not added as a criterion.
        if ((subWorkId != null) && (subWorkId.intValue() != 0)) {
            params.setSubaccessionNumberCriteria(new IntegerCriteria(subWorkId));
        }

        if ( (materialCriteria != null) && (!materialCriteria.isEmpty()) ) {
        	params.setTargetMaterialCriteria(materialCriteria);
        }

        return params;
    }

    private URL getOpenObjectJournal(Cinda200xDocumentation doc) {
        logger.debug("getOpenObjectJournal()");
        // instanceof also rejects a null source.
        if (!(doc.getSource() instanceof Journal)) {
            return null;
        }

        Journal journal = (Journal) doc.getSource();

        String urlStr = journal.getUrl();
        if (urlStr == null) {
            return null;
        }

        try {
            return new URL("http://" + urlStr);
        } catch (MalformedURLException e) {
			logger.warn("Malformed URL for doc = [" + doc + "]", e);
			return null;
		}
    }

	/**
	 * Returns the quantity.
	 */

    public Quantity getQuantity() {
        return quantity;
    }

    /**
     * Returns the readerSymbol.
     */

    public String getReaderSymbol() {
        return readerSymbol;
    }

    /**
     * Returns the referenceDate.
     */

    public Integer getReferenceDate() {
        return referenceDate;
    }

    /**
     * Returns the referenceType.
     */

    public ReferenceType getReferenceType() {
        return referenceType;
    }

    /**
     * Returns the serialNumber.
     */

    public Integer getSerialNumber() {
        return serialNumber;
    }

    /**
     * Returns the column data based on the column index
     * @param columnIndex
     * @return value of the column
     */

    public Object getValueAt(int columnIndex) {
        // Maps column indices 0 to 12 to row fields. The reaction column repeats getReaction's
        // format, and any other index returns the placeholder ??.
        switch (columnIndex) {
            case 0:
                return materialId;

            case 1:
                return quantity;

            case 2:
                return (new StringBuffer()).append(reactionIncident).append(",").append(reactionOutgoing).toString();

            case 3:
                // The numeric energy wins over its text form when both are set.
                return (eMin == null) ? eMinStr : eMin.toString();

            case 4:
                return (eMax == null) ? eMaxStr : eMax.toString();

            case 5:
                return country;

            case 6:
                return lab;

            case 7:
                return block;

            case 8:
                return workType;

            case 9:
                return referenceType;

            case 10:
                return documentation;

            case 11:
                return referenceDate;

            case 12:
                return comments;

            default:
                return "??";
        }
    }

    /**
     * Returns the workType.
     */

    public WorkType getWorkType() {
        return workType;
    }

    /**
     * Determine if a cell is editable.
     * @param columnIndex
     * @return true if column is editable, false otherwise.
     */

    public boolean isCellEditable(int columnIndex) {
        // Only the documentation column, index 10, can be editable, and only when its source is a
        // Journal with a non-null URL. This is the same condition getOpenObjectJournal needs to
        // build a URL.
        switch (columnIndex) {
            case 10:
            	if (documentation == null) {
            		return false;
            	}

            	if (documentation.getSource() == null) {
            		return false;
            	}

            	StringCode source = documentation.getSource();
           		if (!(source instanceof Journal)) {
           			return false;
           		}

           		Journal j = (Journal) source;
           		return (j.getUrl() != null);
            default:
                return false;
        }
    }

    /**
     * Sets the authorFlag.
     */

    public void setAuthorFlag(String value) {
        authorFlag = value;
    }

    /**
     * Sets the block.
     */

    public void setBlock(String value) {
        block = value;
    }

    /**
     * Sets the cindaSequence.
     */

    public void setCindaSequence(Integer value) {
        cindaSequence = value;
    }

    /**
     * Sets the comments.
     */

    public void setComments(String value) {
        comments = value;
    }

    /**
     * Sets the country.
     */

    public void setCountry(CountryId value) {
        country = value;
    }

    /**
     * Sets the documentation.
     */

    public void setDocumentation(Cinda200xDocumentation value) {
        documentation = value;
    }

    /**
     * Sets the eMax.
     */

    public void setEMax(Double value) {
        eMax = value;
    }

    public void setEMaxStr(String value) {
        eMaxStr = value;
    }

    /**
     * Sets the eMin.
     */

    public void setEMin(Double value) {
        eMin = value;
    }

    public void setEMinStr(String value) {
        eMinStr = value;
    }

    /**
     * Sets the flag.
     */

    public void setFlag(String value) {
        flag = value;
    }

    public void setHierarchy(String value) {
        hierarchy = value;
    }

    /**
     * Sets the lab.
     */

    public void setLab(LabId value) {
        lab = value;
    }

    public void setMaterialId(MaterialId newMaterialId) {
        materialId = newMaterialId;
    }

    /**
     * Sets the modificationDate.
     */

    public void setModificationDate(Date value) {
        modificationDate = value;
    }

    /**
     * Sets the quantity.
     */

    public void setQuantity(Quantity value) {
        quantity = value;
    }

    /**
     * Sets the reaction.
     */

    public void setReaction(String value) {
        // Splits at the first comma, so "a,b,c" gives incident "a" and outgoing "b,c". The value
        // must be non-null and contain a comma; otherwise indexOf returns -1 and substring(0, -1)
        // throws StringIndexOutOfBoundsException.
        reactionIncident = value.substring(0, value.indexOf(','));
        reactionOutgoing = value.substring(value.indexOf(',') + 1);
    }

    /**
     * Sets the readerSymbol.
     */

    public void setReaderSymbol(String value) {
        readerSymbol = value;
    }

    /**
     * Sets the referenceDate.
     */

    public void setReferenceDate(Integer value) {
        referenceDate = value;
    }

    /**
     * Sets the referenceType.
     */

    public void setReferenceType(ReferenceType value) {
        referenceType = value;
    }

    /**
     * Sets the serialNumber.
     */

    public void setSerialNumber(Integer value) {
        serialNumber = value;
    }

    /**
     * Sets the workType.
     */

    public void setWorkType(WorkType value) {
        workType = value;
    }

}
