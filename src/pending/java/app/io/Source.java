/*
 * A closeable origin of bytes that are read into a Buffer, with its own timeout.
 */
package app.io;

import java.io.Closeable;

public interface Source extends Closeable {
   long read(Buffer buffer, long byteCount);

   ItemType timeout();
}
