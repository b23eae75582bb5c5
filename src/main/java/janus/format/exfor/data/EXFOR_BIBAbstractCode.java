/*
 * Base of the codes inside BIB coded information: it keeps the code text, returns it from getCode
 * and toString, and lets each subclass route itself to the matching visitor method through accept.
 */
package janus.format.exfor.data;

import java.io.Serializable;

/**
 * One code inside the coded information of a BIB keyword.
 */
public abstract class EXFOR_BIBAbstractCode implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /** The code as written in the EXFOR file. */
    private String code;

    protected EXFOR_BIBAbstractCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public abstract void accept(EXFOR_BIBAbstractCodeVisitor visitor);

    public String toString() {
        return code;
    }
}
