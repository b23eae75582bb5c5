/*
 * Represents a process given only by a raw EXFOR combination string. That string is used unchanged
 * for the value, every display string, both tooltips and toString. Equality, hashing and same-type
 * ordering all rest on it, and the process is never flagged as rarely used.
 */
package janus.database.exfor;

public class ProcessCombinationCode extends Process {
    /** Serial version UID */
    public static final long serialVersionUID = 5350643909130537284L;
    
    private String exforCode;
    
    public ProcessCombinationCode(String exforCode) {
        this.exforCode = exforCode;
    }
    
    public String stringValue() {
        return exforCode;
    }
    
    public boolean isRarelyUsed() {
        return false;
    }
    
    public String toListString() {
        return exforCode;
    }
    
    public String toListTooltip() {
        return exforCode;
    }
    
    public String toTableString() {
        return exforCode;
    }
    
    public String toTableTooltip() {
        return exforCode;
    }
    
    public int hashCode() {
        return exforCode.hashCode();
    }
    
    public boolean equals(Object o) {
        if (!(o instanceof ProcessCombinationCode))
            return false;
        ProcessCombinationCode other = (ProcessCombinationCode)o;
        return exforCode.equals(other.exforCode);
    }
    
    /**
     * Instances of this kind sort by plain String.compareTo, which is lexicographic and
     * case-sensitive.
     */
    protected int compareToSameType(Process o) {
        ProcessCombinationCode other = (ProcessCombinationCode)o;
        return exforCode.compareTo(other.exforCode);
    }
    
    /**
     * 4 is the highest order code among the shown Process kinds.
     */
    protected int getOrderCode() {
        return 4;
    }
    
    public String toString() {
        return exforCode;
    }
}
