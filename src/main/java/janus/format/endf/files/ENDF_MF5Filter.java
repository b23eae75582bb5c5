/*
 * Turns an MF5 section into one EnergyDistributionComposant per partial distribution. parseMT
 * reads each TAB1 p_k(E), takes U and LF from it and hands LF to parseDistribution, which reads
 * exactly the records of that law from the same stream, leaving it on the next partial's TAB1. The
 * composants are held until SEND and endMT, then all put under the same ENERGETIC refs with the
 * section's location.
 */
package janus.format.endf.files;

import janus.data.Variable;
import janus.database.CategoryId;
import janus.db.AbsoluteRefs;
import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.endf.ENDF_FilterContext;
import janus.format.endf.data.ENDF_Function;
import janus.format.endf.data.ENDF_Tabulated1;
import janus.format.endf.data.ENDF_Tabulated2;
import janus.format.endf.data.energydistrib.EnergyDependantWattSpectrumFunction;
import janus.format.endf.data.energydistrib.EnergyDistributionComposant;
import janus.format.endf.data.energydistrib.EvaporationSpectrumFunction;
import janus.format.endf.data.energydistrib.FractionnalProbability;
import janus.format.endf.data.energydistrib.GeneralEvaporationSpectrumFunction;
import janus.format.endf.data.energydistrib.MadlandAndNixSpectrumFunction;
import janus.format.endf.data.energydistrib.PartialEnergyDistribution;
import janus.format.endf.data.energydistrib.SimpleFissionSpectrumFunction;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.records.ENDF_HEAD;
import janus.format.endf.records.ENDF_TAB1;

import java.io.IOException;
import java.util.Vector;

/**
 * MF5: energy distributions of secondary particles. Each of the NK partial distributions is a
 * TAB1 p_k(E) (C1 = U, L2 = LF) followed by the records of its law LF; each becomes one
 * EnergyDistributionComposant.
 */
public class ENDF_MF5Filter extends ENDF_FileFilter {

    public void parseMT(ENDF_FilterContext ctx, int MT) throws FormatFilterOutputException, ENDF_Exception, IOException {
        ctx.beginMT(MT);
        ENDF_HEAD head = ctx.in.parseHEAD(); // ZA, AWR, 0, 0, NK, 0
        int NK = head.getN1();
        Vector composants = new Vector();
        for (int k = 0; k < NK; k++) {
            ENDF_TAB1 p = ctx.in.parseTAB1();
            // U is used only by the laws 7, 9 and 11, which take it as a constructor argument.
            double U = p.getC1();
            int LF = p.getL2();
            ctx.statistic("LF=" + LF);
            ENDF_Function distribution = parseDistribution(ctx, LF, U);
            // Each composant carries its index and the count, e.g. k=0, 1, 2 with NK=3, along with
            // the law and the probability table p.
            composants.add(new EnergyDistributionComposant(k, NK,
                new PartialEnergyDistribution(LF, distribution), new FractionnalProbability(p)));
        }
        ctx.in.parseSEND();
        Location location = ctx.endMT();
        AbsoluteRefs refs = buildReactionRefs(ctx, CategoryId.ENERGETIC, MT);
        for (int k = 0; k < composants.size(); k++) {
            ctx.output.put(refs, (EnergyDistributionComposant) composants.get(k), ctx.currentENDFRefs, location);
        }
    }

    /**
     * The number of records read must match the law, or every later read goes out of step: law 1
     * reads a TAB2 of TAB1s over E and E', laws 5 and 11 read two TAB1s, laws 7, 9 and 12 one.
     */
    private ENDF_Function parseDistribution(ENDF_FilterContext ctx, int LF, double U) throws ENDF_Exception, IOException {
        switch (LF) {
        case 1:
            return new ENDF_Tabulated2(new Variable[] {Variable.E, Variable.E_PRIME}, ctx.in.parseTAB2TAB1(),
                new Class[] {ENDF_Tabulated1.class}, new Object[0]);
        case 5: {
            ENDF_TAB1 theta = ctx.in.parseTAB1();
            ENDF_TAB1 g = ctx.in.parseTAB1();
            return new GeneralEvaporationSpectrumFunction(theta, g);
        }
        case 7:
            return new SimpleFissionSpectrumFunction(ctx.in.parseTAB1(), U);
        case 9:
            return new EvaporationSpectrumFunction(ctx.in.parseTAB1(), U);
        case 11: {
            ENDF_TAB1 a = ctx.in.parseTAB1();
            ENDF_TAB1 b = ctx.in.parseTAB1();
            return new EnergyDependantWattSpectrumFunction(a, b, U);
        }
        case 12:
            return new MadlandAndNixSpectrumFunction(ctx.in.parseTAB1());
        default:
            // Any other law throws; parseSection of the material filter then skips to SEND and
            // puts null data, so the composants already read are lost.
            throw new ENDF_Exception("MF5 : unknown law LF=" + LF);
        }
    }
}
