/*
 * Read-only HTML pane that shows the Info texts of a list of InfoProducers, each under an h2
 * title. setInfoProducers replaces the held Info list and renders it. getHtml and getPlainText
 * rebuild their text from that list. The three save methods write HTML, RTF or plain text, encoded
 * as UTF-8, to a stream the caller owns.
 */
package janus.gui.module.mframe;

import janus.filters.TextExportable;
import janus.view.text.Info;
import janus.view.text.InfoHTML;
import janus.view.text.InfoProducer;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the information texts of the selected InfoProducers, one after the other.
 */
public class InfoViewer extends JPanel implements TextExportable {

    private final JEditorPane pane = new JEditorPane("text/html", "");

    /** List of Info */
    private final List infos = new ArrayList();

    public InfoViewer() {
        super(new BorderLayout());
        pane.setEditable(false);
        add(new JScrollPane(pane), BorderLayout.CENTER);
    }

    public void setInfoProducers(List producers) {
        // The list is rebuilt from scratch, and producers that return null are left out.
        infos.clear();
        for (Iterator it = producers.iterator(); it.hasNext();) {
            Info info = ((InfoProducer) it.next()).getInfoHTML();
            if (info != null) {
                infos.add(info);
            }
        }
        pane.setText(getHtml());
        // Setting the caret to 0 after the new text scrolls the view back to the top.
        pane.setCaretPosition(0);
    }

    public int getInfosCount() {
        return infos.size();
    }

    private String getHtml() {
        StringBuffer sb = new StringBuffer("<html><body>");
        for (Iterator it = infos.iterator(); it.hasNext();) {
            Info info = (Info) it.next();
            sb.append("<h2>").append(escape(info.getTitle())).append("</h2>");
            if (info instanceof InfoHTML) {
                String html = ((InfoHTML) info).getHtml();
                // Only the body content of a full HTML document is kept, so it can be nested in
                // this page. For example "<html><body>x</body></html>" gives start 6 and end 13,
                // and substring(12, 13) appends "x"; the 6 added to start is the length of
                // "<body>". Without both tags in that order the whole string is appended.
                int start = html.indexOf("<body>");
                int end = html.lastIndexOf("</body>");
                sb.append(start >= 0 && end > start ? html.substring(start + 6, end) : html);
            } else {
                sb.append("<pre>").append(escape(info.getText())).append("</pre>");
            }
        }
        sb.append("</body></html>");
        return sb.toString();
    }

    private String getPlainText() {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = infos.iterator(); it.hasNext();) {
            Info info = (Info) it.next();
            sb.append(info.getTitle()).append('\n');
            if (info instanceof InfoHTML) {
                // Tags are dropped by a regex that removes everything from a "<" to the next ">".
                sb.append(info.getText().replaceAll("<[^>]*>", "")).append('\n');
            } else {
                sb.append(info.getText()).append('\n');
            }
        }
        return sb.toString();
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        // & is replaced first so that the & of the entities added next is not escaped again;
        // "a<b&c" becomes "a&lt;b&amp;c". A null string becomes empty.
        return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    private static void write(OutputStream out, String s) throws IOException {
        // The writer is flushed but not closed, so the encoded text reaches the stream while the
        // caller's stream stays open.
        Writer w = new OutputStreamWriter(out, "UTF-8");
        w.write(s);
        w.flush();
    }

    public void saveHtml(OutputStream out) throws IOException {
        write(out, getHtml());
    }

    public void saveRTF(OutputStream out) throws IOException {
        // Backslashes are doubled first, so the backslashes added for braces and \par are not
        // doubled again. Then each brace gets a backslash and each newline becomes \par followed
        // by the newline.
        String text = getPlainText().replaceAll("\\\\", "\\\\\\\\").replaceAll("\\{", "\\\\{")
            .replaceAll("\\}", "\\\\}").replaceAll("\n", "\\\\par\n");
        write(out, "{\\rtf1\\ansi\\deff0 {\\fonttbl {\\f0 Courier;}}\\f0\\fs20 " + rtfUnicode(text) + "}");
    }

    private static String rtfUnicode(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > 127) {
                sb.append("\\u").append((int) (short) c).append('?');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void savePlainText(OutputStream out) throws IOException {
        write(out, getPlainText());
    }
}
