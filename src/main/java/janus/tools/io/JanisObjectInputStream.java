/*
 * Deserializes the program's own object files. As an ObjectInputStream, it reads the stream header
 * when it is built.
 */
package janus.tools.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Object input stream for Janis' own serialized files (e.g. the equations pool).
 */
public class JanisObjectInputStream extends ObjectInputStream {

    public JanisObjectInputStream(InputStream in) throws IOException {
        super(in);
    }
}
