/*
 * Groups the result of one weighting into a data tree node holding two leaves, the weighted data
 * and then the spectrum data, added in that order.
 */
package janus.format.endf.data.weighting;

import janus.data.DataNode;
import janus.data.DataNodeId;

/**
 * Result of a weighting: the weighted data and the spectrum used.
 */
public class ENDF_WeightedDataNode extends DataNode {
    public static final long serialVersionUID = 5350643909130537284L;

    public ENDF_WeightedDataNode(Id id, ENDF_WeightedData weightedData, ENDF_SpectrumData spectrumData) {
        super(id);
        addData(weightedData);
        addData(spectrumData);
    }

    /** Identifier: a name, by default made of the spectrum and group set names. */
    public static class Id extends DataNodeId {
        public static final long serialVersionUID = 5350643909130537284L;

        private String name;

        public Id(String groupSetName, String spectrumName) {
            // The default name puts the spectrum first: spectrum "Fission spectrum" with group set
            // "G1" gives "Fission spectrum G1".
            this(spectrumName + " " + groupSetName);
        }

        public Id(String name) {
            this.name = name;
        }

        public boolean isProducer(Class producerInterface) {
            return producerInterface.isAssignableFrom(ENDF_WeightedDataNode.class);
        }

        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Id)) return false;
            // Nodes are equal when their names match, so two weightings with the same spectrum and
            // group set names get equal identifiers.
            return name.equals(((Id) o).name);
        }

        public String toString() {
            return name;
        }
    }
}
