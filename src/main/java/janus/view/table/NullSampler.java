package janus.view.table;

import janus.math.DoubleRange;
import janus.math.units.Unit;
import janus.math.units.ValueRange;

/**
 * This Sampler will sample with an empty list of samples.
 * This is the default Sampler of a new TablingTablerParameters.
 *
 */
public class NullSampler implements Sampler {

    //
    // Attributes
    //

    /**
     * This instance can be used refer to this unique Sampler, but
     * keep in mind the getSamples(...) method will always return no samples.
     */
    public static final NullSampler INSTANCE = new NullSampler();

    //
    // Constructor(s)
    //

    private NullSampler() {
    }

    //
    // Interface Sampler methods
    //

    /**
     * Always returns the INSTANCE NullSampler. Why should you need another
     * instance ?
     */
    public Sampler newInstance() {
        // Holds no state, so one shared object serves every copy; TablingTablerParameters compares
        // samplers by identity, so this also keeps copies equal.
        return INSTANCE;
    }

    public int estimateNumberOfSamples(ValueRange range) throws TooManySamplesException {
        // Never throws, whatever the range.
        return 0;
    }

    public double[] getSamples(DoubleRange range, Unit unit) throws TooManySamplesException {
        // A new empty array is returned on each call.
        return new double[0];
    }

}
