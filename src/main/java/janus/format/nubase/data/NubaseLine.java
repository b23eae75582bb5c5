/*
 * Parses one fixed-column text line of the NUBASE table into typed fields, all read in the
 * constructor and held final. Each column range is cut with field, which tolerates lines that end
 * early, and is then handed to a small value class that does its own parsing. Uncertainty columns
 * are first rescaled by NubaseValue.lastDigitUnits against their value column. A, Z and the state
 * must be integers, and any value class that throws NUBASE_Exception aborts the whole line. As a
 * DataLeaf the line is tagged with the shared ID, and getInfoHTML hands display to
 * NubaseInfoProducer.
 */
package janus.format.nubase.data;

import janus.data.DataLeaf;
import janus.data.DataLeafId;
import janus.database.IsotopeMaterialId;
import janus.format.nubase.NUBASE_Exception;
import janus.view.text.Info;
import janus.view.text.InfoProducer;

import javax.swing.JPanel;

/**
 * One nuclide (one line) of the NUBASE ASCII table. Columns (1-based, NUBASE2003 layout):
 * <pre>
 *   1-3   AAA          mass number
 *   5-8   ZZZi         atomic number, state (0 ground state, 1-2 isomers, 3-4 levels, 5 resonance, 8-9 IAS)
 *  12-18  A El s       nuclide name
 *  19-29  mass excess (keV, '#' = systematics)       30-38  its uncertainty
 *  39-47  excitation energy (keV)                    48-55  its uncertainty
 *  56-60  origin of the excitation energy, '*', '&'
 *  61-69  half-life    70-71  unit    73-78  half-life uncertainty
 *  80-93  spin and parity
 *  94-95  ENSDF archival year
 *  97-105 reference
 * 107-    decay modes and intensities (%)
 * </pre>
 * Each uncertainty is written in its value's unit ("613.9 s 0.6"); it is read in units of the
 * value's last digit ("6"), as NubaseValue.lastDigitUnits says.
 */
public class NubaseLine extends DataLeaf implements InfoProducer {
	public static final long serialVersionUID = 5350643909130537284L;

	/**
	 * The one Id instance every line is built with; all Id instances compare equal anyway.
	 */
	public static final Id ID = new Id();

	// [begin, end) 0-based columns
	public static final int A_BEGIN = 0, A_END = 3;
	/**
	 * Z and STATE split ZZZi: indices 4-6 hold ZZZ and index 7 holds i, so "0551" gives Z 55 and
	 * state 1.
	 */
	public static final int Z_BEGIN = 4, Z_END = 7;
	public static final int STATE_BEGIN = 7, STATE_END = 8;
	public static final int NAME_BEGIN = 11, NAME_END = 18;
	public static final int MASS_BEGIN = 18, MASS_END = 29;
	public static final int DMASS_BEGIN = 29, DMASS_END = 38;
	public static final int EXC_BEGIN = 38, EXC_END = 47;
	public static final int DEXC_BEGIN = 47, DEXC_END = 55;
	public static final int FLAGS_BEGIN = 55, FLAGS_END = 60;
	public static final int HALFLIFE_BEGIN = 60, HALFLIFE_END = 69;
	public static final int UNIT_BEGIN = 69, UNIT_END = 71;
	/**
	 * Index 71 (column 72) lies between the unit and its uncertainty and is read by no field.
	 */
	public static final int DHALFLIFE_BEGIN = 72, DHALFLIFE_END = 78;
	public static final int JPI_BEGIN = 79, JPI_END = 93;
	public static final int YEAR_BEGIN = 93, YEAR_END = 95;
	public static final int REFERENCE_BEGIN = 96, REFERENCE_END = 105;
	/**
	 * No end: the decay modes run to the end of the line.
	 */
	public static final int DECAY_BEGIN = 106;

	private final int A;
	private final int Z;
	private final int state;
	private final String name;
	private final NubaseValue massExcess;
	private final NubaseValue massExcessUncertainty;
	private final NubaseValue excitationEnergy;
	private final NubaseValue excitationEnergyUncertainty;
	private final NubaseExcitationEnergyFlags excitationEnergyFlags;
	private final NubaseHalfLife halfLife;
	private final NubaseHalfLifeUnit halfLifeUnit;
	private final NubaseHalfLifeUncertainty halfLifeUncertainty;
	private final NubaseSpinParity spinParity;
	private final NubaseYear ensdfArchivalYear;
	private final NubaseReference nubaseReference;
	private final NubaseDecayModes decayModes;

	/**
	 * @throws NUBASE_Exception if the line is shorter than its mass excess field or a field
	 *     can't be read
	 */
	public NubaseLine(final String line) throws NUBASE_Exception {
		super(ID);
		// Only the columns up to the mass excess are required; every later field reads as blank
		// when the line stops before it.
		if (line.length() < MASS_END) {
			throw new NUBASE_Exception("Line too short (" + line.length() + " columns) : [" + line + "]");
		}
		// A, Z and state throw NUBASE_Exception, named "A", "Z" or "i", when blank or not an
		// integer.
		A = parseInt("A", field(line, A_BEGIN, A_END));
		Z = parseInt("Z", field(line, Z_BEGIN, Z_END));
		state = parseInt("i", field(line, STATE_BEGIN, STATE_END));
		name = field(line, NAME_BEGIN, NAME_END).trim();
		massExcess = new NubaseValue("mass excess", field(line, MASS_BEGIN, MASS_END));
		// Passes the raw value column, '#' included, because lastDigitUnits strips the mark itself
		// and needs the decimals as written.
		massExcessUncertainty = new NubaseValue("mass excess uncertainty", NubaseValue.lastDigitUnits(field(line, MASS_BEGIN, MASS_END), field(line, DMASS_BEGIN, DMASS_END)));
		excitationEnergy = new NubaseValue("excitation energy", field(line, EXC_BEGIN, EXC_END));
		excitationEnergyUncertainty = new NubaseValue("excitation energy uncertainty", NubaseValue.lastDigitUnits(field(line, EXC_BEGIN, EXC_END), field(line, DEXC_BEGIN, DEXC_END)));
		excitationEnergyFlags = new NubaseExcitationEnergyFlags(field(line, FLAGS_BEGIN, FLAGS_END).trim());
		halfLife = new NubaseHalfLife(field(line, HALFLIFE_BEGIN, HALFLIFE_END));
		halfLifeUnit = new NubaseHalfLifeUnit(field(line, UNIT_BEGIN, UNIT_END));
		// The half-life column may hold markers such as '>' or words such as "stbl";
		// lastDigitUnits counts decimals only when the part after a point is an integer, and it
		// passes a non-number uncertainty through unchanged.
		halfLifeUncertainty = new NubaseHalfLifeUncertainty(NubaseValue.lastDigitUnits(field(line, HALFLIFE_BEGIN, HALFLIFE_END), field(line, DHALFLIFE_BEGIN, DHALFLIFE_END)));
		spinParity = new NubaseSpinParity(field(line, JPI_BEGIN, JPI_END));
		ensdfArchivalYear = new NubaseYear(field(line, YEAR_BEGIN, YEAR_END));
		nubaseReference = new NubaseReference(field(line, REFERENCE_BEGIN, REFERENCE_END));
		// Runs from index 106 to the end; a line shorter than that gives an empty field and so no
		// modes.
		decayModes = new NubaseDecayModes(field(line, DECAY_BEGIN, line.length()));
	}

	/**
	 * Columns [begin, end) of line, blank where the line is shorter.
	 */
	private static String field(final String line, final int begin, final int end) {
		// A begin past the end gives "" instead of throwing, and end is clamped. For example, on a
		// 50-character line field(line, 38, 47) is whole, while field(line, 47, 55) gives 3
		// characters.
		if (begin >= line.length()) {
			return "";
		}
		return line.substring(begin, Math.min(end, line.length()));
	}

	private static int parseInt(final String fieldName, final String s) throws NUBASE_Exception {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			throw new NUBASE_Exception(fieldName, e);
		}
	}

	public int getA() {
		return A;
	}

	public int getZ() {
		return Z;
	}

	/**
	 * The i of ZZZi: 0 for the ground state, 1 and 2 for isomers...
	 */
	public int getState() {
		return state;
	}

	public String getName() {
		return name;
	}

	public IsotopeMaterialId getIsotopeId() {
		// The second argument is the neutron number A - Z; for A=137, Z=55, state 1 this gives
		// (55, 82, 1).
		return new IsotopeMaterialId(Z, A - Z, state);
	}

	public NubaseValue getMassExcess() {
		return massExcess;
	}

	public NubaseValue getMassExcessUncertainty() {
		return massExcessUncertainty;
	}

	public NubaseValue getExcitationEnergy() {
		return excitationEnergy;
	}

	public NubaseValue getExcitationEnergyUncertainty() {
		return excitationEnergyUncertainty;
	}

	public NubaseExcitationEnergyFlags getExcitationEnergyFlags() {
		return excitationEnergyFlags;
	}

	public NubaseHalfLife getHalfLife() {
		return halfLife;
	}

	public NubaseHalfLifeUnit getHalfLifeUnit() {
		return halfLifeUnit;
	}

	public NubaseHalfLifeUncertainty getHalfLifeUncertainty() {
		return halfLifeUncertainty;
	}

	public NubaseSpinParity getSpinParity() {
		return spinParity;
	}

	public NubaseYear getENSDFArchivalYear() {
		return ensdfArchivalYear;
	}

	public NubaseReference getNubaseReference() {
		return nubaseReference;
	}

	public NubaseDecayModes getDecayModes() {
		return decayModes;
	}

	/** The Renderer's info view of the line. */
	public Info getInfoHTML() {
		return NubaseInfoProducer.buildInfo(this);
	}

	public JPanel getPropertyEditor() {
		return null;
	}

	public String toString() {
		return name + " (A=" + A + ",Z=" + Z + ",i=" + state + ")";
	}

	public static class Id extends DataLeafId {
		public static final long serialVersionUID = 5350643909130537284L;

		public boolean isProducer(final Class producerInterface) {
			// True when the requested interface is NubaseLine or one of its supertypes, such as
			// InfoProducer.
			return producerInterface.isAssignableFrom(NubaseLine.class);
		}

		public boolean equals(final Object o) {
			// Any two Id objects are equal, so the type alone identifies NUBASE leaves.
			return o instanceof Id;
		}

		public String toString() {
			return "NUBASE";
		}
	}
}
