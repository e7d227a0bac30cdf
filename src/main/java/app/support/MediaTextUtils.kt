package app.support

import android.content.Context

/** The media screens' names for TextUtil's string rules. */
object MediaTextUtils {
	/** The string [resId] with its emoji shortcodes decoded (TextUtil.getEmojiString). */
	@JvmStatic
	fun getEmojiString(context: Context, resId: Int): String = with(TextUtil) { context.getEmojiString(resId) }

	/** [title] cleaned for comparison (TextUtil.normalizeTitle); [strict] also drops "ft", dots and dashes. */
	@JvmStatic
	fun normalizeTitle(title: String, strict: Boolean): String = TextUtil.normalizeTitle(title, strict)
}
