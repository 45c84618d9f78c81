/*
 * Declares a byte sink that writes through a buffer and also works as a NIO WritableByteChannel;
 * each write method returns the sink so calls can be chained.
 */
package app.okio;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends BufferedSinkBase, WritableByteChannel {
    BufferedSink write(byte[] bArr);

    BufferWriter getBuffer();

    BufferedSink writeByte(int i);

    BufferedSink writeByteString(ImmutableBytes bytes);

    BufferedSink writeBytesRange(int i, byte[] bArr, int i2);

    long writeAll(Source source);

    BufferedSink writeDecimalLong(long j);

    BufferedSink writeUtf8(String str);
}
