package janus.format.exfor.data;

import janus.data.DataVariableValues;
import janus.data.dictionaries.codes.DataHeadingCode;
import janus.data.dictionaries.codes.DataUnitCode;
import janus.format.endf.filters.E11dot0;
import janus.format.exfor.EXFOR_Units;
import janus.math.units.AbstractValue;
import janus.math.units.BigDecimalValue;
import janus.math.units.Unit;
import janus.math.units.Value;
import janus.math.units.ValueRange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * a table of data points from EXFOR, organized in columns per heading code
 */
public class EXFOR_DataTable  implements Serializable {

  /**
   * Serializable Id.
   */
  public static final long serialVersionUID = 5350643909130537284L;

  /**
   * Rows count: that of the first data column, or 1 when there are only common columns, or 0 when
   * all three lists are empty.
   */
  private int nbRows;

  /**
   * Common columns contribute only their value at index 0, repeated on every row.
   */
  private List columnsCommon001;
  private List columnsCommon;
  private List columnsData;
  
  /** rows */
  private Row[] rows;




  
  /** iterator through the values of the requested column in the rows matching a query */
  private class ColumnIterator implements Iterator, Serializable {

    /**
     * Serializable Id.
     */
    public static final long serialVersionUID = 5350643909130537284L;
    
    /** the query */
    private EXFOR_DataTableVariableValuesQuery query;

    /** index of current row */
    private int  iCurrent;

    /** next value to return, fetched in advance from the next available matching row */
    private AbstractValue nextValue;

    /**
     * builds an ColumnIterator for a query
     * @param query the query
     */
    public ColumnIterator(EXFOR_DataTableVariableValuesQuery query) {
      this.query = query;
      iCurrent = 0;
      // Prefetching here lets hasNext() answer correctly before the first call to next().
      nextValue = findNextValue();
    }

    /** fetch the next available matching row, extracting only the requested column
     * or null if there are no more rows
     * @return next value available
     */
    private AbstractValue findNextValue()  {
      // The scan resumes at iCurrent, which is advanced before the match test, so a row that was
      // already returned is never visited again.
      while (iCurrent < nbRows) {
        Row r = row(iCurrent);
        iCurrent++;
        if (r.match(query)) {
          return query.getRequestedHeading().getMainVariableValue(r);
        }
      }
      return null;
    }
    
    /** {@inheritDoc} */
    public boolean hasNext() {
      return nextValue != null;
    }

    /**
     * get the next value of the iterated column
     * @return next value of the iterated column
     */
    public AbstractValue nextValue() {
      // The prefetched value is handed out and the following one is fetched at once; past the end
      // this returns null.
      AbstractValue result = nextValue;
      nextValue = findNextValue();
      return result;
    }
    
    /** {@inheritDoc} */
    public Object next() {
      return nextValue();
    }

    /** {@inheritDoc} */
    public void remove() {
      throw new UnsupportedOperationException();
    }

  }

  /** iterator through rows */
  public class RowsIterator implements Iterator, Serializable {

    /**
     * Serializable Id.
     */
    public static final long serialVersionUID = 5350643909130537284L;

    /** the query */
    private EXFOR_DataTableVariableValuesQuery query;

    private ValueRange xRange;

    /** index of current row */
    private int  iCurrent;

    /** next value to return, fetched in advance from the next available matching row */
    private Row nextRow;

    /**
     * Creates a new RowsIterator.
     * @param query the query
     */
    public RowsIterator(EXFOR_DataTableVariableValuesQuery query) {
      // A null xRange means rows are filtered by the query alone.
      this(query, null);
    }

    /**
     * builds an RowsIterator for a query
     * @param query the query
     * @param xRange intervals in which the requested variable must be included (null for no restriction)
     */
    public RowsIterator(EXFOR_DataTableVariableValuesQuery query, ValueRange xRange) {
      this.query = query;
      this.xRange = xRange;
      iCurrent = 0;
      nextRow = findNextRow();
    }

    /** fetch the next available matching row
     * or null if there are no more rows
     * @return next value available
     */
    private Row findNextRow()  {
      while (iCurrent < nbRows) {
        Row r = row(iCurrent);
        iCurrent++;
        // The range filter runs before the query match, and a row with no value for the requested
        // heading is skipped whenever a range is set.
        if (this.xRange != null) {
          // TODO would be quicker to cache the index for xHeading
          EXFOR_DataVariables.HeadingsGroup xHeading = query.getRequestedHeading();
          AbstractValue v = xHeading.getMainVariableValue(r);
          if (v == null || !this.xRange.isInRange(v)) {
            continue;
          }
        }
        if (r.match(query)) {
          return r;
        }
      }
      return null;
    }

    /** {@inheritDoc} */
    public boolean hasNext() {
      return nextRow != null;
    }

    /**
     * get the next matching row
     * @return next matching row
     */
    public Row nextRow() {
      Row result = nextRow;
      nextRow = findNextRow();
      return result;
    }
    
    /** {@inheritDoc} */
    public Object next() {
      return nextRow();
    }

    /** {@inheritDoc} */
    public void remove() {
      throw new UnsupportedOperationException();
    }

  }


  /** an analysis row with a value for each heading */
  public static class Row implements Serializable {

    /**
     * Serializable Id.
     */
    public static final long serialVersionUID = 5350643909130537284L;

    /** map from heading codes to values */
    private Map values = new HashMap();

    /**
     * add a cell value to the row
     * @param heading heading code of the cell
     * @param dataUnitCode unit of the cell
     * @param value value of the cell
     */
    public void addCell(DataHeadingCode heading, DataUnitCode dataUnitCode, E11dot0 value) {
      // A later cell with the same heading replaces an earlier one, so data columns, which are
      // added last, override common columns with that heading.
      Unit unit = EXFOR_Units.getUnit(dataUnitCode);
      values.put(heading, new BigDecimalValue(value, unit));
    }

    /**
     * check if the row matches a partial query (headings not fixed in the query are always matching)
     * @param query the query
     * @return true if the row matches the query
     */
    public boolean match(EXFOR_DataTableVariableValuesQuery query) {
      // Only fixed headings are compared and free ones always match, so a query with nothing fixed
      // matches every row.
      Iterator it = query.getHeadings().iterator();
      while (it.hasNext()) {
        EXFOR_DataVariables.HeadingsGroup hg = (EXFOR_DataVariables.HeadingsGroup) it.next();
        if (query.isHeadingFixed(hg)) {
          AbstractValue value = hg.getMainVariableValue(this);
          // A row without a value for a fixed heading can never match it.
          if (value == null) {
            return false;
          }
          // Equality is tested with compareTo, not equals.
          if (query.getHeadingFixedValue(hg).compareTo(value) != 0) {
            return false;
          }
        }
      }
      return true;
    }

    /**
     * get a value with a Unit
     * @param heading heading code of the cell
     * @return value of the cell
     */
    public Value getValue(DataHeadingCode heading) {
      // Null when the row has no cell for this heading.
      return (Value) values.get(heading);
    }

  }

  /** simple constructor
   * @param columnsCommon001 list of {@link EXFOR_DataColumn} of common values, each used with its first value
   * @param columnsCommon list of {@link EXFOR_DataColumn} of common values, each used with its first value
   * @param columnsData list of {@link EXFOR_DataColumn} corresponding to the {@link EXFOR_DataPointsSet}'s point codes */
  public EXFOR_DataTable(List columnsCommon001, List columnsCommon, List columnsData) {

    this.columnsCommon001 = columnsCommon001;
    this.columnsCommon = columnsCommon;
    this.columnsData = columnsData;
    
    
    // number of rows
    if (columnsData.isEmpty()) {
      // For example, no data columns and one common column give a single row that holds the common
      // values.
      this.nbRows = columnsCommon.isEmpty() && columnsCommon001.isEmpty() ? 0 : 1;
    } else {
      // All data columns must share this count; the check below enforces it.
      this.nbRows = ((EXFOR_DataColumn) columnsData.get(0)).getRowsCount();
    }
    // sanity check
    Iterator it = columnsData.iterator();
    while (it.hasNext()) {
      EXFOR_DataColumn column = (EXFOR_DataColumn) it.next();
      if (column.getRowsCount()!= this.nbRows) {
        // Thrown before any row is built, so a table with ragged data columns is never created.
        throw new IllegalArgumentException("Mismatch in rows count : 1st column=" + this.nbRows +
                                           " col[" + column.getHeading() + "]=" + column.getRowsCount());
      }
    }
    
    // the analysis mixes data of fixed values and runtime values of datapoints
    // these values with heading codes and units are organized here in columns.
    // In this table, on each row there is one cell for each heading code/unit, and each value is available in 
    // the right cell; common values are repeated on every row

    // table of the analysis
    rows = new Row[nbRows];
    
    // loop over rows
    for (int iRow = 0; iRow < rows.length; ++iRow) {
      Row r = new Row();

      // fill the columns for the common values
      Iterator[] iterators = new Iterator[] { columnsCommon001.iterator(), columnsCommon.iterator() };
      for (int i = 0; i < iterators.length; ++i) {
        Iterator columnIt = iterators[i];
        while (columnIt.hasNext()) {
          EXFOR_DataColumn column = (EXFOR_DataColumn) columnIt.next();
          DataHeadingCode heading = column.getHeading();
          DataUnitCode unit = column.getUnit();
          // Common columns are always read at index 0, whatever the row.
          E11dot0 value = column.getValue(0);
          r.addCell(heading, unit, value);
        }
      }
      
      // fill the table with dynamic values
      Iterator dataIt = columnsData.iterator();
      while (dataIt.hasNext()) {
        EXFOR_DataColumn column = (EXFOR_DataColumn) dataIt.next();
        DataHeadingCode heading = column.getHeading();
        DataUnitCode unit = column.getUnit();
        E11dot0 value = column.getValue(iRow);
        r.addCell(heading, unit, value);
      }
      // Cells are added in this order: common001, then common, then data. A duplicate heading
      // therefore keeps the value of the last column that was added.
      rows[iRow] = r;
    }

  }


  /** get the number of rows read
   * @return number of rows read
   */
  public int getNbRows() {
    return this.nbRows;
  }


  /**
   * get the min/max intervals occupied by the data for a given query
   * @param query query
   * @return intervals occupied by the data for a given query
   */
  public ValueRange getXRange(EXFOR_DataTableVariableValuesQuery query, boolean includeErrors, boolean onlyPositive) {
    // loop over the matching values and detect the min and max values.
    ValueRange.Builder builder = new ValueRange.Builder();
    // nextValue() is not null inside this loop, because hasNext() is false exactly when the
    // prefetched value is null.
    ColumnIterator it = new ColumnIterator(query);
    while (it.hasNext()) {
      AbstractValue originalValue = it.nextValue();
      // A range value adds its min and its max as separate points. With onlyPositive set, each
      // bound is kept only if its sign is strictly positive, so zero is dropped.
      if (originalValue.isRange()) {
        ValueRange r = originalValue.getRange();
        if (!onlyPositive || r.getMin().getSign() > 0) {
          builder.addInRange(r.getMin());
        }
        if (!onlyPositive || r.getMax().getSign() > 0) {
          builder.addInRange(r.getMax());
        }
      } else {
        if (!onlyPositive || originalValue.getValue().getSign() > 0) {
          builder.addInRange(originalValue);
        }
      }
    }
    return builder.getResult();
  }

  /**
   * get the min/max intervals occupied by the data for a given query
   * @param query query
   * @return intervals occupied by the data for a given query
   */
  public ValueRange getYRange(EXFOR_DataVariables.HeadingsGroup yHeading, EXFOR_DataTableVariableValuesQuery query, ValueRange xRange, boolean includeErrors, boolean onlyPositive) {
    ValueRange.Builder builder = new ValueRange.Builder();
    EXFOR_DataVariables.HeadingsGroup xHeading = query.getRequestedHeading();

    // TODO would be quicker to cache the index for xHeading
    // loop over rows and detect the min and max values.
    int iResult = 0;
    for (int i = 0; i < this.nbRows; ++i) {
      Row r = row(i);
      AbstractValue xValue = xHeading.getMainVariableValue(r);
      // xRange must not be null here. Rows without an x value are skipped rather than treated as
      // out of range.
      if (xValue == null || !xRange.isInRange(xValue)) {
        continue;
      }
      if (r.match(query)) {
        AbstractValue v = yHeading.getMainVariableValue(r);
        if (v == null) {
          // A matching row that lacks the y value is an error; the row number in the message is
          // 1-based.
          throw new IllegalStateException("No value for [" + yHeading + "] at row #" + (i + 1) + " ?");
        }
        builder.addInRange(v);
      }
    }
    return builder.getResult();
  }

  /**
   * gets the X values for a given query and an X range
   * @param query query
   * @param xRange intervals in which the values must be included
   * @return list of variable values
   */
  public AbstractValue[] getDataXValues(EXFOR_DataTableVariableValuesQuery query, ValueRange xRange) {
    // At most one value per row, so nbRows bounds the buffer; it is trimmed to the filled length
    // below.
    AbstractValue[] resultBig = new AbstractValue[this.nbRows];
    int iResult = 0;
    ColumnIterator it = new ColumnIterator(query);
    while (it.hasNext()) {
      AbstractValue value = it.nextValue();
      // xRange must not be null here.
      if (xRange.isInRange(value)) {
        resultBig[iResult++] = value;
      }
    }
    AbstractValue[] result = new AbstractValue[iResult];
    System.arraycopy(resultBig, 0, result, 0, iResult);
    return result;
  }

  /**
   * gets the X values for a given query
   * @param query query
   * @return list of variable values
   */
  public AbstractValue[] getDataXValues(EXFOR_DataTableVariableValuesQuery query) {
    AbstractValue[] resultBig = new AbstractValue[this.nbRows];
    int iResult = 0;
    ColumnIterator it = new ColumnIterator(query);
    while (it.hasNext()) {
      AbstractValue value = it.nextValue();
      resultBig[iResult++] = value;
    }
    AbstractValue[] result = new AbstractValue[iResult];
    System.arraycopy(resultBig, 0, result, 0, iResult);
    return result;
  }

  /**
   * get the available values of an independent variable for a given query
   * @param query query
   * @return the available values of an independent variable for a given query
   */
  public DataVariableValues getVariableAvailableValues(EXFOR_DataTableVariableValuesQuery query) {
    return new DataVariableValues(getDataXValues(query));
  }


  /**
   * choose the preferred value of an independent variable for a given query
   * @param query query
   * @return the preferred value of an independent variable for a given query
   */
  public AbstractValue getVariablePreferredValue(EXFOR_DataTableVariableValuesQuery query) {
    // The preferred value is the first match in row order; an empty result is an error, not null.
    ColumnIterator it = new ColumnIterator(query);
    if (it.hasNext()) {
      return it.nextValue();
    }
    throw new IllegalStateException("Cannot choose preferred value (query=" + query + ")");
  }

  /**
   * get the number of values of an independent variable for a given query
   * @param query query
   * @return the number of values for a given query
   */
  // TODO : keep ?
  public int getVariableNbValues(EXFOR_DataTableVariableValuesQuery query) {
    int result = 0;
    ColumnIterator it = new ColumnIterator(query);
    while (it.hasNext()) {
      ++result;
      it.next();
    }
    return result;
  }

  /**
   * get an iterator to visit the rows
   * @param query the query the visited rows shall match
   * @return iterator to visit the rows
   */
  public RowsIterator rowsIterator(EXFOR_DataTableVariableValuesQuery query) {
    return new RowsIterator(query);
  }

  /**
   * get an iterator to visit the rows
   * @param query the query the visited rows shall match
   * @param xRange intervals in which the independent variable must be included
   * @return iterator to visit the rows
   */
  // TODO : keep ?
  public RowsIterator rowsIterator(EXFOR_DataTableVariableValuesQuery query, ValueRange xRange) {
    return new RowsIterator(query, xRange);
  }

  /** get a row
   * @param iRow row number
   * @return the row
   */
  private Row row(int iRow) {
    // The index must lie in 0..nbRows-1; no check is made here.
    return rows[iRow];
  }

  /** get a column
   * @param headingCode heading code of the column
   * @return the column
   */
  public EXFOR_DataColumn getColumn(DataHeadingCode headingCode) {
    // Searched in the order common001, common, data; the first column with the heading wins, and
    // null is returned if none has it. headingCode must not be null.
    Iterator[] iterators = new Iterator[] { columnsCommon001.iterator(), columnsCommon.iterator(), columnsData.iterator() };
    for (int i = 0; i < iterators.length; ++i) {
      Iterator it = iterators[i];
      while (it.hasNext()) {
        EXFOR_DataColumn column = (EXFOR_DataColumn) it.next();
        DataHeadingCode colHeadingCode = column.getHeading();
        if (headingCode.equals(colHeadingCode)) {
          return column;
        }
      }
    }
    return null;
  }

}
