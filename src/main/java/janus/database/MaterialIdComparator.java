/*
 * Orders MaterialIds for a periodic listing: special materials first, then by Z, then by each
 * class's getClassOrder value, and last by the class's own compareToSameClass.
 * MaterialId.compareTo delegates to the static compare, so natural ordering and this Comparator
 * agree. compareOLD is a separate instanceof-based ordering that the other methods here do not
 * call.
 */
package janus.database;

import java.util.Comparator;

/** 
* A comparator for the periodic sort of elements including compounds.
* Ids are sorted by Z first (special materials before all others),
* then by class order, then within the same class.
*/
public class MaterialIdComparator implements Comparator {

	/**
	 * Example: an isotope and another id, both with Z 26, tie on Z, so class order decides, and
	 * isotopes report 4.
	 */
	public static int compare(MaterialId id1, MaterialId id2) {
		int z1 = getSortingZ(id1);
		int z2 = getSortingZ(id2);
		if (z1 != z2) {
			return z1 - z2;
		}
		int c1 = id1.getClassOrder();
		int c2 = id2.getClassOrder();
		// compareToSameClass casts its argument to its own class, as IsotopeMaterialId does. It is
		// safe to call only when both ids share a class order, which requires each concrete class
		// to have a distinct order.
		if (c1 == c2) {
			return id1.compareToSameClass(id2);
		} else {
			return c1 - c2;
		}
	}

	/**
	 * Adapter for the untyped Comparator interface. An argument that is not a MaterialId throws
	 * ClassCastException.
	 */
	public int compare(Object o1, Object o2) {
		MaterialId id1 = (MaterialId) o1;
		MaterialId id2 = (MaterialId) o2;
		return compare(id1, id2);
	}

	/**
	 * Older ordering of material ids, based on the concrete classes.
	 */
	public static int compareOLD(MaterialId id1, MaterialId id2) {
		// For two chartable ids of the same Z, a natural element sorts before a non-natural one,
		// and two isotopes compare by N, then by state.
		if ((id1 instanceof ChartableMaterialId) && (id2 instanceof ChartableMaterialId)) {
			ChartableMaterialId chartId1 = ((ChartableMaterialId) id1);
			ChartableMaterialId chartId2 = ((ChartableMaterialId) id2);
			if (chartId1.getZ() != chartId2.getZ()) {
				return chartId1.getZ() - chartId2.getZ();
			} else {
				// same Z.
				if ((id1 instanceof NaturalMaterialId) && (id2 instanceof NaturalMaterialId)) {
					return 0;
				} else if ((id1 instanceof NaturalMaterialId)
					&& !(id2 instanceof NaturalMaterialId)) {
						return -1;
					} else if (!(id1 instanceof NaturalMaterialId)
						&& (id2 instanceof NaturalMaterialId)) {
							return 1;
						} else if (!(id1 instanceof NaturalMaterialId) && !(id2 instanceof NaturalMaterialId)) {
							// not naturals
							if ((id1 instanceof IsotopeMaterialId) && (id1 instanceof IsotopeMaterialId)) {
								IsotopeMaterialId iso1 = (IsotopeMaterialId) id1;
								IsotopeMaterialId iso2 = (IsotopeMaterialId) id2;
								if (iso1.getN() != iso2.getN()) {
									return iso1.getN() - iso2.getN();
								} else {
									// same N
									if (iso1.getState() != iso2.getState()) {
										return iso1.getState() - iso2.getState();
									} else {
										return 0;
									}
								}
							}
						}
			}
		} else if ((id1 instanceof CompoundMaterialId) && (id2 instanceof ChartableMaterialId)) {
			CompoundMaterialId com1 = (CompoundMaterialId) id1;
			ChartableMaterialId chrt2 = (ChartableMaterialId) id2;
			if (com1.getZ() < chrt2.getZ()) {
				return -1;
			} else if (com1.getZ() > chrt2.getZ()) {
				return 1;
					} else {
						return 1; // same Z, compound after
				}
		} else if ((id1 instanceof ChartableMaterialId) && (id2 instanceof CompoundMaterialId)) {
			ChartableMaterialId chrt1 = (ChartableMaterialId) id1;
			CompoundMaterialId com2 = (CompoundMaterialId) id2;
			if (chrt1.getZ() < com2.getZ()) {
				return -1;
			} else if (chrt1.getZ() > com2.getZ()) {
				return 1;
					} else {
						return -1; // same Z
				}
		} else if ((id1 instanceof CompoundMaterialId) && (id2 instanceof CompoundMaterialId)) {
			// Two compounds of equal Z fall back to comparing their compound codes as strings.
			CompoundMaterialId com1 = (CompoundMaterialId) id1;
			CompoundMaterialId com2 = (CompoundMaterialId) id2;
			if (com1.getZ() < com2.getZ()) {
				return -1;
			} else if (com1.getZ() > com2.getZ()) {
				return 1;
					} else {
						// within same Z
						return com1.getCompoundCode().compareTo(com2.getCompoundCode());
				}
		}
		// Any pair not handled by the branches above ends here with an exception.
		throw new RuntimeException("MaterialIdComparator.compare : unexpected case !");
	}

	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	/**
	 * Special materials get -100, below every non-negative Z, so they sort ahead of all other
	 * kinds.
	 */
	private static int getSortingZ(MaterialId id) {
		if (id instanceof SpecialMaterialId) {
			return -100;
		} else if (id instanceof ChartableMaterialId) {
			return ((ChartableMaterialId) id).getZ();
		} else if (id instanceof CompoundMaterialId) {
			return ((CompoundMaterialId) id).getZ();
		} else {
			throw new RuntimeException(
				"Unexpected case in getSortingZ : " + id.getClass());
		}
	}
}
