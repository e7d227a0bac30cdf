package app.util4

object AppUtils {
	/** A lazy value for one thread: computed on first use, without locking. */
	@JvmStatic
	fun <T> createUnsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
}
