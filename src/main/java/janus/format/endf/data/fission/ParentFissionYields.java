/*
 * Turns one list of fission product yields into a node of the data tree, keyed by yield kind and
 * incident energy. The constructor unpacks the flat numbers in groups of four into Yield objects,
 * then adds two leaves that are given this node. The three query methods let those leaves and
 * other callers pick products as a set, by mass number or by charge. The yields vector is filled
 * once in the constructor and only read afterwards.
 */
package janus.format.endf.data.fission;

import janus.data.DataNode;
import janus.data.DataNodeId;
import janus.database.IsotopeMaterialId;
import janus.format.endf.records.ENDF_LIST;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Fission product yields of one parent at one incident energy (one LIST of an MF8 MT454 or MT459
 * section: ZAFP, FPS, Y, DY for each product). It holds the chain mode (same A) and charge mode
 * (same Z) leaves.
 */
public class ParentFissionYields extends DataNode {
    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * Yield objects in list order; a product given twice is kept twice.
     */
    private Vector yields = new Vector();

    /** @param MT 454 (independent) or 459 (cumulative); list C1 is the incident energy. */
    public ParentFissionYields(int MT, ENDF_LIST list) {
        super(new Id(MT, list.getC1()));
        double[] data = list.getData();
        // The test i + 3 < length drops a trailing group shorter than four numbers: 10 numbers
        // give two yields and the last two numbers are ignored, and an empty list gives no yields.
        for (int i = 0; i + 3 < data.length; i += 4) {
            // The second number of each group (FPS) is cut to an int to serve as the product
            // state.
            IsotopeMaterialId product = new IsotopeMaterialId(data[i], (int) data[i + 1]);
            yields.add(new Yield(product, data[i + 2], data[i + 3]));
        }
        // Added only after the yields are filled, so both leaves receive a node whose yields are
        // complete.
        addData(new ParentFissionYieldsChainModeLeaf(this));
        addData(new ParentFissionYieldsChargeModeLeaf(this));
    }

    public Set getProductsIsotopeMaterialIdSet() {
        // A HashSet, so a product listed twice appears once, by the equality of IsotopeMaterialId.
        Set result = new HashSet();
        for (Iterator it = yields.iterator(); it.hasNext();) {
            result.add(((Yield) it.next()).getProduct());
        }
        return result;
    }

    /** Yields of the products of mass number A. */
    public Vector getProductsYieldsSameMass(int A) {
        // A new vector on each call, in list order; no match gives an empty vector.
        Vector result = new Vector();
        for (Iterator it = yields.iterator(); it.hasNext();) {
            Yield y = (Yield) it.next();
            if (y.getProduct().getA() == A) result.add(y);
        }
        return result;
    }

    /** Yields of the products of charge Z. */
    public Vector getProductsYieldsSameCharge(int Z) {
        Vector result = new Vector();
        for (Iterator it = yields.iterator(); it.hasNext();) {
            Yield y = (Yield) it.next();
            if (y.getProduct().getZ() == Z) result.add(y);
        }
        return result;
    }

    /** Identifier: the kind of yields (MT) and the incident energy. */
    public static class Id extends DataNodeId {
        public static final long serialVersionUID = 5350643909130537284L;

        private int MT;
        private double E;

        public Id(int MT, double E) {
            this.MT = MT;
            this.E = E;
        }

        public boolean isProducer(Class producerInterface) {
            return producerInterface.isAssignableFrom(ParentFissionYields.class);
        }

        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Id)) return false;
            Id oId = (Id) o;
            // Energies are compared exactly, so two values that differ only in the last digit make
            // different nodes.
            return MT == oId.MT && E == oId.E;
        }

        public String toString() {
            // Any MT other than 459 is labelled as independent yields.
            return (MT == 459 ? "Cumulative yields" : "Independent yields") + " E=" + E + " eV";
        }
    }
}
