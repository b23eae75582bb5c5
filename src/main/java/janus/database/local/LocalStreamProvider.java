/*
 * Reads back the exact byte range a datum was imported from, either from a plain file or from
 * inside a zip entry. Zip entries go to a LocalStreamProviderZip held for the life of this
 * provider. Plain files are read fully into memory and the file is closed before the stream is
 * returned.
 */
package janus.database.local;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Opens the byte range of a data file where a datum was imported from. Ranges of plain files are
 * read at once; ranges inside a zip entry are read through LocalStreamProviderZip.
 */
public class LocalStreamProvider {

    private LocalStreamProviderZip zipProvider = new LocalStreamProviderZip();

    public LocalStreamProvider() {
    }

    /**
     * @param zipEntry the zip entry name, or null when file is not a zip archive
     */
    public InputStream openStream(File file, String zipEntry, long offset, long length) throws IOException {
        if (zipEntry != null) {
            return zipProvider.openStream(file, zipEntry, offset, length);
        }
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            // The whole range is held in memory, so the length must fit in an int.
            byte[] bytes = new byte[(int) length];
            raf.seek(offset);
            // readFully throws EOFException when the file ends before length bytes have been read
            // after the offset.
            raf.readFully(bytes);
            return new ByteArrayInputStream(bytes);
        } finally {
            // Closing here is possible because the returned stream reads from the copied byte
            // array, not from the file.
            raf.close();
        }
    }
}
