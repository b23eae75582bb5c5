/*
 * Adds a compression level to the shared image-export parameters.
 */
package janus.filters;

/**
 * Parameters of a PNG export: sizes and the zlib compression level (0-9).
 */
public class ExportImageParametersPNG extends ExportImageParameters {

    /**
     * Starts at 6. The setter stores any value as given, so keeping it within 0 to 9 is up to the
     * caller.
     */
    private int compressionLevel = 6;

    public int getCompressionLevel() {
        return compressionLevel;
    }

    public void setCompressionLevel(int compressionLevel) {
        this.compressionLevel = compressionLevel;
    }
}
