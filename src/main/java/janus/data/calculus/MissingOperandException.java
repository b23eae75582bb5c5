/*
 * Unchecked exception carrying only a message, thrown when an operand cannot be resolved; callers
 * need not declare it.
 */
package janus.data.calculus;

/**
 * An operand of a virtual data cannot be resolved. Unchecked: DataFunction.getFunction() callers
 * do not declare it.
 */
public class MissingOperandException extends RuntimeException {

    public static final long serialVersionUID = 5350643909130537284L;

    public MissingOperandException(String message) {
        super(message);
    }
}
