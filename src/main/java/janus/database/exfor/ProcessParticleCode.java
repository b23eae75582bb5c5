/*
 * Wraps a dictionary particle code with a multiplicity, which defaults to 1, as a kind of Process.
 * When the multiplicity is not 1, it is written as a decimal prefix before the particle's key or
 * code. At 1, the dictionary code's own strings are used. Equality uses both fields, and ordering
 * puts lower multiplicities first, then falls back to particle order.
 */
package janus.database.exfor;

import janus.data.dictionaries.codes.ParticleCode;

public class ProcessParticleCode extends Process {
    /** Serial version UID */
    public static final long serialVersionUID = 5350643909130537284L;
    
    private ParticleCode particleCode;
    /**
     * Any int is accepted. Only 1 means no prefix, so 0 or a negative value still prints as a
     * prefix.
     */
    private int multiplicity = 1;
    
    public ProcessParticleCode(ParticleCode particleCode) {
        this.particleCode = particleCode;
    }
    
    public ProcessParticleCode(ParticleCode particleCode, int multiplicity) {
        this(particleCode);
        this.multiplicity = multiplicity;
    }
    
    public String stringValue() {
        // For example, multiplicity 2 gives "2" followed by the particle key, while multiplicity 1
        // gives the key alone.
        if (multiplicity != 1)
            return Integer.toString(multiplicity) + particleCode.getKey();
        else
            return particleCode.getKey();
    }
    
    public boolean isRarelyUsed() {
        return particleCode.isRarelyUsed();
    }
    
    public String toListString() {
        // With a multiplicity other than 1, the text is built from getParticleCode instead of
        // toListString, so the prefixed form skips the dictionary's list formatting.
        if (multiplicity != 1)
            return Integer.toString(multiplicity) + particleCode.getParticleCode();
        else
            return particleCode.toListString();
    }
    
    public String toListTooltip() {
        // Both tooltips return null for every instance, whatever the multiplicity.
        return null;
    }
    
    public String toTableString() {
        if (multiplicity != 1)
            return Integer.toString(multiplicity) + particleCode.getParticleCode();
        else
            return particleCode.toTableString();
    }
    
    public String toTableTooltip() {
        return null;
    }
    
    public int hashCode() {
        // Hashing ignores multiplicity. This still agrees with equals, since equal objects share
        // the particle code, but instances that differ only in multiplicity share a hash.
        return particleCode.hashCode();
    }
    
    public boolean equals(Object o) {
        if (!(o instanceof ProcessParticleCode))
            return false;
        ProcessParticleCode other = (ProcessParticleCode)o;
        return particleCode.equals(other.particleCode) &&
        multiplicity == other.multiplicity;
    }
    
    protected int compareToSameType(Process o) {
        ProcessParticleCode other = (ProcessParticleCode)o;
        // Multiplicity decides first, so a multiplicity 1 entry sorts before a multiplicity 3
        // entry whatever the particles. Only equal multiplicities fall through to the particle
        // code comparison.
        if (multiplicity < other.multiplicity)
            return -1;
        if (multiplicity > other.multiplicity)
            return 1;
        return particleCode.compareTo(other.particleCode);
    }
    
    protected int getOrderCode() {
        return 2;
    }
    
    public ParticleCode getParticleCode() {
        return particleCode;
    }
    
    public String toString() {
        if (multiplicity != 1)
            return Integer.toString(multiplicity) + particleCode.getParticleCode();
        else
            return particleCode.toListString();
    }
}
