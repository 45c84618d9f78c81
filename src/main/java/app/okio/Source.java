/*
 * Declares the minimal byte source: read into a BufferWriter with a long limit, and expose its
 * timeout.
 */
package app.okio;

import java.io.Closeable;

public interface Source extends Closeable {
    long read(BufferWriter bufferWriter, long j);

    IoTimeout timeout();
}
