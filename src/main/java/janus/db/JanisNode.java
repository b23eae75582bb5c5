/*
 * Any addressable node of the browse tree, giving its own id and the absolute refs that lead to
 * it.
 */
package janus.db;

/**
 * Any node of the browse tree that refs can address: a level object of a base or a Data.
 * (The nodes also have setParent, but on their own types: the local base levels don't all have
 * it, and no caller sets a parent through this interface.)
 */
public interface JanisNode {

    JanisId getId();

    AbsoluteRefs getRefs();
}
