/*
 * Adapts a dictionary particle code to the incident-projectile type. The string value, rarity
 * flag, list and table strings and both tooltips are all passed through to the wrapped code.
 * Equality and hashing depend only on that code, so wrappers around equal particle codes are
 * interchangeable as keys.
 */
package janus.database.exfor;

import janus.data.dictionaries.codes.ParticleCode;

public final class IncidentParticleCode extends IncidentProjectileCode {
    /** Serial version UID */
    public static final long serialVersionUID = 5350643909130537284L;
    
    private ParticleCode particleCode;
    
    public IncidentParticleCode(ParticleCode particleCode) {
        this.particleCode = particleCode;
    }
    
    /**
     * The dictionary key, not one of its display strings, is what serves as the value.
     */
    public String stringValue() {
        return particleCode.getKey();
    }
    
    public boolean isRarelyUsed() {
        return particleCode.isRarelyUsed();
    }
    
    public String toListString() {
        return particleCode.toListString();
    }
    
    public String toListTooltip() {
        return particleCode.toListTooltip();
    }
    
    public String toTableString() {
        return particleCode.toTableString();
    }
    
    public String toTableTooltip() {
        return particleCode.toTableTooltip();
    }
    
    public int hashCode() {
        return particleCode.hashCode();
    }
    
    public boolean equals(Object o) {
        if (!(o instanceof IncidentParticleCode))
            return false;
        IncidentParticleCode other = (IncidentParticleCode)o;
        return particleCode.equals(other.particleCode);
    }
    
    
    public ParticleCode getParticleCode() {
        return particleCode;
    }
    
    /**
     * toString matches the list string, not the table string.
     */
    public String toString() {
        return particleCode.toListString();
    }
}
