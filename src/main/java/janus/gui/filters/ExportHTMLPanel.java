/*
 * HTML export card that reuses the text export card with its own title and description.
 */
package janus.gui.filters;

/**
 * HTML export card (no option besides the file).
 */
public class ExportHTMLPanel extends ExportTextPanel {

    public ExportHTMLPanel() {
        super("HTML options", "Saves the document as a web page.");
        setName("ExportHTMLPanel");
    }
}
