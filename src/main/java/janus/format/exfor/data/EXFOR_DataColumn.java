/*
 * Holds one column of an EXFOR data table: its heading, unit and optional pointer, plus an array
 * of values with one entry per row. The constructor keeps the array reference it is given, so
 * getRowsCount is that array's length and getValue indexes it directly; a row outside the range
 * throws ArrayIndexOutOfBoundsException.
 */
package janus.format.exfor.data;

import janus.data.dictionaries.codes.DataHeadingCode;
import janus.data.dictionaries.codes.DataUnitCode;
import janus.format.endf.filters.E11dot0;

import java.io.Serializable;

public class EXFOR_DataColumn implements Serializable
{
	public static final long serialVersionUID = 5350643909130537284L;

	private DataHeadingCode heading;
	private Character pointer;
	private DataUnitCode unit;
	private E11dot0[] values;

	public EXFOR_DataColumn
					(DataHeadingCode heading, Character pointer, DataUnitCode unit, E11dot0[] values)
	{
		this.heading = heading;
		this.pointer = pointer;
		this.unit = unit;
		this.values = values;
	}

	public int getRowsCount()
	{
		return values.length;
	}
	
	public DataHeadingCode getHeading()
	{
		return heading;
	}

	public Character getPointer()
	{
		return pointer;
	}

	public DataUnitCode getUnit()
	{
		return unit;
	}

	public E11dot0 getValue(int iRow)
	{
		return values[iRow];
	}
}
