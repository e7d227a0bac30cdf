// Stand-in for a library part that is private in the served library: emoji2's loader of the emoji font
// (FontRequestEmojiCompatConfig's metadata loader), behind the library branch 10 of the merged class
// app.dispatch.TaskRunnable. No job of the app reaches it.
package fonts

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.emoji2.text.EmojiCompat

class FontMetadataLoader(context: Context, private val request: FontRequest) {
	val context: Context = context.applicationContext
	val lock = Any()
	var callback: EmojiCompat.MetadataRepoLoaderCallback? = null

	/** Fetches the font from its provider; a failed or empty fetch throws. */
	fun fetchFont(): FontsContractCompat.FontInfo {
		val result = try {
			FontsContractCompat.fetchFonts(context, null, request)
		} catch (e: PackageManager.NameNotFoundException) {
			throw RuntimeException("provider not found", e)
		}
		if (result.statusCode != FontsContractCompat.FontFamilyResult.STATUS_OK) {
			throw RuntimeException("fetchFonts failed (${result.statusCode})")
		}
		val fonts = result.fonts
		if (fonts == null || fonts.isEmpty()) throw RuntimeException("fetchFonts failed (empty result)")
		return fonts[0]
	}

	/** Drops the callback, so a finished load reports nothing more. */
	fun cleanUp() {
		synchronized(lock) { callback = null }
	}
}
