/*
 * A sink with an internal buffer that is also a WritableByteChannel. Its write methods return a
 * BufferedSink, so calls can be chained.
 */
package app.io;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
   Buffer buffer();

   BufferedSink write(byte[] source);

   BufferedSink writeBytes(int offset, int byteCount, byte[] source);

   long writeAll(Source source);

   BufferedSink writeDecimalLong(long value);

   BufferedSink writeUtf8(String text);

   BufferedSink writeByteString(ByteString byteString);

   BufferedSink writeByte(int b);
}
