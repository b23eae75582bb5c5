package janus.filters;

/**
 * Marker of anything that can be exported (table, image or text).
 * @see ExportType
 */
public interface Exportable {
}
