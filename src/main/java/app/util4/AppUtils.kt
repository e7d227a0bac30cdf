package app.util4

object AppUtils {
	/** A lazy value for one thread: computed on first use, without locking. */
	@JvmStatic
	fun <T> createUnsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

	/** Opens [genre]'s page, picked in the genre list [fragment]. */
	@JvmStatic
	fun openGenre(genre: app.support.GenreItem, fragment: app.ui.listeners.AppListFragment) {
		app.playback.SearchLauncher.openGenre(genre.genreId)
	}
}
