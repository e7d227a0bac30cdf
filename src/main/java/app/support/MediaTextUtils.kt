package app.support

import android.content.Context

object MediaTextUtils {
	/** The string [resId]; this app's strings carry their emoji as plain characters. */
	@JvmStatic
	fun getEmojiString(context: Context, resId: Int): String = context.getString(resId)

	/** [title] with its runs of blanks made one space; trimmed at both ends when [trim] is set. */
	@JvmStatic
	fun normalizeTitle(title: String, trim: Boolean): String {
		val single = title.replace("\\s+".toRegex(), " ")
		return if (trim) single.trim() else single
	}
}
