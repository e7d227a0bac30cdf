package app.support

import android.content.Context

/** The media screens' names for TextUtil's string rules. */
object MediaTextUtils {
	/** The string [resId] with its emoji shortcodes decoded (TextUtil.getEmojiString). */
	@JvmStatic
	fun getEmojiString(context: Context, resId: Int): String = with(TextUtil) { context.getEmojiString(resId) }

	/** [name] without its file extension (TextUtil.stripExtension). */
	@JvmStatic
	fun stripExtension(name: String): String = with(TextUtil) { name.stripExtension() }

	/** [text] with its emoji shortcodes decoded (TextUtil.decodeEmojis). */
	@JvmStatic
	fun decodeEmojis(text: String?): String = TextUtil.decodeEmojis(text)

	/** [title] cleaned for comparison (TextUtil.normalizeTitle); [strict] also drops "ft", dots and dashes. */
	@JvmStatic
	fun normalizeTitle(title: String, strict: Boolean): String = TextUtil.normalizeTitle(title, strict)

	/** The part of a track's urlId after its suffix separator (TextUtil.getIdSuffix). */
	@JvmStatic
	fun getIdSuffix(id: String): String = TextUtil.getIdSuffix(id)

	/** The first segment of a description (TextUtil.getFirstSegment). */
	@JvmStatic
	fun getFirstSegment(description: String): String = TextUtil.getFirstSegment(description)
}
