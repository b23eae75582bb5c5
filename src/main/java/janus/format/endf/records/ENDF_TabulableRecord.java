/*
 * Declares the CONT-like header accessors that TAB1, LIST and TAB2 records share, so code reading
 * the distributions of a TAB2 can use them without knowing the concrete type.
 */
package janus.format.endf.records;

import java.io.Serializable;

/**
 * Common base of the records that can be a distribution of a TAB2 (TAB1, LIST, TAB2).
 */
public abstract class ENDF_TabulableRecord implements Serializable {
    public static final long serialVersionUID = 5350643909130537284L;

    public abstract double getC1();

    /**
     * Inside a TAB2, the Z value of the distribution.
     */
    public abstract double getC2();

    public abstract int getL1();

    public abstract int getL2();
}
