/*
 * Turns an EXFOR facility field into coded objects: the field is split on commas, each token is
 * right-trimmed, and each token is resolved in the facility dictionary of the given
 * ArcDicProvider. A field of exactly two tokens whose second token starts with a digit is read as
 * a facility plus an institute, and the institute is resolved through
 * EXFOR_InstitutesParser.parseInstitute. Any other field becomes a list of facilities, and an
 * unknown code raises EXFOR_Exception.
 */
package janus.format.exfor.data.institutes;

import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.institutes.FacilityCode;
import janus.data.dictionaries.institutes.InstituteCode;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;
import janus.format.exfor.data.EXFOR_BIBCodedInformation;
import janus.tools.StringToolbox;

public class EXFOR_FacilityParser {
	
	
	/**
	 * Codes can be :
	 * <ul>
	 * 	<li><code>FACILITY(,FACILITY)*</code></li>
	 * 	<li><code>FACILITY,INSTITUTE</code> (institute code starting with a digit)</li>
	 * </ul>
	 * 
	 */
	public static EXFOR_BIBAbstractCodedInformation parse(ArcDicProvider dicProvider, String exforString) throws EXFOR_Exception {
		EXFOR_BIBCodedInformation result = new EXFOR_BIBCodedInformation(exforString);
	
		String codesStrTokens[] = StringToolbox.split(exforString, ',', true);
		for (int i=0 ; i<codesStrTokens.length ; i++) codesStrTokens[i] = StringToolbox.trimRight(codesStrTokens[i]);
		
		// Example: "CYCLO,2JPNOSA" gives two tokens and '2' is a digit, so an
		// EXFOR_FacilityInstitute is returned and the list built above is dropped. Callers must
		// therefore check or cast the result type.
		if (codesStrTokens.length == 2 && Character.isDigit(codesStrTokens[1].charAt(0))) {
			// FACILITY, INSTITUTE
			FacilityCode facilityCode = parseFacility(dicProvider, codesStrTokens[0]);
			EXFOR_Facility facility = new EXFOR_Facility(facilityCode);
			InstituteCode instituteCode = EXFOR_InstitutesParser.parseInstitute(dicProvider, codesStrTokens[1]);
			EXFOR_Institute institute = new EXFOR_Institute(instituteCode);
			return new EXFOR_FacilityInstitute(exforString, facility, institute);
		}
		
		// Simple !
		for (int i=0 ; i<codesStrTokens.length ; i++) {
			FacilityCode facility = parseFacility(dicProvider, codesStrTokens[i]);
			result.add(new EXFOR_Facility(facility));
		}
		return result;
	}
	
	
	/**
	 * Checks containsKey first, so a code missing from the facility dictionary ends in an
	 * EXFOR_Exception that quotes it in brackets.
	 */
	public static FacilityCode parseFacility(ArcDicProvider dicProvider, String codeStr) throws EXFOR_Exception {
		if (dicProvider.getFacilityCodes().containsKey(codeStr)) return dicProvider.getFacilityCodes().getFacilityCode(codeStr);
		throw new EXFOR_Exception("Unknown facility ["+codeStr+"]");
	}
	
	
	
	/**
	 * Same lookup as parseFacility, but the code comes back wrapped in an EXFOR_Facility.
	 */
	public static EXFOR_Facility parseSimple(ArcDicProvider dicProvider, String codeStr) throws EXFOR_Exception {
		if (dicProvider.getFacilityCodes().containsKey(codeStr)) {
			FacilityCode facility = dicProvider.getFacilityCodes().getFacilityCode(codeStr);
			return new EXFOR_Facility(facility);
		}
		throw new EXFOR_Exception("Unknown facility ["+codeStr+"]");
	}
}
