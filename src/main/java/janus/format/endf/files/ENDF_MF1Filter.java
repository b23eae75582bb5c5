/*
 * Parses the sections of file 1. For the general-information section it reads the header records,
 * and sets the material, datatype and dataset on the context's shared currentRefs so that later
 * sections use them. It also keeps the target excitation energy, collects the text lines and emits
 * one general-information block. Other sections are skipped and reported by location only. Each
 * call is bracketed by ctx.beginMT and ctx.endMT.
 */
package janus.format.endf.files;

import janus.database.CategoryId;
import janus.database.DataSetId;
import janus.database.DataTypeId;
import janus.database.MaterialDatablockId;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.endf.ENDF_DatabaseIdConverter;
import janus.format.endf.ENDF_FilterContext;
import janus.format.endf.data.ENDF_GeneralInformation;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_HEAD;
import janus.format.endf.records.ENDF_TEXT;

import java.io.IOException;

/**
 * MF1. MT451 (general information) sets the material, datatype (NSUB) and dataset (NLIB, NVER)
 * of the current refs and gives an ENDF_GeneralInformation; the other MTs are skipped.
 */
public class ENDF_MF1Filter extends ENDF_FileFilter {

    /** ELIS of the last MT451 read (excitation energy of the target, eV). */
    private double excitationEnergy = Double.NaN;

    public double getExcitationEnergy() {
        // NaN until a 451 section has been parsed; each later 451 section replaces it.
        return excitationEnergy;
    }

    public void parseMT(ENDF_FilterContext ctx, int MT) throws FormatFilterOutputException, ENDF_Exception, IOException {
        ctx.beginMT(MT);
        ENDF_GeneralInformation info = null;
        if (MT == 451) {
            // The four records are read in file order, since each read advances the input past the
            // previous one.
            ENDF_HEAD head = ctx.in.parseHEAD(); // ZA, AWR, LRP, LFI, NLIB, NMOD
            ENDF_CONT cont1 = ctx.in.parseCONT(); // ELIS, STA, LIS, LISO, 0, NFOR
            ENDF_CONT cont2 = ctx.in.parseCONT(); // AWI, EMAX, LREL, 0, NSUB, NVER
            ENDF_CONT cont3 = ctx.in.parseCONT(); // TEMP, 0, LDRV, 0, NWD, NXC
            int NLIB = head.getN1();
            int NVER = cont2.getN2();
            excitationEnergy = cont1.getC1();
            // The material is built from ZA and LISO, which is L2 of the second record.
            ctx.currentRefs.setMaterialId(ENDF_DatabaseIdConverter.ZA2MaterialId(head.getZA(), cont1.getL2()));
            ctx.currentRefs.setDatatypeId(ENDF_DatabaseIdConverter.NSUB2DatatypeId(cont2.getN1()));
            // The dataset name joins the library name and the version, e.g. an unlisted NLIB 99
            // with NVER 2 gives "NLIB99-2".
            ctx.currentRefs.setDatasetId(new DataSetId(getLibraryName(NLIB) + "-" + NVER));
            ctx.statistic("NSUB=" + cont2.getN1());
            // NWD, which is N1 of the fourth record, sets how many text lines follow.
            ENDF_TEXT[] text = new ENDF_TEXT[cont3.getN1()];
            for (int i = 0; i < text.length; i++) {
                text[i] = ctx.in.parseTEXT();
            }
            info = new ENDF_GeneralInformation(ctx.currentRefs.getMaterialId(), getLibraryName(NLIB), head, cont1, cont2, cont3, text);
            // NXC, which is N2 of the fourth record, is the number of directory entries to read.
            ctx.in.parseDirectory(cont3.getN2());
            ctx.in.parseSEND();
        } else {
            skipToSEND(ctx);
        }
        Location location = ctx.endMT();
        if (MT == 451) {
            // one general information block, under the category of the material's data
            AbsoluteRefs refs = new AbsoluteRefs(ctx.currentRefs);
            // Radioactive-decay data go under the decay category, and anything else goes under
            // cross sections.
            refs.setCategoryId(DataTypeId.RADIO.equals(refs.getDatatypeId()) ? CategoryId.DECAY : CategoryId.CROSS);
            refs.setDatablockId(MaterialDatablockId.GENERAL_INFORMATION);
            // Emitted after endMT, so the location covers the whole section.
            ctx.output.put(refs, info, ctx.currentENDFRefs, location);
        } else {
            putLocation(ctx, 1, MT, location);
        }
    }

    /** Name of the library of ENDF code NLIB. */
    static String getLibraryName(int NLIB) {
        // Unlisted codes give "NLIB" followed by the number, e.g. 7 gives "NLIB7"; codes 35 and 41
        // give the same name.
        switch (NLIB) {
        case 0: return "ENDF/B";
        case 1: return "ENDF/A";
        case 2: return "JEFF";
        case 3: return "EFF";
        case 4: return "ENDF/B-HE";
        case 5: return "CENDL";
        case 6: return "JENDL";
        case 21: return "SG-23";
        case 31: return "INDL/V";
        case 32: return "INDL/A";
        case 33: return "FENDL";
        case 34: return "IRDF";
        case 35: return "BROND";
        case 36: return "INGDB-90";
        case 37: return "FENDL/A";
        case 41: return "BROND";
        default: return "NLIB" + NLIB;
        }
    }
}
