/*
 * Holds a chart of nuclides as cells. setMiniMaterialState files each state under its isotope's
 * (Z, N) or its element's Z, creating cells on first use, and iterator lays the cells out for
 * display. Natural element cells get their chart N only when iterator runs, placed from the
 * isotopes present at that moment. All cells are then sorted by Z and N into a fresh list.
 */
package janus.database;

import janus.database.minimaterials.MiniMaterial;
import janus.database.minimaterials.MiniMaterialState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Chart of the nuclides of one category: one MiniMaterial per isotope cell (Z, N), holding its
 * states, plus one cell per natural element.
 */
public class MiniMaterialMatrix implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    /** A matrix without any cell. */
    public static final MiniMaterialMatrix EMPTY_MATRIX = new MiniMaterialMatrix();

    /** "Z,N" to the isotope cell. */
    private Map isotopes = new HashMap();

    /** Z to the natural element cell. */
    private Map naturals = new HashMap();

    public MiniMaterialMatrix() {
    }

    /**
     * Files the state in the cell of its material, creating the cell when needed. A state of the
     * same cell and isomeric state replaces the previous one.
     */
    public void setMiniMaterialState(MiniMaterialState state) {
        ChartableMaterialId materialId = state.getMaterialId();
        MiniMaterial cell;
        if (materialId instanceof IsotopeMaterialId) {
            IsotopeMaterialId isotope = (IsotopeMaterialId) materialId;
            String key = isotope.getZ() + "," + isotope.getN();
            cell = (MiniMaterial) isotopes.get(key);
            if (cell == null) {
                cell = new MiniMaterial(isotope.getZ(), isotope.getN());
                isotopes.put(key, cell);
            }
        } else {
            Integer key = new Integer(materialId.getZ());
            cell = (MiniMaterial) naturals.get(key);
            if (cell == null) {
                cell = new MiniMaterial(materialId.getZ());
                naturals.put(key, cell);
            }
        }
        cell.setMiniMaterialState(state);
    }

    /**
     * The cells by Z, then N. A natural element is placed just left of the lightest isotope of
     * its Z in the matrix (at N = Z - 1 when there is none).
     */
    public MatrixIterator iterator() {
        List cells = new ArrayList(isotopes.values());
        Iterator it = naturals.values().iterator();
        while (it.hasNext()) {
            MiniMaterial natural = (MiniMaterial) it.next();
            int z = natural.getChartZ();
            // Every isotope is scanned for each natural element, so the cost grows with the number
            // of naturals times the number of isotopes.
            int minN = Integer.MAX_VALUE;
            Iterator itIso = isotopes.values().iterator();
            while (itIso.hasNext()) {
                MiniMaterial isotope = (MiniMaterial) itIso.next();
                if (isotope.getChartZ() == z && isotope.getChartN() < minN)
                    minN = isotope.getChartN();
            }
            // Example: natural iron (Z 26) with isotope cells at N 28 and 30 is placed at N 27;
            // with no isotope of Z 26, it goes to N 25. The natural cell is changed in place on
            // each call.
            natural.setChartN((minN == Integer.MAX_VALUE) ? z - 1 : minN - 1);
            cells.add(natural);
        }
        // Cells with equal Z and N compare as equal. Collections.sort is stable, so such cells
        // keep their list order, isotopes before naturals.
        Collections.sort(cells, new Comparator() {
            public int compare(Object o1, Object o2) {
                MiniMaterial m1 = (MiniMaterial) o1;
                MiniMaterial m2 = (MiniMaterial) o2;
                if (m1.getChartZ() != m2.getChartZ())
                    return (m1.getChartZ() < m2.getChartZ()) ? -1 : 1;
                if (m1.getChartN() != m2.getChartN())
                    return (m1.getChartN() < m2.getChartN()) ? -1 : 1;
                return 0;
            }
        });
        // The list is a snapshot, so cells filed after this call do not appear, though the cell
        // objects themselves are shared.
        return new MatrixIterator(cells.iterator());
    }

    /**
     * Walks the cells of a matrix.
     */
    public static class MatrixIterator {
        /**
         * A typed view over the sorted list that offers no remove, so a walk cannot change the
         * matrix.
         */
        private Iterator cells;

        private MatrixIterator(Iterator cells) {
            this.cells = cells;
        }

        public boolean hasNext() {
            return cells.hasNext();
        }

        public MiniMaterial next() {
            return (MiniMaterial) cells.next();
        }
    }
}
