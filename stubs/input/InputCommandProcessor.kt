// Stand-in for a library part that is internal in the served library: Compose's text input service
// (TextInputServiceAndroid) with its queued commands, behind the library branch 14 of the merged class
// app.dispatch.TaskRunnable. No job of the app reaches it.
package input

interface InputCommandProcessor {
	var pendingProcessing: Runnable?
	val commands: CommandQueue
	val imeHolder: ImeHolder
}

/** The view, its lazily got InputMethodManager and the keyboard controller holder. */
interface ImeHolder {
	val view: Any
	val inputMethodManager: Any
	val keyboardController: Any
}

/** The queued commands (Compose's MutableVector, whose backing array is internal). */
interface CommandQueue {
	val size: Int
	val content: Array<Any?>
	fun clear()
}
