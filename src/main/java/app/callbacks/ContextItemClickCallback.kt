package app.callbacks

import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.lyrics.LyricsLoadCoroutine
import com.at.lyrics.LyricsActivity
import kotlinx.coroutines.launch

/**
 * Runs after an item of the lyrics page's selection menu was tapped (WebViewWithContextClickListener).
 * Kind 12: the text that the relabelled copy item put on the clipboard becomes the lyrics of the
 * screen's track, which are saved (LyricsLoadCoroutine), and the screen returns to the player.
 */
class ContextItemClickCallback(private val activity: LyricsActivity, private val kind: Int) : () -> Unit {
	override fun invoke() {
		if (kind != 12) return
		val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
		val clip = clipboard.primaryClip
		val text = if (clip != null && clip.itemCount > 0) clip.getItemAt(0).coerceToText(activity).toString().trim() else ""
		// A tap that copied nothing (e.g. paste) leaves the track as it is.
		if (text.isBlank()) return
		val track = activity.settings
		track.lyrics = text
		activity.lifecycleScope.launch { LyricsLoadCoroutine(track, activity).loadLyrics() }
	}
}
