// Stand-in for a library's completion handler (internal to the served ads-adservices library's
// Deferred-to-future adapter), behind the library branch attachCompleter of the merged class
// app.util6.CallbackAdapter: when the Deferred ends, it completes the future's Completer the same
// way. No job of the app reaches it.
package app.callbacks

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlin.coroutines.cancellation.CancellationException

class CompletionRelay(
	@JvmField val kind: Int,
	@JvmField val completer: CallbackToFutureAdapter.Completer<Any?>,
	@JvmField val deferred: Deferred<*>,
) : (Throwable?) -> Unit {
	@OptIn(ExperimentalCoroutinesApi::class)
	override fun invoke(cause: Throwable?) {
		when (cause) {
			null -> completer.set(deferred.getCompleted())
			is CancellationException -> completer.setCancelled()
			else -> completer.setException(cause)
		}
	}
}
