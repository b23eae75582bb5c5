/*
 * Callback interface for SearchType.accept, which calls the one method matching its code.
 */
package janus.database.search;

/**
 * Visitor interface for search type.
 */
public interface SearchTypeVisitor {

  public void visitCINDA200X();

  public void visitCINDA();

  public void visitDecayLines();

  public void visitENDF();

  public void visitEVA();

  public void visitX4C();

  public void visitResonances();

  public void visitEXFOR();
}
