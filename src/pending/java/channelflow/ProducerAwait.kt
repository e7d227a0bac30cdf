package channelflow

import hb.CancellableContinuation
import hb.ProducerKey
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Suspends until [producer] is closed, then runs [block]. [block] also runs when the wait fails,
 * but not when this is called outside the producer's context.
 */
suspend fun awaitClose2(
    producer: SongListUpdater,
    block: () -> Unit
) {
    // Identity check: the context must hold this very producer instance, not an equal one.
    if (coroutineContext[ProducerKey] !== producer) {
        throw IllegalStateException("awaitClose() can only be invoked from the producer context")
    }

    try {
        suspendCoroutineUninterceptedOrReturn<Unit> { uninterceptedContinuation ->
            val continuation = CancellableContinuation<Unit>(1, uninterceptedContinuation.intercepted())
            continuation.initCancellability()
            // The continuation is resumed once the producer is closed.
            (producer as ProducerScope<Any?>).invokeOnClose(CloseHandler(continuation))
            continuation.getResult()
        }
    } finally {
        // Runs on close, on cancellation, and on any exception thrown while waiting.
        block.invoke()
    }
}
