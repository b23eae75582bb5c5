/*
 * Holds the entries of one ARC dictionary, keyed by entry key in the order they were added,
 * together with the dictionary number and index format. Loaders fill it through addEntry, lookups
 * go through getEntry and containsKey, and dump prints it as text.
 */
package janus.data.dictionaries;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One raw ARC dictionary: its entries by key, in the order of the dictionary file.
 */
public class ArcDic implements Serializable {

	public static final long serialVersionUID = 5350643909130537284L;

	private int dicNumber;
	/** Record format of the index, key item included (e.g. "A10,A55"). */
	private String format;
	/**
	 * A LinkedHashMap keeps insertion order for keysIterator and dump.
	 */
	private Map entries = new LinkedHashMap();

	public ArcDic(int dicNumber) {
		this.dicNumber = dicNumber;
	}

	public int getDicNumber() {
		return dicNumber;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * An entry with a key already present replaces the earlier one.
	 * @throws ArcDicException declared for the loaders, which turn it into their own error
	 */
	public void addEntry(ArcDicEntry entry) throws ArcDicException {
		// A replaced entry keeps the position of the first entry with that key, because
		// LinkedHashMap does not reorder on re-insertion.
		entries.put(entry.getKey(), entry);
	}

	/** @return the entry, or null if the key is absent */
	public ArcDicEntry getEntry(String key) {
		return (ArcDicEntry) entries.get(key);
	}

	public boolean containsKey(String key) {
		return entries.containsKey(key);
	}

	/**
	 * Iterates over the live key set, in insertion order.
	 */
	public Iterator keysIterator() {
		return entries.keySet().iterator();
	}

	/**
	 * Prints the dictionary: a header line, then one line per entry with the key, alter flag,
	 * status, date and fields separated by '|'.
	 */
	public void dump(PrintStream out) {
		// For example: "Dictionary 1 [A10,A55] 17 entries".
		out.println("Dictionary " + dicNumber + " [" + format + "] " + entries.size() + " entries");
		for (Iterator it = entries.values().iterator(); it.hasNext(); ) {
			ArcDicEntry entry = (ArcDicEntry) it.next();
			StringBuffer sb = new StringBuffer();
			sb.append(entry.getKey());
			// Missing values print as empty text, so every line keeps the same separators. A key
			// with no flag, no status, date 200611 and one field prints as "KEY|||200611|field".
			sb.append('|').append(entry.getAlterFlag() == null ? "" : entry.getAlterFlag().toString());
			sb.append('|').append(entry.getStatusCode() == null ? "" : entry.getStatusCode().trim());
			sb.append('|').append(entry.getLastUpdate() == null ? "" : new java.text.SimpleDateFormat("yyyyMM").format(entry.getLastUpdate()));
			for (int i = 0; i < entry.getFieldCount(); i++)
				sb.append('|').append(entry.getField(i) == null ? "" : entry.getField(i).toString());
			out.println(sb.toString());
		}
	}
}
