// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (kotlinx-coroutines' withContext, called through its compiled facade class). Used by the song generator's steps.
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

object Coroutines {
	suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
		kotlinx.coroutines.withContext(context, block)
}
