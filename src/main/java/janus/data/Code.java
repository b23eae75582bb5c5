package janus.data;

/**
 * Marker of the codes that search criteria match (string or int codes).
 */
public interface Code {
}
