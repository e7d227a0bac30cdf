/*
 * Supplies frame timestamps to coroutines from the Android Choreographer: each withFrameNanos call
 * posts one frame callback and suspends until the next frame.
 */
package R

import android.view.Choreographer
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * [MonotonicFrameClock] implementation powered by [Choreographer].
 */
object FrameClock : MonotonicFrameClock {

    /**
     * Invokes choreographer setup from the main thread
     */
    @JvmField
    val choreographer: Choreographer = runBlocking(Dispatchers.Main.immediate) { Choreographer.getInstance() }

    override val key: CoroutineContext.Key<*>
        get() = ContextKey

    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = suspendCancellableCoroutine { co ->
        val cb = Choreographer.FrameCallback { frameTimeNanos -> co.resumeWith(runCatching { onFrame(frameTimeNanos) }) }
        // The callback resumes with onFrame's result or its thrown exception, and cancellation
        // removes the pending callback so onFrame is not run for a caller that stopped waiting.
        choreographer.postFrameCallback(cb)
        co.invokeOnCancellation { choreographer.removeFrameCallback(cb) }
    }
}
