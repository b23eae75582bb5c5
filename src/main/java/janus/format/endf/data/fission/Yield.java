/*
 * Holds, with no setters, one fission product's identifier, its yield and that yield's
 * uncertainty, as read from one group of a yield list.
 */
package janus.format.endf.data.fission;

import janus.database.IsotopeMaterialId;

import java.io.Serializable;

/**
 * Yield of one fission product (with its uncertainty).
 */
public class Yield implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    private IsotopeMaterialId product;
    private double yield;
    private double uncertainty;

    /**
     * Values are stored as given, with no check on sign or size.
     */
    public Yield(IsotopeMaterialId product, double yield, double uncertainty) {
        this.product = product;
        this.yield = yield;
        this.uncertainty = uncertainty;
    }

    public IsotopeMaterialId getProduct() {
        return product;
    }

    public double getYield() {
        return yield;
    }

    public double getUncertainty() {
        return uncertainty;
    }
}
