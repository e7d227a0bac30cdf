package app.support

import android.content.Context

/** The media screens' names for TextUtil's string rules. */
object MediaTextUtils {
	/** [title] without a trailing disc number (TextUtil.stripDiscSuffix). */
	@JvmStatic
	fun stripDiscSuffix(title: String): String = TextUtil.stripDiscSuffix(title)

	/** A raw file path as a file:// URI string; blank text, URLs and content URIs stay as they are (TextUtil.toFileUrl). */
	@JvmStatic
	fun toFileUrl(path: String): String = TextUtil.toFileUrl(path)

	/** [query] in double quotes, URL-encoded for a web search (an exact-phrase search). */
	@JvmStatic
	fun queryWithQuotes(query: String): String = java.net.URLEncoder.encode("\"" + query + "\"", "UTF-8")

	/** The string [resId] in [context]'s language. */
	@JvmStatic
	fun localizedString(context: Context, resId: Int): String = context.getString(resId)

	/** [url] with its page number one higher (TextUtil.nextPageUrl). */
	@JvmStatic
	fun nextPageUrl(url: String): String = TextUtil.nextPageUrl(url)

	/** [keyword] URL-encoded for a query (TextUtil.urlEncodeKeyword). */
	@JvmStatic
	fun urlEncodeKeyword(keyword: String): String = TextUtil.urlEncodeKeyword(keyword)

	/** The string [resId] with its emoji shortcodes decoded (TextUtil.getEmojiString). */
	@JvmStatic
	fun getEmojiString(context: Context, resId: Int): String = with(TextUtil) { context.getEmojiString(resId) }

	/** [name] without its file extension (TextUtil.stripExtension). */
	@JvmStatic
	fun stripExtension(name: String): String = with(TextUtil) { name.stripExtension() }

	/** The file name of [path] without its extension, as a track title ("/music/a.mp3" gives "a"). */
	@JvmStatic
	fun displayName(path: String): String = stripExtension(path.substringAfterLast('/'))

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
