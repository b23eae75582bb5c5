/*
 * Holds one parsed decay-data entry: the original coded string kept by the superclass, an optional
 * integer flag, and a common part. Nuclide, half-life and radiation requests are passed straight
 * through to that common part. Visitors reach the entry through visitDecayData.
 */
package janus.format.exfor.data.decay;

import janus.database.MaterialId;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;
import janus.math.units.BigDecimalValue;

import java.util.List;

public class EXFOR_DecayData extends EXFOR_BIBAbstractCodedInformation {

	public static final long serialVersionUID = 5350643909130537284L;

	private Integer flag;
	/**
	 * Built by EXFOR_DecayDataParser and shared by every delegating getter, so it must be
	 * non-null.
	 */
	private EXFOR_DecayCommon commonPart;

	public EXFOR_DecayData(String exforString, Integer flag, EXFOR_DecayCommon commonPart) {
		super(exforString);
		this.flag = flag;
		this.commonPart = commonPart;
	}
	
	public Integer getFlag() {
		return flag;
	}

	public MaterialId getNuclide() {
		return commonPart.getNuclide();
	}

	public BigDecimalValue getHalfLife() {
		return commonPart.getHalfLife();
	}

	public List getRadiationsList() {
		return commonPart.getRadiationsList();
	}
	
	public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
		visitor.visitDecayData(this);
	}

}
