/*
 * Reads an MF9 section into one ActivationProductsNode holding an ActivationYield per product, and
 * puts the node under the CROSS refs of MT after SEND.
 */
package janus.format.endf.files;

import janus.database.CategoryId;
import janus.database.MaterialId;
import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.endf.ENDF_DatabaseIdConverter;
import janus.format.endf.ENDF_FilterContext;
import janus.format.endf.data.cross.activation.ActivationProductsNode;
import janus.format.endf.data.cross.activation.ActivationYield;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.records.ENDF_HEAD;
import janus.format.endf.records.ENDF_TAB1;

import java.io.IOException;

/**
 * MF9: multiplicities of the radioactive products of a reaction (HEAD with NS, then one TAB1
 * per product: QM, QI, IZAP, LFS).
 */
public class ENDF_MF9Filter extends ENDF_FileFilter {

    public void parseMT(ENDF_FilterContext ctx, int MT) throws FormatFilterOutputException, ENDF_Exception, IOException {
        ctx.beginMT(MT);
        ENDF_HEAD head = ctx.in.parseHEAD(); // ZA, AWR, LIS, 0, NS, 0
        int NS = head.getN1();
        ActivationProductsNode node = new ActivationProductsNode();
        // NS=0 gives an empty node, which is still put.
        for (int i = 0; i < NS; i++) {
            ENDF_TAB1 tab = ctx.in.parseTAB1();
            // IZAP (L1) and LFS (L2) of the TAB1 together give the product's MaterialId; i keeps
            // the product's order within the section.
            MaterialId productId = ENDF_DatabaseIdConverter.ZA2MaterialId(tab.getL1(), tab.getL2());
            node.addData(new ActivationYield(productId, i, tab));
        }
        ctx.in.parseSEND();
        Location location = ctx.endMT();
        ctx.output.put(buildReactionRefs(ctx, CategoryId.CROSS, MT), node, ctx.currentENDFRefs, location);
    }
}
