/*
 * Reads the MT451 section of MF1, which opens a GENDF material, and stores its temperature,
 * dilutions and group boundaries in ctx.groupsData. GENDF_MF3Filter later reads them from there,
 * so MF1 must be parsed before any MF3 section. It also sets the data type and the material id
 * taken from ZA.
 */
package janus.format.gendf.filters;

import janus.database.DataTypeId;
import janus.format.endf.ENDF_DatabaseIdConverter;
import janus.format.endf.problems.ENDF_Exception;
import janus.format.endf.records.ENDF_HEAD;
import janus.format.endf.records.ENDF_LIST;
import janus.format.gendf.GENDF_Exception;
import janus.format.gendf.GENDF_FilterContext;
import janus.format.gendf.data.GENDF_GroupsData;

import java.io.IOException;

/**
 * Parses MF1/MT451 of a GENDF material: HEAD (ZA, AWR, 0, NZ, -1, NTW) and
 * LIST (TEMPIN, 0, NGN, NGG, NW, 0) holding NTW title words, NZ sigma0, NGN+1 neutron group
 * boundaries and NGG+1 gamma group boundaries; then SEND.
 * Sets the material of the context and its group structure.
 */
public class GENDF_MF1Filter {

  public GENDF_MF1Filter() {
  }

  public void parseMT(GENDF_FilterContext ctx, int MT) throws IOException, GENDF_Exception {
    ctx.currentGENDFRefs.setMF(1);
    ctx.beginMT(MT);
    try {
      ENDF_HEAD head = ctx.in.parseHEAD();
      // The MAT is taken right after the HEAD, from the line just read.
      ctx.currentGENDFRefs.setMAT(ctx.in.getLastMAT());
      ENDF_LIST list = ctx.in.parseLIST();
      // SEND is consumed before the LIST is checked, so a LIST that is too short still leaves the
      // stream past this section.
      ctx.in.parseSEND();

      int NZ = head.getL2();
      int NTW = head.getN2();
      int NGN = list.getL1();
      int NGG = list.getL2();
      double[] data = list.getData();
      // Worked layout: NTW=2, NZ=3 and NGN=4 need at least 10 values; sigma0 takes indices 2 to 4,
      // the neutron boundaries take 5 to 9, and the gamma part starts at 10.
      if (data.length < NTW + NZ + NGN + 1) {
        throw new GENDF_Exception("MF1/MT451 LIST too short : " + data.length
                                  + " values for NTW=" + NTW + " NZ=" + NZ + " NGN=" + NGN);
      }
      double[] sigma0 = new double[NZ];
      System.arraycopy(data, NTW, sigma0, 0, NZ);
      double[] egn = new double[NGN + 1];
      System.arraycopy(data, NTW + NZ, egn, 0, NGN + 1);
      int iGamma = NTW + NZ + NGN + 1;
      // The gamma boundaries are cut to what the LIST holds and never get a negative length, so
      // missing gamma values give a shorter array rather than an error.
      double[] egg = new double[Math.max(0, Math.min(NGG + 1, data.length - iGamma))];
      System.arraycopy(data, iGamma, egg, 0, egg.length);

      ctx.groupsData = new GENDF_GroupsData(list.getC1(), sigma0, egn, egg);
      ctx.currentRefs.setDatatypeId(DataTypeId.INTER_NEUTRON);
      ctx.currentRefs.setMaterialId(ENDF_DatabaseIdConverter.ZA2MaterialId(head.getZA(), 0));
    } catch (ENDF_Exception e) {
      throw new GENDF_Exception(e);
    }
  }
}
