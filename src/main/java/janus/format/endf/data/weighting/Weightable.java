package janus.format.endf.data.weighting;

/**
 * Marks the data that can be weighted by a spectrum over a group structure.
 */
public interface Weightable {
}
