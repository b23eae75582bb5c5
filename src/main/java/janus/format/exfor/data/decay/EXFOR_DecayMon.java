package janus.format.exfor.data.decay;

import janus.database.MaterialId;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;
import janus.math.units.BigDecimalValue;

import java.util.List;

/**
 * Decay monitor coded information. It holds an optional heading and the common part, and the
 * nuclide, half-life and radiation getters all read from that common part.
 */
public class EXFOR_DecayMon extends EXFOR_BIBAbstractCodedInformation {

	public static final long serialVersionUID = 5350643909130537284L;

	private String heading;
	private EXFOR_DecayCommon commonPart;

	public EXFOR_DecayMon(String exforString, String heading, EXFOR_DecayCommon commonPart) {
		super(exforString);
		this.heading = heading;
		this.commonPart = commonPart;
	}

	/**
	 * Null when the coded string had no leading parenthesised heading.
	 */
	public String getHeading() {
		return heading;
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
		visitor.visitDecayMon(this);
	}

}
