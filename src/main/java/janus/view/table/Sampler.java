/*
 * Source of the x values a table is computed at; callers may estimate the count first, and both
 * calls can throw TooManySamplesException.
 */
package janus.view.table;

import janus.math.DoubleRange;
import janus.math.units.Unit;
import janus.math.units.ValueRange;

import java.io.Serializable;

/**
 * Gives the x samples of a table.
 */
public interface Sampler extends Serializable {

    /** A sampler equal to this one. */
    Sampler newInstance();

    int estimateNumberOfSamples(ValueRange range) throws TooManySamplesException;

    /** The samples in range, in unit, sorted. */
    double[] getSamples(DoubleRange range, Unit unit) throws TooManySamplesException;
}
