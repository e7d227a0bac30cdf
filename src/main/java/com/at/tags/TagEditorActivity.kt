package com.at.tags

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.artist.Track
import app.main.handlers.PlaybackQueue
import app.tags.ui.TagEditorLoadLambda
import app.tags.ui.closeAction
import app.ui.DialogUtils
import com.at.R
import kotlinx.coroutines.launch
import ui.BaseActivity
import java.io.File

/**
 * The tag editor: a track's title, artist, album, genre, year, lyrics and cover. Save writes them
 * into the audio file and the track's row (TagEditorLoadLambda -> SaveTagsLambda), then closes
 * with "tags updated" (TagEditorFinishLambda). The title may not be empty.
 */
class TagEditorActivity : BaseActivity() {
	/** The track being edited (the one handed over in [editTrack], else the playing one). */
	var track = Track()

	/** The year typed in; it goes into the file only (the track row has no year). */
	var year = ""

	/** The picked cover, copied into the app's files; null while none was picked. */
	var coverFile: File? = null

	private val pickCover = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) setCover(uri) }

	private fun field(id: Int) = findViewById<EditText>(id)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_tag_editor)
		track = editTrack ?: PlaybackQueue.currentTrack
		editTrack = null
		field(R.id.tag_title).setText(track.title)
		field(R.id.tag_artist).setText(track.artist)
		field(R.id.tag_album).setText(track.album)
		field(R.id.tag_genre).setText(track.genre)
		field(R.id.tag_year).setText(TagLibWrapper.readText(track.urlId, "TYER"))
		// Lyrics handed over (MusicUtils.openTagEditorWithLyrics) come first.
		field(R.id.tag_lyrics).setText(lyricsText.ifEmpty { track.lyrics })
		lyricsText = ""
		if (track.coverArt.startsWith("/") && File(track.coverArt).isFile) showCover(File(track.coverArt))
		findViewById<android.view.View>(R.id.tag_cover_button).setOnClickListener { pickCover.launch("image/*") }
		findViewById<android.view.View>(R.id.tag_save).setOnClickListener { save() }
		findViewById<android.view.View>(R.id.tag_cancel).setOnClickListener { closeAction() }
	}

	/** Copies the picked image into the app's files and shows it. */
	fun setCover(uri: Uri) {
		val dir = File(filesDir, "covers").apply { mkdirs() }
		val file = File(dir, "cover_" + (if (track.id != -1L) track.id else System.currentTimeMillis()) + ".jpg")
		val copied = try {
			contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } != null
		} catch (e: Exception) {
			false
		}
		if (!copied) {
			DialogUtils.showToast(this, R.string.failed, 0)
			return
		}
		coverFile = file
		showCover(file)
	}

	/** Shows the image in [file] as the cover (nothing for a file that isn't an image). */
	private fun showCover(file: File) {
		findViewById<ImageView>(R.id.tag_cover).setImageBitmap(BitmapFactory.decodeFile(file.path))
	}

	/** Checks the fields and saves them; an empty title is refused. */
	fun save() {
		val title = field(R.id.tag_title).text.toString().trim()
		if (title.isEmpty()) {
			field(R.id.tag_title).error = getString(R.string.track_title_empty)
			DialogUtils.showToast(this, R.string.track_title_empty, 0)
			return
		}
		track.title = title
		track.artist = field(R.id.tag_artist).text.toString().trim()
		track.album = field(R.id.tag_album).text.toString().trim()
		track.genre = field(R.id.tag_genre).text.toString().trim()
		track.lyrics = field(R.id.tag_lyrics).text.toString().trim()
		year = field(R.id.tag_year).text.toString().trim()
		lifecycleScope.launch { TagEditorLoadLambda(this@TagEditorActivity)() }
	}

	companion object {
		/** The lyrics to edit; set before the activity starts. */
		@JvmField
		var lyricsText: String = ""

		/** The track to edit; set before the activity starts (the playing track when null). */
		@JvmField
		var editTrack: Track? = null

		/** Opens the editor on [track]. */
		@JvmStatic
		fun open(context: Context, track: Track) {
			editTrack = track
			context.startActivity(Intent(context, TagEditorActivity::class.java))
		}
	}
}
