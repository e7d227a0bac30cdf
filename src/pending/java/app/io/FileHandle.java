/*
 * Wraps a RandomAccessFile that is shared by sources opened on it. newSource counts each source it
 * opens, size reads the file length, and close marks the handle closed. The flag and counter are
 * guarded by lock, while file access is synchronized on the handle itself. Once the handle is
 * closed, size and newSource throw IllegalStateException, and a second close does nothing.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public final class FileHandle implements Closeable {
   public final RandomAccessFile file;
   public boolean closed;
   public int openCount;
   public final ReentrantLock lock = new ReentrantLock();

   public FileHandle(RandomAccessFile file) {
      this.file = file;
   }

   @Override
   public final void close() {
      ReentrantLock lock = this.lock;
      lock.lock();
      int count;
      try {
         if (this.closed) {
            return;
         }
         this.closed = true;
         // The count is copied under the lock, so the decision below uses the value seen at the
         // moment of closing.
         count = this.openCount;
      } finally {
         lock.unlock();
      }

      // The file is only closed once no source is open on it any more.
      if (count != 0) {
         return;
      }

      synchronized(this) {
         try {
            this.file.close();
         } catch (IOException e) {
            // An IOException from closing is rethrown unchecked, because close declares no checked
            // exception.
            throw sneakyThrow(e);
         }
      }
   }

   public final long size() throws IOException {
      ReentrantLock lock = this.lock;
      lock.lock();

      try {
         if (this.closed) {
            throw new IllegalStateException("closed");
         }
      } finally {
         lock.unlock();
      }

      long length;
      synchronized(this) {
         length = this.file.length();
      }

      return length;
   }

   public final DebugFlags newSource(long position) {
      ReentrantLock lock = this.lock;
      lock.lock();

      try {
         if (this.closed) {
            throw new IllegalStateException("closed");
         }

         // The count grows under the same lock that close checks, so a close racing with this call
         // sees the new source and leaves the file open.
         ++this.openCount;
      } finally {
         lock.unlock();
      }

      return new DebugFlags(this, position);
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
