/*
 * Describes the ENDF format to the generic format framework. One shared instance, identified by
 * ENDF_FormatId, creates a fresh ENDF_Filter on each request and opens each kind of source (gzip
 * file, file, stream or zip entry) as an ENDF_InputStream.
 */
package janus.format.endf;

import janus.format.Format;
import janus.format.FormatFilter;
import janus.format.FormatInputStream;
import janus.format.endf.filters.ENDF_InputStream;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * ENDF Format implementation.
 */
public class ENDF_Format extends Format {
    /**
     * Created eagerly when the class loads; the protected constructor steers other code to
     * getInstance.
     */
    private static final Format instance = new ENDF_Format();

    protected ENDF_Format() {
        super(ENDF_FormatId.INSTANCE);
    }

    public FormatFilter getFilter() {
        // A new filter per call, so separate reads do not share parser state.
        return new ENDF_Filter();
    }

    public static Format getInstance() {
        return instance;
    }

    public FormatInputStream open(GZIPFile gzipFile) throws IOException {
        return new ENDF_InputStream(gzipFile);
    }

    public FormatInputStream open(File file) throws IOException {
        return new ENDF_InputStream(file);
    }

    public FormatInputStream open(InputStream stream) throws IOException {
        return new ENDF_InputStream(stream);
    }

    public FormatInputStream open(ZipFile zipFile, ZipEntry zipEntry) throws IOException {
        return new ENDF_InputStream(zipFile, zipEntry);
    }
}
