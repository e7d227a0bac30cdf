package generation

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import pelririx.AppHelpers

/** Run on the main thread: shows [value] (0 to 1) as the song generation's progress. */
class ProgressUpdateTask(private val value: Float, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		AppHelpers.viewModel?.progressFlow?.value = value
	}
}
