/*
 * Identifies one EXFOR data set by accession number, subaccession number and optional pointer,
 * with equals and hashCode over exactly those three fields so ids can serve as map keys. The
 * display label is built on first request and cached. isProducer answers whether a producer
 * interface applies by checking it against the EXFOR_Data class, which is loaded by name on first
 * use.
 */
package janus.format.exfor.data;

import janus.data.DataNodeId;
import janus.tools.StringToolbox;

public class EXFOR_DataId extends DataNodeId
{
	public static final long serialVersionUID = 5350643909130537284L;

	private String accessionNumber;
	private int subaccessionNumber;
	private Character pointer;
	/**
	 * Transient, so the cached label is rebuilt after deserialization; caching works because the
	 * three identifying fields are set only in the constructor.
	 */
	private transient String label = null;

	public EXFOR_DataId(String accessionNumber, int subaccessionNumber, Character pointer)
	{
		super();
		
		this.accessionNumber = accessionNumber;
		this.subaccessionNumber = subaccessionNumber;
		this.pointer = pointer;
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof EXFOR_DataId))
			return false;
		
		EXFOR_DataId o = (EXFOR_DataId)obj;
		return 	accessionNumber.equals(o.accessionNumber)		&&
				subaccessionNumber == o.subaccessionNumber		&&
				(pointer == null ? o.pointer == null : pointer.equals(o.pointer));
	}

	public int hashCode()
	{
		// Consistent with equals: e.g. accession "A", subaccession 2 and pointer '1' give 27*65 +
		// 2 + 49 = 1806; a null pointer adds 0.
		return 27*accessionNumber.hashCode() +
				subaccessionNumber +
				(pointer == null ? 0 : pointer.charValue()); 
	}
	
	public String getAccSubaccNumberString()
	{
		if (label == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(accessionNumber);
			sb.append('.');
			// The subaccession is padded with zeros to three characters, so accession "A",
			// subaccession 2 and pointer '1' give "A.002.1"; without a pointer the trailing dot
			// and pointer are omitted.
			sb.append(StringToolbox.rightJustisfy(Integer.toString(subaccessionNumber), 3, '0'));
			if (pointer != null)
			{
				sb.append('.');
				sb.append(pointer);
			}
		
			label = sb.toString();
		}
		
		return label;
	}
	
	public String toString()
	{
		return getAccSubaccNumberString();
	}

	static Class exforDataClass; 
	/**
	 * True when the given interface is EXFOR_Data or a supertype of it; the class is resolved once
	 * and cached in the static field.
	 */
	public boolean isProducer(Class producerInterface)
	{
		return producerInterface.isAssignableFrom(
				exforDataClass == null 
					? exforDataClass = classForName("janus.format.exfor.data.EXFOR_Data")
					: exforDataClass
		);  
	}
	
	public String getAccessionNumber()
	{
		return accessionNumber;
	}

	public int getSubaccessionNumber()
	{
		return subaccessionNumber;
	}
	
	public Character getPointer()
	{
		return pointer;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
	 * same message.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
