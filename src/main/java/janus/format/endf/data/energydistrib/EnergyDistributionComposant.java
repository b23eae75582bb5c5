/*
 * Groups one component of an energy distribution: a fractional probability and a partial
 * distribution. Both are kept in fields and are also registered as child data of the node. The
 * nested Id keys a component by its index and the total count. Its isProducer answers true for any
 * type that EnergyDistributionComposant is assignable to.
 */
package janus.format.endf.data.energydistrib;

import janus.data.DataNode;
import janus.data.DataNodeId;
import janus.format.endf.data.ENDF_Function;
import janus.format.endf.data.ENDF_Tabulated1;

public class EnergyDistributionComposant
extends DataNode {

	public static final long serialVersionUID = 5350643909130537284L;
	
	private FractionnalProbability fractionnalProbability;
	private PartialEnergyDistribution partialDistribution;
	
	public EnergyDistributionComposant(int componentIndex,int componentTotal,
			PartialEnergyDistribution partial,
			FractionnalProbability fractProba) {
		super(new Id(componentIndex,componentTotal));
		this.fractionnalProbability = fractProba;
		this.partialDistribution  = partial;
		// Children are added probability first, then distribution; both are also held in fields,
		// so the getters read them directly.
		this.addData(fractProba);
		this.addData(partial);
	} 
	
	public ENDF_Function getDistributionFunction() {
		// The function comes from the partial distribution given at construction, not from the
		// child data list.
		return partialDistribution.getDistribution();
	}
	
	public FractionnalProbability getFractionnalProbability() {
		return fractionnalProbability;
	}

	/**
	 * The yield table is read through the fractional probability held since construction.
	 */
	public ENDF_Tabulated1 getYieldTabulated1() {
		return this.fractionnalProbability.getFractionnalProbability();
	}
	
	/**
	 * Identifier of a component, made of its index and the total number of components.
	 */
	public static class Id 
	extends DataNodeId {
		
		public static final long serialVersionUID = 5350643909130537284L;
		
		private int componentIndex;
		private int componentTotal;

		
		/**
		 * Basic constructor.
		 */
		public Id(int componentIndex,int componentTotal) {
			this.componentIndex = componentIndex;
			this.componentTotal = componentTotal;
		}
		
		/** {@inheritDoc} */
		public boolean isProducer(Class producerInterface) {
			// The class object is loaded by name on first use and cached in the static field, so
			// later calls skip Class.forName.
			return producerInterface.isAssignableFrom(energyDistributionComposantClass != null ? energyDistributionComposantClass 
                    : (energyDistributionComposantClass = loadClass("janus.format.endf.data.energydistrib.EnergyDistributionComposant")));
		}
		
		/**
		 * Redefine 'equals' method.
		 */
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			}
			if (!(o instanceof Id) ) {
				return false;
			}
			Id oId = (Id) o;
			// Ids are equal only when both index and total match; index 0 of 3 differs from index
			// 0 of 4.
			if (this.componentIndex != oId.componentIndex) {
				return false;
			}
			if (this.componentTotal != oId.componentTotal) {
				return false;
			}
			return true;
		}
		
        /**
         * Return a <code>String</code> representation of this object.
		 */
		public String toString() {
			// The index is shown one-based: index 0 with total 3 prints component #1/3.
			return new StringBuffer().append("component #").append(componentIndex+1)
			.append("/").append(componentTotal).toString();
		}
	}
    static Class energyDistributionComposantClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException exception) {
            // A missing class becomes an unchecked error, so callers need not handle
            // ClassNotFoundException.
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
