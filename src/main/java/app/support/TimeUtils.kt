package app.support

import java.util.Calendar

/** Date and time helpers. */
object TimeUtils {
    /** A calendar that callers set to a time to read its fields. */
    @JvmField
    val durationFormatter: Lazy<Calendar> = lazy(LazyThreadSafetyMode.NONE) { Calendar.getInstance() }
}
