/*
 * Identifies the NUBASE line being read, for logging and output. The int setters box the values,
 * the getters give null until a value is set, and accept dispatches to the visitor's NUBASE case.
 */
package janus.format.nubase;

import janus.format.FormatRefs;
import janus.format.FormatRefsVisitor;

/**
 * A, Z and state index (ZZZi) of the NUBASE line being read. Unset values are null.
 */
public class NUBASE_Refs extends FormatRefs {
	public static final long serialVersionUID = 5350643909130537284L;

	private Integer A = null;
	private Integer Z = null;
	private Integer state = null;

	public NUBASE_Refs() {
	}

	public void accept(final FormatRefsVisitor visitor) {
		visitor.visitNUBASE(this);
	}

	public Integer getA() {
		return A;
	}

	public Integer getZ() {
		return Z;
	}

	public Integer getState() {
		return state;
	}

	public void setA(final int newA) {
		A = new Integer(newA);
	}

	public void setZ(final int newZ) {
		Z = new Integer(newZ);
	}

	public void setState(final int newState) {
		state = new Integer(newState);
	}

	/**
	 * For example, A=242, Z=95 and state 1 print as "A=242,Z=95,i=1"; unset fields print as
	 * <null>.
	 */
	public String toString() {
		return "A=" + (A == null ? "<null>" : A.toString())
			+ ",Z=" + (Z == null ? "<null>" : Z.toString())
			+ ",i=" + (state == null ? "<null>" : state.toString());
	}
}
