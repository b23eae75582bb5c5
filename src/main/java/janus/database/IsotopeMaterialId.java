package janus.database;

import java.io.DataOutputStream;
import java.io.IOException;

/** Identity for one element and one atomic state.
* Neutron is IsotopeMaterialId(0, 1, 0)
*/

public class IsotopeMaterialId extends ChartableMaterialId {

	public static final long serialVersionUID = 5350643909130537284L;

	/** Number of neutrons. */
	private int N;

	/** Level within the spin for exited states */
	private int state;
	
	/** Ground state */
	public static final int GROUND = 0;

	/**
	* Constructs an identity for an isotope.
	* "ZA" and "FS" values are integer values stored in double.
	*/
	public IsotopeMaterialId(double ZA, double FS) {
		// ZA packs Z * 1000 + A. The cast happens before the division, so the division is on ints:
		// 92235 gives Z=92, A=235, N=143.
		super((int) ZA / 1000);
		int A = ((int) ZA) % 1000;
		// Z was already set by the super call, so it is valid here.
		N = A - Z;
		// FS is cut toward zero: 2.0 gives state 2.
		state = (int) FS;
	}

	/**
	* Constructs an identity for an isotope.
	* "ZA" value is an integer value stored in double.
	*/
	public IsotopeMaterialId(double ZA, int state) {
		super((int) ZA / 1000);
		int A = ((int) ZA) % 1000;
		N = A - Z;
		this.state = state;
	}

	/**
	* Constructs an identity for an isotope.
	*/
	public IsotopeMaterialId(int Z, int N, int state) {
		super(Z);
		this.N = N;
		this.state = state;
	}

	/**
	* Orders two isotopes by Z, then N, then state.
	*/
	public int compareToSameClass(MaterialId id) {
		IsotopeMaterialId other = (IsotopeMaterialId) id;
		if (Z != other.Z) {
			return Z - other.Z;
		} else if (N != other.N) {
			return N - other.N;
		} else {
			return state - other.state;
		}
	}

	/**
	 * Get the mass number.
	 */
	public int getA() {
		return Z + N;
	}

	/**
	 * Relative order for handling different concrete MaterialId classes in a 
	 * MaterialIdComparator.
	 */
	public int getClassOrder() {
		// At equal Z, the comparator ranks ids by this value before comparing within a class.
		return 4;
	}

	/**
	 * Get the full names of the states like this:
	 * Curium 239 3rd metastable state
	 */
	public String getLongName() {
		// Z=0, N=1 is the neutron, which has no element name.
		if ((Z == 0) && (N == 1))
			return "Neutron";
		else {
			StringBuffer buffer = new StringBuffer();
			String name = getNameFromZ(Z);
			buffer.append(name);
			buffer.append(" ");
			buffer.append(Integer.toString(Z + N));
			switch (state) {
				case 0 : // GROUND
					buffer.append(" ground state");
					break;
				case 1 :
					buffer.append(" 1st metastable state");
					break;
				case 2 :
					buffer.append(" 2nd metastable state");
					break;
				case 3 :
					buffer.append(" 3rd metastable state");
					break;
				case 4 :
					buffer.append(" 4th metastable state");
					break;
				case 5 :
					buffer.append(" state from proton resonance");
					break;
				case 6 :
					buffer.append(" mixture of levels");
					break;
				default :
					// States of 7 and above all get "th": state 7 gives " 7th metastable state".
					buffer.append(" " + Integer.toString(state) + "th metastable state");
			}
			return buffer.toString();
		}
	}
	
	/**
	* Number of neutrons.
	*/
	public int getN() {
		return N;
	}

	/**
	* Get the element symbol with states like this:
	* Cm239p
	*/
	public String getSpecificSymbol() {
		if ((Z == 0) && (N == 1))
			return "n";
		else {
			StringBuffer buffer = new StringBuffer();
			// With symbol Cm, Z=96, N=143 and state 3 give "Cm239p".
			buffer.append(getSymbolFromZ(Z));
			buffer.append(Integer.toString(Z + N));
			switch (state) {
				case 0 : // GROUND
					break;
				case 1 :
					buffer.append("m");
					break;
				case 2 :
					buffer.append("n");
					break;
				case 3 :
					buffer.append("p");
					break;
				case 4 :
					buffer.append("q");
					break;
				case 5 :
					buffer.append("r");
					break;
				case 6 :
					buffer.append("x");
					break;
				default :
					// State 7 gives the suffix "st7".
					buffer.append("st" + Integer.toString(state));
			}
			return buffer.toString();
		}
	}

	/**
	* Atomic state within the spin.
	* Ground state is state = 0.
	*/
	public int getState() {
		return state;
	}

	/** Material type discriminant of isotopes. */
	public int getType() {
		return ChartableMaterialId.ISOTOPIC;
	}

	/**
	 * Get an int to define the equality between two IsotopeMaterialId.
	 * Unique while N and state stay below 27.
	 */
	public int hashCode() {
		return ((729 * Z) + (27 * N) + state);
	}

	/**
	* The XDR "stream save" method.
	* Does nothing: IsotopeMaterialIds are not saved as usual
	* DatabaseLevelId objects.
	*/
	public void streamSave(DataOutputStream out) throws IOException {
	}

	public String toShortString() {
		return getSpecificSymbol();
	}

	public String toString() {
		return getSpecificSymbol();
	}

}
