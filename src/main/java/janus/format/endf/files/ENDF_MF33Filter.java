/*
 * Reads one MF33 section and keeps only the covariance of MT with itself. parseMT walks the NL
 * sub-sections in file order, reads and drops each NC-type sub-subsection and each covariance
 * against another reaction, and adds each NI-type list of MT against itself to one
 * CovarianceMatrix. The matrix is put only after SEND and endMT. It goes with a runtime object
 * that links it to the cross section by data id, both under the CROSS refs of MT and the location
 * of the whole section.
 */
package janus.format.endf.files;

import janus.data.DataId;
import janus.database.CategoryId;
import janus.db.AbsoluteRefs;
import janus.db.RelativesRefs;
import janus.format.FormatFilterOutputException;
import janus.format.Location;
import janus.format.endf.ENDF_FilterContext;
import janus.format.endf.data.cross.ENDF_CrossSection;
import janus.format.endf.data.cross.covariances.CovarianceMatrix;
import janus.format.endf.data.cross.covariances.ENDF_CrossSectionVariancesRuntime;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_HEAD;
import janus.format.endf.records.ENDF_LIST;

import java.io.IOException;

/**
 * MF33: covariances of cross sections. The NI-type sub-subsections of the covariance of MT with
 * itself make a CovarianceMatrix, stored with the cross section plus a band around it
 * (ENDF_CrossSectionVariancesRuntime). Covariances with other reactions are read and dropped.
 */
public class ENDF_MF33Filter extends ENDF_FileFilter {

    public void parseMT(ENDF_FilterContext ctx, int MT) throws FormatFilterOutputException, ENDF_Exception, IOException {
        ctx.beginMT(MT);
        ENDF_HEAD head = ctx.in.parseHEAD(); // ZA, AWR, 0, MTL, 0, NL
        int NL = head.getN2();
        CovarianceMatrix matrix = new CovarianceMatrix();
        boolean selfCovariance = false;
        for (int l = 0; l < NL; l++) {
            ENDF_CONT sub = ctx.in.parseCONT(); // XMF1, XLFS1, MAT1, MT1, NC, NI
            // MAT1 (L1) of 0 means the same material and MT1 (L2) equal to MT means MT against
            // itself; e.g. with MT=102 a sub-section with MT1=102 is kept, while one with MT1=18
            // is read only to move the stream on.
            boolean self = sub.getL1() == 0 && sub.getL2() == MT;
            // Each NC-type sub-subsection is a CONT then a LIST; both must be consumed even though
            // nothing is kept.
            for (int c = 0; c < sub.getN1(); c++) {
                ctx.in.parseCONT(); // 0, 0, 0, LTY, 0, 0
                ctx.in.parseLIST();
            }
            for (int i = 0; i < sub.getN2(); i++) {
                ENDF_LIST list = ctx.in.parseLIST(); // 0, 0, LS, LB, NT, NE
                if (self) {
                    matrix.addSubsubsection(list);
                    selfCovariance = true;
                }
            }
        }
        ctx.in.parseSEND();
        Location location = ctx.endMT();
        // A section with no NI list of MT against itself gives no output at all, not even its
        // location.
        if (!selfCovariance) return;
        AbsoluteRefs refs = buildReactionRefs(ctx, CategoryId.CROSS, MT);
        ctx.output.put(refs, matrix, ctx.currentENDFRefs, location);
        RelativesRefs crossRefs = new RelativesRefs();
        crossRefs.setDataIds(new DataId[] {ENDF_CrossSection.ID});
        RelativesRefs matrixRefs = new RelativesRefs();
        matrixRefs.setDataIds(new DataId[] {matrix.getDataId()});
        ctx.output.put(refs, new ENDF_CrossSectionVariancesRuntime(crossRefs, matrixRefs), ctx.currentENDFRefs, location);
    }
}
