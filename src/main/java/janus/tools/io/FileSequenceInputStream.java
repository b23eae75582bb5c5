/*
 * Concatenates several files into one stream. The list's iterator is consumed as reading goes on.
 * ensureCurrent() opens the next File only when the current one is missing, and every read drops
 * to the next file once the current one returns -1. An unreadable file therefore fails only when
 * reading reaches it.
 */
package janus.tools.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Reads a list of files (java.io.File) one after the other, as one stream. Each file is opened
 * when reading reaches it.
 */
public class FileSequenceInputStream extends InputStream {

    private final Iterator files;

    private InputStream current;

    public FileSequenceInputStream(List files) {
        this.files = files.iterator();
    }

    /** @return false at the end of the last file */
    private boolean ensureCurrent() throws IOException {
        // The loop skips empty files too: each read that gets -1 closes the file and loops back
        // here.
        while (current == null) {
            if (!files.hasNext()) return false;
            current = new FileInputStream((File) files.next());
        }
        return true;
    }

    private void next() throws IOException {
        current.close();
        current = null;
    }

    public int read() throws IOException {
        while (ensureCurrent()) {
            int b = current.read();
            if (b >= 0) return b;
            next();
        }
        return -1;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) return 0;
        while (ensureCurrent()) {
            int n = current.read(b, off, len);
            // A single call never spans two files, so it may return fewer than len bytes before
            // the last file ends.
            if (n > 0) return n;
            next();
        }
        return -1;
    }

    public void close() throws IOException {
        if (current != null) next();
        while (files.hasNext()) files.next();
    }
}
