/*
 * Wraps an existing gzip file. It gives a decompressing stream over the file and reads the
 * uncompressed size straight from the gzip trailer, without decompressing.
 */
package janus.tools.zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;

/**
 * A gzip-compressed file: its uncompressed size and its uncompressed content.
 */
public class GZIPFile {

    private final File file;

    /** @throws FileNotFoundException if the file does not exist */
    public GZIPFile(File file) throws IOException {
        // isFile is also false for a directory, so that throws too.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /** The uncompressed content. */
    public InputStream getInputStream() throws IOException {
        // Each call opens a new stream from the start of the file, and the caller must close it.
        return new GZIPInputStream(new BufferedInputStream(new FileInputStream(file)));
    }

    /**
     * The uncompressed size, read from the gzip trailer (ISIZE: size modulo 2^32, little-endian,
     * in the last 4 bytes). 0 or less when unknown (file too short to be a gzip file).
     */
    public long getUncompressedSize() throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            // A file too short to hold a header and a trailer returns 0.
            long length = raf.length();
            // 10-byte header + 8-byte trailer at least
            if (length < 18) {
                return 0;
            }
            raf.seek(length - 4);
            long size = 0;
            for (int i = 0; i < 4; i++) {
                // Each byte is widened to long before the shift so that a top byte ≥ 0x80 cannot
                // make the sum negative. Example: trailing bytes 70 11 01 00 (hex) give 0x00011170
                // = 70000.
                size |= ((long) raf.read()) << (8 * i);
            }
            return size;
        } finally {
            raf.close();
        }
    }

    public String toString() {
        return file.getPath();
    }
}
