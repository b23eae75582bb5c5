/*
 * Converts between the database's identifier objects and the numeric codes used in ENDF files, all
 * through static methods with no shared state. NSUB sublibrary numbers map to and from DataTypeId,
 * and category/datablock pairs map to sets of MF/MT section pairs and back, with MfMt and
 * CategoryIdDatablockId as set-friendly value holders. MaterialId maps to and from the integer ZA
 * = Z*1000 + A. determineZAProduct builds on getZAIncidentParticle: it adds the projectile's ZA to
 * the target's, then subtracts an offset chosen by the reaction's MT.
 */
package janus.format.endf;

import janus.database.CategoryId;
import janus.database.DataBlockId;
import janus.database.DataTypeId;
import janus.database.IsotopeMaterialId;
import janus.database.MaterialDatablockId;
import janus.database.MaterialId;
import janus.database.NaturalMaterialId;
import janus.database.endf.ReactionId;
import janus.debug.Assertion;
import janus.format.endf.problems.ENDF_Exception;

import java.util.HashSet;
import java.util.Set;

/**
 * Contains utilities to convert database Java objects to ENDF ones and vice
 * versa.
 * 
 * <UL>
 * <LI>NSUB and DataTypeId convertors</LI>
 * <LI>CategoryId and DatablockId to MT and MF convertors</LI>
 * <LI>MT and MF to CategoryId and DatablockId convertors</LI>
 * <LI>ZA to MaterialId convertors (and of course MaterialId to ZA)</LI>
 * <LI>determine Z,A from incident particle and ZA of target</LI>
 * </UL>
 * 
 */
public class ENDF_DatabaseIdConverter {

    /** Stores a MF/MT pair. */
    public static class MfMt {
        /** MF */
        private int mf;

        /** MT */
        private int mt;

        public MfMt(int mf, int mt) {
            this.mf = mf;
            this.mt = mt;
        }

        public int getMf() {
            return mf;
        }

        public int getMt() {
            return mt;
        }

        /**
         * Two pairs are equal only when both MF and MT match, which is what lets the HashSet in
         * CategoryIdDatablockId2MfMt drop repeated sections.
         */
        public boolean equals(Object o) {
            if (! (o instanceof MfMt)) return false;
            MfMt other = (MfMt) o;
            return mf == other.mf && mt == other.mt;
        }

        public int hashCode() {
            // Consistent with equals; for example (3, 102) hashes to 47*3 + 102 = 243. Distinct
            // pairs may collide, such as (1, 0) and (0, 47), which equals then separates.
            return 47 * mf + mt;
        }
    }

    /** Stores a CategoryId/DatablockId pair. */
    public static class CategoryIdDatablockId {
        /** CategoryId */
        private CategoryId categoryId;

        /** DatablockId */
        private DataBlockId datablockId;

        public CategoryIdDatablockId(CategoryId categoryId, DataBlockId datablockId) {
            this.categoryId = categoryId;
            this.datablockId = datablockId;
        }

        public CategoryId getCategoryId() {
            return categoryId;
        }

        public DataBlockId getDatablockId() {
            return datablockId;
        }

        public boolean equals(Object o) {
            if (! (o instanceof CategoryIdDatablockId)) return false;
            CategoryIdDatablockId other = (CategoryIdDatablockId) o;
            // Delegates to the two ids' own equals, so a pair built with a null id throws
            // NullPointerException here and in hashCode.
            return categoryId.equals(other.categoryId) && datablockId.equals(other.datablockId);
        }

        public int hashCode() {
            return 47 * categoryId.hashCode() + datablockId.hashCode();
        }
    }

    /** Convert a DatatypeId to the matching ENDF NSUB values. */
    public static int[] DatatypeId2NSUB(DataTypeId datatypeId) {
        // Each type maps to one or two NSUB values, and every value except 113 is a case in
        // NSUB2DatatypeId. For example, INTER_PROTON gives 10*1000+10 = 10010 and 10011, both of
        // which map back to INTER_PROTON. INTER_ELECTRON gives 113, which falls to that method's
        // default branch.
        if (datatypeId.equals(DataTypeId.RADIO)) return new int[] {
            4, 5
        };
        if (datatypeId.equals(DataTypeId.INTER_NEUTRON)) return new int[] {
            10, 11
        };
        if (datatypeId.equals(DataTypeId.INTER_PROTON)) return new int[] {
            10 * 1000 + 10, 10 * 1000 + 11
        };
        if (datatypeId.equals(DataTypeId.INTER_ALPHA)) return new int[] {
            20 * 1000 + 40
        };
        if (datatypeId.equals(DataTypeId.INTER_DEUTERON)) return new int[] {
            10 * 1000 + 20
        };
        if (datatypeId.equals(DataTypeId.INTER_GAMMA)) return new int[] {
            0
        };
        if (datatypeId.equals(DataTypeId.INTER_HE3)) return new int[] {
            20 * 1000 + 30
        };
        if (datatypeId.equals(DataTypeId.INTER_TRITON)) return new int[] {
            10 * 1000 + 30
        };
        if (datatypeId.equals(DataTypeId.INTER_ELECTRON)) return new int[] {
            103 + 10
        };

        // Any other DataTypeId yields a zero-length array rather than an exception, so callers
        // looping over the result simply do nothing.
        return new int[] {
        };
    }

    /** Convert a ENDF NSUB to a DatatypeId. */
    public static DataTypeId NSUB2DatatypeId(int nsub) {
        switch(nsub) {
            case 0:
                return DataTypeId.INTER_GAMMA;
            case 4:
            case 5:
                return DataTypeId.RADIO;
            case 10:
            case 11:
                return DataTypeId.INTER_NEUTRON;
            case 10010:
            case 10011:
                return DataTypeId.INTER_PROTON;
            case 10020:
                return DataTypeId.INTER_DEUTERON;
            case 10030:
                return DataTypeId.INTER_TRITON;
            case 20030:
                return DataTypeId.INTER_HE3;
            case 20040:
                return DataTypeId.INTER_ALPHA;
            default:
                // Unlisted codes are not rejected; they become an id labelled with the number in
                // all three texts, so nsub 113 gives "NSUB=113".
                return DataTypeId.getInstance("NSUB=" + nsub, "NSUB=" + nsub, "NSUB=" + nsub, 999);
        }
    }

    /** Convert a CategoryId/RequestedDatablockId pair to a set of MF/MT. */
    public static MfMt[] CategoryIdDatablockId2MfMt(
        CategoryId categoryId,
        DataBlockId blockId
    ) throws ENDF_Exception {
        // A HashSet collects the pairs, so the array order returned at the end follows hash
        // iteration, not the order of the add calls.
        Set result = new HashSet();
        // For material-level blocks the categoryId argument is ignored; only the block decides the
        // sections.
        if (blockId instanceof MaterialDatablockId) {
            if (blockId.equals(MaterialDatablockId.GENERAL_INFORMATION)) {
                result.add(new MfMt(1, 451));
            } else if (blockId.equals(MaterialDatablockId.DECAY)) {
                result.add(new MfMt(8, 457));
            } else if (blockId.equals(MaterialDatablockId.FISSION_YIELDS)) {
                // Fission yields span two MF8 sections, so this block returns two pairs.
                result.add(new MfMt(8, 454));
                result.add(new MfMt(8, 459));
            } else if (blockId.equals(MaterialDatablockId.RESONANCES)) {
                result.add(new MfMt(2, 151));
            } else {
                throw new ENDF_Exception("Unexpected MaterialDatablockId : " + blockId);
            }
        } else if (blockId instanceof ReactionId) {
            ReactionId reactionId = (ReactionId) blockId;
            int MT = reactionId.getMT();
            if (categoryId.equals(CategoryId.CROSS)) {
                // These four MT numbers are stored in MF1. Any other cross-section MT fans out to
                // four files; for example, MT=102 gives (3,102), (9,102), (10,102) and (33,102).
                if (MT == 452 || MT == 455 || MT == 456 || MT == 458) {
                    result.add(new MfMt(1, MT));
                } else {
                    result.add(new MfMt(3, MT));
                    result.add(new MfMt(9, MT));
                    result.add(new MfMt(10, MT));
                    result.add(new MfMt(33, MT));
                }
            } else if (categoryId.equals(CategoryId.ANGULAR)) {
                result.add(new MfMt(4, MT));
            } else if (categoryId.equals(CategoryId.ENERGETIC)) {
                result.add(new MfMt(5, MT));
            } else if (categoryId.equals(CategoryId.ENERGYANGLE)) {
                result.add(new MfMt(6, MT));
            } else {
                // Reaction blocks only accept the four categories tested above; DECAY, FISSION or
                // any other category ends here.
                throw new ENDF_Exception("Unexpected MT : " + MT);
            }
        } else {
            throw new ENDF_Exception("Unexpected DatablockId class : " + blockId.getClass());
        }
        return (MfMt[]) (MfMt[]) result.toArray(new MfMt[0]);
    }

    /** Convert a MF/MT pair to a set of CategoryId/RequestedDatablockId. */
    public static CategoryIdDatablockId[] MfMt2CategoryIdDatablockId(int mf, int mt)
        throws ENDF_Exception {
        // Inverse of CategoryIdDatablockId2MfMt, but not one-to-one. MF 3, 9, 10 and 33 all
        // collapse to the same CROSS pair for a given MT, while MF1/MT451 expands to six pairs.
        // Any MF/MT combination not listed throws instead of returning an empty array.
        Set result = new HashSet();
        switch(mf) {
            case 3:
            case 9:
            case 10:
            case 33:
                result.add(
                    new CategoryIdDatablockId(CategoryId.CROSS, new ReactionId(mt))
                );
                break;
            case 4:
                result.add(
                    new CategoryIdDatablockId(CategoryId.ANGULAR, new ReactionId(mt))
                );
                break;
            case 5:
                result.add(
                    new CategoryIdDatablockId(CategoryId.ENERGETIC, new ReactionId(mt))
                );
                break;
            case 6:
                result.add(
                    new CategoryIdDatablockId(CategoryId.ENERGYANGLE, new ReactionId(mt))
                );
                break;
            case 1:
                switch(mt) {
                    case 452:
                    case 455:
                    case 456:
                    case 458:
                        result.add(
                            new CategoryIdDatablockId(CategoryId.CROSS, new ReactionId(mt))
                        );
                        break;
                    // General information is reported under each of the six categories listed, so
                    // every category request can reach it.
                    case 451:
                        result.add(
                            new CategoryIdDatablockId(
                                CategoryId.CROSS,
                                MaterialDatablockId.GENERAL_INFORMATION
                            )
                        );
                        result.add(
                            new CategoryIdDatablockId(
                                CategoryId.ANGULAR,
                                MaterialDatablockId.GENERAL_INFORMATION
                            )
                        );
                        result.add(
                            new CategoryIdDatablockId(
                                CategoryId.ENERGETIC,
                                MaterialDatablockId.GENERAL_INFORMATION
                            )
                        );
                        result.add(
                            new CategoryIdDatablockId(
                                CategoryId.ENERGYANGLE,
                                MaterialDatablockId.GENERAL_INFORMATION
                            )
                        );
                        result.add(
                            new CategoryIdDatablockId(
                                CategoryId.DECAY,
                                MaterialDatablockId.GENERAL_INFORMATION
                            )
                        );
                        result.add(
                            new CategoryIdDatablockId(
                                CategoryId.FISSION,
                                MaterialDatablockId.GENERAL_INFORMATION
                            )
                        );
                        break;
                    default:
                        throw new ENDF_Exception("Don't known how to handle mf=" + mf + " mt=" + mt);
                }
                // Without this break, control would fall into the case 8 switch after a successful
                // MF1 match and throw for MT 452–458.
                break;
            case 8:
                switch(mt) {
                    case 454:
                    case 459:
                        result.add(
                            new CategoryIdDatablockId(
                                CategoryId.FISSION,
                                MaterialDatablockId.FISSION_YIELDS
                            )
                        );
                        break;
                    case 457:
                        result.add(
                            new CategoryIdDatablockId(
                                CategoryId.DECAY,
                                MaterialDatablockId.DECAY
                            )
                        );
                        break;
                    default:
                        throw new ENDF_Exception("Don't known how to handle mf=" + mf + " mt=" + mt);
                }
                // Prevents falling into the case 2 switch, where MT 454, 457 or 459 would hit its
                // default and throw.
                break;
            case 2:
                switch(mt) {
                    case 151:
                        result.add(
                            new CategoryIdDatablockId(
                                CategoryId.CROSS,
                                MaterialDatablockId.RESONANCES
                            )
                        );
                        break;
                    default:
                        throw new ENDF_Exception("Don't known how to handle mf=" + mf + " mt=" + mt);
                }
                break;
            default:
                throw new ENDF_Exception("Don't known how to handle mf=" + mf + " mt=" + mt);
        }
        return (CategoryIdDatablockId[]) result.toArray(new CategoryIdDatablockId[0]);
    }

    /** Compute the ZA of a MaterialId. */
    public static int MaterialId2ZA(MaterialId id) throws ENDF_Exception {
        // A natural element has A = 0 in its ZA; for example, Z=26 gives 26000. An isotope whose
        // getA() returns 56 gives 26056. Any other MaterialId subclass throws.
        if (id instanceof NaturalMaterialId) {
            NaturalMaterialId natId = (NaturalMaterialId) id;
            return natId.getZ() * 1000;
        } else if (id instanceof IsotopeMaterialId) {
            IsotopeMaterialId isoId = (IsotopeMaterialId) id;
            return isoId.getZ() * 1000 + isoId.getA();
        } else {
            throw new ENDF_Exception(
                "Can't convert materialId=" + id + " to ZA"
            );
        }
    }

    /** Create a MaterialId from ZA and IS. */
    public static MaterialId ZA2MaterialId(double ZA, int IS) {
        // The cast applies before the division, so ZA is truncated to an int first and any
        // fraction is dropped. For example, 26056.0 gives Z=26 and A=56, while 26000.0 gives A=0,
        // which is treated as natural.
        int Z = (int) ZA / 1000;
        int A = (int) ZA % 1000;

        boolean natural = (A == 0);

        if (natural) {
            return new NaturalMaterialId(Z);
        } else {
            // The second argument is A - Z, so the example 26056 is built as (26, 30, IS). IS is
            // used only for isotopes; a natural material ignores it.
            return new IsotopeMaterialId(Z, (int) (A - Z), IS);
        }
    }

    /** Create a MaterialId from Z, A and IS. */
    public static MaterialId ZA2MaterialId(int Z, int A, int IS) {
        // Same rule as the double overload, taking Z and A directly; A=0 means a natural material
        // regardless of IS.
        boolean natural = (A == 0);

        if (natural) {
            return new NaturalMaterialId(Z);
        } else {
            return new IsotopeMaterialId(Z, A - Z, IS);
        }
    }

    /** Try to find the ZA of the residual nucleus. */
    public static int determineZAProduct(int ZATarget, DataTypeId datatypeId, int MT)
        throws ENDF_Exception {
        // ZAC is target plus projectile, which getZAIncidentParticle supplies. It throws for types
        // it does not handle, such as RADIO. For example, neutron on 26056 gives 26057.
        int ZAC = ZATarget + getZAIncidentParticle(datatypeId);

        // The three arrays are parallel rows: row i covers MT values from MTmin[i] to MTmax[i]
        // inclusive, and its ZAdiff[i] is subtracted from ZAC. Most rows cover a single MT; a few,
        // such as 50–91 and 600–649, cover ranges.
        int[] MTmin =
            {
                4, 16, 17, 22, 23, 24, 25, 28, 29, 30, 32, 33, 34, 35, 36, 37, 41, 42, 50, 103,
                104, 105, 106, 107, 108, 109, 111, 112, 113, 114, 115, 116, 600, 650, 700, 750, 800,
                2, 4, 102, 44, 45, 117, 11, 875 };

        int[] MTmax =
            {
                4, 16, 17, 22, 23, 24, 25, 28, 29, 30, 32, 33, 34, 35, 36, 37, 41, 42, 91, 103, 104,
                105, 106, 107, 108, 109, 111, 112, 113, 114, 115, 116, 649, 699, 749, 799, 849, 2,
                4, 102, 44, 45, 117, 11, 891 };

        int[] ZAdiff =
            {
                1, 2, 3, 2005, 6013, 2006, 2007, 1002, 4009, 4010, 1003, 1004, 2004, 5011, 5012, 4,
                1003, 1004, 1, 1001, 1002, 1003, 2003, 2004, 4008, 6012, 2002, 3005, 5011, 5010,
                2003, 2004, 1001, 1002, 1003, 2003, 2004, 0, 1, 0, 2003, 3006, 3006, 1004, 2 };

        // The loop below indexes all three arrays with one i, so a row added to one table but not
        // the others would misalign every later offset.
        Assertion.verify(MTmin.length == MTmax.length, "Problem in tables");
        Assertion.verify(MTmin.length == ZAdiff.length, "Problem in tables");

        // The first matching row wins. Tracing neutron on 26056 (ZAC 26057): MT=16 hits the row
        // 16–16 with offset 2, giving 26055. MT=51 hits 50–91 with offset 1, giving 26056. MT=4
        // appears twice, and the first occurrence is used.
        for(int i = 0; i < MTmin.length; i++) {
            if (MTmin[i] <= MT && MT <= MTmax[i]) return ZAC - ZAdiff[i];
        }

        // Reached for any MT outside every row, for example MT=1.
        throw new ENDF_Exception("Can't determine residual nucleus for MT=" + MT);
    }

    /** Return Z*1000+A of the Incident Particle (projectile) */
    public static int getZAIncidentParticle(DataTypeId id) throws ENDF_Exception {
        // Z and N are the projectile's proton and neutron counts, so the result is Z*1000 + (Z+N).
        // For example, alpha gives 2004, neutron gives 1 and gamma gives 0. Any other type,
        // including INTER_ELECTRON and RADIO, throws.
        int Z, N;

        if (id.equals(DataTypeId.INTER_ALPHA)) {
            Z = 2;
            N = 2;
        } else if (id.equals(DataTypeId.INTER_DEUTERON)) {
            Z = 1;
            N = 1;
        } else if (id.equals(DataTypeId.INTER_HE3)) {
            Z = 2;
            N = 1;
        } else if (id.equals(DataTypeId.INTER_NEUTRON)) {
            Z = 0;
            N = 1;
        } else if (id.equals(DataTypeId.INTER_PROTON)) {
            Z = 1;
            N = 0;
        } else if (id.equals(DataTypeId.INTER_TRITON)) {
            Z = 1;
            N = 2;
        } else if (id.equals(DataTypeId.INTER_GAMMA)) {
            Z = 0;
            N = 0;
        } else {
            throw new ENDF_Exception(
                "Can't determine ZA incident particle for datatypeId: " + id
            );
        }

        return Z * 1000 + (Z + N);
    }
}
