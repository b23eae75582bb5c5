package janus.format.exfor;

import janus.format.Format;
import janus.format.FormatFilter;
import janus.format.FormatInputStream;
import janus.format.exfor.filters.EXFOR_InputStream;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 *
 * EXFOR_Format implements the EXFOR format.
 *
 * @see Format
 */
public class EXFOR_Format extends Format {

    /** Singleton instance of Format that is in charge of EXFOR files management. */
    private static EXFOR_Format instance = new EXFOR_Format();


    /**
     * Create a format for EXFOR compilation files.
     */
    protected EXFOR_Format() {
        // Binds this format to the shared EXFOR identifier singleton rather than to a fresh id.
        super(EXFOR_FormatId.INSTANCE);
    }

    /**
     * Get the instance that is in charge of EXFOR files management.
     * @return the instance.
     */
    public static Format getInstance() {
        // Created once when the class loads, so every caller gets the same object.
        return instance;
    }

    /**
     * Get filter used by this format.
     * @return the easy to use filter for save & load dlgs.
     */
    public FormatFilter getFilter() {
        // A new filter object on every call, not a cached one.
        return new EXFOR_Filter();
    }

    /**
     * Create an input hetero-stream using a GZIPFile.
     *
     * @param f the gzipped file to read from
     * @return the input stream
     * @throws IOException when opening fails.
     */
    public FormatInputStream open(GZIPFile f) throws IOException {
        // All open overloads wrap their source in an EXFOR_InputStream. Only the kind of source
        // differs, so parsing behaviour is the same for each.
        return new EXFOR_InputStream(f);
    }

    /**
     * Create an input hetero-stream using a File.
     *
     * @param f the file to read from
     * @return the input stream
     * @throws IOException when opening fails.
     */
    public FormatInputStream open(File f) throws IOException {
        return new EXFOR_InputStream(f);
    }

    /**
     * Create an input hetero-stream using an InputStream.
     *
     * @param is the stream to read from
     * @return the input stream
     * @throws IOException when opening fails.
     */
    public FormatInputStream open(InputStream is) throws IOException {
        return new EXFOR_InputStream(is);
    }

    /**
     * Create an input hetero-stream using a zip entry.
     *
     * @param z the archive to read from
     * @param e the entry to read from
     * @return the input stream
     * @throws IOException when opening fails.
     */
    public FormatInputStream open(ZipFile z, ZipEntry e)
            throws IOException {
        // The archive and the entry are both passed on, because the entry alone cannot be read
        // without its ZipFile.
        return new EXFOR_InputStream(z, e);
    }
}
