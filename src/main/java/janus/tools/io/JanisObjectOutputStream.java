/*
 * Serializes the program's own object files. As an ObjectOutputStream, it writes the stream header
 * as soon as it is built.
 */
package janus.tools.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Object output stream for Janis' own serialized files (counterpart of JanisObjectInputStream).
 */
public class JanisObjectOutputStream extends ObjectOutputStream {

    public JanisObjectOutputStream(OutputStream out) throws IOException {
        super(out);
    }
}
