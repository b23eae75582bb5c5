/*
 * Holds the nuclear properties of one chartable material state: spin, parity, half-life, mass,
 * excitation energy and its primary decay modes with branching ratios. It turns them into the
 * three short text lines of a nuclide chart cell. The public constructors sort the decay modes by
 * ascending branching, so the most likely mode sits at the last index, and getChartStrings and
 * getMainDecayType read from that end. The protected constructors either copy another state or
 * build a stable state with infinite half-life and no decay data.
 */
package janus.database.minimaterials;

import janus.database.ChartableMaterialId;
import janus.format.endf.data.decay.DecayConstants;
import janus.format.endf.data.decay.DecayMode;
import janus.format.endf.data.decay.DecayToolbox;
import janus.tools.TimeToolbox;

public abstract class RadioactiveMiniMaterialState extends MiniMaterialState
	implements DecayConstants {

	public static final long serialVersionUID = 5350643909130537284L;

	protected double M;

	protected double eEx;

	/**
	 * Parallel to branchings, index by index, and in the same ascending order. Null whenever the
	 * state was built as stable.
	 */
	protected int[] primaryDecayTypes;

	protected double[] branchings;

	protected double spin;
	protected int parity;

	protected double halfLife;
	protected boolean isStable;

	public RadioactiveMiniMaterialState(
		ChartableMaterialId materialId,
		int parity,
		double spin,
		double halfLife,
		double M,
		double eEx,
		int[] primaryDecayTypes,
		double[] branchings) {

		super(materialId, true); // always data when constructor used

		this.parity = parity;
		this.spin = spin;
		this.halfLife = halfLife;
		this.eEx = eEx;
		this.M = M;

		// Both arrays must be non-empty, or the state counts as stable. The arrays are kept as
		// given, not copied, so the sort below reorders the caller's arrays. The loops run over
		// branchings.length, so primaryDecayTypes must be at least that long.
		if (primaryDecayTypes.length > 0 && branchings.length > 0) {
			isStable = false;
			this.primaryDecayTypes = primaryDecayTypes;
			this.branchings = branchings;
			// sort from least likely to most likely
			for (int i = 0; i < branchings.length; i++) {
				// Each swap moves a type together with its branching. For example, branchings
				// {0.7, 0.3} with types {a, b} become {0.3, 0.7} with {b, a}.
				for (int j = i + 1; j < branchings.length; j++) {
					if (branchings[i] > branchings[j]) {
						int t = primaryDecayTypes[i];
						double b = branchings[i];
						primaryDecayTypes[i] = primaryDecayTypes[j];
						branchings[i] = branchings[j];
						primaryDecayTypes[j] = t;
						branchings[j] = b;
					}
				}
			}
		} else {
			isStable = true;
			this.primaryDecayTypes = null;
			this.branchings = null;
		}
	}

	public RadioactiveMiniMaterialState(
		ChartableMaterialId materialId,
		int parity,
		double spin,
		double halfLife,
		double M,
		double eEx,
		DecayMode[] decayModes) {

		super(materialId, true); // always data when constructor used

		this.parity = parity;
		this.spin = spin;
		this.halfLife = halfLife;
		this.eEx = eEx;
		this.M = M;

		// Only null means stable. An empty array gives a non-stable state with zero-length arrays,
		// for which getMainDecayType returns 10.
		if (decayModes == null) {
			isStable = true;
			this.primaryDecayTypes = null;
			this.branchings = null;
		} else {
			isStable = false;
			this.primaryDecayTypes = new int[decayModes.length];
			this.branchings = new double[decayModes.length];
			for (int i = 0; i < decayModes.length; i++) {
				primaryDecayTypes[i] = decayModes[i].getPrimaryDecayType();
				branchings[i] = decayModes[i].getBR();
			}

			// sort from least likely to most likely
			for (int i = 0; i < branchings.length; i++) {
				for (int j = i + 1; j < branchings.length; j++) {
					if (branchings[i] > branchings[j]) {
						int t = primaryDecayTypes[i];
						double b = branchings[i];
						primaryDecayTypes[i] = primaryDecayTypes[j];
						branchings[i] = branchings[j];
						primaryDecayTypes[j] = t;
						branchings[j] = b;
					}
				}
			}
		}
	}

	/**
	 * The copy shares the other state's arrays by reference. A null source gives NaN and
	 * Integer.MIN_VALUE placeholders and is marked not stable.
	 */
	protected  RadioactiveMiniMaterialState(ChartableMaterialId materialId, RadioactiveMiniMaterialState radio) {
		super(materialId, true);  // always data here

		if (radio != null) {
			parity = radio.parity;
			spin = radio.spin;
			halfLife = radio.halfLife;
			this.eEx = radio.eEx;
			M = radio.M;
			primaryDecayTypes = radio.primaryDecayTypes;
			branchings = radio.branchings;
			isStable = radio.isStable;
		} else {
			parity = Integer.MIN_VALUE;
			spin = Double.NaN;
			halfLife = Double.NaN;
			this.eEx = Double.NaN;
			M = Double.NaN;
			primaryDecayTypes = null;
			branchings = null;
			isStable = false;
		}
	}


	/**
	 * The dataAvailable flag is passed through unchanged. The half-life is set to positive
	 * infinity, and mass and excitation energy stay NaN.
	 */
	protected RadioactiveMiniMaterialState(
		ChartableMaterialId materialId,
		int parity,
		double spin,
		boolean dataAvailable) {
		// stable
		super(materialId, dataAvailable) ;

		this.parity = parity;
		this.spin = spin;
		halfLife = Double.POSITIVE_INFINITY;
		this.eEx = Double.NaN;
		M = Double.NaN;
		primaryDecayTypes = null;
		branchings = null;
		isStable = true;
	}

	public double[] getBranchings() {
		return branchings;
	}

	public String[] getChartStrings() {

		String[] result = new String[3];

		if (isStable) {
			result[0] = "Stable";
			result[1] =
				DecayToolbox.getFormattedSpinParityShort(spin, parity);
			result[2] = "";

		} else {

			int i = 0;
			result[i++] =
				new StringBuffer()
					.append(TimeToolbox.getFormattedTimeShort(halfLife))
					.append(" ")
					.append(
						DecayToolbox.getFormattedSpinParityShort(
							spin,
							parity))
					.toString();

			if (primaryDecayTypes != null) {
				if (primaryDecayTypes.length > 0) {
					result[i] =
						new StringBuffer()
							.append(
								DecayMode.getModeSymbol(
									primaryDecayTypes[primaryDecayTypes.length
									- 1]))
							.append(" ")
							.append(
								branchings[primaryDecayTypes.length - 1])
							.toString();
				}
				if (primaryDecayTypes.length > 1) {
					i++;
					result[i] =
						new StringBuffer()
							.append(
								DecayMode.getModeSymbol(
									primaryDecayTypes[primaryDecayTypes.length
									- 2]))
							.append(" ")
							.append(
								branchings[primaryDecayTypes.length - 2])
							.toString();
				}
				if (primaryDecayTypes.length > 2) {
					result[i] =
						new StringBuffer()
							.append(result[i])
							.append("...")
							.toString();
				}
			}
			// Fills the slots left unset with empty strings. With one mode, i stays 1 and
			// result[2] becomes "". With no decay arrays, both result[1] and result[2] become "".
			for (int j = i; j < 3; j++) {
				if (result[j] == null) {
					result[j] = "";
				}
			}
		}
		return result;
	}

	/**
	 * @return the excitation energy
	 */
	public double getEEx() {
		return eEx;
	}

	/** 
	* Returns the half life.
	* @return
	*	The half life of the material.
	*/
	public double getHalfLife() {
		return halfLife;
	}

	/**
	* Returns the mass.
	*/
	public double getM() {
		return M;
	}

	/**
	 * The last entry is the most likely mode because of the ascending sort in the constructors.
	 */
	public int getMainDecayType() {
		if (isStable) {
			return 9; // stable
		} else if (
			primaryDecayTypes != null && primaryDecayTypes.length > 0) {
			return primaryDecayTypes[primaryDecayTypes.length - 1];
		} else {
			return 10; // no decay mode known
		}
	}

	public int getParity() {
		return parity;
	}

	/**
	* Returns the spin.
	* @return
	*	The spin of the material.
	*/
	public double getSpin() {
		return spin;
	}

	public boolean isStable() {
		return isStable;
	}
}
