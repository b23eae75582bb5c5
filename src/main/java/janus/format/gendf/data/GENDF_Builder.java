/*
 * Turns one raw GENDF section into tabulated cross sections and fluxes for a single sigma0 index,
 * with one pair for each Legendre order. Each LIST record stands for one non-zero group: its group
 * index picks an energy boundary, and its data array supplies the flux and cross-section values.
 * The static buildData method is the entry point.
 */
package janus.format.gendf.data;

import janus.database.BaseException;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_LIST;
import janus.format.endf.records.ENDF_TAB1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GENDF_Builder {

  public static class Result {
    private GENDF_Flux flux;
    private GENDF_Section section;

    public Result(GENDF_Flux flux, GENDF_Section section) {
      this.flux = flux;
      this.section = section;
    }
    
    public GENDF_Flux getFlux() {
      return(flux);
    }
    
    public GENDF_Section getSection() {
      return(section);
    }
  }

  private GENDF_Builder() {
    // this class cannot be instancied.
  }
  
  /**
   * For each Legendre order from 0 to NL-1, the returned list holds a GENDF_Section followed by a
   * GENDF_Flux.
   */
  public static List buildData(
      GENDF_RawSection rawSection,
      int iSigma0,
      int MT,
      double TEMPIN,
      GENDF_GroupsData groupsData) throws BaseException
  {
    List results = new ArrayList();
    ENDF_CONT cont = rawSection.getCONT();
    int NPREAC = (int)cont.getC1();
    int JPREAC = (int)cont.getC2();
    int NL = cont.getL1();
    int NZ = cont.getL2();
    int NSIGZ = (int)cont.getN1();
    int NUNR = (int)cont.getN2();
    List listRecords = rawSection.getLISTRecords();
    int nbNonZeroGroups = listRecords.size();
    
    // Returns the shared immutable empty list, so callers must not add to the result in this case.
    if (iSigma0 >= NZ) {
      // when sigma0 > 1d10, the data is simply not present in the file.
      return(results = Collections.EMPTY_LIST);
    }
    
    for (int iLegendre=0;iLegendre<NL;iLegendre++) {
      ENDF_CONT dummyCont = 
        new ENDF_CONT(
          0.0,
          0.0,
          0,
          0,
          1,
          nbNonZeroGroups+1);
      ENDF_TAB1 tab1Sigma = new ENDF_TAB1(dummyCont);
      // One interpolation range covers all nbNonZeroGroups+1 points; the extra point closes the
      // last group.
      tab1Sigma.addInterpolationRange(nbNonZeroGroups+1,1);
      ENDF_TAB1 tab1Flux = new ENDF_TAB1(dummyCont); 
      tab1Flux.addInterpolationRange(nbNonZeroGroups+1,1);
      GENDF_Section gSection;
      GENDF_Flux gFlux;
      
      int IG=-1;
      double sigma=0;
      double flux=0;
      for (Iterator it=listRecords.iterator();it.hasNext();) {
        ENDF_LIST list = (ENDF_LIST)it.next();
        int C1 = (int)list.getC1();
        int L1 = list.getL1();
        int L2 = list.getL2();
        IG = list.getN2();
        // IG is 1-based, so boundary IG-1 starts the group, and boundary IG, used after the loop,
        // ends it.
        double e = groupsData.getNeutronGroupsBoundaries(IG-1);
        // The data holds NL*NZ flux values first, then cross sections at the same offsets. For
        // example, NL=2, NZ=3, iSigma0=1 and iLegendre=1 read the flux at index 3 and sigma at
        // 6+3=9.
        flux = list.getData()[iSigma0*NL+iLegendre];
        sigma = list.getData()[NL*NZ+iSigma0*NL+iLegendre];
        
        tab1Sigma.addData(e, sigma);
        tab1Flux.addData(e, flux);
      }
      if (IG != -1) {
        // Close the last group at its upper boundary with the last values.
        double e = groupsData.getNeutronGroupsBoundaries(IG);
        tab1Sigma.addData(e, sigma);
        tab1Flux.addData(e, flux);
      }
      gSection = new GENDF_Section(MT, iLegendre, NL, TEMPIN, tab1Sigma);
      results.add(gSection);
      gFlux = new GENDF_Flux(MT, iLegendre, NL, TEMPIN, tab1Flux);
      results.add(gFlux);
    }
    return(results);
  }

}
