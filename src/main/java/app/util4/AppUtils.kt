package app.util4

object AppUtils {
	/**
	 * Asks an email app to send [text] under [subject] to the submissions address, with the file
	 * [attachment] (read access granted to the mail app); Uri.EMPTY attaches nothing.
	 */
	@JvmStatic
	fun shareViaEmail(activity: android.app.Activity, attachment: android.net.Uri, text: String, subject: String) {
		val send = android.content.Intent(android.content.Intent.ACTION_SEND)
			.setType(activity.contentResolver.getType(attachment) ?: "*/*")
			.putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf(app.support.AppConfig.submitMailAddress))
			.putExtra(android.content.Intent.EXTRA_SUBJECT, subject)
			.putExtra(android.content.Intent.EXTRA_TEXT, text)
		if (attachment != android.net.Uri.EMPTY) send.putExtra(android.content.Intent.EXTRA_STREAM, attachment).addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
		// Only mail apps are offered.
		send.selector = android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"))
		try {
			activity.startActivity(android.content.Intent.createChooser(send, subject))
		} catch (e: android.content.ActivityNotFoundException) {
			app.ui.DialogUtils.showToastIfAvailable(com.at.R.string.error)
		}
	}

	/** A lazy value for one thread: computed on first use, without locking. */
	@JvmStatic
	fun <T> createUnsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

	/** The three parts as one string. */
	@JvmStatic
	fun join(first: String, second: String, third: String): String = first + second + third


	/** Opens [genre]'s page, picked in the genre list [fragment]. */
	@JvmStatic
	fun openGenre(genre: app.support.GenreItem, fragment: app.ui.listeners.AppListFragment) {
		app.playback.SearchLauncher.openGenre(genre.genreId)
	}
}
