package janus.format.exfor.data;

import janus.data.DataLeafId;

/**
 * Identifies a part of an EXFOR data.
 */
public class EXFOR_DataPartId extends DataLeafId{
	
	public static final long serialVersionUID = 5350643909130537284L;


	/**
	 * This is the only state of the id, and equals, hashCode and toString all rest on it.
	 */
	private MainHeadingCode mainHeading;
	
	
	/**
	 * Builds a data part id
	 */
	public EXFOR_DataPartId(EXFOR_DataVariables.HeadingsGroup group) {
		mainHeading = group.getMainHeading();
	}
	
	
	/**
	 * @return the heading as a string
	 */
	public String toString () {
		return mainHeading.getDataHeadingCode();
	}
	
	
	/**
	 * Equality ignores which EXFOR_Data the part belongs to; hashCode follows the same rule.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof EXFOR_DataPartId))
			return false;
		EXFOR_DataPartId other = (EXFOR_DataPartId)obj;
		return mainHeading.equals(other.mainHeading);
	}
	
	public int hashCode() {
		return mainHeading.hashCode();
	}

	
	/**
	 * This is true for any interface EXFOR_DataPart implements, such as PlotProducer. The class is
	 * looked up once and then cached.
	 */
	public boolean isProducer(Class producerInterface) {
		// the EXFOR_DataPart class is loaded lazily, on first use
		return producerInterface.isAssignableFrom(
			exforDataPartClass != null ? exforDataPartClass :
			(exforDataPartClass = classForName("janus.format.exfor.data.EXFOR_DataPart")));
	}
	static Class exforDataPartClass;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class surfaces as an Error rather than a checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
