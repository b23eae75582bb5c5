/*
 * Turns numbered raw ARC dictionaries into typed StringCode dictionaries. A concrete subclass
 * supplies getRawDictionary; each typed getter passes it a fixed dictionary number and wraps the
 * result in a new adapter. getDictionary maps a number back to the matching getter, so callers can
 * reach any dictionary by number. Nothing is cached at this level, so every call repeats the
 * subclass lookup and builds a new adapter object.
 */
package janus.data.dictionaries;

import janus.data.dictionaries.codes.DicAdditionalResultCodes;
import janus.data.dictionaries.codes.DicAnalysisCodes;
import janus.data.dictionaries.codes.DicCompoundCodes;
import janus.data.dictionaries.codes.DicDataHeadingCodes;
import janus.data.dictionaries.codes.DicDataUnitCodes;
import janus.data.dictionaries.codes.DicDetectorCodes;
import janus.data.dictionaries.codes.DicElementCodes;
import janus.data.dictionaries.codes.DicHistoryCodes;
import janus.data.dictionaries.codes.DicIncidentSourceCodes;
import janus.data.dictionaries.codes.DicKeywordCodes;
import janus.data.dictionaries.codes.DicMethodCodes;
import janus.data.dictionaries.codes.DicParticlesCodes;
import janus.data.dictionaries.codes.DicProcessCodes;
import janus.data.dictionaries.codes.DicResultCodes;
import janus.data.dictionaries.codes.DicStatusCodes;
import janus.data.dictionaries.codes.DicUnitFamilyCodes;
import janus.data.dictionaries.institutes.DicFacilityCodes;
import janus.data.dictionaries.institutes.DicInstituteCodes;
import janus.data.dictionaries.quantities.DicBranchCodes;
import janus.data.dictionaries.quantities.DicModifierCodes;
import janus.data.dictionaries.quantities.DicNewQuantityCodes;
import janus.data.dictionaries.quantities.DicNewReactionTypeCodes;
import janus.data.dictionaries.quantities.DicParameterCodes;
import janus.data.dictionaries.quantities.DicReactionTypeCodes;
import janus.data.dictionaries.quantities.DicWebQuantityCodes;
import janus.data.dictionaries.references.DicBookCodes;
import janus.data.dictionaries.references.DicConferenceCodes;
import janus.data.dictionaries.references.DicJournalCodes;
import janus.data.dictionaries.references.DicReferenceTypes;
import janus.data.dictionaries.references.DicRelatedReferenceCodes;
import janus.data.dictionaries.references.DicReportCodes;

/** 
 * Abstract base class of an ARC dictionary provider.
 * An ARC dictionary provider creates StringCode based dictionaries from raw ARC dictionaries. 
 */
public abstract class ArcDicProvider {

	/**
	 * Get a raw ARC dictionary.
	 * @param dictionaryNumber the number of the dictionary
	 * @return the raw ARC dictionary
	 */
	public abstract ArcDic getRawDictionary(int dictionaryNumber);

	/**
	 * Each getter follows one pattern: a single getRawDictionary call with a hard-coded number,
	 * then a new adapter around whatever comes back, which is passed to the constructor unchanged.
	 * Callers that use a dictionary repeatedly should keep the returned adapter instead of calling
	 * again.
	 */
	public DicKeywordCodes getKeywordCodes() {
		return new DicKeywordCodes(getRawDictionary(2));
	}
	public DicInstituteCodes getInstituteCodes() {
		return new DicInstituteCodes(getRawDictionary(3));
	}
	public DicReferenceTypes getReferenceTypes() {
		return new DicReferenceTypes(getRawDictionary(4));
	}
	public DicJournalCodes getJournalCodes() {
		return new DicJournalCodes(getRawDictionary(5));
	}
	public DicReportCodes getReportCodes() {
		return new DicReportCodes(getRawDictionary(6));
	}
	public DicConferenceCodes getConferenceCodes() {
		return new DicConferenceCodes(getRawDictionary(7));
	}
	public DicElementCodes getElementCodes() {
		return new DicElementCodes(getRawDictionary(8));
	}

	/**
	 * The numbering skips 9 to 12 and 14. Those numbers have no getter, and getDictionary rejects
	 * them.
	 */
	public DicReactionTypeCodes getReactionTypeCodes() {
		return new DicReactionTypeCodes(getRawDictionary(13));
	}
	public DicHistoryCodes getHistoryCodes() {
		return new DicHistoryCodes(getRawDictionary(15));
	}
	public DicStatusCodes getStatusCodes() {
		return new DicStatusCodes(getRawDictionary(16));
	}
	public DicRelatedReferenceCodes getRelatedReferenceCodes() {
		return new DicRelatedReferenceCodes(getRawDictionary(17));
	}
	public DicFacilityCodes getFacilityCodes() {
		return new DicFacilityCodes(getRawDictionary(18));
	}
	public DicIncidentSourceCodes getIncidentSourceCodes() {
		return new DicIncidentSourceCodes(getRawDictionary(19));
	}
	/**
	 * The method name and the adapter type differ, but both refer to dictionary 20. That is also
	 * what getDictionary(20) returns.
	 */
	public DicAdditionalResultCodes getAdditionalInformationCodes() {
		return new DicAdditionalResultCodes(getRawDictionary(20));
	}
	public DicMethodCodes getMethodCodes() {
		return new DicMethodCodes(getRawDictionary(21));
	}
	public DicDetectorCodes getDetectorCodes() {
		return new DicDetectorCodes(getRawDictionary(22));
	}
	public DicAnalysisCodes getAnalysisCodes() {
		return new DicAnalysisCodes(getRawDictionary(23));
	}
	public DicDataHeadingCodes getDataHeadingCodes() {
		return new DicDataHeadingCodes(getRawDictionary(24));
	}
	public DicDataUnitCodes getDataUnitCodes() {
		return new DicDataUnitCodes(getRawDictionary(25));
	}
	public DicUnitFamilyCodes getUnitFamilyCodes() {
		return new DicUnitFamilyCodes(getRawDictionary(26));
	}

	/**
	 * Dictionary 209 is listed among the 30s here and in the switch. Its position has no effect;
	 * only the number passed to getRawDictionary matters.
	 */
	public DicCompoundCodes getCompoundCodes() {
		return new DicCompoundCodes(getRawDictionary(209));
	}
	public DicProcessCodes getProcessCodes() {
		return new DicProcessCodes(getRawDictionary(30));
	}
	public DicBranchCodes getBranchCodes() {
		return new DicBranchCodes(getRawDictionary(31));
	}
	public DicParameterCodes getParameterCodes() {
		return new DicParameterCodes(getRawDictionary(32));
	}
	public DicParticlesCodes getParticlesCodes() {
		return new DicParticlesCodes(getRawDictionary(33));
	}
	public DicModifierCodes getModifierCodes() {
		return new DicModifierCodes(getRawDictionary(34));
	}
	public DicResultCodes getResultCodes() {
		return new DicResultCodes(getRawDictionary(37));
	}
	/**
	 * Besides 209, the numbers above 37 are 113, 207, 213 and 236, and each is reachable by number
	 * only through its own case below.
	 */
	public DicWebQuantityCodes getWebQuantityCodes() {
		return new DicWebQuantityCodes(getRawDictionary(113));
	}
	public DicBookCodes getBookCodes() {
		return new DicBookCodes(getRawDictionary(207));
	}
	public DicNewReactionTypeCodes getNewReactionTypeCodes() {
		return new DicNewReactionTypeCodes(getRawDictionary(213));
	}
	public DicNewQuantityCodes getNewQuantityCodes() {
		return new DicNewQuantityCodes(getRawDictionary(236));
	}

	/**
	 * Create the StringCode based dictionary from the ARC raw dictionary 
	 * @param dictionaryNumber the number of the dictionary
	 * @return the StringCode dictionary adapter
	 */
    public ArcDicAdapter getDictionary(int dictionaryNumber) {
    	// Each case number must equal the number its getter passes to getRawDictionary, or
    	// getDictionary(n) would wrap a different raw dictionary than the number suggests. A new
    	// getter needs a matching case to be reachable by number. Because the cases call the
    	// public getters rather than getRawDictionary directly, a subclass that overrides a getter
    	// also changes what getDictionary returns for that number.
    	switch(dictionaryNumber) {
    		case 2: return getKeywordCodes();
    		case 3: return getInstituteCodes();
    		case 4: return getReferenceTypes();
    		case 5: return getJournalCodes();
    		case 6: return getReportCodes();
    		case 7: return getConferenceCodes();
    		case 8: return getElementCodes();
    		
    		case 13: return getReactionTypeCodes();
    		case 15: return getHistoryCodes();
    		case 16: return getStatusCodes();
    		case 17: return getRelatedReferenceCodes();
    		case 18: return getFacilityCodes();
    		case 19: return getIncidentSourceCodes();
    		case 20: return getAdditionalInformationCodes();
    		case 21: return getMethodCodes();
    		case 22: return getDetectorCodes();
    		case 23: return getAnalysisCodes();
    		case 24: return getDataHeadingCodes();
    		case 25: return getDataUnitCodes();
    		case 26: return getUnitFamilyCodes();
    		
    		case 209: return getCompoundCodes();
    		case 30: return getProcessCodes();
    		case 31: return getBranchCodes();
    		case 32: return getParameterCodes();
    		case 33: return getParticlesCodes();
    		case 34: return getModifierCodes();
    		case 37: return getResultCodes();
    		case 113: return getWebQuantityCodes();
    		case 207: return getBookCodes();
    		case 213: return getNewReactionTypeCodes();
    		case 236: return getNewQuantityCodes();
    		
    		// Any number without a case, such as 9, 14 or 27, throws IllegalArgumentException with
    		// the message "Unexpected dictionaryNumber : 9" (for 9) rather than returning null.
    		default: throw new IllegalArgumentException(new StringBuffer().append("Unexpected dictionaryNumber : ").append(dictionaryNumber).toString());
    	}
    }	
}
