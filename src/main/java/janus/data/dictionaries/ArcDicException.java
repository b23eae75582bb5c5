/*
 * Checked exception with a message, for a dictionary resource with bad format or content.
 */
package janus.data.dictionaries;

/**
 * A dictionary resource has a bad format or content; the loader skips that dictionary.
 */
public class ArcDicException extends Exception {

	public ArcDicException(String message) {
		super(message);
	}
}
