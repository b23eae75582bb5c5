/*
 * Converts between the identifiers used in EXFOR reaction fields (SF1 to SF4 and the quantity
 * string) and the database's own id objects, in both directions. Each converter is a static
 * method. Most of them look up code dictionaries obtained from an ArcDicProvider and throw
 * EXFOR_Exception when a value cannot be decoded. reactionToDatablockRefs drives the forward path:
 * it sends SF2 to the data type, the quantity to the category, SF1 to the material, and SF3 plus
 * SF4 to the datablock id. Two lookup maps, for special SF4 materials and SF3 reaction codes, are
 * built lazily in static fields on first use.
 */
package janus.format.exfor;

import janus.data.dictionaries.ArcDicProvider;
import janus.data.dictionaries.codes.DicCompoundCodes;
import janus.data.dictionaries.codes.DicElementCodes;
import janus.data.dictionaries.codes.DicParticlesCodes;
import janus.data.dictionaries.codes.ElementCode;
import janus.data.dictionaries.codes.ParticleCode;
import janus.data.dictionaries.quantities.DicNewQuantityCodes;
import janus.data.dictionaries.quantities.DicNewReactionTypeCodes;
import janus.data.dictionaries.quantities.DicWebQuantityCodes;
import janus.data.dictionaries.quantities.NewQuantityCode;
import janus.data.dictionaries.quantities.NewReactionTypeCode;
import janus.data.dictionaries.quantities.WebQuantityCode;
import janus.database.CategoryId;
import janus.database.ChartableMaterialId;
import janus.database.CompoundMaterialId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;
import janus.database.SpecialMaterialId;
import janus.database.exfor.EXFORDatablockId;
import janus.database.exfor.IncidentHeavyParticleCode;
import janus.database.exfor.IncidentParticleCode;
import janus.database.exfor.IncidentProjectileCode;
import janus.db.AbsoluteRefs;
import janus.format.exfor.data.reaction.EXFOR_ReactionImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class EXFOR_DatabaseIdConverter {

    /**
     * Returned by DatatypeIdtoSF2 for INTER_HEAVY: a generic pattern rather than a concrete Z-S-A
     * value, since the data type alone carries no Z or A.
     */
    public static final String SF2_HEAVY_CODE = "Z-S-A";

    /**
     * Filled on the first call to getSF4SpecialMaterialIdMap and reused after that; it stays null
     * until then.
     */
    private static Map sf4SpecialMaterialIdMap;


    /**
     * Pairs a category with the web quantity code it came from. Equality and hash use only the
     * category, so two pairs with the same category but different web codes compare equal in
     * hashed collections.
     */
    public static class CategoryIdWebQuantity {
        private CategoryId categoryId;
        private String webQuantityCode;

        public CategoryIdWebQuantity(CategoryId categoryId, String webQuantity) {
            this.categoryId = categoryId;
            this.webQuantityCode = webQuantity;
        }

        public CategoryId getCategoryId() {
            return categoryId;
        }

        public String getWebQuantityCode() {
            return webQuantityCode;
        }

        public boolean equals(Object o) {
            if (!(o instanceof CategoryIdWebQuantity)) {
                return false;
            }
            final CategoryIdWebQuantity other = (CategoryIdWebQuantity)o;
            return categoryId.equals(other.categoryId);
        }

        public int hashCode() {
            return categoryId.hashCode();
        }
    }


    /**
     * All members are static, so the constructor is private and the class is never instantiated.
     */
    private EXFOR_DatabaseIdConverter() {
    }


    // ----------------------
    //    Private Validators
    // ----------------------

    private static boolean validateCompound(DicCompoundCodes dicCompounds, String symbol) {
        return dicCompounds.containsKey(symbol);
    }

    /**
     * Scans every dictionary entry and compares the entry's symbol, not the key, with the given
     * symbol. It stops at the first match and returns false for an empty dictionary.
     */
    private static boolean validateElement(DicElementCodes dicElements, String symbol) {
        boolean valid = false;
        for (Iterator it = dicElements.keyIterator() ; it.hasNext() ; ) {
            String key = (String)it.next();
            ElementCode elementCode = dicElements.getElementCode(key);
            if (symbol.equals(elementCode.getSymbol())) {
                valid = true;
                break;
            }
        }
        return valid;
    }



    // ---------
    //    Main
    // ---------

    public static AbsoluteRefs reactionToDatablockRefs(ArcDicProvider dicProvider, EXFOR_ReactionImpl reaction) throws EXFOR_Exception {
        // Each conversion throws on bad input, so a failure in any field aborts the whole call
        // before a partly filled AbsoluteRefs is returned.
        AbsoluteRefs refs = new AbsoluteRefs();
        refs.setDatatypeId(SF2toDatatypeId(dicProvider, reaction.getSF(2)));
        refs.setDatasetId(DataSetId.EXFOR);
        // Only the category is kept here; the web quantity code in the returned pair is dropped.
        refs.setCategoryId(quantitytoCategoryId(dicProvider, reaction.getQuantityWithoutGlModifiersString()).getCategoryId());
        refs.setMaterialId(SF1toMaterialId(dicProvider, reaction.getSF(1)));
        refs.setDatablockId(new EXFORDatablockId(reaction.getSF(3), reaction.getSF(4)));
        return refs;
    }
    // ------------
    //    DataType
    // ------------

    /**
     * Converts DataTypeId to SF2
     */
    public static String DatatypeIdtoSF2 (DataTypeId datatypeId) {
        // INTER_HEAVY, RADIO and NUCLEAR_PROPERTIES have no plain code form in SF2; every other
        // type uses its own code. RADIO gives "0", which SF2toDatatypeId maps back to RADIO, and
        // NUCLEAR_PROPERTIES gives null.
        if (DataTypeId.INTER_HEAVY.equals(datatypeId)) {
            return SF2_HEAVY_CODE;
        }
        if (DataTypeId.RADIO.equals(datatypeId)) {
            return "0";
        }
        if (DataTypeId.NUCLEAR_PROPERTIES.equals(datatypeId)){
            return null;
        }
        return datatypeId.getCode();
    }


    /**
     * Converts SF2 to DatatypeId
     */
    public static DataTypeId SF2toDatatypeId(ArcDicProvider dicProvider, String sf2) throws EXFOR_Exception {

        dicProvider.getElementCodes();

        DataTypeId result;

        // First check for radioactivity
        if (sf2.equals("0")) {
            return DataTypeId.RADIO;
        }

        // Now look into classic type encoding
        result = DataTypeId.getInstance(sf2);
        if (result != null) {
            return result;
        }


        // Now not sure, try Other type

        // Is it Z-S-A ?
        int iFirstDash = sf2.indexOf('-');
        int iLastDash = sf2.lastIndexOf('-');
        // Shape test for Z-S-A: a Z of 1 to 4 characters, a symbol of 1 or 2 characters, and a
        // non-empty A. For "92-U-235" the dashes sit at 2 and 4, a gap of 2, and the last dash is
        // before the end, so the test passes.
        if (iFirstDash > 0 && iFirstDash < 5 &&
            iLastDash - iFirstDash >= 2 &&
            iLastDash - iFirstDash <= 3 &&
            iLastDash < sf2.length() - 1) {
            // Parsing only checks that Z and A are numeric; any well-shaped value with numeric
            // ends gives INTER_HEAVY, and a non-numeric end throws instead of falling through to
            // the particle lookup.
            try {
                int z = Integer.parseInt(sf2.substring(0, iFirstDash)) ;
                int a = Integer.parseInt(sf2.substring(iLastDash+1)) ;
                String symbol = sf2.substring(iFirstDash+1, iLastDash);
                return DataTypeId.INTER_HEAVY;
            }
            catch (NumberFormatException e) {
                throw new EXFOR_Exception("Cannot decode SF2 [" + sf2 + "]");
            }
        }

        // Is it a particle
        DicParticlesCodes dic = dicProvider.getParticlesCodes();
        if (dic.containsKey(sf2)) {
            ParticleCode particleCode = dic.getParticleCode(sf2);
            String name = particleCode.getExpansion() ;
            String janisShortName = sf2;
            // The long name lower-cases the first letter of the dictionary expansion, so an
            // expansion "Xyz" gives "Incident xyz".
            String janisLongName = "Incident " + Character.toLowerCase(name.charAt(0))+name.substring(1);
            // Check if the particle is allowed in SF2 otherwise abort
            if (particleCode.isAllowedForSF2()) {
                // A new DataTypeId is built from the particle code, used as both the key and the
                // short name.
                return DataTypeId.getInstance(sf2, janisShortName, janisLongName, 999);
            } else {
                throw new EXFOR_Exception("Particle code [" + sf2
                + "] not allowed for SF2 (dic " + 33 + ")");

            }

        }



        throw new EXFOR_Exception("Unknown SF2 to DatatypeId conversion : [" + sf2 + "]");
    }

    /**
     * Converts SF2 to IncidentProjectileCode <br>
     * handles the Z-S-A case and the particle codes allowed in SF2
     */
    public static IncidentProjectileCode SF2toIncidentProjectileCode(ArcDicProvider dicProvider,
                                                                     String sf2) throws EXFOR_Exception {
        // Is it Z-S-A ?
        int iFirstDash = sf2.indexOf('-');
        int iLastDash = sf2.lastIndexOf('-');
        // Same Z-S-A shape test as in SF2toDatatypeId, but here the parsed numbers are used to
        // build the projectile's material.
        if (iFirstDash > 0 && iLastDash > 0 && iFirstDash < 5 &&
            iLastDash - iFirstDash >= 2 &&
            iLastDash - iFirstDash <= 3 &&
            iLastDash < sf2.length() - 1) {
            try {
                int z = Integer.parseInt(sf2.substring(0, iFirstDash));
                int a = Integer.parseInt(sf2.substring(iLastDash+1));
                // The isotope takes Z and N = A - Z in its ground state: "92-U-235" gives Z 92, N
                // 143, state 0.
                MaterialId materialId = new IsotopeMaterialId(z, a-z, 0);
                return new IncidentHeavyParticleCode(sf2, materialId);
            }
            catch (NumberFormatException e) {
                throw new EXFOR_Exception("Cannot decode SF2 [" + sf2 + "]");
            }
        }
        // Is it a particle
        DicParticlesCodes dicParticlesCodes = dicProvider.getParticlesCodes();
        if (dicParticlesCodes.containsKey(sf2)) {
            ParticleCode particleCode = dicParticlesCodes.getParticleCode(sf2);
            if (!particleCode.isAllowedForSF2()) {
                throw new EXFOR_Exception("Particle code [" + sf2
                 + "] not allowed in SF2 (dic " + 33+ ")");

            }
            // A particle code reaches this line only when it is both in the dictionary and allowed
            // in SF2.
            return new IncidentParticleCode(particleCode);
        }
        throw new EXFOR_Exception("Incident projectile [" + sf2 + "] is not valid");
    }



    // ---------------------
    //    Quantity/Category
    // ---------------------

    /**
     * Converts a quantity to its CategoryId and web quantity code.
     * CS, DA, DE, DAE and FY map to the predefined categories,
     * any other web quantity gets its own CategoryId instance.
     */
    public static CategoryIdWebQuantity quantitytoCategoryId(ArcDicProvider dicProvider, String quantityWithoutGlModifiers) throws EXFOR_Exception {
        // The quantity is first resolved through three dictionaries to a web quantity. The five
        // fixed web codes then reuse the predefined categories, and any other code gets a category
        // built from the web code and its expansion.
        WebQuantityCode webQuantity = quantityToWebQuantity(dicProvider, quantityWithoutGlModifiers);
        CategoryId catId = webQuantityToCategoryId(webQuantity.getWebQuantityCode());
        if (catId != null) {
            return new CategoryIdWebQuantity(catId, webQuantity.getWebQuantityCode());
        }
        catId = CategoryId.getInstance(webQuantity.getWebQuantityCode(), webQuantity.getExpansion(), 999);
        return new CategoryIdWebQuantity(catId, webQuantity.getWebQuantityCode());
    }

    /**
     * Converts a quantityWithoutGlModifiersStr String to WebQuantityCode
     */
    public static WebQuantityCode quantityToWebQuantity(ArcDicProvider dicProvider, String quantityWithoutGlModifiersStr) throws EXFOR_Exception {

        DicNewQuantityCodes dicNewQuantities = dicProvider.getNewQuantityCodes();
        DicNewReactionTypeCodes dicNewReactionTypes = dicProvider.getNewReactionTypeCodes();
        DicWebQuantityCodes dicWebQuantities = dicProvider.getWebQuantityCodes();

        // Lookup chain: the quantity gives a reaction type code, the reaction type gives a web
        // quantity code, and that code gives the WebQuantityCode. A miss at any step throws with
        // the missing key in the message.
        if (dicNewQuantities.containsKey(quantityWithoutGlModifiersStr)) {
            NewQuantityCode quantity = dicNewQuantities.getNewQuantityCode(quantityWithoutGlModifiersStr);
            String reactionTypeCode = quantity.getReactionTypeCode();
            if (dicNewReactionTypes.containsKey(reactionTypeCode)) {
                NewReactionTypeCode reactionType = dicNewReactionTypes.getNewReactionTypeCode(reactionTypeCode);
                String webQuantityCode = reactionType.getWebQuantity();
                if (dicWebQuantities.containsKey(webQuantityCode)) {
                    WebQuantityCode webQuantity = dicWebQuantities.getWebQuantityCode(webQuantityCode);
                    return webQuantity;
                }
                else {
                    throw new EXFOR_Exception("Unknown WebQuantity : [" + webQuantityCode + "]");
                }
            }
            else {
                throw new EXFOR_Exception("Unknown Reaction Type : [" + reactionTypeCode + "]");
            }
        }
        else {
            throw new EXFOR_Exception("Unknown Quantity : [" + quantityWithoutGlModifiersStr + "]");
        }
    }

    /**
     * Returns null for any code outside the five fixed ones, which tells quantitytoCategoryId to
     * build a category instead.
     */
    private static CategoryId webQuantityToCategoryId(String webQuantity) {

        if (webQuantity.equals("CS")) return CategoryId.CROSS;
        if (webQuantity.equals("DA")) return CategoryId.ANGULAR;
        if (webQuantity.equals("DE")) return CategoryId.ENERGETIC;
        if (webQuantity.equals("DAE")) return CategoryId.ENERGYANGLE;
        if (webQuantity.equals("FY")) return CategoryId.FISSION;

        return null;
    }

    /**
     * Converts CategoryId into WebQuantity<br>
     */
    public static String CategoryIdtoWebQuantity(CategoryId categoryId) throws EXFOR_Exception  {
        // Reverses webQuantityToCategoryId for the five fixed categories.
        if (categoryId.equals(CategoryId.CROSS))        return "CS" ;
        if (categoryId.equals(CategoryId.ANGULAR))      return "DA" ;
        if (categoryId.equals(CategoryId.ENERGETIC))    return "DE" ;
        if (categoryId.equals(CategoryId.ENERGYANGLE))  return "DAE";
        if (categoryId.equals(CategoryId.FISSION))      return "FY" ;
        // BASIC has no web quantity, so it is rejected rather than turned into its own code.
        if (categoryId.equals(CategoryId.BASIC)) {
            throw new EXFOR_Exception("No web quantity for " + categoryId);
        }
        // A category built by quantitytoCategoryId has the web code as its own code, so this
        // returns the web code it came from.
        return categoryId.getCode();
    }



    // ------------------
    //    MaterialId
    // ------------------
    
    
    /**
     * The algorithm is as follows: <br>
     * <li>Make sure the input string is Z-S-A or Z-S-A-state <br>
     * <li>If the third token is not an int, it is a compound code
     * --> check compound is valid for EXFOR and return new CompoundMaterialId(Z,code)
     * <li>If A > 0 then return new IsotopeMaterialId(Z,N,state) with N = A-Z
     * <li>If A==0 and state is null, then return new NaturalMaterialId(Z)
     * <li>If A==0 and state is not null --> that's an error !!
     */

    public static MaterialId ZSAXtoMaterialId(ArcDicProvider dicProvider, String sf1, String exceptionLabel) throws EXFOR_Exception {

        dicProvider.getElementCodes();
        DicCompoundCodes dicCompounds = dicProvider.getCompoundCodes();
        // Shared prefix for every error below; the caller's label (SF1 or SF4) tells which field
        // failed.
        String exceptionMessage = "Cannot decode " + exceptionLabel + " [" + sf1 + "] ";

        int z = 0;
        int a = 0;
        String compound = null;
        String state = null;
        int stateInt = 0;
        // The tokenizer drops empty tokens, so repeated dashes do not add tokens. A state such as
        // "G+M" stays one token because only '-' splits.
        StringTokenizer st = new StringTokenizer(sf1, "-");
        int iToken = 0;

        // Loop on tokens: Z, symbol, A or compound code, optional state
        // * If Z is not int: exception
        // * If Z is int and next is an int: A
        // * If Z is int and next is not an int: compound
        while (st.hasMoreTokens()) {
            String token = st.nextToken();

            switch (iToken) {
            // Token #0: always Z
            case 0:
                try {
                    z = Integer.parseInt(token);
                }
                catch (NumberFormatException e) {
                    throw new EXFOR_Exception(exceptionMessage + "(Z)");
                }
                break;

                // Token #1: symbol, not checked
            case 1:
               String symbol = token ;

               break ;

            // Token #2: A or compound code
            case 2:
                try {
                    a = Integer.parseInt(token);
                }
                catch (NumberFormatException e) {
                    // A non-numeric third token of at most 3 characters is taken as a compound
                    // code. A longer one is reported as a bad A.
                    if (token.length() <= 3) {
                        compound = token;

                        // The whole input string, not just the code token, is looked up in the
                        // compound dictionary. MaterialIdtoSF1 checks the same "Z-S-code" form.
                        if (!validateCompound(dicCompounds, sf1)) {
                            throw new EXFOR_Exception(exceptionMessage + "(compound code)");
                        }

                    } else {
                        throw new EXFOR_Exception(exceptionMessage + "(A)");
                    }
                }
                break;

            // Token #3: optional state
            case 3:
                // A compound can't carry a state, so a fourth token after a compound code throws.
                if (compound != null) {
                    throw new EXFOR_Exception(exceptionMessage + "(compound with state ?)");
                }
                state = token ;
                // "G", "T" and the sum "G+M" give state 0. "M" gives 1. "Mn" and "Ln" give n, so
                // "M1" and "L1" also give 1. Any other state token throws.
                if (state.equals("G")) {
                    stateInt = 0 ;
                } else if (state.equals("M")) {
                    stateInt = 1 ;
                } else if (state.equals("T") || state.equals("G+M")) {
                    stateInt = 0 ;
                } else if (state.startsWith("M")&& state.length() >1) {
                    try {
                        stateInt = Integer.parseInt(state.substring(1)) ;

                    } catch (NumberFormatException e) {
                        throw new EXFOR_Exception(exceptionMessage +"(S)") ;
                    }
                } else if (state.startsWith("L")&&state.length()>1) {
                    try {
                        stateInt = Integer.parseInt(state.substring(1)) ;
                    } catch (NumberFormatException e) {
                        throw new EXFOR_Exception(exceptionMessage +"(S)") ;
                    }
                } else
                    throw new EXFOR_Exception(exceptionMessage +"(S)");
                break;

            default:
                throw new EXFOR_Exception(exceptionMessage + "(too many tokens)");
            }

            ++iToken;
        }

        // One or two tokens cannot form a material, so they are rejected. Two tokens such as
        // "26-FE" pass with A left at 0 and give a natural material.
        if (iToken < 2) {
            throw new EXFOR_Exception(exceptionMessage + "(not enough tokens)");
        }


        // Return the proper Material
        if (compound != null) {
            // Compound Material
            return new CompoundMaterialId(z, compound);
        }
        else if (a == 0) {
            // Natural material
            if (state == null) {
                // An A of 0 with no state gives the natural element: "26-FE-0" gives
                // NaturalMaterialId(26).
                return new NaturalMaterialId(z);
            }
            else {
                // A state token after an A of 0 is refused, since a natural element has no
                // isomeric state.
                throw new EXFOR_Exception(exceptionMessage + "(natural with state ?)");
            }
        }
        else {
            // Isotope
            MaterialId matId = new IsotopeMaterialId(z, a-z, /*state*/stateInt );
            // The isotope built above stores N = A - Z with the parsed state: "92-U-235-M2" gives
            // Z 92, N 143, state 2.
            return matId;
        }
    }


    public static MaterialId SF1toMaterialId(ArcDicProvider dicProvider, String sf1) throws EXFOR_Exception {
        // "ELEM/MASS" has no Z-S-A form, so it is matched before the parser; every other SF1 must
        // parse as Z-S-A.
        if (sf1.equals("ELEM/MASS")) {
            return SpecialMaterialId.EXFOR_ELEM_MASS;
        }
        return ZSAXtoMaterialId(dicProvider, sf1, "SF1");
    }


    /**
     * Maps the SF4 strings that are not decoded by the Z-S-A parser to fixed SpecialMaterialId
     * constants. Lookup is by exact string.
     */
    private static final Map getSF4SpecialMaterialIdMap() {
        if (sf4SpecialMaterialIdMap == null) {
            sf4SpecialMaterialIdMap = new HashMap();
            sf4SpecialMaterialIdMap.put("ELEM/MASS", SpecialMaterialId.EXFOR_ELEM_MASS) ;
            sf4SpecialMaterialIdMap.put("ELEM", SpecialMaterialId.EXFOR_ELEM) ;
            sf4SpecialMaterialIdMap.put("MASS",SpecialMaterialId.EXFOR_MASS) ;
            sf4SpecialMaterialIdMap.put("NPART",  SpecialMaterialId.EXFOR_NPART) ;

            sf4SpecialMaterialIdMap.put("0-AK-1",  SpecialMaterialId.EXFOR_0_AK_1) ;
            sf4SpecialMaterialIdMap.put("0-AN-1", SpecialMaterialId.EXFOR_0_AN_1) ;
            sf4SpecialMaterialIdMap.put("0-ET-0", SpecialMaterialId.EXFOR_0_ET_0) ;
            sf4SpecialMaterialIdMap.put("0-G-0", SpecialMaterialId.EXFOR_0_G_0) ;
            sf4SpecialMaterialIdMap.put("0-K0-0", SpecialMaterialId.EXFOR_0_K0_0) ;
            sf4SpecialMaterialIdMap.put("0-LM-1", SpecialMaterialId.EXFOR_0_LM_1) ;
            sf4SpecialMaterialIdMap.put("0-P0-0", SpecialMaterialId.EXFOR_0_P0_0) ;
            sf4SpecialMaterialIdMap.put("0-ZN-0", SpecialMaterialId.EXFOR_0_ZN_0) ;
            sf4SpecialMaterialIdMap.put("1-AP-1", SpecialMaterialId.EXFOR_1_AP_1) ;
            sf4SpecialMaterialIdMap.put("1-KN-0", SpecialMaterialId.EXFOR_1_KN_0);
            sf4SpecialMaterialIdMap.put("1-KP-0", SpecialMaterialId.EXFOR_1_KP_0) ;
            sf4SpecialMaterialIdMap.put("1-PN-0", SpecialMaterialId.EXFOR_1_PN_0) ;
            sf4SpecialMaterialIdMap.put("1-PP-0", SpecialMaterialId.EXFOR_1_PP_0);
            sf4SpecialMaterialIdMap.put("1-WN-0", SpecialMaterialId.EXFOR_1_WN_0);
            sf4SpecialMaterialIdMap.put("1-WP-0", SpecialMaterialId.EXFOR_1_WP_0);
        }
        return sf4SpecialMaterialIdMap;
    }

    public static MaterialId SF4toMaterialId(ArcDicProvider dicProvider, String sf4) throws EXFOR_Exception {
        // "0-NN-1" is handled before the map and gives an isotope with Z 0, N 1, state 0 rather
        // than a special id.
        if ("0-NN-1".equals(sf4)) {
            return new IsotopeMaterialId(0, 1, 0);
        }
        // Special strings are checked before parsing, so entries such as "0-AK-1", which would
        // otherwise parse as Z-S-A, give their constant.
        if (getSF4SpecialMaterialIdMap().containsKey(sf4)) {
            return (MaterialId)getSF4SpecialMaterialIdMap().get(sf4);
        }
        return ZSAXtoMaterialId(dicProvider, sf4, "SF4");
    }



    /**
     * Transform a MaterialId into the possible strings
     * for the SF1 field of EXFOR
     */
    public static String[] MaterialIdtoSF1(ArcDicProvider dicProvider, MaterialId materialId) throws EXFOR_Exception {
        DicElementCodes dicElements = dicProvider.getElementCodes();
        DicCompoundCodes dicCompounds = dicProvider.getCompoundCodes();

        // The result is an array because one material can have several valid SF1 spellings. Any
        // material type not handled below gives an empty array.
        if (materialId instanceof ChartableMaterialId) {
            ChartableMaterialId chartableId = (ChartableMaterialId)materialId;
            int z = chartableId.getZ();
            StringBuffer sbZS = new StringBuffer();
            String zStr = Integer.toString(z) ;
            sbZS.append(zStr) ;
            sbZS.append("-") ;
            // The element dictionary is looked up by Z written in decimal, and its symbol forms
            // the middle field, giving a prefix "Z-S-".
            ElementCode element = dicElements.getElementCode(zStr) ;
            String symbol = element.getSymbol();
            sbZS.append(symbol) ;
            sbZS.append("-");
            String zs = sbZS.toString();

            if (materialId instanceof IsotopeMaterialId) {
                IsotopeMaterialId isotopeId = (IsotopeMaterialId)materialId;
                int a = isotopeId.getA();
                int state = isotopeId.getState();
                String zsa = zs + Integer.toString(a);
                // Mirrors the state parsing in ZSAXtoMaterialId. State 0 gives one string, and
                // state 1 gives all four spellings that parse back to 1. For Z 92, A 235, state 2
                // the result is "92-S-235-M2" and "92-S-235-L2", where S is the dictionary symbol.
                switch(state) {
                case 0:
                   return new String[] { zsa } ;
                case 1:
                   return new String[] { zsa + "-M", zsa + "-L", zsa + "-M1", zsa + "-L1" } ;
                default:
                   return new String[] { zsa + "-M" + Integer.toString(state),
                                         zsa + "-L" + Integer.toString(state)};
                }
            }
            else if (materialId instanceof NaturalMaterialId) {
                // A natural element is written with A 0, which ZSAXtoMaterialId parses back to
                // NaturalMaterialId.
                String zsa = zs + "0";
                return new String[] { zsa } ;
            }
            else {
                // A chartable material that is neither isotope nor natural has no SF1 form here,
                // so an empty array is returned.
                return new String[0];
            }
        }
        else if (materialId instanceof CompoundMaterialId) {
            CompoundMaterialId compoundId = (CompoundMaterialId)materialId;
            int z = compoundId.getZ();

            StringBuffer sbZS = new StringBuffer();
            String zStr = Integer.toString(z) ;
            sbZS.append(zStr) ;
            sbZS.append("-") ;
            ElementCode element = dicElements.getElementCode(zStr) ;
            String symbol = element.getSymbol();
            sbZS.append(symbol) ;
            sbZS.append("-");
            String zs = sbZS.toString();


            String cmp = compoundId.getCompoundCode() ;
            // The full "Z-S-code" string is checked against the compound dictionary, the same key
            // ZSAXtoMaterialId uses when parsing.
            if (!validateCompound(dicCompounds, zs + cmp)) {
                throw new EXFOR_Exception("bad compound code!");
            }
            return new String[] { zs + cmp};
        }
        else {
            // ELEM/MASS is the only non-chartable, non-compound material written back; any other
            // gives an empty array.
            if (materialId.equals(SpecialMaterialId.EXFOR_ELEM_MASS)) {
                return new String[] { "ELEM/MASS" };
            }
            return new String[0];
        }


    }


    // --------------------
    //    Reaction Type
    // --------------------
    
    private static Map sf3_ENDF_MT_Map;

    /**
     * Built on first use like the SF4 map. Keys are upper-case SF3 codes and values are the
     * integers listed here.
     */
    private static final Map getSF3_ENDF_MT_Map() {
        if (sf3_ENDF_MT_Map == null) {
            sf3_ENDF_MT_Map = new HashMap();
            sf3_ENDF_MT_Map.put("TOT",new Integer(1)) ;
            sf3_ENDF_MT_Map.put("ABS",new Integer(27)) ;
            sf3_ENDF_MT_Map.put("EL",new Integer(2)) ;
            sf3_ENDF_MT_Map.put("NON", new Integer(3)) ;
            sf3_ENDF_MT_Map.put("2N", new Integer(16)) ;
            sf3_ENDF_MT_Map.put("3N",new Integer(17)) ;
            sf3_ENDF_MT_Map.put("G", new Integer(102)) ;
            sf3_ENDF_MT_Map.put("P", new Integer(103)) ;
        }
        return sf3_ENDF_MT_Map;
    }


    public static Integer SF3ToENDFMT(String sf3) {
        // The code is upper-cased before the lookup, so "el" and "EL" both give 2. A code not in
        // the table returns null.
        return (Integer)getSF3_ENDF_MT_Map().get(sf3.toUpperCase());
    }




}
