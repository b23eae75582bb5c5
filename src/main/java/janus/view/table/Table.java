/*
 * Result of a table computation: header strings and a grid of cell objects indexed row first, both
 * stored and returned as given without checks or copies.
 */
package janus.view.table;

import java.io.Serializable;

/**
 * A computed table: column headers and cells.
 */
public class Table implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    private String[] headers;

    private Object[][] cells;

    /** @param cells indexed [row][column] */
    public Table(String[] headers, Object[][] cells) {
        this.headers = headers;
        this.cells = cells;
    }

    public String[] getHeaders() {
        return headers;
    }

    /** The cells, indexed [row][column] despite the name. */
    public Object[][] getColumns() {
        return cells;
    }
}
