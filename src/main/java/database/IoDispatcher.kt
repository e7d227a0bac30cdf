package database

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * The dispatcher that database and file work runs on; it hands its tasks to [Dispatchers.IO].
 */
object IoDispatcher : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        Dispatchers.IO.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) =
        Dispatchers.IO.dispatch(context, block)

    /** The dispatcher itself, under the names its callers use. */
    @JvmStatic val dispatcher: CoroutineDispatcher get() = this
    @JvmStatic val instance: CoroutineDispatcher get() = this
}
