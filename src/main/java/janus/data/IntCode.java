/*
 * Declares a Code whose key is read back as an int through intValue.
 */
package janus.data;

/**
 * A code whose key is an int.
 */
public interface IntCode extends Code {

    int intValue();
}
