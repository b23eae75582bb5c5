/*
 * Visitor with one method per refs type, ENDF, X4C, GENDF, INTER, NUBASE and EXFOR, so an
 * implementation can handle each concrete refs type in its own method.
 */
package janus.format;

import janus.format.endf.ENDF_Refs;
import janus.format.exfor.EXFOR_Refs;
import janus.format.gendf.GENDF_Refs;
import janus.format.inter.INTER_Refs;
import janus.format.nubase.NUBASE_Refs;
import janus.format.x4c.X4C_Refs;

public interface FormatRefsVisitor
{
  void visitENDF(ENDF_Refs ref);
  void visitX4C(X4C_Refs ref);
  void visitGENDF(GENDF_Refs ref);
  void visitINTER(INTER_Refs ref);
  void visitNUBASE(NUBASE_Refs ref);
  void visitEXFOR(EXFOR_Refs ref);
}
