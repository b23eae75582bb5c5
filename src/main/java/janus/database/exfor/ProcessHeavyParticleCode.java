/*
 * Pairs a raw EXFOR heavy-particle code with a material identifier as a kind of Process. The code
 * is the string value, while the list and table strings, tooltips and toString come from the
 * material identifier. Equality and hashing use both fields, and the order code is 3.
 */
package janus.database.exfor;

import janus.database.MaterialId;

public class ProcessHeavyParticleCode extends Process {
    /** Serial version UID */
    public static final long serialVersionUID = 5350643909130537284L;
    
    private String exforCode;
    private MaterialId materialId;
    
    public ProcessHeavyParticleCode(String exforCode, MaterialId materialId) {
        this.exforCode = exforCode;
        this.materialId = materialId;
    }
    
    public String stringValue() {
        return exforCode;
    }
    
    public boolean isRarelyUsed() {
        return false;
    }
    
    public String toListString() {
        return materialId.toString();
    }
    
    public String toListTooltip() {
        return materialId.getLongName();
    }
    
    public String toTableString() {
        return materialId.toShortString();
    }
    
    public String toTableTooltip() {
        return materialId.getLongName();
    }
    
    public int hashCode() {
        return exforCode.hashCode() + 37 * materialId.hashCode();
    }
    
    public boolean equals(Object o) {
        if (!(o instanceof ProcessHeavyParticleCode))
            return false;
        ProcessHeavyParticleCode other = (ProcessHeavyParticleCode)o;
        return exforCode.equals(other.exforCode) && materialId.equals(other.materialId);
    }
    
    /**
     * Ordering within this kind compares the EXFOR code alone by string comparison, and the
     * material identifier takes no part.
     */
    protected int compareToSameType(Process o) {
        ProcessHeavyParticleCode other = (ProcessHeavyParticleCode)o;
        return exforCode.compareTo(other.exforCode);
    }
    
    /**
     * Order code 3 is ranked against the values 1, 2 and 4 returned by the other shown Process
     * kinds.
     */
    protected int getOrderCode() {
        return 3;
    }
    
    public MaterialId getMaterialId() {
        return materialId;
    }
    
    /**
     * toString uses the short material form, matching the table string.
     */
    public String toString() {
        return materialId.toShortString();
    }
}
