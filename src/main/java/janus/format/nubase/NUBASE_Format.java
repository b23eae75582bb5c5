/*
 * Supplies the NUBASE format as one shared instance tied to its format id, and hands out a NUBASE
 * filter and stream readers. Each open overload wraps its source (gzip file, plain file, stream or
 * zip entry) in a new NUBASE_InputStream, so every source goes through the same reading code.
 */
package janus.format.nubase;

import janus.format.Format;
import janus.format.FormatFilter;
import janus.format.FormatInputStream;
import janus.format.nubase.filters.NUBASE_InputStream;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NUBASE_Format extends Format {
	/**
	 * Created when the class loads; NUBASE_FormatId.getFormat returns this same object.
	 */
	private static final Format instance = new NUBASE_Format();

	/**
	 * Not public: code in other packages reaches the shared object through getInstance.
	 */
	protected NUBASE_Format()  {
		super(NUBASE_FormatId.INSTANCE);
	}

	public FormatFilter getFilter() {
		// A new filter on each call, so callers share no filter state.
		return new NUBASE_Filter();
	}

	public static Format getInstance() {
		return instance;
	}

	/*
	 * Returns a FormatInputStream reading a NUBASE file from the given source.
	 */
	@Override
	public FormatInputStream open(final GZIPFile gzipFile) throws IOException {
		return new NUBASE_InputStream(gzipFile);
	}

	@Override
	public FormatInputStream open(final File file) throws IOException {
		return new NUBASE_InputStream(file);
	}

	@Override
	public FormatInputStream open(final InputStream stream) throws IOException {
		return new NUBASE_InputStream(stream);
	}

	@Override
	public FormatInputStream open(final ZipFile zipFile, final ZipEntry zipEntry) throws IOException {
		return new NUBASE_InputStream(zipFile, zipEntry);
	}
}
