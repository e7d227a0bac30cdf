package app.editor

import app.artist.Track
import app.database.ops.TrackSaveRunner
import app.tags.ui.CoverArtWriter
import com.at.tags.TagEditorActivity
import com.at.tags.TagLibWrapper
import kotlinx.coroutines.coroutineScope

/**
 * Saves the tag editor's [track]: its file gets the new tags (and the picked cover), then its
 * database row the new title, artist, album, genre, lyrics and cover. Runs off the main thread.
 */
class SaveTagsLambda(private val activity: TagEditorActivity, private val track: Track) {
	suspend operator fun invoke() {
		val path = track.urlId
		TagLibWrapper.updateTags(path, track.title, track.artist, track.album, track.genre, activity.year, track.lyrics)
		activity.coverFile?.let { cover ->
			if (CoverArtWriter.embedCoverArt(cover, path)) track.coverArt = cover.path
		}
		coroutineScope { TrackSaveRunner(activity, track)(this) }
	}
}
