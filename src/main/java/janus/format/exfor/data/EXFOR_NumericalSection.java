package janus.format.exfor.data;

import janus.data.dictionaries.codes.DataHeadingCode;
import janus.data.dictionaries.codes.DataUnitCode;
import janus.format.endf.filters.E11dot0;

import java.io.Serializable;

/**
 * Represents a numerical section of an EXFOR file. There is
 * no need to store the information +B or -N (meta information).
 */
public abstract class EXFOR_NumericalSection implements Serializable {

    // --------------------------------------------------------

    /** Used to serialize this object. */
    public static final long serialVersionUID = 5350643909130537284L;

    // --------------------------------------------------------

    /** The numerical table of the section, with all the headings,
     * data and units. */
    protected EXFOR_NumericalTable numericalTable;

    // --------------------------------------------------------

    /**
     * Protected constructor. Use sub class contructors.
     */
    protected EXFOR_NumericalSection(
            int nbColumns, int nbRows ) {
        // The table's size is fixed here, and the setters below never grow it.
        this.numericalTable = new EXFOR_NumericalTable(
            nbColumns, nbRows );
    }

    // --------------------------------------------------------

    /** Getter. */
    public EXFOR_NumericalTable getNumericalTable() {
        return this.numericalTable;
    }

    // --------------------------------------------------------

    /**
     * @param columnOffset The first column.
     * @param dataHeadings The data headings.
     */
    public void setDataHeadings(
            int columnOffset,
            DataHeadingCode[] dataHeadings ) {
        // Columns at or past the table's width are dropped silently. Example: offset 4 with three
        // headings on a six-column table fills columns 4 and 5 and drops the third. Only the upper
        // bound is checked, so the offset must be non-negative.
        for( int i = 0; i < dataHeadings.length; i++ ) {
            int col = columnOffset + i;
            if( col < this.numericalTable.getNbColumns() ) {
                this.numericalTable.setDataHeading( col, dataHeadings[i] );
            }
        }
    }

    // --------------------------------------------------------

    /**
     * @param columnOffset The start of insertion.
     * @param pointers The data pointers.
     */
    public void setPointers(
            int columnOffset,
            Character[] pointers ) {
        // Same bound as setDataHeadings: entries past the last column are skipped.
        for( int i = 0; i < pointers.length; i++ ) {
            int col = columnOffset + i;
            if( col < this.numericalTable.getNbColumns() ) {
                this.numericalTable.setPointer( col, pointers[i] );
            }
        }
    }

    // --------------------------------------------------------

    /**
     * @param columnOffset The start column.
     * @param dataUnits The data units.
     */
    public void setDataUnits(
            int columnOffset,
            DataUnitCode[] dataUnits ) {
        for( int i = 0; i < dataUnits.length; i++ ) {
            int col = columnOffset + i;
            // Same bound as setDataHeadings: entries past the last column are skipped.
            if( col < this.numericalTable.getNbColumns() ) {
                this.numericalTable.setDataUnit( columnOffset + i, dataUnits[i] );
            }
        }
    }

    // --------------------------------------------------------

    /**
     * @param row The row index.
     * @param columnOffset The start column.
     * @param data The data row.
     */
    public void setData(
            int row,
            int columnOffset,
            E11dot0[] data ) {
        // Only the column is bounded. The row must already lie within the row count given to the
        // constructor.
        for( int i = 0; i < data.length; i++ ) {
            int col = columnOffset + i;
            if( col < this.numericalTable.getNbColumns() ) {
                this.numericalTable.setData( columnOffset + i, row, data[i] );
            }
        }
    }

    // --------------------------------------------------------

}
