/*
 * Breaks an epoch time in milliseconds into GMT calendar fields and returns them as
 * DateTimeFields. A null input keeps the calendar's current time.
 */
package app.time

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object GmtTimestamps {
    val GMT: TimeZone = TimeZone.getTimeZone("GMT")

    fun fromMillis(millis: Long?): DateTimeFields {
        val calendar = Calendar.getInstance(GMT, Locale.ROOT)!!

        millis?.also {
            calendar.timeInMillis = it
        }

        // Both offsets are zero in GMT, so this is 0 and epochTimeInSeconds equals timeInMillis,
        // converted to seconds.
        val milliseconds = calendar.get(Calendar.ZONE_OFFSET) +
                calendar.get(Calendar.DST_OFFSET)
        val seconds = calendar.get(Calendar.SECOND)
        val minutes = calendar.get(Calendar.MINUTE)
        val hours = calendar.get(Calendar.HOUR_OF_DAY)
        // Calendar counts Sunday as 1; shifted so that Monday becomes 0
        val dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7

        return DateTimeFields(
            second = seconds,
            minute = minutes,
            hourOfDay = hours,
            dayOfWeek = dayOfWeek.let { WeekDay.values()[it] },
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH),
            dayOfYear = calendar.get(Calendar.DAY_OF_YEAR),
            month = calendar.get(Calendar.MONTH).let {
                Month.values()[it]
            },
            year = calendar.get(Calendar.YEAR),
            epochTimeInSeconds = (calendar.timeInMillis + milliseconds) / 1000
        )
    }
}
