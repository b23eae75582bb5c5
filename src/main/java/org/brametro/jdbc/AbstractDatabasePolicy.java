/*
 * Base for DatabasePolicy implementations; its toString shows getPolicyName.
 */
package org.brametro.jdbc;

/**
 * Base of the policies : the parts every engine shares.
 */
public abstract class AbstractDatabasePolicy implements DatabasePolicy {

    protected AbstractDatabasePolicy() {
    }

    public String toString() {
        return getPolicyName();
    }
}
