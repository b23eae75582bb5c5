/*
 * Wraps a dictionary process code as one kind of Process, passing the value, rarity flag and
 * display strings through to it. This kind supplies order code 1 to Process, and its same-type
 * comparison defers to the dictionary code's own ordering.
 */
package janus.database.exfor;

public class ProcessCode extends Process {
    /** Serial version UID */
    public static final long serialVersionUID = 5350643909130537284L;
    
    /**
     * The fully qualified name is needed because this class has the same simple name as the
     * dictionary type it wraps.
     */
    private janus.data.dictionaries.codes.ProcessCode processCode;
    
    public ProcessCode(janus.data.dictionaries.codes.ProcessCode processCode) {
        this.processCode = processCode;
    }
    
    public String stringValue() {
        return processCode.getKey();
    }
    
    public boolean isRarelyUsed() {
        return processCode.isRarelyUsed();
    }
    
    public String toListString() {
        return processCode.toListString();
    }
    
    public String toListTooltip() {
        return processCode.toListTooltip();
    }
    
    public String toTableString() {
        return processCode.toTableString();
    }
    
    public String toTableTooltip() {
        return processCode.toTableTooltip();
    }
    
    public int hashCode() {
        return processCode.hashCode();
    }
    
    public boolean equals(Object o) {
        if (!(o instanceof ProcessCode))
            return false;
        ProcessCode other = (ProcessCode)o;
        return processCode.equals(other.processCode);
    }
    
    protected int compareToSameType(Process o) {
        // The cast requires the caller to pass another ProcessCode; any other Process subtype
        // throws ClassCastException here.
        ProcessCode other = (ProcessCode)o;
        return processCode.compareTo(other.processCode);
    }
    
    /**
     * The shown Process kinds return 1 here, 2 for particle codes, 3 for heavy-particle codes and
     * 4 for combination codes.
     */
    protected int getOrderCode() {
        return 1;
    }
    
    public String toString() {
        return processCode.toListString();
    }
    
    public janus.data.dictionaries.codes.ProcessCode getProcessCode() {
        return processCode;
    }
}
