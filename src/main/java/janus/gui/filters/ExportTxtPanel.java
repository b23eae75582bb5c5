/*
 * TXT card: the shared text panel with its own title and explanation, and no options.
 */
package janus.gui.filters;

/**
 * TXT export card (no option besides the file).
 */
public class ExportTxtPanel extends ExportTextPanel {

    public ExportTxtPanel() {
        super("TXT options", "Saves the document as plain text.");
        setName("ExportTxtPanel");
    }
}
