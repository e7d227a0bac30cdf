package app.support

import android.text.format.DateUtils

object TimeUtils {
	/** The buffer that formatDuration writes into. */
	@JvmField
	val durationFormatter: Lazy<StringBuilder> = lazy { StringBuilder() }

	/** [ms] as "m:ss", or "h:mm:ss" from an hour up. */
	@JvmStatic
	@Synchronized
	fun formatDuration(ms: Long): String = DateUtils.formatElapsedTime(durationFormatter.value, ms / 1000)
}
