package janus.format.endf.records;

import java.io.Serializable;

/**
 * Convenient class storage capabilities for TAB2 type records <br>
 * 
 * add getter functions to ENDF_CONT structure, and stores arrays of elements from distribution 
 * entries.  
 * 
 * public API exposes all fields the user has to deal with
 */
public class ENDF_TAB2 extends ENDF_TabulableRecord implements Serializable {
	public static final long serialVersionUID = 5350643909130537284L;
	/** TAB2 header field value */
	private double C1;
	/** TAB2 header field value */
	private double C2;
	/** TAB2 header field value */
	private int L1;
	/** TAB2 header field value */
	private int L2;
	/** amount of interpolation ranges */
	private int currentIndexInterpolationTable = 0;

	private int[] NBT;
	private int[] INT;

	/** distribution array which stores each NZ tabulable records objects */
	private ENDF_TabulableRecord[] distributions;
	/** current index inside distributions arrays when building up TAB2 object */
	private int currentIndexDistributions = 0;

	/**
	 * build up TAB2 entry with record header
	 */
	public ENDF_TAB2(ENDF_CONT header) {
		// Header values are copied here, so later changes to header do not reach this record.
		this.C1 = header.getC1();
		this.C2 = header.getC2();
		this.L1 = header.getL1();
		this.L2 = header.getL2();
		// allocate interpolation table and distributions
		this.NBT = new int[header.getN1()];
		this.INT = new int[header.getN1()];
		this.distributions = new ENDF_TabulableRecord[header.getN2()];
	}

	/**
	 * add a new ENDF tabulable record object as distribution in TAB2 structure  
	 */
	public void addDistribution(ENDF_TabulableRecord newDistribution) {
		// Slots fill in call order; a call beyond N2 throws ArrayIndexOutOfBoundsException, and
		// nothing ever resets the index.
		this.distributions[currentIndexDistributions] = newDistribution;
		currentIndexDistributions++;
	}

	/**
	 * add a new interpolation range in the interpolation range table
	 * @throws IndexOutOfBoundsException when adding more ranges than the
	 *  table holds
	 */
	public void addInterpolationRange(int newNBT, int newINT)
		throws IndexOutOfBoundsException {
		// NBT and INT share one index, so each pair stays aligned; unfilled slots keep the value
		// 0.
		this.NBT[currentIndexInterpolationTable] = newNBT;
		this.INT[currentIndexInterpolationTable] = newINT;
		currentIndexInterpolationTable++;
	}

	/**
	 * @return the c1
	 */
	public double getC1() {
		return C1;
	}

	/**
	 * @return the c2
	 */
	public double getC2() {
		return C2;
	}

	/**
	 * @return the distributions
	 */
	public ENDF_TabulableRecord[] getDistributions() {
		// The internal array itself is returned, so a caller's writes change this record; slots
		// not yet added are null.
		return distributions;
	}

	/**
	 * @return the iNT
	 */
	public int[] getINT() {
		return INT;
	}

	/**
	 * @return the l1
	 */
	public int getL1() {
		return L1;
	}

	/**
	 * @return the l2
	 */
	public int getL2() {
		return L2;
	}

	/**
	 * @return the nBT
	 */
	public int[] getNBT() {
		return NBT;
	}

	public String toString() {
		String result =
			"TAB2 : (C1="
				+ C1
				+ ", "
				+ "C2="
				+ C2
				+ ", "
				+ "L1="
				+ L1
				+ ", "
				+ "L2="
				+ L2
				+ ", "
				+ "NR="
				+ this.NBT.length
				+ ", "
				+ "NZ="
				+ this.distributions.length
				+ ")\n";
		
		result += "Interpolation table :";
		
		for (int i = 0; i < this.NBT.length; i++) {
			result += "  ["+i+"] : ("+this.NBT[i]+", "+this.INT[i]+")\n";
		}   
		
		result += "Distributions :\n";
		for (int i = 0; i < this.distributions.length; i++) {
			result += "n\ufffd"+i+" : ";			
			// A distribution not yet added prints as "null".
			result += this.distributions[i];
		}
	
		return result;
	}

}
