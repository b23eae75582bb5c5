/*
 * A criterion over a set of code values, tested one code at a time and writable as one text.
 */
package janus.database.search;

import janus.data.Code;

import java.util.Set;

/**
 * A criterion made of code values.
 */
public interface CodeCriteria extends SearchCriteria {

    /** The values as one text, which the criterion can be decoded from. */
    String code();

    boolean match(Code c);

    boolean isSingleValue();

    Set getValues();
}
