/*
 * Sorted set of countries with case-insensitive lookup by code and filtering by area criteria;
 * getFromResource reads the bundled country list once into a shared set that always holds the
 * international entry. The static helpers open, split and empty parse the pipe-separated resource
 * lines and are shared with LabsSet for its own resource.
 */
package janus.data.labs;

import janus.database.search.IntegerCriteria;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * A sorted set of {@link CountryId}.
 */
public class CountriesSet extends TreeSet {

	public static final long serialVersionUID = 5350643909130537284L;

	/** Resource listing the countries: {@code code|name|status|areaCode} per line. */
	public static final String RESOURCE = "countries.txt";

	/**
	 * Filled on the first getFromResource call and shared afterwards; it is set only after the
	 * whole resource is read, so a failed read leaves it null and the next call tries again.
	 */
	private static CountriesSet fromResource;

	/** @return the country of that code, or null */
	public CountryId getFromCode(String code) {
		if (code == null)
			return null;
		// The code is trimmed and compared ignoring case, so " usa" finds a country stored as
		// "USA"; the first match in sort order wins.
		String c = code.trim();
		for (Iterator it = iterator(); it.hasNext(); ) {
			CountryId country = (CountryId) it.next();
			if (country.getCountryCode().equalsIgnoreCase(c))
				return country;
		}
		return null;
	}

	/** @return the countries whose area matches the criteria */
	public Set getCountriesOfAreas(IntegerCriteria areaCriteria) {
		Set result = new TreeSet();
		for (Iterator it = iterator(); it.hasNext(); ) {
			CountryId country = (CountryId) it.next();
			// Countries without an area are tested as area 0 through getAreaCode.
			if (areaCriteria.intMatch(country.getAreaCode()))
				result.add(country);
		}
		return result;
	}

	/**
	 * The countries shipped in the resource {@link #RESOURCE} (read once), always with
	 * {@link CountryId#INTERNATIONAL}.
	 */
	public static synchronized CountriesSet getFromResource() {
		if (fromResource == null) {
			CountriesSet result = new CountriesSet();
			// Added before reading so the international entry exists even if the resource has no
			// line for it.
			result.add(CountryId.INTERNATIONAL);
			try {
				BufferedReader reader = open(CountriesSet.class, RESOURCE);
				String line;
				while ((line = reader.readLine()) != null) {
					String[] f = split(line);
					// Blank lines, comment lines and lines with fewer than four fields are skipped
					// silently.
					if (f == null || f.length < 4)
						continue;
					// A non-numeric area field throws NumberFormatException, which is not an
					// IOException, so it leaves this method unwrapped and the cache stays null.
					AreaId area = AreaId.getFromCode(Integer.parseInt(f[3].trim()));
					// A ZZZ line of unknown area would compare equal to the constant already
					// added, so it is skipped and the built-in INTERNATIONAL stays the entry; ZZZ
					// lines with a real area are kept as separate entries.
					if (CountryId.INTERNATIONAL_CODE.equals(f[0]) && area == AreaId.UNKNOWN)
						continue;
					// An empty status field is stored as null.
					result.add(new CountryId(f[0], f[1], empty(f[2]), area));
				}
				reader.close();
			} catch (IOException e) {
				throw new RuntimeException("Cannot read resource [" + RESOURCE + "]: " + e);
			}
			fromResource = result;
		}
		return fromResource;
	}

	static BufferedReader open(Class c, String name) {
		// The resource name is resolved relative to the given class, so it must sit in that
		// class's package.
		InputStream is = c.getResourceAsStream(name);
		if (is == null)
			throw new RuntimeException("Cannot find resource [" + name + "]");
		try {
			// The resource is always decoded as UTF-8, whatever the platform default encoding.
			return new BufferedReader(new InputStreamReader(is, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/** Fields of a '|' separated line; null for a blank or comment ('#') line. */
	static String[] split(String line) {
		// Only a line whose very first character is '#' counts as a comment; an indented '#' line
		// is split like data.
		if (line.trim().length() == 0 || line.startsWith("#"))
			return null;
		// The -1 limit keeps trailing empty fields: "ABC|Name||2" gives four fields with f[2]
		// empty, and "ABC|Name|X|" still gives four fields with an empty last one.
		String[] f = line.split("\\|", -1);
		for (int i = 0; i < f.length; i++)
			f[i] = f[i].trim();
		return f;
	}

	static String empty(String s) {
		// Turns an empty field into null, so optional columns read back as null rather than "".
		return s.length() == 0 ? null : s;
	}
}
