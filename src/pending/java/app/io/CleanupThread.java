/*
 * A thread with two roles fixed by its constructor. The named form loops as the watchdog for
 * StreamUtils timeouts. The Runnable form sets its thread priority to 9 and then runs the given
 * task.
 */
package app.io;

import app.cache.LruCache;

import java.util.concurrent.locks.ReentrantLock;

public final class CleanupThread extends Thread {
   public final int kind;

   public CleanupThread(String name) {
      super(name);
      this.kind = 0;
   }

   public CleanupThread(Runnable runnable) {
      super(runnable);
      this.kind = 1;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         while(true) {
            StreamUtils timeout;
            try {
               while(true) {
                  ReentrantLock lock = StreamUtils.lock;
                  // Each wait for the next timeout happens under StreamUtils.lock. The lock is
                  // released before timedOut runs, so the callback does not run while holding it.
                  lock.lock();

                  label49: {
                     try {
                        timeout = LruCache.awaitTimeout();
                        // When awaitTimeout returns the head itself, the queue is treated as
                        // empty: head is cleared and this thread returns.
                        if (timeout != StreamUtils.head) {
                           break label49;
                        }
                        StreamUtils.head = null;
                     } finally {
                        lock.unlock();
                     }

                     return;
                  }

                  // A null result means no timeout has expired yet, so the loop waits again.
                  if (timeout != null) {
                     timeout.timedOut();
                  }
               }
            } catch (InterruptedException ignored) {
            }
         }
      default:
         android.os.Process.setThreadPriority(9);
         super.run();
      }
   }
}
