package app.support

import android.content.Context

object MediaTextUtils {
	/** The string [resId]; this app's strings carry their emoji as plain characters. */
	@JvmStatic
	fun getEmojiString(context: Context, resId: Int): String = context.getString(resId)
}
