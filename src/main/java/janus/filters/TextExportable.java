/*
 * Lets a document be exported as text: each method writes the whole document to the given stream,
 * in one of three forms.
 */
package janus.filters;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An exportable document that can write itself as HTML, RTF or plain text.
 */
public interface TextExportable extends Exportable {

    public void saveHtml(OutputStream out) throws IOException;

    public void saveRTF(OutputStream out) throws IOException;

    public void savePlainText(OutputStream out) throws IOException;
}
