/*
 * Maps EXFOR data unit codes to janus Unit objects through one static table shared by all callers.
 * The static block fills it with common codes, building prefixed units from eV, barn and second,
 * and quotients with divide. getUnit then grows the table lazily: a code missing from it is first
 * looked up in the unit registry by symbol, and only if that fails is it registered as a new base
 * unit, with the result cached either way. Both public methods synchronize on the class, so
 * lookups and lazy additions never interleave.
 */
package janus.format.exfor;

import janus.data.dictionaries.codes.DataUnitCode;
import janus.math.units.NuclearUnit;
import janus.math.units.Prefix;
import janus.math.units.Unit;
import janus.math.units.Units;

import java.util.HashMap;
import java.util.Map;

/**
 * Units of the EXFOR data unit dictionary (dictionary 25) as janus units.
 * <p>
 * The codes of the table below are known from the start. Any other code gets, on its first
 * getUnit, a new base unit whose symbol is the code and whose name is the dictionary expansion;
 * it is then known too.
 */
public class EXFOR_Units {

    /** EXFOR unit code -> Unit. */
    private static final Map units = new HashMap();

    static {
        // Keys below are compared exactly with the trimmed code, so case matters: "MB" is in the
        // table but "mb" is not.
        Unit eV = NuclearUnit.ELECTRONVOLT;
        Unit keV = Prefix.KILO.unit(eV);
        Unit MeV = Prefix.MEGA.unit(eV);
        Unit GeV = Prefix.GIGA.unit(eV);
        Unit b = NuclearUnit.BARN;
        Unit mb = Prefix.MILLI.unit(b);
        Unit mub = Prefix.MICRO.unit(b);
        Unit nb = Prefix.NANO.unit(b);
        Unit sr = symbol("sr");
        Unit s = symbol("s");
        Unit m = symbol("m");

        // energies
        put("EV", eV);
        put("MILLI-EV", Prefix.MILLI.unit(eV));
        put("KEV", keV);
        put("MEV", MeV);
        put("GEV", GeV);
        put("1/EV", eV.invert());
        put("1/MEV", MeV.invert());
        // cross sections
        put("B", b);
        put("MB", mb);
        put("MU-B", mub);
        put("NB", nb);
        // angular distributions
        put("B/SR", b.divide(sr));
        put("MB/SR", mb.divide(sr));
        put("MU-B/SR", mub.divide(sr));
        put("NB/SR", nb.divide(sr));
        // energy spectra
        put("B/EV", b.divide(eV));
        put("B/KEV", b.divide(keV));
        put("B/MEV", b.divide(MeV));
        put("MB/EV", mb.divide(eV));
        put("MB/KEV", mb.divide(keV));
        put("MB/MEV", mb.divide(MeV));
        put("MU-B/EV", mub.divide(eV));
        put("MU-B/MEV", mub.divide(MeV));
        // double differential
        put("B/SR/EV", b.divide(sr).divide(eV));
        put("B/SR/KEV", b.divide(sr).divide(keV));
        put("B/SR/MEV", b.divide(sr).divide(MeV));
        put("MB/SR/EV", mb.divide(sr).divide(eV));
        put("MB/SR/KEV", mb.divide(sr).divide(keV));
        put("MB/SR/MEV", mb.divide(sr).divide(MeV));
        put("MU-B/SR/EV", mub.divide(sr).divide(eV));
        put("MU-B/SR/MEV", mub.divide(sr).divide(MeV));
        // angles
        put("ADEG", symbol("deg"));
        put("ARAD", symbol("r"));
        // no dimension
        put("NO-DIM", Unit.DIMENSIONLESS);
        put("PER-CENT", Unit.PERCENT);
        put("PC/SR", Unit.PERCENT.divide(sr));
        put("1/SR", sr.invert());
        put("PRT/REAC", NuclearUnit.PARTICLES.divide(NuclearUnit.REACTION));
        put("PRT/FIS", NuclearUnit.PARTICLES.divide(NuclearUnit.FISSIONS));
        put("PRD/FIS", NuclearUnit.PRODUCTS.divide(NuclearUnit.FISSIONS));
        put("PRD/INC", NuclearUnit.PRODUCTS.divide(NuclearUnit.INCIDENT_PROJECTILES));
        put("ATOMS/FIS", NuclearUnit.ATOMS.divide(NuclearUnit.FISSIONS));
        put("GAM/REAC", NuclearUnit.GAMMAS.divide(NuclearUnit.REACTION));
        // times
        put("NSEC", Prefix.NANO.unit(s));
        put("MUSEC", Prefix.MICRO.unit(s));
        put("MSEC", Prefix.MILLI.unit(s));
        put("SEC", s);
        // derived reuses the "min" symbol if the registry already has one; otherwise it registers
        // min as 60 s from the definition string.
        put("MIN", derived("min", "minute,60,s"));
        put("HR", derived("h", "hour,3600,s"));
        put("D", derived("d", "day,86400,s"));
        // The year is defined as 31557600 s, which is 365.25 days of 86400 s each.
        put("YR", derived("y", "year,31557600,s"));
        put("1/SEC", s.invert());
        // temperature
        put("K", symbol("K"));
        // lengths
        put("FM", derived("fm", "fermi,1E-15,m"));
        put("MM", Prefix.MILLI.unit(m));
        put("CM", Prefix.CENTI.unit(m));
    }

    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private EXFOR_Units() {
    }

    private static void put(String code, Unit unit) {
        units.put(code, unit);
    }

    private static Unit symbol(String symbol) {
        // The catch blocks in derived and getUnit rely on this throwing IllegalArgumentException
        // for a symbol the registry does not know.
        return Units.getInstance().getFromSymbol(symbol);
    }

    /** The unit of that symbol, registered with that definition if not yet known. */
    private static Unit derived(String symbol, String definition) {
        try {
            return symbol(symbol);
        } catch (IllegalArgumentException e) {
            return Units.getInstance().registerDerivedUnit(symbol, definition);
        }
    }

    /**
     * @return true if the unit code has a janus unit (from the table or from a previous getUnit).
     */
    public static synchronized boolean isKnownUnit(DataUnitCode code) {
        // Only the table is consulted, so a code that the registry could resolve by symbol still
        // answers false until getUnit has cached it.
        return units.containsKey(code.getDataUnitCode().trim());
    }

    /**
     * @return the janus unit of the code; an unknown code is registered as a new base unit.
     */
    public static synchronized Unit getUnit(DataUnitCode code) {
        // The trim lets padded codes such as "KEV   " match the table key "KEV".
        String key = code.getDataUnitCode().trim();
        Unit result = (Unit) units.get(key);
        if (result == null) {
            try {
                result = symbol(key);
            } catch (IllegalArgumentException e) {
                String name = code.getExpansion();
                // An empty expansion falls back to the code itself, so an unknown code "XYZ" with
                // no expansion becomes a base unit with both symbol and name "XYZ".
                result = Units.getInstance().registerBaseUnit(key, name.length() > 0 ? name : key);
            }
            // Caching here means a second call for the same code skips the registry and returns
            // the same Unit object.
            units.put(key, result);
        }
        return result;
    }
}
