/*
 * Fills a Playlist with library tracks that have file names starting with a slash, are visible and
 * have none of the excluded download statuses. The tracks are filtered by the media type condition
 * and ordered by modification time.
 */
package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.support.MediaExtensions
import app.playlist4.Playlist

class LibraryTracksQuery(
    /** True to exclude tracks matching the media type condition; false to keep only those.  */
    private val negate: Boolean,
    /** Receives the matching tracks.  */
    private val playlist: Playlist,
) : suspend (SQLiteDatabase) -> Unit {
    override suspend fun invoke(db: SQLiteDatabase) {
        // The condition text from MediaExtensions.lazyMediaTypes is spliced in as it is, after
        // either "and" or "and not".
        val criteria = if (negate)
            "and not ${MediaExtensions.lazyMediaTypes.value}"
        else
            "and ${MediaExtensions.lazyMediaTypes.value}"

        val sortOrder = playlist.sortOrder
        // sort orders 1 and 2 add no ordering clause
        val orderExpression =
            when (sortOrder) {
                1,
                2 -> ""
                // Sort order 7 lists the oldest first. Any value other than 1, 2 or 7 lists the
                // newest first.
                7 -> "order by track.modified asc"
                else -> "order by track.modified desc"
            }

        // Columns that only apply to playlists get constant values, and favorite counts the
        // track's rows in the playlist with id 1.
        PlaylistStore.readTracksFromQuery(
            db, """
            select 
    track.id, file_name, artist, title, track.description, coverart_path, 
    duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, 
    0 as created_date, track.published, track.disk_number, track.artist_art, 
    track.album_art, 
    (select count(*) 
        from playlist_track pt2 
        where pt2.playlist_id = 1 and pt2.track_id = track.id
    ) as favorite, 
    tags, download_status, license, track.provider, provider_id, modified, lyrics 
from 
    track 
where 
                file_name like '/%' $criteria and visible = 1 and download_status != 1 
                and  download_status != 2  and download_status != 3 $orderExpression
        """.trimIndent(), playlist
        )
    }
}
