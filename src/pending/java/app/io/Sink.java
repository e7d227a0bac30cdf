/*
 * A closeable, flushable destination that takes bytes from a Buffer and exposes a timeout.
 */
package app.io;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
   void write2(Buffer buffer, long byteCount);

   @Override
   void flush();

   @Override
   void close();

   ItemType timeout();
}
