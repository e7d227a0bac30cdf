// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Guava AbstractFuture's private waiter and listener nodes and the future itself, as its atomic helper sees them).
// No job of the app reaches them.
package futures

class Waiter {
	@Volatile @JvmField var thread: Thread? = null
	@Volatile @JvmField var next: Waiter? = null
}

class Listener(@JvmField val task: Runnable?, @JvmField val executor: java.util.concurrent.Executor?) {
	@JvmField var next: Listener? = null
}

open class FutureBase {
	@Volatile @JvmField var value: Any? = null
	@Volatile @JvmField var listeners: Listener? = null
}
