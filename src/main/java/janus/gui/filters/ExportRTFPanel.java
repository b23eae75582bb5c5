/*
 * RTF card: the shared text panel with its own title and explanation, and no options.
 */
package janus.gui.filters;

/**
 * RTF export card (no option besides the file).
 */
public class ExportRTFPanel extends ExportTextPanel {

    public ExportRTFPanel() {
        super("RTF options", "Saves the document as Rich Text Format.");
        setName("ExportRTFPanel");
    }
}
