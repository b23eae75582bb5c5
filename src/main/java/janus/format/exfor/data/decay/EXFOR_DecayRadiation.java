/*
 * Value object for one radiation entry: a required non-empty list of types, a required but
 * possibly empty list of energies, and an abundance that may be null. The lists are stored by
 * reference, so later changes to the caller's lists show through the getters.
 */
package janus.format.exfor.data.decay;

import janus.math.bd.BigDecimal;

import java.io.Serializable;
import java.util.List;

public class EXFOR_DecayRadiation implements Serializable {

	public static final long serialVersionUID = 5350643909130537284L;

	private List typesList;
	private List energiesList;
	private BigDecimal abundance;

	public EXFOR_DecayRadiation(List typesList, List energiesList, BigDecimal abundance) {
		if (typesList == null)
			throw new NullPointerException("typesList");
		if (energiesList == null)
			throw new NullPointerException("energiesList");
		if (typesList.isEmpty())
			throw new IllegalArgumentException("Empty typesList");
		this.typesList = typesList;
		this.energiesList = energiesList;
		this.abundance = abundance;
	}

	public List getTypesList() {
		return typesList;
	}

	public List getEnergiesList() {
		return energiesList;
	}

	public BigDecimal getAbundance() {
		return abundance;
	}

}
