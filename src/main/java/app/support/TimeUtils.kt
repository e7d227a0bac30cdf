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

	/** The current time in UTC as "yyyy-MM-dd HH:mm:ss" (the submit forms' mails). */
	@JvmStatic
	fun nowUtcString(): String = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
		.apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(java.util.Date())

	/** [date] as "yyyy-MM-dd" (the date form chart addresses take). */
	@JvmStatic
	fun formatDate(date: java.util.Date): String = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(date)

	/** [seconds] as "m:ss", or "h:mm:ss" from an hour up. */
	@JvmStatic
	fun formatSeconds(seconds: Int): String = DateUtils.formatElapsedTime(seconds.toLong())

	/**
	 * The time, in epoch milliseconds, that a relative text such as "3 weeks ago" or
	 * "Streamed 2 days ago" stands for; "today" and "yesterday" too. 0 when there is no such text.
	 */
	@JvmStatic
	fun parseTimeAgo(text: String): Long {
		val lower = text.trim().lowercase(java.util.Locale.US)
		val now = System.currentTimeMillis()
		if (lower.endsWith("today")) return now
		if (lower.endsWith("yesterday")) return now - DateUtils.DAY_IN_MILLIS
		val match = Regex("(\\d+)\\s+(second|minute|hour|day|week|month|year)s?\\s+ago").find(lower) ?: return 0L
		val unit = when (match.groupValues[2]) {
			"second" -> DateUtils.SECOND_IN_MILLIS
			"minute" -> DateUtils.MINUTE_IN_MILLIS
			"hour" -> DateUtils.HOUR_IN_MILLIS
			"day" -> DateUtils.DAY_IN_MILLIS
			"week" -> DateUtils.WEEK_IN_MILLIS
			"month" -> 30 * DateUtils.DAY_IN_MILLIS
			else -> DateUtils.YEAR_IN_MILLIS
		}
		return now - match.groupValues[1].toLong() * unit
	}
}
