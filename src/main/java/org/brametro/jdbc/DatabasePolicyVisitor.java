/*
 * Double dispatch on the policy kind, one callback each.
 */
package org.brametro.jdbc;

/**
 * Dispatch on the kind of database policy.
 */
public interface DatabasePolicyVisitor {

    public void visitMckoi();

    public void visitH2();

    public void visitOracle();
}
