package janus.format.exfor.data;

import java.io.Serializable;

/**
 * This class is the root of a hierarchy of coded information for the EXFOR
 * BIB section. 
 *
 */
abstract public class EXFOR_BIBAbstractCodedInformation implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;
    
    /**
     * Stays null for Empty instances, which use the no-argument constructor.
     */
    private String exforString;
    
    /**
     * Constructor used by the empty coded information (no EXFOR string)
     */
    protected EXFOR_BIBAbstractCodedInformation() {
        super();
    }
    
    /**
     * Constructor
     * @param exforString text in EXFOR describing this information
     * @throws IllegalArgumentException if the exforString is null or empty
     */
    public EXFOR_BIBAbstractCodedInformation(String exforString) {
        super();
        // Whitespace-only text is rejected too, so a non-empty instance always holds visible text.
        if ((exforString == null) || (exforString.trim().length() <= 0)) {
            throw new IllegalArgumentException("Empty codes");
        }
        this.exforString = exforString;
    }

    /**
     * Singleton for an empty BIB coded information.
     */
    public static final EXFOR_BIBAbstractCodedInformation EMPTY = new Empty();
    
    public static class Empty extends EXFOR_BIBAbstractCodedInformation {

        public static final long serialVersionUID = 5350643909130537284L;

        /**
         * Returning true makes getExforString return null for every Empty instance.
         */
        public boolean isEmpty() {
            return true;
        }

        public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
            visitor.visitEmpty();
        }
        
    }
    
    /**
     * Method to see whether or not this object is actually empty, i.e. if this 
     * is really the EMPTY object.
     * @return true if this object is actually empty
     */
    public boolean isEmpty() {
        return false;
    }

    /**
     * Get the codes as they are described in the EXFOR file
     * @return String describing the codes
     */
    public final String getExforString() {
        return isEmpty() ? null : exforString;
    }

    /**
     * Accept the visitor object
     * @param visitor visitor describing the algorithm's operation to do
     * on this type of element
     */
    public abstract void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor);

    /**
     * Textual representation of the coded information (the EXFOR string)
     * @return String representation
     */
    public String toString()
    {
        // Returns null for Empty instances, unlike most toString implementations.
        return exforString;
    }

}
