package janus.format.x4c;

import janus.format.Format;
import janus.format.FormatId;

/**
 * FormatId for EXFOR format.
 * Do not use this class directly, its an internal class.
 * For using EXFOR import/export features, see the {@link janus.ImportExportManager ImportExportManager}class
 * @see janus.format.FormatId FormatId
 * @see janus.format.Format Format
 * @see janus.format.FormatManager FormatManager
 * @see janus.ImportExportManager ImportExportManager
 */
public final class X4C_FormatId extends FormatId {

	/**
	 * Unique instance.
	 */
	public static final X4C_FormatId INSTANCE = new X4C_FormatId();

	/**
	 * Constructor.
	 */
	public X4C_FormatId() {
		// "X4C" is the identifier this format is registered under.
		super("X4C");
	}

	@Override
	public Format getFormat() {
		// Returns the shared format rather than a new one.
		return X4C_Format.getInstance();
	}

	@Override
	public String getShortDescription() {
		return "EXFOR computational";
	}

	@Override
	public boolean needEvaluation() {
		return false;
	}
}
