/*
 * Data node for one dilution, identified by its sigma0 value. Its Id sorts nodes by decreasing
 * sigma0 and treats two ids as equal only when their sigma0 values match exactly as doubles.
 */
package janus.format.gendf.data;

import janus.data.DataNode;
import janus.data.DataNodeId;
import janus.tools.Java14Helper;

public class GENDF_DilutionDatanode extends DataNode {
	
	public GENDF_DilutionDatanode(double sigma0) {
		super(new Id(sigma0));
	}
	
	public static class Id extends DataNodeId {
		private double sigma0;
		
		public Id(double sigma0) {
			this.sigma0 = sigma0;
		}

		public boolean isProducer(Class producerInterface) {
			return producerInterface.isAssignableFrom(GENDF_DilutionDatanode.class);
		}
		
		/**
		 * Negating the comparison puts larger sigma0 first, so 1E10 comes before 1000; ids of
		 * other types fall back to the parent ordering.
		 */
		public int compareTo(Object o) {
			if (!(o instanceof Id))
				return super.compareTo(o);
			Id oId = (Id)o;
			return -(Java14Helper.Double_compare(this.sigma0,oId.sigma0));
		}
                
		
		
		public boolean equals(Object o) {
			if (o == this) return true;
			if (!(o instanceof Id)) return false;
			Id oId = (Id)o;
			return this.sigma0==oId.sigma0;
		}
		
		public String toString() {
			// a sigma0 of 1E10 stands for an infinite dilution
			if (sigma0==1E10) return "sigma0=infinite";
			return "sigma0="+Double.toString(sigma0);           
		}
		
		public static final long serialVersionUID = 5350643909130537284L;
	}

	public static final long serialVersionUID = 5350643909130537284L;

}
