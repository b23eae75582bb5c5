/*
 * Wraps FormatInputStream over a gzip file, a plain file, an input stream or a zip entry, so that
 * X4C_FileFilter can read lines and positions from any of them.
 */
package janus.format.x4c.filters;

import janus.format.FormatInputStream;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Provides 'readLine' for X4C files */

public class X4C_InputStream extends FormatInputStream
    {

    public X4C_InputStream(GZIPFile gzipFile) throws IOException
        {
        super(gzipFile);
        }


    public X4C_InputStream(File file) throws IOException
        {
        super(file);
        }


    public X4C_InputStream(InputStream stream)
        {
        super(stream);
        }

    
    public X4C_InputStream(ZipFile zipFile,ZipEntry zipEntry) throws IOException
        {
        super(zipFile,zipEntry);
        }


    /**
     * Returns the superclass line unchanged; parse's loop ends when this returns null.
     */
    public String readLine() throws IOException
        {
        String result;

        result=super.readLine();

        return result;
        }
    }
