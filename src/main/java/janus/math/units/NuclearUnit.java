/*
 * Gathers nuclear-physics unit constants as one shared set. Some are looked up by symbol through
 * Units.getInstance(). Others are built here, either as named units whose factors are SI base
 * units or as new standalone base units. The class is never instantiated. SIUnit constants are
 * read while this class initializes.
 */
package janus.math.units;

import janus.math.bd.BigDecimal;

/**
 * SI unit + additions.
 */
public class NuclearUnit {
    
    /**
     * For serialization.
     */
    public static final long serialVersionUID = 5350643909130537284L;
    
    public static final Unit BARN = Units.getInstance().getFromSymbol("b");    
    public static final Unit ELECTRONVOLT = Units.getInstance().getFromSymbol("eV");
    public static final Unit LIGHT_SPEED = Units.getInstance().getFromSymbol("c");

    /**
     * Base coefficient via NamedUnit.getBaseCoeff: 1.60218E-19 times meter's base coeff squared,
     * times kilogram's, divided by second's squared. It reuses the symbol "eV", so it gets the
     * same NamedUnit hash as any named unit with that symbol. Equality still differs if the name,
     * coeff or factors differ.
     */
    public static final Unit OLDELECTRONVOLT = 
        new NamedUnit(
            "electronvolt","eV", new BigDecimal("1.60218E-19"),
            new Factor[] {
                    new Factor(SIUnit.METER, 2),
                    new Factor(SIUnit.KILOGRAM, 1),
                    new Factor(SIUnit.SECOND, -2)
            });
    public static final Unit ATOMIC_NUMBER = new BaseUnit("atomic number", "charge");
    public static final Unit MASS_NUMBER = new BaseUnit("mass number", "mass");
    
    /**
     * Coefficient 1 and a single second^-1 factor, so getBaseFactors adds second's base factors at
     * power -1.
     */
    public static final Unit DECAY_PER_SECOND = 
        new NamedUnit(
            "decay per second","DPS", new BigDecimal("1"),
            new Factor[] {
                    new Factor(SIUnit.SECOND, -1)});
    public static final Unit ATOMS = new BaseUnit("atoms", "ATOMS");
    public static final Unit FISSIONS = new BaseUnit("fissions", "FIS");
    public static final Unit GAMMAS = new BaseUnit("gammas", "GAM");
    public static final Unit INCIDENT_PROJECTILES = new BaseUnit("incident projectiles", "INC");
    public static final Unit NEUTRONS = new BaseUnit("neutrons", "neutrons");
    public static final Unit NUCLEI = new BaseUnit("nuclei", "nuclei");
    public static final Unit PARTICLES = new BaseUnit("particles", "PRT");
    public static final Unit PRODUCTS = new BaseUnit("products", "PRD");
    public static final Unit REACTION = new BaseUnit("reaction", "reaction");

    /**
     * Private constructor.
     * (no need for instances).
     */
    private NuclearUnit() {
    }
}
