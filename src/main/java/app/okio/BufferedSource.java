/*
 * Declares a buffered byte source that is also a NIO ReadableByteChannel and can be read as an
 * InputStream, as a string in a given charset or as whole byte arrays. Of its methods, only
 * readByteString and readByteArray declare a checked exception, EOFException.
 */
package app.okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    String readString(Charset charset);

    boolean request(long j);

    long readAll(BufferWriter bufferWriter);

    ImmutableBytes readByteString() throws EOFException;

    byte[] readByteArray() throws EOFException;

    BufferWriter getBuffer();

    InputStream inputStream();

    int select(ByteStringOptions byteStringOptions);

    boolean rangeEquals(long j, ImmutableBytes bytes);
}
