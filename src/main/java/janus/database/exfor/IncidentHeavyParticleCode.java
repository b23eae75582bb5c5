/*
 * Wraps a raw EXFOR heavy-particle projectile code together with its material identifier. The raw
 * code is the string value, while every list string, table string and tooltip comes from the
 * material identifier. Equality and hashing use both fields.
 */
package janus.database.exfor;

import janus.database.MaterialId;

public final class IncidentHeavyParticleCode extends IncidentProjectileCode {
    /** Serial version UID */
    public static final long serialVersionUID = 5350643909130537284L;
    
    private String exforCode;
    private MaterialId materialId;
    
    public IncidentHeavyParticleCode(String exforCode, MaterialId materialId) {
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
    
    /**
     * The hash mixes both fields, which agrees with equals because equals needs both the code and
     * the material to match.
     */
    public int hashCode() {
        return exforCode.hashCode() + 37 * materialId.hashCode();
    }
    
    public boolean equals(Object o) {
        if (!(o instanceof IncidentHeavyParticleCode))
            return false;
        IncidentHeavyParticleCode other = (IncidentHeavyParticleCode)o;
        return exforCode.equals(other.exforCode) && materialId.equals(other.materialId);
    }
    
   public MaterialId getMaterialId() {
        return materialId;
    }
    
    /**
     * toString gives the short material form, the same as the table string rather than the list
     * string.
     */
    public String toString() {
        return materialId.toShortString();
    }
}
