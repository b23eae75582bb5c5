/*
 * Per-data settings for tablers with no fields of its own; newInstance uses the copy constructor
 * so copies keep this subclass type.
 */
package janus.view.table;

import janus.view.RenderingDataParameters;

/**
 * Settings of one data in a tabler.
 */
public class TablingDataParameters extends RenderingDataParameters {

    public static final long serialVersionUID = 5350643909130537284L;

    public TablingDataParameters() {
        super();
    }

    public TablingDataParameters(TablingDataParameters toCopy) {
        super(toCopy);
    }

    public RenderingDataParameters newInstance() {
        return new TablingDataParameters(this);
    }
}
