/*
 * Collects the parsed index lines in the order added. Each Entry is created with its dictionary
 * number, and its name, key count and record format are set afterwards. Nothing checks for
 * duplicate numbers or supports lookup by number, so readers walk getEntriesIterator.
 */
package janus.data.dictionaries;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The parsed index of the ARC dictionaries (DICT_ARC.TOP): one entry per dictionary, in file order.
 */
public class ArcDicIndex {

	/**
	 * List of Entry objects, in file order; duplicates are kept.
	 */
	private List entries = new ArrayList();

	public ArcDicIndex() {
	}

	public void addEntry(Entry entry) {
		entries.add(entry);
	}

	public Iterator getEntriesIterator() {
		return entries.iterator();
	}

	/**
	 * One line of the index: number, name, number of keys and record format of a dictionary.
	 */
	public static class Entry {
		private int dicNumber;
		private String dicName;
		/**
		 * Stays 0, and the name and format stay null, until the index reader sets them.
		 */
		private int nbDanielKeys;
		private String danielRecordFormat;

		public Entry(int dicNumber) {
			this.dicNumber = dicNumber;
		}

		public int getDicNumber() {
			return dicNumber;
		}

		public String getDicName() {
			return dicName;
		}

		public void setDicName(String dicName) {
			this.dicName = dicName;
		}

		public int getNbDanielKeys() {
			return nbDanielKeys;
		}

		public void setNbDanielKeys(int nbDanielKeys) {
			this.nbDanielKeys = nbDanielKeys;
		}

		public String getDanielRecordFormat() {
			return danielRecordFormat;
		}

		public void setDanielRecordFormat(String danielRecordFormat) {
			this.danielRecordFormat = danielRecordFormat;
		}
	}
}
