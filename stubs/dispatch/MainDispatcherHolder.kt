// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (kotlinx-coroutines' main dispatcher, read through its compiled accessor). Used by the song generator's steps.
package dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object MainDispatcherHolder {
	@JvmStatic
	val dispatcher: CoroutineDispatcher get() = Dispatchers.Main
}
