/*
 * Builds a titled plain-text document in a StringBuffer. Each added string ends with a newline and
 * each table becomes tab-separated rows. The style argument is ignored here.
 */
package janus.view.text;

import java.io.Serializable;

/**
 * A text document: a title, then strings (with a style: "bold", "italic", "fixedWidth" or
 * plain), line breaks and tables. This base keeps it as plain text; InfoHTML builds HTML.
 */
public class Info implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    private String title;

    private StringBuffer text = new StringBuffer();

    public Info(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addString(String stringToAdd, String style) {
        text.append(stringToAdd);
        // Each string ends up on its own line because addSpace appends a newline.
        addSpace();
    }

    /** A line break. */
    public void addSpace() {
        text.append('\n');
    }

    /** Rows of cells, separated by tabs. */
    public void addTable(String[][] cells) {
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                // Tabs go only between cells: row {"a", "b"} gives "a\tb\n", and a null cell
                // appends "null".
                if (c > 0)
                    text.append('\t');
                text.append(cells[r][c]);
            }
            text.append('\n');
        }
    }

    /** The plain text of the document. */
    public String getText() {
        return text.toString();
    }

    public String toString() {
        // Puts the title on the first line, which getText leaves out.
        return title + "\n" + text;
    }
}
