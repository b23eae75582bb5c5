/*
 * For each MF33 sub-subsection that is kept, stores its LB flag, energy grid and diagonal in three
 * parallel vectors. addSubsubsection appends to all three together, so index i refers to the same
 * sub-subsection in each. getVariance looks up, in every stored grid, the interval that holds E.
 * It adds that interval's diagonal term, scaling it by sigma squared unless the data are absolute.
 * The nested Id identifies it as a DataLeaf.
 */
package janus.format.endf.data.cross.covariances;

import janus.data.DataLeaf;
import janus.data.DataLeafId;
import janus.format.endf.records.ENDF_LIST;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Covariances of a cross section with itself (MF33 sub-subsections NI of one MT). Only the
 * diagonal is kept: getVariance sums, over the sub-subsections, the absolute (LB=0) and relative
 * (LB=1, LB=5) variances of the energy interval holding E.
 */
public class CovarianceMatrix extends DataLeaf {
    public static final long serialVersionUID = 5350643909130537284L;

    /** LB of each sub-subsection. */
    private Vector LBs = new Vector();
    /** Energy grid of each sub-subsection (double[]). */
    private Vector grids = new Vector();
    /** Diagonal of each sub-subsection, one value per interval (double[]). */
    private Vector diagonals = new Vector();

    public CovarianceMatrix() {
        super(new Id());
    }

    /**
     * Adds an NI-type sub-subsection. LB 0, 1: pairs (E_k, F_k), the last F unused. LB 5 (LS 0
     * full matrix, 1 symmetric upper triangle): NE energies then the matrix rows. Other LB are
     * ignored.
     */
    public void addSubsubsection(ENDF_LIST list) {
        int LB = list.getL2();
        double[] data = list.getData();
        double[] E;
        double[] F;
        if (LB == 0 || LB == 1) {
            // E and F values alternate in the data, so NE is half the data length; an odd trailing
            // value is dropped.
            int NE = data.length / 2;
            E = new double[NE];
            F = new double[NE];
            for (int k = 0; k < NE; k++) {
                E[k] = data[2 * k];
                F[k] = data[2 * k + 1];
            }
        } else if (LB == 5) {
            int LS = list.getL1();
            int NE = list.getN2();
            E = new double[NE];
            F = new double[NE];
            System.arraycopy(data, 0, E, 0, NE);
            // pos starts just after the NE energies. Only NE-1 diagonal terms are read, so the
            // last F stays 0.
            int pos = NE;
            for (int k = 0; k < NE - 1; k++) {
                F[k] = data[pos];
                // In the LS=1 upper triangle, row k holds NE-1-k values starting at its diagonal,
                // so this step lands on the next diagonal. With NE=4 the diagonals are read at
                // positions 4, 7 and 9.
                pos += (LS == 1) ? (NE - 1 - k) : NE;
            }
        } else {
            return;
        }
        LBs.add(new Integer(LB));
        grids.add(E);
        diagonals.add(F);
    }

    /** Variance of the cross section sigma at energy E. */
    public double getVariance(double sigma, double E) {
        // With no sub-subsection, or with E outside every grid, the variance is 0.
        double result = 0.0;
        for (int i = 0; i < LBs.size(); i++) {
            double[] grid = (double[]) grids.get(i);
            // binarySearch needs an ascending grid. A miss returns -(insertion point)-1, so -k-2
            // is the index of the grid point just below E. With grid {1,10,100} and E=5 it returns
            // -2, which becomes 0.
            int k = Arrays.binarySearch(grid, E);
            if (k < 0) k = -k - 2;
            // An E below the first point, or at or above the last point, lies in no interval, and
            // that sub-subsection adds nothing. This is also why the last F is never read.
            if (k < 0 || k >= grid.length - 1) continue;
            double f = ((double[]) diagonals.get(i))[k];
            // LB 0 terms are absolute and are added as they are. LB 1 and 5 terms are relative, so
            // f=0.01 with sigma=2 adds 0.04.
            if (((Integer) LBs.get(i)).intValue() == 0) {
                result += f;
            } else {
                result += f * sigma * sigma;
            }
        }
        return result;
    }

    public JPanel getPropertyEditor() {
        return null;
    }

    public static class Id extends DataLeafId {
        public static final long serialVersionUID = 5350643909130537284L;

        public boolean isProducer(Class producerInterface) {
            // Matches any class or interface that CovarianceMatrix is assignable to.
            return producerInterface.isAssignableFrom(CovarianceMatrix.class);
        }

        public boolean equals(Object o) {
            // Any two Id instances compare equal, so every covariance matrix has the same
            // identity.
            return o instanceof Id;
        }

        public String toString() {
            return "Covariance matrix";
        }
    }
}
