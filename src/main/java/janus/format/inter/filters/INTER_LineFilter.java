/*
 * Turns one fixed-column INTER data line into an INTER_Line, choosing the Fortran layout from the
 * version found in the file header. Both layouts are parsed once in the constructor. They differ
 * only in the leading one-column skip of the 6.12 layout, so every value of the 7.0 layout sits
 * one index earlier. The parsed array has one slot per field, skips included, which is why only
 * indexes 1, 3, 5, 7, 9 and 11 to 17 (shifted by the offset) are read.
 */
package janus.format.inter.filters;

import janus.format.inter.INTER_Exception;
import janus.format.inter.INTER_FilterContext;
import janus.format.inter.data.INTER_Line;
import janus.format.tools.FortranToolbox;

/**
 * Line parser.
 */
public class INTER_LineFilter {

  private FortranToolbox.Field[] fields_6_12;
  private FortranToolbox.Field[] fields_7_0;
  
  /**
   * Constructor.
   * Prepares parser.
   */
  public INTER_LineFilter() {
    this.fields_6_12 = FortranToolbox.parseFormatSpec("X1,I3,X1,I4,X3,I1,X6,I4,X2,A8,X2,E12,E12,E11,F8,E13,E12,E12"); // Format : (1x,i3,1x,i4,3x,i1,6x,i4,2x,a8,2x,e12.5,e12.5,e11.5,f8.4,e13.5,e12.5,e12.5)
    this.fields_7_0 = FortranToolbox.parseFormatSpec("I3,X1,I4,X3,I1,X6,I4,X2,A8,X2,E12,E12,E11,F8,E13,E12,E12"); // Format : (i3,1x,i4,3x,i1,6x,i4,2x,a8,2x,e12.5,e12.5,e11.5,f8.4,e13.5,e12.5,e12.5)
  }

  /**
   * Parses a line into a new {@link INTER_Line}.
   * @param line the line to parse.
   * @throws INTER_Exception 
   */
  public INTER_Line parseLine(INTER_FilterContext ctx, String line, String interVersion) throws INTER_Exception {
    Object[] values;
    int fieldOffset;
    FortranToolbox.Field[] fields;
    // Versions 6.12 and 6.13 share the same column layout.
    if ( "6.12".equals(interVersion) || "6.13".equals(interVersion) ) {
        fields = this.fields_6_12;
        fieldOffset = 0;
    } else if ( "7.0".equals(interVersion) ) {
        fields = this.fields_7_0;
        fieldOffset = -1;
    } else {
      // Any other version string, including "unknown" from a header with no version line, is
      // rejected.
      throw new INTER_Exception("Unexpected format : ["+interVersion+"]");
    }
    try {
      // A malformed numeric field raises NumberFormatException, which is rethrown as an
      // INTER_Exception with the same message.
      values = FortranToolbox.parseFortran(fields, line, false, false);
    } catch (NumberFormatException e) {
      // invalid input format
      throw new INTER_Exception(e.getMessage());
    }
    INTER_Line interLine = new INTER_Line();
    // With offset 0, the I3 field for Z sits at index 1, after the X1 skip at 0. With offset -1
    // (7.0), it sits at index 0.
    int z = ( (Integer)values[fieldOffset+1] ).intValue();
    interLine.setZ(z);
    int a = ( (Integer)values[fieldOffset+3] ).intValue();
    interLine.setA(a);
    int liso = ( (Integer)values[fieldOffset+5] ).intValue();
    interLine.setLISO(liso);
    int mt = ( (Integer)values[fieldOffset+7] ).intValue();
    interLine.setMT(mt);
    String reaction = ( (String)values[fieldOffset+9] );
    interLine.setReaction(reaction);
    // Indexes 11 to 17 are the seven real-valued columns, E12 through E12, following the X2 skip
    // at 10.
    double sig2200 = ( (Double)values[fieldOffset+11] ).doubleValue();
    interLine.setSig2200(sig2200);
    double sigE0 = ( (Double)values[fieldOffset+12] ).doubleValue();
    interLine.setSigE0(sigE0);
    double avgSigma = ( (Double)values[fieldOffset+13] ).doubleValue();
    interLine.setAvgSigma(avgSigma);
    double gFact = ( (Double)values[fieldOffset+14] ).doubleValue();
    interLine.setGFact(gFact);
    double resInteg = ( (Double)values[fieldOffset+15] ).doubleValue();
    interLine.setResInteg(resInteg);
    double sigFiss = ( (Double)values[fieldOffset+16] ).doubleValue();
    interLine.setSigFiss(sigFiss);
    double sigE14 = ( (Double)values[fieldOffset+17] ).doubleValue();
    interLine.setSigE14(sigE14);
    return interLine;
  }
}
