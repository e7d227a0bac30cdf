/*
 * Provides a companion helper that runs a loop on IoDispatcher to move bytes chunk by chunk
 * through a pooled buffer, reporting the running total to a callback. It also has a helper that
 * finds the cause wrapped inside nested cancellation exceptions.
 */
package app.stream

import dispatch.IoDispatcher
import io.ktor.utils.io.a
import io.ktor.utils.io.r_2
import io.ktor.utils.io.s_2
import io.ktor.utils.io.v_2
import okhttp3.internal.publicsuffix.a_2
import pool.BufferPools
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

@Suppress("EXPERIMENTAL_API_USAGE")
public abstract class ChannelBridge {
    public companion object {

        public val bufferPoolA: a_2 = a_2(7)
        public val bufferPoolB: a_2 = a_2(7)
        public val bufferPoolC: a_2 = a_2(7)
        public val bufferPoolD: a_2 = a_2(7)
        public val bufferPoolE: a_2 = a_2(7)

        public fun v_2.copyToChannel(
            context: CoroutineContext,
            limit: Long?,
            transformer: suspend (Long, Long) -> Unit
        ): s_2 =
            a(
                IoDispatcher.dispatcher,
                context,
                true
            ) {
                // The buffer is borrowed from the shared pool, and the finally block hands it back
                // even when the loop or the callback throws.
                val buffer: ByteArray = BufferPools.defaultPool.L()
                var totalBytesToRead = 0L
                // A null limit is passed to the transformer as -1. For example, chunks of 4096 and
                // then 100 bytes with no limit give transformer(4096, -1) and then
                // transformer(4196, -1).
                val limit = limit ?: -1L
                try {
                    val ct = this@copyToChannel as r_2
                    // Each pass adds the count returned by t to the running total before reporting
                    // it, so the transformer always receives a cumulative figure and never a
                    // per-chunk one.
                    while (!ct.n()) {
                        val bytesWrite = ct.t(buffer, 0, buffer.size)
                        app.pelririx.R(buffer, bytesWrite)
                        totalBytesToRead += bytesWrite
                        transformer(totalBytesToRead, limit)
                    }
                    val err = ct.m()
                    a.i(err)
                    /* we didn't write anything */
                    if (err == null && totalBytesToRead == 0L) transformer(totalBytesToRead, limit)
                } finally {
                    BufferPools.defaultPool.Z(buffer)
                }
            }.b

        /**
         * Unwraps nested [CancellationException]s. Returns the receiver itself when the chain
         * refers to itself or ends without a cause.
         */
        public fun Throwable.rootCause(): Throwable {
            var exception: Throwable? = this
            // For example, a CancellationException that wraps an IOException returns the
            // IOException. A cause of null ends the loop and the receiver is returned.
            while (exception is CancellationException) {
                if (exception == exception.cause) return this
                exception = exception.cause
            }
            return exception ?: this
        }
    }
}
