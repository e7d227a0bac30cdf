/*
 * A buffered source that is also a ReadableByteChannel. It offers reads into byte arrays, byte
 * strings and charset-decoded text, stream access, and matching against a SegmentList through
 * select.
 */
package app.io;

import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
   Buffer buffer();

   boolean request(long byteCount);

   InputStream inputStream();

   long readAll(Buffer sink);

   boolean rangeEquals(long offset, ByteString byteString);

   ByteString readByteString();

   String readString(Charset charset);

   byte[] readByteArray();

   int select(SegmentList segmentList);
}
