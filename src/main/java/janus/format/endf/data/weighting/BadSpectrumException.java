/*
 * A checked exception for rejected spectrum parameters that carries a numeric code beside the
 * message, so a caller can tell which check failed.
 */
package janus.format.endf.data.weighting;

/**
 * Thrown when the parameters of a spectrum are not valid. The code tells which check failed.
 */
public class BadSpectrumException extends Exception {
    public static final long serialVersionUID = 5350643909130537284L;

    private int code;

    public BadSpectrumException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
