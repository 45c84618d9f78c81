/*
 * Declares the base sink contract: take bytes from a BufferWriter, expose a timeout, and flush and
 * close without declared checked exceptions.
 */
package app.okio;

import java.io.Closeable;
import java.io.Flushable;

public interface BufferedSinkBase extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    void write(BufferWriter bufferWriter, long j);

    IoTimeout timeout();
}
