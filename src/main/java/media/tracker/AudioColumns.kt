/*
 * Declares which MediaStore audio columns to query and turns each row of such a query into a
 * Track. loadTracks looks up every column index once, before the row loop, and then reads each row
 * against those indexes. A missing or null column falls back to an empty string or 0. A row whose
 * path is blank is dropped, so the result can have fewer entries than the cursor has rows.
 */
package media.tracker

import android.database.Cursor
import android.content.Context
import android.provider.MediaStore
import app.artist.Track
import app.support.TimeUtils

/** The MediaStore audio columns that the sync reads (AudioQueryLambda). */
object AudioColumns {
    /**
     * loadTracks finds columns by name, so their order here doesn't matter. A column left out of
     * the projection has index -1 and reads as its default.
     */
    @JvmField
    val PROJECTION = arrayOf(
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.ALBUM_ID,
        MediaStore.Audio.Media.DURATION,
        MediaStore.Audio.Media.DATE_MODIFIED
    )
}

/**
 * One local track per row of an [AudioColumns.PROJECTION] query, keyed by its file path; rows
 * without a path are skipped. The cursor is closed; a null cursor gives no tracks.
 */
fun Cursor?.loadTracks(context: Context): Collection<Track> {
    val tracks = ArrayList<Track>()
    // use closes the cursor even when reading throws. A null receiver skips the block, so an empty
    // list comes back.
    this?.use { cursor ->
        val data = cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
        val title = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)
        val artist = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)
        val album = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)
        val albumId = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)
        val duration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)
        val modified = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)
        while (cursor.moveToNext()) {
            // getColumnIndex gives -1 for an absent column, so the path becomes "" and the row is
            // skipped at the next line.
            val path = if (data < 0 || cursor.isNull(data)) "" else cursor.getString(data)
            if (path.isBlank()) continue
            val track = Track()
            track.urlId = path
            track.title = if (title < 0 || cursor.isNull(title)) "" else cursor.getString(title)
            track.artist = if (artist < 0 || cursor.isNull(artist)) "" else cursor.getString(artist)
            track.album = if (album < 0 || cursor.isNull(album)) "" else cursor.getString(album)
            track.albumId = if (albumId < 0 || cursor.isNull(albumId)) 0L else cursor.getLong(albumId)
            track.durationMs = if (duration < 0 || cursor.isNull(duration)) 0L else cursor.getLong(duration)
            // This must follow the line above, so that a missing duration is formatted from the 0
            // default.
            track.durationText = TimeUtils.formatDuration(track.durationMs)
            // DATE_MODIFIED is in seconds.
            track.modified = if (modified < 0 || cursor.isNull(modified)) 0L else cursor.getLong(modified) * 1000
            tracks.add(track)
        }
    }
    return tracks
}
