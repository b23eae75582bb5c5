package janus.format;

/**************************************************************************/
/**
 * FormatIdVisitor.java
 */

public interface FormatIdVisitor
{
  /**
   * Apply the command implemented by Visitee to a formatId
   */
  void visit(janus.format.FormatId id);
}
