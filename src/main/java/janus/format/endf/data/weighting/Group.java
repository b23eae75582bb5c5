/*
 * Holds one energy group's integration range, made by GroupSet.nextGroup from two neighbouring
 * boundaries.
 */
package janus.format.endf.data.weighting;

import janus.math.DoubleRange;

import java.io.Serializable;

/**
 * One energy group: the range a weighted value is averaged over.
 */
public class Group implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    private DoubleRange integrationRange;

    public Group(DoubleRange integrationRange) {
        this.integrationRange = integrationRange;
    }

    public DoubleRange getIntegrationRange() {
        return integrationRange;
    }
}
