package janus.database.exfor;

import janus.database.DataBlockId;

/**
 * 
 * This class identifes some EXFOR data from an EXFOR subentry by its SF3 code
 * and its optional SF4 code.
 * 
 * Instances of this class are comparable.
 *
 */
public class EXFORDatablockId extends DataBlockId {
    public static final long serialVersionUID=5350643909130537284L;

    private String sf3;
    private String sf4;	// can be null

    /**
     * SF3 is required, so comparisons never dereference a null SF3. SF4 may stay null.
     */
    public EXFORDatablockId(String sf3,String sf4) {
	if(sf3==null) {
	    throw new IllegalArgumentException("SF3 is null");
	}
	this.sf3=sf3;
	this.sf4=sf4;
    }

    /**
     * Orders by SF3, then by SF4, with a null SF4 before any non-null one: ("A",null) < ("A","B")
     * < ("B",null). Any other DataBlockId type makes the cast throw ClassCastException.
     */
    public int compareToDataBlockId(DataBlockId o) {
	EXFORDatablockId other=(EXFORDatablockId)o;
	
	// on SF3
	if(! this.sf3.equals(other.sf3) ) return this.sf3.compareTo(other.sf3);
	
	// on SF4
	if(this.sf4==null && other.sf4==null) return 0;
	if(this.sf4==null && other.sf4!=null) return -1;
	if(this.sf4!=null && other.sf4==null) return 1;
	return this.sf4.compareTo(other.sf4);
    }
    
    public int getType() {
	return 3;
    }

    public String toString() {
    	return "(,"+sf3+")"+(sf4==null?"":sf4);
    }
    
    public String toShortString() {
	return "(,"+sf3+")"+(sf4==null?"":sf4);   
    }

    public String getSF3() {
        return sf3;
    }
    
    public String getSF4() {
        return sf4;
    }
}
