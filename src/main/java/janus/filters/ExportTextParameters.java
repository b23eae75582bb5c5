package janus.filters;

/**
 * Parameters of a text export (HTML, RTF, TXT): the output file only.
 */
public class ExportTextParameters extends ExportParameters {
}
