/*
 * Lets a data hand out the ComputableFunction that computes its values.
 */
package janus.data;

/**
 * A data that can supply a ComputableFunction (virtual or derived data, cross sections...).
 * Implementations may throw the unchecked MissingOperandException.
 */
public interface ComputableData {

    ComputableFunction getComputableFunction();
}
