package app.support

import java.util.Locale

/** The string with its first character in title case, as language names are shown. */
fun String.capitalizeFirst(): String = replaceFirstChar { it.titlecase(Locale.getDefault()) }
