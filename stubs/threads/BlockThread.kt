// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (the thread that Kotlin's thread() helper makes: it runs a block). No job of the app reaches it.
package threads

class BlockThread(private val block: () -> Unit) : Thread() {
	override fun run() = block()
}
