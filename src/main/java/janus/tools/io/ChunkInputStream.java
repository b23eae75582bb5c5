/*
 * Presents a bounded slice of a longer stream as its own stream. The constructor skips to the
 * offset, and `remaining` then caps every read and skip so the chunk ends after `length` bytes. To
 * move to the next contiguous chunk, call skipChunkEnd() to consume whatever the reader left, then
 * beginNewChunk(length). close() leaves the underlying stream open because later chunks still need
 * it.
 */
package janus.tools.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A window of given length over a stream, starting at an offset. Contiguous chunks of the same
 * stream are read by skipChunkEnd() then beginNewChunk(length). Closing only ends the current
 * chunk: the stream under it stays open for the next contiguous chunk.
 */
public class ChunkInputStream extends InputStream {

    private final InputStream in;

    /** bytes left in the current chunk */
    private long remaining;

    public ChunkInputStream(InputStream in, long offset, long length) throws IOException {
        this.in = in;
        skipFully(offset);
        remaining = length;
    }

    private void skipFully(long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            // skip may return 0 without being at the end, so one byte is read to tell a stall from
            // end of stream. Reaching the end before the target throws EOFException.
            if (skipped <= 0) {
                if (in.read() < 0) throw new EOFException("End of stream before chunk start");
                skipped = 1;
            }
            n -= skipped;
        }
    }

    public int read() throws IOException {
        if (remaining <= 0) return -1;
        int b = in.read();
        // Only real bytes are counted, so a -1 from the underlying stream leaves `remaining`
        // unchanged.
        if (b >= 0) remaining--;
        return b;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        // A zero-length request returns 0 even at chunk end, as the InputStream contract requires.
        if (len == 0) return 0;
        if (remaining <= 0) return -1;
        // The cast is safe because the minimum never exceeds len. Example: with 3 bytes remaining
        // and len 10, at most 3 bytes are read.
        int n = in.read(b, off, (int) Math.min(len, remaining));
        if (n > 0) remaining -= n;
        return n;
    }

    public long skip(long n) throws IOException {
        long skipped = in.skip(Math.min(n, remaining));
        if (skipped > 0) remaining -= skipped;
        return skipped;
    }

    public int available() throws IOException {
        return (int) Math.min(in.available(), remaining);
    }

    /** Skips what is left of the current chunk. */
    public void skipChunkEnd() throws IOException {
        // Goes through skipFully so the chunk end is reached even when the underlying skip returns
        // 0. It throws EOFException if the stream ends first.
        skipFully(remaining);
        remaining = 0;
    }

    /** Starts a chunk of the given length at the current position. */
    public void beginNewChunk(long length) {
        // The position is not moved, so call skipChunkEnd() first or the new chunk starts inside
        // the old one.
        remaining = length;
    }

    /** Ends the current chunk (the stream under it stays open). */
    public void close() {
        // the bytes left are skipped by the next skipChunkEnd()
    }
}
