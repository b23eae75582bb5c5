package janus.math.units;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A prefix of the SI system.
 */
public class Prefix implements Serializable, Comparable {
    
    /**
     * For serialization.
     */
    public static final long serialVersionUID = 5350643909130537284L;
    
    /**
     * Static fields initialize in textual order. The first get() call here fills the whole table,
     * so every constant below is only a lookup.
     */
    public static final Prefix YOCTO = get("yocto");    
    public static final Prefix ZEPTO = get("zepto");
    
    public static final Prefix ATTO = get("atto");
    public static final Prefix FEMTO = get("femto");
    public static final Prefix PICO = get("pico");
    public static final Prefix NANO = get("nano");
    
    public static final Prefix MICRO = get("micro");
    
    //-----------------------------
    
    public static final Prefix MILLI = get("milli");
    public static final Prefix CENTI = get("centi");
    public static final Prefix DECI = get("deci");
    
    //-----------------------------
    
    /**
     * Empty string.
     */
    public static final Prefix EMPTY = get("");

    //-----------------------------
    
    public static final Prefix DECA = get("deca");
    public static final Prefix HECTO = get("hecto");
    public static final Prefix KILO = get("kilo");
    public static final Prefix MEGA = get("mega");
    public static final Prefix GIGA = get("giga");
    public static final Prefix TERA = get("tera");
    public static final Prefix PETA = get("peta");
    public static final Prefix EXA = get("exa");
    
    public static final Prefix ZETTA = get("zetta");
    public static final Prefix YOTTA = get("yotta");
    
    /**
     * The name for this prefix. For instance "micro".
     */
    private String name;
    
    /**
     * The symbol for this prefix. For instance "\u03bc",
     * or "m" for "milli".
     */
    private String symbol;
    
    /**
     * 10<sup>power10</sup> is the coeff of this prefix.
     */
    private int power10;

    //-----------------------------

    private static Map prefixesMap;
    
    //-----------------------------
    
    /**
     * Constructor.
     * @param name the name
     * @param symbol the symbol
     * @param power10 the power10
     */
    private Prefix(final String name, final String symbol, final int power10) {
        super();
        this.name = name;
        this.symbol = symbol;
        this.power10 = power10;
        
        // The constructor registers itself as well. During the bulk fill in get() this stores the
        // same instance under the same lowercase key twice.
        if (prefixesMap == null) {
            prefixesMap = new HashMap();
        }
        
        prefixesMap.put(name.toLowerCase(), this);
    }
    
    /**
     * Get the prefix associated with this name, or throw
     * IllegalArgumentException if not found.
     * @param name The prefix name (case is ignored)
     * @return the prefix
     */
    public static Prefix get(final String name) {
        // prefixesMap has no initializer, so the constant initializers above create and fill it
        // through this branch. An initializer on that field would run after them and drop the
        // entries.
        if (prefixesMap == null) {
            // can not call get to add prefixes as it will
            // loop forever.
            prefixesMap = new HashMap();
            prefixesMap.put("yocto", new Prefix("yocto","y",-24));
            prefixesMap.put("zepto", new Prefix("zepto","z",-21));
            prefixesMap.put("atto", new Prefix("atto","a",-18));
            prefixesMap.put("femto", new Prefix("femto","f",-15));
            prefixesMap.put("pico", new Prefix("pico","p",-12));
            prefixesMap.put("nano", new Prefix("nano","n",-9));
            prefixesMap.put("micro", new Prefix("micro","\u03bc",-6));
            prefixesMap.put("milli", new Prefix("milli","m",-3));
            prefixesMap.put("centi", new Prefix("centi","c",-2));
            prefixesMap.put("deci", new Prefix("deci","d",-1));
            // The empty-name prefix has power 0 and becomes EMPTY. get("") and get("  ") both
            // reach it, since the key is trimmed.
            prefixesMap.put("", new Prefix("","",0));
            prefixesMap.put("deca", new Prefix("deca","da",1));
            prefixesMap.put("hecto", new Prefix("hecto","h",2));
            prefixesMap.put("kilo", new Prefix("kilo","k",3));
            prefixesMap.put("mega", new Prefix("mega","M",6));
            prefixesMap.put("giga", new Prefix("giga","G",9));
            prefixesMap.put("tera", new Prefix("tera","T",12));
            prefixesMap.put("peta", new Prefix("peta","P",15));
            prefixesMap.put("exa", new Prefix("exa","E",18));
            prefixesMap.put("zetta", new Prefix("zetta","Z",21));
            prefixesMap.put("yotta", new Prefix("yotta","Y",24));
        }
        
        // Lookup trims and lowercases the name, so " Kilo " finds kilo. A null name throws
        // NullPointerException, and an unknown name throws with the text as passed.
        String key = name.trim().toLowerCase();
        if (prefixesMap.containsKey(key)) {
            return (Prefix)prefixesMap.get(key);
        } else {
            throw new IllegalArgumentException("Unknown prefix [" + name +"]");
        }
    }
        
    /**
     * {@inheritDoc}
     */
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof Prefix)) {
            return false;
        }
        
        Prefix other = (Prefix)obj;
        // Equality and hash use power10 alone. Every prefix in the table has a distinct power, so
        // each one equals only itself.
        return power10 == other.power10;
    }
    
    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        return power10;
    }
    
    /**
     * {@inheritDoc}
     */
    public int compareTo(final Object o) {
        // Orders by exponent, with YOCTO lowest and YOTTA highest. A non-Prefix argument throws
        // ClassCastException.
        Prefix other = (Prefix)o;
        if (this.power10 < other.power10) {
            return -1;
        }
        
        if (this.power10 > other.power10) {
            return 1;
        }
        
        return 0;
    }
        
    /**
     * Gets the name.
     * @return name The name to get.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the power of 10.
     * @return power10 The power of 10 to get.
     */
    public int getPower10() {
        return power10;
    }

    /**
     * Gets the symbol for this prefix. For instance "m"
     * for "milli". 
     * @return symbol The symbol to get.
     */
    public String getSymbol() {
        return symbol;
    }
    
    /**
     * Create the scaled Unit corresponding to this prefix
     * and the passed unit. (return the passed unit if power10 is 0)
     * @param u the unit
     * @return the scaled unit.
     */
    public Unit unit(final Unit u) {
        // Power 0 (EMPTY) returns the unit itself, so Prefix.unit never wraps a unit in a
        // zero-power ScaledUnit.
        if (power10 == 0) {
            return u;
        }
        
        Unit result = new ScaledUnit(this, u);
        return result;
    }
    
    /**
     * Parse and return the prefix array.
     * @param text the prefix names. For instance "milli|micro|kilo"
     * @return the prefixes.
     */
    public static Prefix[] parsePrefixes(final String text) {
        // Blank text gives an empty array. prefixesMap is read directly, which works because
        // calling this static method first runs the constant initializers that fill it.
        String txt = text.trim();
        if (txt.length() <= 0) {
            return new Prefix[0];
        }
        
        List result = new ArrayList();
        // Empty tokens between adjacent "|" are skipped. A token of spaces trims to "" and yields
        // EMPTY. Order and duplicates are kept, and errors show the lowercased token.
        StringTokenizer st = new StringTokenizer(txt, "|");
        while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            String tokenl = token.toLowerCase();
            if (!prefixesMap.containsKey(tokenl)) {
                throw new IllegalArgumentException("Unknown prefix [" + tokenl +"]");
            } 
            
            Prefix pref = (Prefix)prefixesMap.get(tokenl);                
            result.add(pref);                
        }
        
        return (Prefix[])result.toArray(new Prefix[0]);
    }
    
    /**
     * {@inheritDoc}
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Prefix[");
        sb.append(symbol);
        sb.append(",");
        sb.append(name);
        sb.append("=");
        sb.append(power10);
        sb.append("]");
        
        return sb.toString();
    }
}
