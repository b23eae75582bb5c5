/*
 * Splits the decay-mode field of a NUBASE line at ';' into NubaseDecayMode objects. The
 * constructor builds them once and keeps them in order in an array. Lookups then scan that array.
 * The isotopic abundance entry and the main decay mode are told apart only by
 * NubaseDecayMode.isIsotopicAbundance, and each lookup returns the first match, or null.
 */
package janus.format.nubase.data;

import janus.format.nubase.NUBASE_Exception;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Decay modes field of a NUBASE line: modes separated by ';', e.g. "B-=100;B-n=30 4".
 * The isotopic abundance of a stable nuclide ("IS=...") is given as a mode.
 */
public class NubaseDecayModes implements Serializable {
	public static final long serialVersionUID = 5350643909130537284L;

	private final String nubaseString;
	private final NubaseDecayMode[] modes;

	/**
	 * @throws NUBASE_Exception if a mode can't be read
	 */
	public NubaseDecayModes(final String s) throws NUBASE_Exception {
		nubaseString = s.trim();
		final List list = new ArrayList();
		final StringTokenizer st = new StringTokenizer(nubaseString, ";");
		while (st.hasMoreTokens()) {
			final String mode = st.nextToken().trim();
			// Pieces that are blank after trimming, such as the middle one in "B-=100; ;IS=5", are
			// skipped, and a blank field gives an empty array.
			if (mode.length() > 0) {
				// A mode that NubaseDecayMode rejects throws out of this constructor, so the whole
				// field fails.
				list.add(new NubaseDecayMode(mode));
			}
		}
		modes = (NubaseDecayMode[]) list.toArray(new NubaseDecayMode[list.size()]);
	}

	public String getNubaseString() {
		return nubaseString;
	}

	/**
	 * The array is the instance's own, not a copy.
	 */
	public NubaseDecayMode[] getModes() {
		return modes;
	}

	/**
	 * The first decay mode that is not the isotopic abundance, null if none.
	 */
	public NubaseDecayMode getMainDecayMode() {
		for (int i = 0; i < modes.length; i++) {
			if (!modes[i].isIsotopicAbundance()) {
				return modes[i];
			}
		}
		return null;
	}

	public boolean hasIsotopicAbundance() {
		return getIsotopicAbundance() != null;
	}

	/**
	 * The isotopic abundance entry, null if none.
	 */
	public NubaseDecayMode getIsotopicAbundance() {
		for (int i = 0; i < modes.length; i++) {
			if (modes[i].isIsotopicAbundance()) {
				return modes[i];
			}
		}
		return null;
	}

	public String toString() {
		return nubaseString;
	}
}
