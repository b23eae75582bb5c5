/*
 * A checked error carrying only a message, for input that yields no valid search parameters.
 */
package janus.database.search;

/**
 * Search parameters that can't be built from the user's input.
 */
public class SearchParametersException extends Exception {
    public static final long serialVersionUID = 5350643909130537284L;

    public SearchParametersException(String message) {
        super(message);
    }
}
