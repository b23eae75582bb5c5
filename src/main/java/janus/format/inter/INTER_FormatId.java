package janus.format.inter;

import janus.format.Format;
import janus.format.FormatId;

/**
 * Format identification to encapsulate the corresponding {@link Format} object.
 */
public final class INTER_FormatId extends FormatId {

  /**
	 * Unique instance
   */
  public static final INTER_FormatId INSTANCE = new INTER_FormatId();

	/**
   * Builds a new Format identification of type INTER
   */
  public INTER_FormatId() {
    // "INTER" is the name passed to FormatId.
    super("INTER");
  }

	/*
	 * (non-Javadoc)
	 * @see janus.format.FormatId#getFormat()
	 */
  public Format getFormat() {
    // Resolves to the shared INTER_Format instance, not to a new one.
    return INTER_Format.getInstance();
  }

  /*
   * (non-Javadoc)
   * @see janus.format.FormatId#getShortDescription()
   */
  public String getShortDescription() {
  	return "INTER";
  }

  /*
   * (non-Javadoc)
   * @see janus.format.FormatId#needEvaluation()
   */
  public boolean needEvaluation() {
  	// Always true for INTER.
  	return true;
  }
}
