package janus.format.x4c;

import janus.format.Format;
import janus.format.FormatFilter;
import janus.format.FormatInputStream;
import janus.format.x4c.filters.X4C_InputStream;
import janus.tools.zip.GZIPFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Format plug-in used to import EXFOR entries into JANIS.
 * Do not use this class directly, its an internal class.
 * For using EXFOR import/export features, see the {@link janus.ImportExportManager ImportExportManager}class
 * @see janus.format.Format Format
 * @see janus.format.FormatFilter FormatFilter
 * @see FormatManager
 * @see janus.ImportExportManager ImportExportManager
 */
public class X4C_Format extends Format {

	/**
	 * Shared instance. The constructor is protected, so getInstance is the usual way to reach it.
	 */
	private static final Format instance = new X4C_Format();

	/**
	 * Constructor
	 */
	protected X4C_Format() {
		super(X4C_FormatId.INSTANCE);
	}

	/**
	 * Returns a new instance of the reader.
	 * @return a new instance of the reader
	 * @see janus.format.FormatFilter
	 */
	public FormatFilter getFilter() {
		// Each call builds a fresh filter with its own file filter, so separate imports never
		// share one.
		return new X4C_Filter();
	}

	/**
	 * Returns a reference on the current instance of X4C_Format.
	 * @return a reference on the current instance of X4C_Format
	 */
	public static Format getInstance() {
		return instance;
	}

	/**
	 * Every open variant returns an X4C_InputStream, which X4C_Filter.parse casts the stream to.
	 */
	@Override
	public FormatInputStream open(GZIPFile zipFile) throws IOException {
		return new X4C_InputStream (zipFile);
	}

	@Override
	public FormatInputStream open(File file) throws IOException {
		return new X4C_InputStream (file);
	}

	@Override
	public FormatInputStream open(InputStream inputStream) throws IOException {
		return new X4C_InputStream (inputStream);
	}

	@Override
	public FormatInputStream open(ZipFile zipFile, ZipEntry zipEntry)throws IOException {
		return new X4C_InputStream (zipFile, zipEntry);
	}

}
