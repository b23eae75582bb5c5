package janus.database.local;

import janus.tools.io.ChunkInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A class for opening input streams targeted at retrieving zipped files from the filesystem.
 * This class remembers the currently open file, so reading consecutive chunks of the same entry avoids reopening it.
 */
public class LocalStreamProviderZip
{
    private File lastFile = null;
    private String lastZipEntryName = null;
    private long lastChunkEndPos = -1;
    private ChunkInputStream chunkInputStream = null;

    public LocalStreamProviderZip() { }

    public InputStream openStream(final File file, final String zip_entry, final long offset, final long length) throws IOException
    {
	final InputStream result;
	
	// The open stream is reused only when the same entry is read contiguously, meaning offset
	// equals where the previous chunk ended. Any gap or backward jump reopens the file and scans
	// from its start.
	if ((file.equals(lastFile)) && (zip_entry.equals(lastZipEntryName)) && (offset == lastChunkEndPos)) {// Assert : chunkInputStream != null
	    chunkInputStream.skipChunkEnd();// Finish with the current chunk
	    chunkInputStream.beginNewChunk(length);// start a new chunk
	    lastChunkEndPos += length;
	} 
	else {
	    lastFile = null;
	    if (chunkInputStream != null) chunkInputStream.close();
	    chunkInputStream = null;
            final FileInputStream fileInputStream = new FileInputStream(file);
            final ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
            
            ZipEntry zipEntry;
            
            boolean entryFound=false;
            // Zip entries can only be reached by reading them in sequence. Running out of entries
            // means the name is absent, which is reported as FileNotFoundException.
            while (!entryFound) {
                zipEntry = zipInputStream.getNextEntry();
                if (zipEntry == null)
                {
                    zipInputStream.close();
                    throw new FileNotFoundException(zip_entry);
                }
                if (zipEntry.getName().equals(zip_entry))
                {
                    entryFound=true;
                }
            }
	    lastFile = file;
	    lastZipEntryName = zip_entry;
	    // Example: offset 100 and length 50 leave lastChunkEndPos at 150, so a later call with
	    // offset 150 continues on this stream.
	    chunkInputStream = new ChunkInputStream(zipInputStream, offset, length);
	    lastChunkEndPos = offset + length;
	}

	result = chunkInputStream;
	
	return result;
    }
}
