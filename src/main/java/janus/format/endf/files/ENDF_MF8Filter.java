/*
 * Dispatches an MF8 section by MT: MT457 to parseDecay, MT454 and MT459 to parseFissionYields, any
 * other to a new ENDF_ZapFilter that reports only the location. Both parsers read every record up
 * to SEND, call endMT and only then put each collected item separately. They use refs copied from
 * the current material refs with a decay or fission category and datablock, not reaction refs.
 * parseDecay depends on the shared MF1 filter having already read MF1/MT451 of the same material.
 */
package janus.format.endf.files;

import janus.data.Data;
import janus.database.CategoryId;
import janus.database.MaterialDatablockId;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.endf.ENDF_FilterContext;
import janus.format.endf.data.decay.DecayContinuousSpectrum;
import janus.format.endf.data.decay.DecayDiscreteSpectrum;
import janus.format.endf.data.decay.DecayEmptySpectrum;
import janus.format.endf.data.decay.DecayGeneralInfo;
import janus.format.endf.data.decay.DecayLine;
import janus.format.endf.data.fission.ParentFissionYields;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.records.ENDF_HEAD;
import janus.format.endf.records.ENDF_LIST;
import janus.format.endf.records.ENDF_TAB1;

import java.io.IOException;
import java.util.Vector;

/**
 * MF8: radioactive decay data (MT457) and fission product yields (MT454 independent, MT459
 * cumulative). The other MTs (radioactive products of reactions) are skipped.
 */
public class ENDF_MF8Filter extends ENDF_FileFilter {

    /** Gives the excitation energy of the material (ELIS of MF1/MT451). */
    private ENDF_MF1Filter mf1Filter;

    /**
     * The MF1 filter is shared, not created here, so getExcitationEnergy returns what it read for
     * the material being parsed.
     */
    public ENDF_MF8Filter(ENDF_MF1Filter mf1Filter) {
        this.mf1Filter = mf1Filter;
    }

    public void parseMT(ENDF_FilterContext ctx, int MT) throws FormatFilterOutputException, ENDF_Exception, IOException {
        switch (MT) {
        case 457:
            parseDecay(ctx);
            break;
        case 454:
        case 459:
            parseFissionYields(ctx, MT);
            break;
        default:
            new ENDF_ZapFilter().parseMT(ctx, MT);
        }
    }

    /**
     * Collects the general information first, then for each of the NSP spectra a discrete,
     * continuous or empty spectrum, chosen by what LCON made it read.
     */
    private void parseDecay(ENDF_FilterContext ctx) throws FormatFilterOutputException, ENDF_Exception, IOException {
        ctx.beginMT(457);
        ENDF_HEAD head = ctx.in.parseHEAD(); // ZA, AWR, LIS, LISO, NST, NSP
        int NSP = head.getN2();
        ENDF_LIST listInfo = ctx.in.parseLIST(); // T1/2, dT1/2, 0, 0, NC2, 0 / mean energies
        ENDF_LIST listModes = ctx.in.parseLIST(); // SPI, PAR, 0, 0, 6*NDK, NDK / modes
        Vector datas = new Vector();
        datas.add(new DecayGeneralInfo(ctx.currentRefs.getMaterialId(), head.getAWR(),
            mf1Filter.getExcitationEnergy(), listInfo, listModes));
        for (int s = 0; s < NSP; s++) {
            ENDF_LIST spectrum = ctx.in.parseLIST(); // 0, STYP, LCON, 0, 6, NER / FD, dFD, ERAV, dERAV, FC, dFC
            // STYP is stored as a float in C2, hence the cast.
            int STYP = (int) spectrum.getC2();
            int LCON = spectrum.getL1();
            int NER = spectrum.getN2();
            double[] d = spectrum.getData();
            ctx.statistic("STYP=" + STYP + " LCON=" + LCON);
            DecayLine[] lines = new DecayLine[0];
            // LCON=0 means lines only, 1 continuum only, any other value both; e.g. LCON=2 with
            // NER=3 reads three line LISTs and then a TAB1.
            if (LCON != 1) {
                lines = new DecayLine[NER];
                for (int l = 0; l < NER; l++) {
                    lines[l] = new DecayLine(ctx.in.parseLIST());
                }
            }
            ENDF_TAB1 continuum = null;
            if (LCON != 0) {
                continuum = ctx.in.parseTAB1(); // RTYP, 0, 0, LCOV, NR, NP
                // A non-zero LCOV (L2 of the TAB1) means a covariance LIST follows; it is read
                // only to keep the stream in step.
                if (continuum.getL2() != 0) ctx.in.parseLIST(); // covariances of the continuum
            }
            if (lines.length > 0) {
                datas.add(new DecayDiscreteSpectrum(STYP, d[0], d[1], lines, d[2], d[3]));
            }
            if (continuum != null) {
                datas.add(new DecayContinuousSpectrum(STYP, d[4], d[5], continuum, d[2], d[3]));
            }
            // LCON=0 with NER=0 gives neither, yet still yields a DecayEmptySpectrum so the
            // average energy d[2] and its uncertainty d[3] are kept.
            if (lines.length == 0 && continuum == null) {
                datas.add(new DecayEmptySpectrum(STYP, d[2], d[3]));
            }
        }
        ctx.in.parseSEND();
        Location location = ctx.endMT();
        AbsoluteRefs refs = new AbsoluteRefs(ctx.currentRefs);
        refs.setCategoryId(CategoryId.DECAY);
        refs.setDatablockId(MaterialDatablockId.DECAY);
        for (int i = 0; i < datas.size(); i++) {
            ctx.output.put(refs, (Data) datas.get(i), ctx.currentENDFRefs, location);
        }
    }

    private void parseFissionYields(ENDF_FilterContext ctx, int MT) throws FormatFilterOutputException, ENDF_Exception, IOException {
        ctx.beginMT(MT);
        ENDF_HEAD head = ctx.in.parseHEAD(); // ZA, AWR, LE+1, 0, 0, 0
        // L1 of the HEAD is LE+1, the number of incident energies, each with one LIST; NE=0
        // consumes the section but puts nothing.
        int NE = head.getL1();
        ParentFissionYields[] yields = new ParentFissionYields[NE];
        for (int i = 0; i < NE; i++) {
            yields[i] = new ParentFissionYields(MT, ctx.in.parseLIST()); // E, 0, I, 0, 4*NFP, NFP
        }
        ctx.in.parseSEND();
        Location location = ctx.endMT();
        AbsoluteRefs refs = new AbsoluteRefs(ctx.currentRefs);
        refs.setCategoryId(CategoryId.FISSION);
        refs.setDatablockId(MaterialDatablockId.FISSION_YIELDS);
        for (int i = 0; i < NE; i++) {
            ctx.output.put(refs, yields[i], ctx.currentENDFRefs, location);
        }
    }
}
