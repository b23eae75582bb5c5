/*
 * Parses an EXFOR decay field of comma-separated tokens: a nuclide code, an optional half-life
 * with a unit suffix, then repeating Type/Energy/Abundance groups that become EXFOR_DecayRadiation
 * objects. parse cycles through three field states over the tokens from index 2 and hands each
 * token to a field parser. The half-life and energy parsers first pass numbers through
 * reintroduceE to add the E missing from exponents written as "3.6+3". Particle codes and units
 * are checked against the dictionaries of the ArcDicProvider, and a bad field raises
 * EXFOR_Exception.
 */
package janus.format.exfor.data.decay;

import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.codes.DataUnitCode;
import janus.data.dictionaries.codes.DicDataUnitCodes;
import janus.data.dictionaries.codes.DicParticlesCodes;
import janus.data.dictionaries.codes.ParticleCode;
import janus.database.MaterialId;
import janus.format.exfor.EXFOR_DatabaseIdConverter;
import janus.format.exfor.EXFOR_Exception;
import janus.format.exfor.EXFOR_Units;
import janus.math.bd.BigDecimal;
import janus.math.units.BigDecimalValue;
import janus.tools.StringToolbox;

import java.util.Collections;
import java.util.List;

public class EXFOR_DecayCommonParser {

    /**
     * Only static methods are offered, so no instance is created.
     */
    private EXFOR_DecayCommonParser() {
        // Do nothing
    }

    /**
     * If <code>toConvert</code> is something like "123.45-4" or "-3.45+5", return
     * the characters of "123.45E-4" or "-3.45E+5". Otherwise return
     * the characters of <code>toConvert</code>
     * @param toConvert a String representing a number
     * @return the characters of the <code>toConvert</code> number with exponent put
     */
    private static final char[] reintroduceE(String toConvert){
    	// Scans from the right for the last '+' or '-' that directly follows a digit and inserts
    	// 'E' before it: "3.6+3" becomes "3.6E+3" and "-3.45+5" becomes "-3.45E+5". A sign at
    	// index 0 or after 'E' is left alone, so "3.6E+3" passes through unchanged.
    	char[] chars = toConvert.toCharArray();
    	for (int i = chars.length - 1; i >= 0; i--) {
    		if ((chars[i] == '-' || chars[i]=='+') && i > 0 && chars[i-1] >= '0' && chars[i-1] <= '9') {
    			char[] newChars = new char[chars.length+1];
    			System.arraycopy(chars,0,newChars,0,i);
    			newChars[i]='E';
    			System.arraycopy(chars,i,newChars,i+1,chars.length-i);
    			return newChars;
    		}
    	}
    	// no exponent sign following a digit
    	return chars;
    }
    /**
     *
     * @param dicProvider
     * @param toParse
     * @return the parsed EXFOR_DecayCommon
     * @throws EXFOR_Exception if the <code>toParse</code> format is not correct or
     * contains an unknown code element
     */
    public static EXFOR_DecayCommon parse(ArcDicProvider dicProvider,
                                          String toParse)
                                          throws EXFOR_Exception {


    	String[] tokens = StringToolbox.split(toParse, ',', true);
    	for (int i = 0; i < tokens.length; i++) {
			// Only leading blanks are removed, so a blank after a comma is accepted while a
			// trailing blank stays in the token and reaches the field parsers.
			tokens[i]=StringToolbox.trimLeft(tokens[i]);
		}
    	if (tokens.length < 1) {
    		throw new EXFOR_Exception("Bad Decay code : must start with nuclide field");
    	}
    	// is the first token the Nuclide code ?
    	MaterialId nuclide = EXFOR_DatabaseIdConverter.ZSAXtoMaterialId(dicProvider,
    			                                                        tokens[0],
                                                                        "Decay code Nuclide field");
    	// is the second token the nuclide half life ?
    	final BigDecimalValue halfLife;
    	// A missing or empty half-life token gives a null half-life; radiation fields still start
    	// at index 2.
    	if (tokens.length > 1 && tokens[1].length() > 0) {
    	    halfLife = parseHalfLife(dicProvider,tokens[1]);
    	} else {
    		halfLife = null;
    	}

    	// now parse the Type/Energy/Abundance list

		janus.data.dictionaries.codes.DicParticlesCodes
		   dicParticlesCodes = dicProvider.getParticlesCodes();

		List radiationsList = new java.util.ArrayList();
		// 0: next field is Type of Radiation
		// 1: next field is Energy of Radiation
		// 2: next field is Abundance of Radiation
		int iCurrentRadiationField = 0;

		// A non-null type list marks a radiation that has been opened but not yet stored.
		List currentRadiationTypesList = null;
		// Starts as the empty list so that a first radiation without an energy field still has a
		// list; after a radiation is stored the energies are reset to null, and they are replaced
		// by the empty list only for the final radiation.
		List currentRadiationEnergiesList = Collections.EMPTY_LIST;
		BigDecimal currentRadiationAbundance = null;


    	for (int i = 2; i < tokens.length; i++) {
    		// An empty last token means a trailing comma and is rejected; empty tokens elsewhere
    		// reach the field parsers, where an empty energy gives an empty list and an empty
    		// abundance gives null.
    		if (tokens[i].length() < 1 && i == tokens.length - 1) {
    	    	throw new EXFOR_Exception(
    	    	    	"Trailing comma(s) in Decay code [" + toParse + "]");
	    	}
	    	switch (iCurrentRadiationField) {
		    case 0 :
		    	// A new Type field closes the previous radiation. In
		    	// "60-ND-140,3.3D,B+,6610.,0.29,B-", B+ at index 2 takes energy 6610. and
		    	// abundance 0.29, then B- at index 5 stores the B+ radiation and opens a new one.
		    	if (currentRadiationTypesList != null)  {
		    		EXFOR_DecayRadiation decayRadiation=new EXFOR_DecayRadiation(currentRadiationTypesList,
		    				                                                     currentRadiationEnergiesList,
    				                                                             currentRadiationAbundance);
		    		radiationsList.add(decayRadiation);
		    		currentRadiationTypesList = null;
		    		currentRadiationEnergiesList = null;
		    		currentRadiationAbundance  = null;
		    	}
		    	currentRadiationTypesList=parseRadiationTypesList(dicParticlesCodes,tokens[i]);
		    	break;
		    case 1 :
		    	currentRadiationEnergiesList=parseRadiationEnergiesList(tokens[i]);
		    	break;
		    case 2 :
		    	currentRadiationAbundance=parseRadiationAbundance(tokens[i]);
		    	break;
		    default:
		        throw new IllegalStateException("iCurrentRadiationField=" + iCurrentRadiationField);
		    } // end switch

	    	// The field index cycles 0, 1, 2, 0, so token i goes to field (i-2) mod 3.
	    	iCurrentRadiationField++;
	    	if (iCurrentRadiationField >= 3) {
	    		iCurrentRadiationField = 0;
	    	}
	    }
    	// add the last radiation, not followed by another Type field
    	if (currentRadiationTypesList != null) {
    		// Stores the final radiation, such as B- in the example above, with empty energies and
    		// null abundance when its later fields are absent.
    		radiationsList.add(new EXFOR_DecayRadiation(currentRadiationTypesList,
    				currentRadiationEnergiesList == null ? Collections.EMPTY_LIST : currentRadiationEnergiesList,
    				currentRadiationAbundance));
    	}

    	return new EXFOR_DecayCommon(nuclide, halfLife, radiationsList);
    }
    private static BigDecimalValue parseHalfLife(ArcDicProvider dicProvider, String halfLifeStr)
                                                throws EXFOR_Exception  {
        // Walks back over trailing uppercase letters to split the value from the unit: "3.6+3YR"
        // gives unit "YR" and value "3.6+3". The walk stops at index 0, so only an empty string
        // makes the index negative.
        int iBeginUnit = halfLifeStr.length() - 1;
    	while (iBeginUnit > 0 && halfLifeStr.charAt(iBeginUnit)>='A' &&
    			halfLifeStr.charAt(iBeginUnit)<='Z') {
    		iBeginUnit--;
    	}
    	if (iBeginUnit < 0) {
    		throw new EXFOR_Exception(
    				"Bad Decay Half-Life field ["+halfLifeStr+"]"
    				);
    	}
    	String unitStr = halfLifeStr.substring(iBeginUnit+1);
    	String valueStr = halfLifeStr.substring(0,iBeginUnit+1);
    	final janus.math.units.Unit unit;

    	DicDataUnitCodes dic = dicProvider.getDataUnitCodes();
    	// The unit suffix must be a key of the data-unit dictionary; it is then mapped to a unit
    	// through EXFOR_Units.
    	if (! dic.containsKey(unitStr)) {
    		throw new EXFOR_Exception(
    				"Bad Decay Half-Life field ["+halfLifeStr+"]" +
    				" (unknown unit)"
    				);
    	}
    	DataUnitCode dataUnitCode = dic.getDataUnitCode(unitStr);
    	unit = EXFOR_Units.getUnit(dataUnitCode);

    	final BigDecimal value;
    	try {
    		// A NumberFormatException is rewrapped as EXFOR_Exception with its message, so a bad
    		// number surfaces like the other format errors.
    		value = new BigDecimal(new String(reintroduceE(valueStr)));
    	} catch (NumberFormatException e) {
    		throw  new EXFOR_Exception(
    				"Bad Decay Half-Life : ["+halfLifeStr+"]"+
    				(e.getMessage()==null?"":", "+e.getMessage())
    				);
    	}


    	BigDecimalValue result = new BigDecimalValue(value,unit);
    	return result;
    }
    private static List parseRadiationTypesList(DicParticlesCodes dicParticlesCodes,
    		                                    String radiationsStr) throws EXFOR_Exception {
    	// Types are separated by '/'; each one must be non-empty, known to the particle dictionary
    	// and flagged as allowed for decay, so "B+//EC" fails on its empty middle token.
    	String[] tokens = StringToolbox.split(radiationsStr, '/', true);
    	if (tokens.length < 1) {
    		throw new EXFOR_Exception("Empty Decay Type of Radiation code");
    	}

    	List result = new java.util.ArrayList();
    	for (int i = 0; i < tokens.length; i++) {
    		String token = tokens[i];
    		if (token.length() < 1) {
    			throw new EXFOR_Exception(
    					"Empty Decay Type of Radiation code ["+radiationsStr+"] (empty token)");
    		}
    		if (! dicParticlesCodes.containsKey(token)) {
    			throw new EXFOR_Exception(
    					"Unknown Decay Type of Radiation code ["+token+"]");
    		}

    		ParticleCode particleCode = dicParticlesCodes.getParticleCode(token);
    		if (!particleCode.isAllowedForDecay()) {
    			throw new EXFOR_Exception("Code ["+token+"] not allowed for " +
    					" Decay Type of Radiation");
    		}
    		result.add(particleCode);
    	}

    	return result;

    }
    private static List parseRadiationEnergiesList(String energyStr) throws EXFOR_Exception {
    	// An empty field means no energy was given and yields an empty list rather than an error.
    	if (energyStr.length() <= 0)  {return Collections.EMPTY_LIST; }
    	String[] tokens = StringToolbox.split(energyStr, '/', true);
    	if (tokens.length < 1) {
    		throw new EXFOR_Exception(
    				"Empty Decay Energy ["+energyStr+"]");
    	}
    	List result = new java.util.ArrayList();
    	for (int i = 0; i < tokens.length; i++) {
    		String token = tokens[i];
    		if (token.length() < 1) {
    			throw new EXFOR_Exception(
    					"Empty Decay Energy ["+energyStr+"] (empty token)");
    		}
    		final BigDecimal value;
    		try {
    			value = new BigDecimal(new String(reintroduceE(token)));
    		} catch (NumberFormatException e) {
    			throw  new EXFOR_Exception(
    					"Bad Decay Radiation Energy : ["+energyStr+"]" +
			    		(e.getMessage() != null ? ", "+e.getMessage() : "")
			    	);
    		}
			// Every energy is taken in keV, whatever its magnitude.
			BigDecimalValue valueKev=new BigDecimalValue(value,
					janus.math.units.Prefix.KILO.unit(janus.math.units.NuclearUnit.ELECTRONVOLT));
    		result.add(valueKev);
    	}

    	return result;
    }
    private static BigDecimal parseRadiationAbundance(String abundanceStr) throws EXFOR_Exception {
    	// An empty abundance gives null; a non-empty one is parsed as written, without
    	// reintroduceE.
    	if (abundanceStr.length() <= 0)  {return null; }
    	try {
    		return new BigDecimal(abundanceStr);
    	} catch (NumberFormatException e) {
    		throw  new EXFOR_Exception(
    				"Bad Decay Radiation Abundance : ["+abundanceStr+"]" +
		    		(e.getMessage() != null ? ", "+e.getMessage() : "")
		    	);
		}

    }
}
