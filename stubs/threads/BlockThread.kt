// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (the thread that Kotlin's thread() helper makes: it runs a block). No job of the app reaches it.
package threads

import functions.Action

class BlockThread(private val block: Action) : Thread() {
	override fun run() = block()
}
