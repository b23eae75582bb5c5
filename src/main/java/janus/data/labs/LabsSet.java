/*
 * Sorted set of laboratories with lookups by code and country and filters by area or country
 * criteria; getFromResource reads the bundled lab list once into a shared set, reusing the line
 * helpers of CountriesSet. Because the set is ordered by lab code then country, any "first match"
 * lookup returns the lowest country code among labs sharing a code.
 */
package janus.data.labs;

import janus.database.search.IntegerCriteria;
import janus.database.search.StringCriteria;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * A sorted set of {@link LabId}.
 */
public class LabsSet extends TreeSet {

	public static final long serialVersionUID = 5350643909130537284L;

	/** Resource listing the labs: {@code labCode|name|obsolete|comment|countryCode|areaCode} per line. */
	public static final String RESOURCE = "labs.txt";

	/**
	 * Filled on the first getFromResource call and then shared; assigned only after a complete
	 * read, so a failure leaves it null for a retry.
	 */
	private static LabsSet fromResource;

	/** @return the lab of that country and code, or null */
	public LabId getFromCode(String countryCode, String labCode) {
		for (Iterator it = iterator(); it.hasNext(); ) {
			LabId lab = (LabId) it.next();
			// Both codes are trimmed and compared ignoring case; a null countryCode never matches
			// any lab.
			if (lab.getLabCode().equalsIgnoreCase(labCode.trim())
					&& countryCode != null && countryCode.trim().equalsIgnoreCase(lab.getCountryCode()))
				return lab;
		}
		return null;
	}

	/** @return the first lab of that code whose country is in the given countries, or null */
	public LabId getFromCode(String labCode, CountriesSet countries) {
		if (labCode == null)
			return null;
		for (Iterator it = iterator(); it.hasNext(); ) {
			LabId lab = (LabId) it.next();
			// A null countries set accepts every lab; otherwise the lab's country must be found in
			// it, e.g. labs XYZ/FRA and XYZ/USA with a set holding only USA return XYZ/USA.
			if (lab.getLabCode().equalsIgnoreCase(labCode.trim())
					&& (countries == null || countries.getFromCode(lab.getCountryCode()) != null))
				return lab;
		}
		return null;
	}

	/** @return the labs whose area matches the criteria */
	public Set getLabsOfAreas(IntegerCriteria areaCriteria) {
		Set result = new TreeSet();
		for (Iterator it = iterator(); it.hasNext(); ) {
			LabId lab = (LabId) it.next();
			// Labs built from a code alone carry area 0 and are tested as such.
			if (areaCriteria.intMatch(lab.getAreaCode()))
				result.add(lab);
		}
		return result;
	}

	/** @return the labs whose country code matches the criteria */
	public Set getLabsOfCountries(StringCriteria countryCriteria) {
		Set result = new TreeSet();
		for (Iterator it = iterator(); it.hasNext(); ) {
			LabId lab = (LabId) it.next();
			// Labs with no country are left out before the criteria are consulted.
			if (lab.getCountryCode() != null && countryCriteria.stringMatch(lab.getCountryCode(), false))
				result.add(lab);
		}
		return result;
	}

	/** The labs shipped in the resource {@link #RESOURCE} (read once). */
	public static synchronized LabsSet getFromResource() {
		if (fromResource == null) {
			LabsSet result = new LabsSet();
			try {
				BufferedReader reader = CountriesSet.open(LabsSet.class, RESOURCE);
				String line;
				while ((line = reader.readLine()) != null) {
					String[] f = CountriesSet.split(line);
					// Blank lines, comment lines and lines with fewer than six fields are skipped.
					if (f == null || f.length < 6)
						continue;
					// Obsolete marker and comment become null when empty, but an empty country
					// field stays an empty string.
					result.add(new LabId(f[0], f[1], CountriesSet.empty(f[2]), CountriesSet.empty(f[3]), f[4],
							Integer.parseInt(f[5])));
				}
				reader.close();
			} catch (IOException e) {
				throw new RuntimeException("Cannot read resource [" + RESOURCE + "]: " + e);
			}
			fromResource = result;
		}
		return fromResource;
	}
}
