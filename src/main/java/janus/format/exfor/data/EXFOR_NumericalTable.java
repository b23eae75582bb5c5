package janus.format.exfor.data;

import janus.data.dictionaries.codes.DataHeadingCode;
import janus.data.dictionaries.codes.DataUnitCode;
import janus.format.endf.filters.E11dot0;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents the data of a Numerical Section (without the
 * +B/-N info).
 */
public class EXFOR_NumericalTable implements Serializable {

    // --------------------------------------------------------

    /** Used to serialize this object. */
    public static final long serialVersionUID = 5350643909130537284L;

    // --------------------------------------------------------

    /** The data headings, first row of the numerical section. */
    private DataHeadingCode[] dataHeadings;

    // --------------------------------------------------------

    /** The pointers. */
    private Character[] pointers;

    // --------------------------------------------------------

    /** The units. Second row of the numerical section */
    private DataUnitCode[] dataUnits;

    // --------------------------------------------------------

    /** The data for each row. It's an array of columns. */
    private E11dot0[][] data;

    // --------------------------------------------------------

    /** Constructor. */
    public EXFOR_NumericalTable(
            int nbColumns, int nbRows ) {
        // All four arrays share nbColumns, so getNbColumns can read the width from any of them.
        // Data is stored column-major as data[col][row].
        this.dataHeadings = new DataHeadingCode[ nbColumns ];
        this.pointers     = new Character[ nbColumns ];
        this.dataUnits    = new DataUnitCode[ nbColumns ];
        this.data         = new E11dot0[ nbColumns ][ nbRows ];
    }

    // --------------------------------------------------------

    /** Set a data heading */
    public void setDataHeading( int col, DataHeadingCode dataHeading ) {
        this.dataHeadings[ col ] = dataHeading;
    }

    // --------------------------------------------------------

    /** Set a pointer */
    public void setPointer( int col, Character pointer ) {
        this.pointers[ col ] = pointer;
    }

    // --------------------------------------------------------

    /** Set a data unit */
    public void setDataUnit( int col, DataUnitCode dataUnit ) {
        this.dataUnits[ col ] = dataUnit;
    }

    // --------------------------------------------------------

    /** Set a data value */
    public void setData( int col, int row, E11dot0 data ) {
        // Takes col before row, matching the column-major storage.
        this.data[ col ][ row ] = data;
    }

    // --------------------------------------------------------

    /** Getter */
    public int getNbColumns() {
        return this.dataHeadings.length;
    }

    // --------------------------------------------------------

    /** @return The number of rows for each column of data. */
    public int getRowsCount() {
        // Every column has the row count given to the constructor, so column 0 stands for all. A
        // table with no columns has no column 0, and this throws.
        return this.data[0].length;
    }

    // --------------------------------------------------------

    /** Getter */
    public DataHeadingCode getDataHeading( int col ) {
        return this.dataHeadings[ col];
    }

    // --------------------------------------------------------

    /** Getter */
    public Character getPointer( int col ) {
        return this.pointers[ col];
    }

    // --------------------------------------------------------

    /** Getter */
    public DataUnitCode getDataUnit( int col ) {
        return this.dataUnits[ col];
    }

    // --------------------------------------------------------

    /** Getter */
    public E11dot0 getData( int col, int row ) {
        return this.data[ col][ row ];
    }

    // --------------------------------------------------------

    /**
     * Returns a list of columns. You can pass null as a
     * pointer to avoid filtering.
     *
     * @param pointer The pointer to filter on, or null.
     * @return The columns associated to this pointer, plus the columns
     * without pointer. We do not check the pointers validity here.
     */
    public List getColumns( Character pointer ) {
        List result = new ArrayList( this.dataHeadings.length );
        for( int i = 0; i < this.dataHeadings.length; i++ ) {
            // A null filter keeps every column. Otherwise a column is kept when its pointer
            // matches or when it has none. Example: pointers null, '1' and '2' filtered on '1'
            // keep columns 0 and 1.
            if(( pointer==null )||
               ( this.pointers[i] == null )||
               ( pointer.equals(this.pointers[i]) ) ) {
                // The column receives this table's own array for that column; no copy is made
                // here.
                EXFOR_DataColumn column = new EXFOR_DataColumn(
                        this.dataHeadings[ i ],
                        this.pointers[ i ],
                        this.dataUnits[ i ],
                        this.data[ i ] );
                result.add( column );
            }
        }
        return result;
    }
}
