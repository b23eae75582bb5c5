/*
 * Holds the HEAD record and the group LIST records of one GENDF section, as read by
 * GENDF_MF3Filter, and hands them on as parallel arrays: getAs()[i] and getIGs()[i] describe the
 * same LIST record. The temperature, NG2 and IG2L0 come from the first LIST only.
 */
package janus.format.gendf.data;

import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_LIST;

import java.util.List;

/**
 * One GENDF section as read: its HEAD (ZA, AWR, NL, NZ, LRFLAG, NGN) and its LIST records, one
 * per non-empty group (TEMP, 0, NG2, IG2LO, NW, IG).
 */
public class GENDF_RawSection {

  private ENDF_CONT cont;
  /**
   * Raw list of ENDF_LIST; any other element makes the getters fail on their cast.
   */
  private List listRecords;

  /**
   * @param listRecords ENDF_LIST records, at least one.
   */
  public GENDF_RawSection(ENDF_CONT cont, List listRecords) {
    this.cont = cont;
    this.listRecords = listRecords;
  }

  public ENDF_CONT getCONT() {
    return cont;
  }

  public List getLISTRecords() {
    return listRecords;
  }

  /**
   * Values of each LIST record.
   */
  public double[][] getAs() {
    double[][] result = new double[listRecords.size()][];
    for (int i = 0; i < result.length; i++) {
      result[i] = ((ENDF_LIST) listRecords.get(i)).getData();
    }
    return result;
  }

  /**
   * Group number (IG) of each LIST record.
   */
  public int[] getIGs() {
    int[] result = new int[listRecords.size()];
    for (int i = 0; i < result.length; i++) {
      // N2 of each LIST is its group number IG.
      result[i] = ((ENDF_LIST) listRecords.get(i)).getN2();
    }
    return result;
  }

  /**
   * List.get(0) throws on an empty list, so every getter built on this needs at least one record;
   * GENDF_MF3Filter checks for that before building a raw section.
   */
  private ENDF_LIST first() {
    return (ENDF_LIST) listRecords.get(0);
  }

  public double getTEMP() {
    return first().getC1();
  }

  public int getNG2() {
    return first().getL1();
  }

  public int getIG2L0() {
    return first().getL2();
  }
}
