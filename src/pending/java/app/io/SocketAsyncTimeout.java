/*
 * Timeout hook for a socket. When a timeout fires, timedOut closes the socket so that blocked I/O
 * on it ends, and newTimeoutException builds the SocketTimeoutException to report.
 */
package app.io;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class SocketAsyncTimeout extends StreamUtils {
   public final Socket socket;

   public SocketAsyncTimeout(Socket socket) {
      this.socket = socket;
   }

   @Override
   public final void timedOut() {
      Socket socket = this.socket;

      try {
         socket.close();
      } catch (AssertionError error) {
         // An AssertionError is logged only when isIgnorable accepts it; otherwise it propagates
         // out of timedOut.
         if (!TrackViewHolder.isIgnorable(error)) {
            throw error;
         }

         Logger logger = MeasurePolicy.logger;
         StringBuilder message = new StringBuilder("Failed to close timed out socket ");
         message.append(socket);
         logger.log(Level.WARNING, message.toString(), error);
      } catch (Exception exception) {
         Logger logger = MeasurePolicy.logger;
         StringBuilder message = new StringBuilder("Failed to close timed out socket ");
         message.append(socket);
         logger.log(Level.WARNING, message.toString(), exception);
      }

   }

   public final IOException newTimeoutException(IOException cause) {
      SocketTimeoutException timeoutException = new SocketTimeoutException("timeout");
      // With a null cause, the timeout exception carries no cause.
      if (cause != null) {
         timeoutException.initCause(cause);
      }

      return timeoutException;
   }
}
