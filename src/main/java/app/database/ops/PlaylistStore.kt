/*
 * Stores playlists, tracks and the playlist_track rows that link them in SQLite, and reads them
 * back into Playlist and Track objects. Most functions take an open SQLiteDatabase and run SQL
 * directly. The suspend functions near the end hand query or write blocks to IoDispatcher through
 * DatabaseReadCoroutine, ContextBlock or CacheWriteBlock. A track needs a row id before it can be
 * linked: insertTracks fills Track.id, and appendTracks, replacePlaylistTracks and
 * addTracksToPlaylist skip any id still at -1. The object keeps mutable ids for special playlist
 * types and for the last played track, shared by every caller, where -1 means not known yet.
 */
package app.database.ops

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.at.R
import app.artist.Track
import app.main.handlers.CrashReporter
import app.playlist4.Playlist
import app.support.TextUtil
import app.ui.DialogUtils
import com.at.components.options.Options
import database.CacheWriteBlock
import database.ContextBlock
import database.DatabaseReadCoroutine
import database.IoDispatcher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

object PlaylistStore {

    /**
     * Id of the track last counted by recordTrackPlay. A call with the same id as the previous
     * call is ignored, so two back-to-back plays of one track count once.
     */
    var lastPlayedTrackId = -1L
    /**
     * Cached ids for playlist types 16, 15, 14 and 17, in that order, filled by
     * getPlaylistIdForType, where -1 means not looked up yet. loadDefaultPlaylist and
     * recordTrackPlay read the type-16 and type-14 values, but when these are unset they fall back
     * to findPlaylistIdByType without storing what it returns.
     */
    var defaultPlaylistId = -1L
    var likedPlaylistId = -1L
    var historyPlaylistId = -1L
    var downloadsPlaylistId = -1L

    /**
     * Adds a playlist_track row for each stored track, then stamps the playlist's modified_date
     * with the current epoch milliseconds. Tracks whose id is -1 are skipped. No check for an
     * existing link is made here.
     */
    fun appendTracks(db: SQLiteDatabase, tracks: ArrayList<Track>, playlistId: Long) {
        // The loop walks a copy, so the caller's list can change meanwhile without breaking the
        // iteration.
        val copy = ArrayList(tracks)
        for (track in copy) {
            if (track.id != -1L) {
                val cv = ContentValues()
                cv.put("track_id", track.id)
                cv.put("playlist_id", playlistId)
                db.insert("playlist_track", null, cv)
            }
        }
        // This writes a millisecond number into modified_date. updateTrackCount and
        // updateTrackCountAndCover write CURRENT_TIMESTAMP into the same column.
        val now = System.currentTimeMillis()
        db.execSQL("update playlist set modified_date = " + now + " where id = " + playlistId)
    }

    /**
     * Writes every playlist field to the playlist table. An id of -1 or 0 marks a new playlist,
     * and any other id updates the row with that id. For a new playlist, normalizePositions first
     * shifts existing rows down, then the row is inserted at position 0. The generated row id and
     * the position are written back into the object, so a later call with the same object updates
     * the row instead of inserting again. SQLiteDatabase.insert returns -1 on failure, and that
     * value is then stored as the id.
     */
    fun savePlaylist(db: SQLiteDatabase, playlist: Playlist) {
        val cv = ContentValues()
        cv.put("name", playlist.title)
        cv.put("modified_date", System.currentTimeMillis())
        cv.put("cover_art", playlist.coverArt)
        cv.put("youtube_id", playlist.providerId)
        cv.put("track_count", playlist.trackCount)
        cv.put("type", playlist.type)
        cv.put("type_filter", playlist.typeFilter)
        // Single quotes in the channel id are stored URL-encoded
        val channelId = playlist.channelId
        // For example, a channel id of ab'c is stored as ab%27c. readPlaylist reads channel_id as
        // stored and does not turn it back.
        cv.put("channel_id", if (channelId.contains("'", false)) channelId.replace(Regex("'"), "%27") else channelId)
        cv.put("continuation", playlist.continuation)
        cv.put("page", playlist.page)
        cv.put("sort_order", playlist.sortOrder)
        cv.put("keyword", playlist.keyword)
        cv.put("description", playlist.description)
        cv.put("retention_ms", playlist.retentionMs)
        cv.put("provider", playlist.provider)
        // The update path keeps the position carried by the object, so reordering means changing
        // playlist.position before saving.
        if (playlist.id != -1L && playlist.id != 0L) {
            cv.put("position", playlist.position)
            db.update("playlist", cv, "id=?", arrayOf(playlist.id.toString()))
        } else {
            // With existing positions 0, 1 and 2 this leaves them at 1, 2 and 3, freeing position
            // 0 for the new row.
            normalizePositions(db)
            cv.put("created_date", System.currentTimeMillis())
            cv.put("position", 0)
            playlist.position = 0
            val id = db.insert("playlist", null, cv)
            playlist.id = id
        }
    }

    /**
     * Inserts a new empty playlist of type 0 at position 0, after normalizePositions shifts the
     * others down. name and coverArt are passed through TextUtil.escapeSingleQuotes before being
     * placed inside quoted SQL literals. modified_date gets CURRENT_TIMESTAMP. The new id is not
     * returned, so a caller that needs it must look it up, for example through
     * recalculateTrackCount's sqlite_sequence approach.
     */
    fun createPlaylist(db: SQLiteDatabase, name: String, coverArt: String = "") {
        normalizePositions(db)
        db.execSQL(
            (" \n            insert into playlist (\n                name, type, track_count, modified_date, position, cover_art, track_count\n            )\n                values (\n                    \u0027" + TextUtil.escapeSingleQuotes(name) + "\u0027, \n                    0, \n                    0, \n                    CURRENT_TIMESTAMP, \n                    0, \n                    \u0027" + TextUtil.escapeSingleQuotes(coverArt) + "\u0027,\n                    " + 0 + "\n                )            \n        ").trimIndent()
        )
    }

    /**
     * Loads the playlist's tracks and, for each one, removes its link to this playlist. The track
     * row itself is deleted when this was its only link and its file_name does not start with '/'.
     * The playlist row is not deleted here.
     */
    fun deletePlaylist(context: Context, db: SQLiteDatabase, playlistId: Long) {
        val playlist = Playlist()
        playlist.id = playlistId
        loadPlaylistTracks(context, db, playlist)
        // removeTrackIfOrphan only touches the database, not playlist.tracks, so the loop sees the
        // whole list loaded above.
        val it = playlist.tracks.iterator()
        while (it.hasNext()) {
            val track = it.next()
            removeTrackIfOrphan(db, track.id, playlistId)
        }
    }

    /**
     * For a playlist that has tracks, stores new tracks through insertTracks, which reuses the id
     * of any track whose file_name already exists. When appendToPlaylist is true, it then links
     * all of them to playlist.id and updates modified_date. Nothing happens when the playlist has
     * no tracks.
     */
    fun savePlaylistTracks(context: Context, db: SQLiteDatabase, playlist: Playlist, appendToPlaylist: Boolean) {
        if (playlist.hasTracks()) {
            insertTracks(db, playlist.tracks, true)
            if (appendToPlaylist) {
                appendTracks(db, playlist.tracks, playlist.id)
            }
        }
    }

    /**
     * Sets the stored count to the given value rather than counting rows. A playlistId of -1 is
     * the unknown-id marker and is skipped.
     */
    fun updateTrackCount(db: SQLiteDatabase, playlistId: Long, trackCount: Int) {
        if (playlistId != -1L) {
            db.execSQL("update playlist set track_count = $trackCount, modified_date = CURRENT_TIMESTAMP where id = $playlistId")
        }
    }

    /**
     * Builds one UPDATE that sets track_count, a quoted and escaped cover_art, and modified_date
     * for the row with this id. Unlike updateTrackCount, there is no -1 guard.
     */
    fun updateTrackCountAndCover(db: SQLiteDatabase, playlistId: Long, trackCount: Int, coverArt: String) {
        val sb = StringBuilder()
        sb.append("update playlist set track_count = ")
        sb.append(trackCount)
        sb.append(", ")
        sb.append("cover_art")
        sb.append(" = ")
        sb.append('\'')
        sb.append(TextUtil.escapeSingleQuotes(coverArt))
        sb.append('\'')
        sb.append(", ")
        sb.append("modified_date")
        sb.append(" = ")
        sb.append("CURRENT_TIMESTAMP")
        sb.append(" where ")
        sb.append("id")
        sb.append(" = ")
        sb.append(playlistId)
        db.execSQL(sb.toString())
    }

    /**
     * Removes all links of the playlist, relinks the given tracks in list order, and then updates
     * the stored count and cover. The cover comes from the first track when hasUrl() is true for
     * it. A blank cover runs only updateTrackCount, so the old cover_art stays. track_count is
     * tracks.size, which includes skipped tracks: three tracks where the second has id -1 give two
     * links but a track_count of 3.
     */
    fun replacePlaylistTracks(db: SQLiteDatabase, playlistId: Long, list: List<Track>) {
        val coverArt: String
        val tracks = ArrayList(list)
        // Links are reinserted after this delete, so their new playlist_track ids follow list
        // order. queryPlaylistTracks relies on those ids for its desc ordering.
        db.execSQL("delete from playlist_track where playlist_id=$playlistId")
        if (tracks.isEmpty()) {
            coverArt = ""
        } else {
            for (track in tracks) {
                if (track.id != -1L) {
                    val cv = ContentValues()
                    cv.put("track_id", track.id)
                    cv.put("playlist_id", playlistId)
                    db.insert("playlist_track", null, cv)
                }
            }
            val list2 = tracks
            coverArt = if (list2[0].hasUrl()) list2[0].coverArt else ""
        }
        if (!coverArt.isBlank()) {
            updateTrackCountAndCover(db, playlistId, tracks.size, coverArt)
        } else {
            updateTrackCount(db, playlistId, tracks.size)
        }
    }

    /**
     * Inserts tracks into the track table through one compiled statement reused for every row, and
     * writes each new row id into Track.id. With checkExisting, each track is first looked up by
     * file_name = urlId; if found, it takes that id and is not inserted again. A track whose id is
     * already set is never inserted. Any exception stops the loop and goes to CrashReporter, so
     * the failing track and all later ones keep id -1.
     */
    fun insertTracks(db: SQLiteDatabase, list: Collection<Track>, checkExisting: Boolean) {
        if (!list.isEmpty()) {
            try {
                val stmt = db.compileStatement("insert into track (\n    file_name, \n    name, \n    sort_path, \n    modified,    \n    artist, \n    title, \n    listened, \n    coverart_path, \n    published,    \n    duration_text, \n    artist_art_web, \n    description, \n    scanned,    \n    provider, \n    license, \n    provider_id, \n    album_art_web, \n    album,    \n    download_status, \n    playcnt,\n    lyrics,\n    album_art,\n    artist_art,\n    genre\n) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
                stmt.use { for (track in list) {
                    if (checkExisting) {
                        // This runs one lookup query per track, and use closes the cursor before
                        // the insert step.
                        db.rawQuery("select id from track where file_name = '" + TextUtil.escapeSingleQuotes(track.urlId) + "'", null).use { cursor ->
                            if (cursor.moveToFirst()) {
                                track.id = cursor.getLong(0)
                            }
                        }
                    }
                    if (track.id == -1L) {
                        stmt.bindString(1, track.urlId)
                        stmt.bindString(2, track.title)
                        // sort_path is always bound as an empty string.
                        stmt.bindString(3, "")
                        stmt.bindLong(4, track.modified)
                        stmt.bindString(5, track.artist)
                        stmt.bindString(6, track.title)
                        stmt.bindLong(7, track.providerViews)
                        stmt.bindString(8, track.coverArt)
                        stmt.bindLong(9, track.published)
                        stmt.bindString(10, track.durationText)
                        val isYoutube = track.isYoutube()
                        // artist_art_web is left empty for tracks where isYoutube() is true.
                        stmt.bindString(11, if (isYoutube) "" else track.artistArtWeb)
                        stmt.bindString(12, track.description)
                        // scanned is always 1 for rows written here.
                        stmt.bindLong(13, 1L)
                        stmt.bindLong(14, track.provider.toLong())
                        stmt.bindString(15, track.license)
                        stmt.bindString(16, track.providerId)
                        // coverArt is bound to four columns (8, 17, 22 and 23), so
                        // readTracksFromQuery finds it whether it reads coverart_path or album_art
                        // for the track's provider.
                        stmt.bindString(17, track.coverArt)
                        stmt.bindString(18, track.album)
                        stmt.bindLong(19, track.downloadStatus.toLong())
                        stmt.bindLong(20, track.playCount.toLong())
                        stmt.bindString(21, track.lyrics)
                        stmt.bindString(22, track.coverArt)
                        stmt.bindString(23, track.coverArt)
                        stmt.bindString(24, track.genre)
                        // executeInsert returns the new rowid, or -1 on failure. A -1 makes the
                        // track look unsaved to later calls, and the link functions then skip it.
                        track.id = stmt.executeInsert()
                    }
                } }
            } catch (e: Exception) {
                CrashReporter.recordException(e)
            }
        }
    }

    /**
     * Gives track the id of the stored row with the same file_name, or inserts the track when no
     * such row exists. The finally block closes the cursor even when rawQuery or moveToFirst
     * throws. The insert path calls insertTracks with checkExisting, which looks the file_name up
     * once more before inserting.
     */
    fun insertOrFindTrack(db: SQLiteDatabase, track: Track) {
        val table = "track"
        var idx: Long = -1
        var rawQuery: Cursor? = null
        try {
            val sb: StringBuilder = StringBuilder(30).append("select id from ")
            sb.append(table)
            sb.append(" where file_name = '")
            sb.append(TextUtil.escapeSingleQuotes(track.urlId))
            sb.append('\'')
            rawQuery = db.rawQuery(sb.toString(), null)
            if (rawQuery != null && rawQuery.moveToFirst()) {
                idx = rawQuery.getInt(0).toLong()
            }
        } finally {
            if (rawQuery != null && !rawQuery.isClosed) {
                rawQuery.close()
            }
        }
        if (idx == -1L) {
            insertTracks(db, arrayListOf(track), true)
        } else {
            track.id = idx
        }
    }

    /**
     * Links already stored track ids to a playlist, skipping -1 entries. Unlike appendTracks, it
     * updates neither modified_date nor track_count.
     */
    fun addTracksToPlaylist(db: SQLiteDatabase, playlistId: Long, trackIds: LongArray) {
        for (trackId in trackIds) {
            if (trackId != -1L) {
                val cv = ContentValues()
                cv.put("track_id", trackId)
                cv.put("playlist_id", playlistId)
                db.insert("playlist_track", null, cv)
            }
        }
    }

    /**
     * Removes every link between this track and this playlist. track_count is left unchanged.
     */
    fun removeTrackFromPlaylist(db: SQLiteDatabase, trackId: Long, playlistId: Long) {
        db.execSQL("delete from playlist_track where playlist_id=$playlistId and track_id=$trackId")
    }

    /**
     * The inner query counts the links of trackId that join to an existing playlist row. The track
     * row is deleted only when that count is exactly 1 and file_name does not start with '/'. The
     * outer select from the grouped subquery turns that result into an id list for IN. The order
     * matters: the count is taken while the link to playlistId still exists, so a track linked
     * only here counts 1. If the link were removed first, the count would be 0 and the track row
     * would never be deleted.
     */
    fun removeTrackIfOrphan(db: SQLiteDatabase, trackId: Long, playlistId: Long) {
        db.execSQL("delete from track where id in (select id from (select t.id, count(*) as total from track t inner join playlist_track pt on t.id = pt.track_id inner join playlist p on p.id = pt.playlist_id where t.id = $trackId and t.file_name not like '/%' group by t.id having total = 1))")
        removeTrackFromPlaylist(db, trackId, playlistId)
    }

    /**
     * Uses the cached defaultPlaylistId, or else the newest playlist of type 16, and does not
     * cache the looked-up value. When no such playlist exists, playlist.id becomes -1.
     */
    fun loadDefaultPlaylist(context: Context, db: SQLiteDatabase, playlist: Playlist) {
        var id = defaultPlaylistId
        if (id == -1L) {
            id = findPlaylistIdByType(db, 16)
        }
        playlist.id = id
        queryPlaylistTracks(context, db, playlist, "asc")
    }

    fun loadPlaylistTracks(context: Context, db: SQLiteDatabase, playlist: Playlist) {
        queryPlaylistTracks(context, db, playlist, "asc")
    }

    /**
     * Appends the playlist's tracks to playlist.tracks without clearing it, joining playlist,
     * playlist_track and track on playlist.id. Only "desc" adds an ORDER BY, giving newest link
     * first by pt1.id. Any other value, "asc" included, adds none, so row order is left to SQLite.
     * The favorite column counts the track's links to playlist id 1. An OutOfMemoryError while
     * reading is caught and shown as a toast built from two string resources, and the tracks read
     * before it stay in the list.
     */
    fun queryPlaylistTracks(context: Context, db: SQLiteDatabase, playlist: Playlist, order: String) {
        val idClause = ("\n            select \n                track.id, file_name, artist, title, track.description, coverart_path, duration_text, \n                listened, playcnt, pt1.position, pt1.bookmark_position, \n                pt1.bookmark_playlist_id, pt1.created_date, track.published, track.disk_number, \n                track.artist_art, track.album_art, tags, download_status, license, track.provider, \n                provider_id, modified, lyrics,\n                (\n                    select count(*) from playlist_track pt2 \n                    where pt2.playlist_id = 1 and pt2.track_id = track.id\n                ) as favorite                 \n            from \n                playlist \n                    inner join playlist_track pt1 on playlist.id = pt1.playlist_id\n                    inner join track on track.id = pt1.track_id\n            where \n                pt1.playlist_id = ${playlist.id}${if (order == "desc") " order by pt1.id desc" else ""}\n        ").trimIndent()
        try {
            readTracksFromQuery(db, idClause, playlist)
        } catch (e: OutOfMemoryError) {
            val sb: StringBuilder = StringBuilder(64).append(context.getString(R.string.out_of_memory_error))
            sb.append(" ")
            sb.append(context.getString(R.string.try_movie_search_advanced_search))
            DialogUtils.postToastMessage(context, sb.toString())
            CrashReporter.recordException(e)
        }
    }

    /**
     * Makes room at position 0 by adding 1 to every playlist's position. When any position is
     * negative, positions are first rewritten as 0, 1, 2 and so on, in the order readPlaylists
     * returns. That order drops other types and empty playlists of types 14, 15 and 17, and puts
     * types 15, 14, 16 and 17 first. Dropped rows keep their old value before the shared +1.
     * Example: stored positions -1 and 3 are renumbered to 0 and 1, and then become 1 and 2.
     */
    fun normalizePositions(db: SQLiteDatabase) {
        db.rawQuery("select count(*) from playlist where position \u003c 0", null).use { cursor ->
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                val arrayList = ArrayList<Playlist>()
                readPlaylists(arrayList, db)
                var i = 0
                for (next in arrayList) {
                    val sb = StringBuilder()
                    sb.append("update playlist set position = ")
                    sb.append(i)
                    sb.append(" where ")
                    sb.append("id")
                    sb.append(" = ")
                    sb.append(next.id)
                    db.execSQL(sb.toString())
                    i++
                }
            }
        }
        db.execSQL("update playlist set position = position + 1")
    }

    /**
     * Adds one to the stored count without counting rows. A playlistId of -1 is skipped.
     */
    fun incrementTrackCount(db: SQLiteDatabase, playlistId: Long) {
        if (playlistId != -1L) {
            db.execSQL("update playlist set track_count = track_count + 1 where id = $playlistId")
        }
    }

    /**
     * Recounts one playlist from its links whose track row still exists, so links to deleted
     * tracks are not counted.
     */
    fun refreshTrackCount(db: SQLiteDatabase, playlistId: Long) {
        db.execSQL("update playlist set track_count = (select count(*) from track inner join playlist_track on track.id = playlist_track.track_id where playlist_track.playlist_id = $playlistId ) where id = $playlistId")
    }

    /**
     * Recounts only the playlist whose id equals the sqlite_sequence value for playlist. That
     * value is the largest id AUTOINCREMENT has handed out, so right after createPlaylist it is
     * the playlist just made.
     */
    fun recalculateTrackCount(db: SQLiteDatabase) {
        db.execSQL("\n            update playlist\n            set track_count = (\n                select count(*) from track\n                    inner join playlist_track on track.id = playlist_track.track_id\n                        where playlist_track.playlist_id =\n                            (select seq from sqlite_sequence where name = \u0027playlist\u0027)\n            )\n            where id = (select seq from sqlite_sequence where name = \u0027playlist\u0027)\n        ".trimIndent())
    }

    /**
     * Counts one play. It increments playcnt on the track and links the track to the type-14
     * playlist, using historyPlaylistId or else a lookup that is not cached. When
     * Options.sleepTimeAdditional equals 326907429, the track's existing link is removed first and
     * the count is recomputed afterwards, so the track is linked once. Otherwise, track_count is
     * incremented and another link row is added.
     */
    fun recordTrackPlay(context: Context, db: SQLiteDatabase, trackId: Long) {
        if (lastPlayedTrackId != trackId) {
            // This is stored before any -1 check, so an id of -1 also becomes the last played id.
            lastPlayedTrackId = trackId
            db.execSQL("update track set playcnt = playcnt + 1  where track.id = $trackId")
            var historyId: Long
            if (historyPlaylistId == -1L) {
                historyId = findPlaylistIdByType(db, 14)
            } else {
                historyId = historyPlaylistId
            }
            if (Options.sleepTimeAdditional == 326907429) {
                removeTrackFromPlaylist(db, trackId, historyId)
            } else if (trackId != -1L) {
                incrementTrackCount(db, historyId)
            }
            if (trackId != -1L) {
                val cv = ContentValues()
                cv.put("track_id", trackId)
                cv.put("playlist_id", historyId)
                db.insert("playlist_track", null, cv)
            }
            if (Options.sleepTimeAdditional == 326907429) {
                refreshTrackCount(db, historyId)
            }
        }
    }

    /**
     * Appends playlists of types 0, 14, 15, 16, 17 and 18 to list in position order, dropping
     * types 14, 15 and 17 when their track_count is 0. Then the first playlist of each of types
     * 15, 14, 16 and 17 is moved to the front. Inserting at index 0 in reverse order gives 15, 14,
     * 16, 17, followed by the rest in position order. Errors go to CrashReporter.
     */
    fun readPlaylists(list: ArrayList<Playlist>, db: SQLiteDatabase) {
        try {
            db.query("playlist", playlistColumns(), "(type=0 or type=15 or type=14 or type=16 or type=17 or type=18)", null, null, null, "position").use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val next = Playlist()
                        readPlaylist(cursor, next)
                        if (!(next.type == 17 || next.type == 14 || next.type == 15) || next.trackCount != 0) {
                            list.add(next)
                        }
                    } while (cursor.moveToNext())
                }
            }
            // The reordering has its own try, so a failure here keeps the playlists already read
            // in list.
            try {
                val likedIn = list.firstOrNull { it.type == 15 }
                val historyIn = list.firstOrNull { it.type == 14 }
                val defaultIn = list.firstOrNull { it.type == 16 }
                val downloadsIn = list.firstOrNull { it.type == 17 }
                list.removeAll(arrayOf(likedIn, historyIn, defaultIn, downloadsIn).toList().filterNotNull())
                if (downloadsIn != null) list.add(0, downloadsIn)
                if (defaultIn != null) list.add(0, defaultIn)
                if (historyIn != null) list.add(0, historyIn)
                if (likedIn != null) list.add(0, likedIn)
            } catch (e: Exception) {
                CrashReporter.recordException(e)
            }
        } catch (e: Exception) {
            CrashReporter.recordException(e)
        }
    }

    /**
     * This column order must match the fixed indexes used by readPlaylist, from 0 for id through
     * 13 for provider.
     */
    fun playlistColumns(): Array<out String> {
        return arrayOf("id", "youtube_id", "name", "cover_art", "track_count", "position", "continuation", "type", "page", "sort_order", "keyword", "channel_id", "retention_ms", "provider")
    }

    /**
     * Reads by fixed column index, so it only works on cursors built with playlistColumns().
     * description, created_date and modified_date, which savePlaylist writes, are not read back.
     */
    fun readPlaylist(cursor: Cursor, playlist: Playlist) {
        playlist.id = cursor.getLong(0)
        playlist.providerId = cursor.getString(1)
        playlist.title = cursor.getString(2)
        playlist.coverArt = cursor.getString(3)
        playlist.trackCount = cursor.getInt(4)
        playlist.position = cursor.getInt(5)
        playlist.continuation = cursor.getString(6)
        playlist.type = cursor.getInt(7)
        playlist.page = cursor.getInt(8)
        playlist.sortOrder = cursor.getInt(9)
        playlist.keyword = cursor.getString(10)
        playlist.channelId = cursor.getString(11)
        playlist.retentionMs = cursor.getLong(12)
        playlist.provider = cursor.getInt(13)
    }

    /**
     * Turns each row of query into a Track appended to playlist.tracks, finding columns by name so
     * any query with these column names works. SQL NULL becomes an empty string or 0 for most
     * fields, -1 for id and the two bookmark fields, and the current time for published.
     * Exceptions go to CrashReporter and keep the tracks read so far. An OutOfMemoryError is not
     * an Exception, so it reaches the caller.
     */
    fun readTracksFromQuery(db: SQLiteDatabase, query: String, playlist: Playlist) {
        var fileName: String
        var artist: String
        var artistArt: String?
        var coverArtPath: String?
        var albumArt: String
        try {
            db.rawQuery(query, null).use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val track = Track()
                        val columnIndex = cursor.getColumnIndex("id")
                        track.id = if (cursor.isNull(columnIndex)) -1L else cursor.getLong(columnIndex)
                        val columnIndex2 = cursor.getColumnIndex("file_name")
                        if (cursor.isNull(columnIndex2)) {
                            fileName = ""
                        } else {
                            fileName = cursor.getString(columnIndex2)
                        }
                        track.urlId = fileName
                        val columnIndex3 = cursor.getColumnIndex("artist")
                        if (cursor.isNull(columnIndex3)) {
                            artist = ""
                        } else {
                            artist = cursor.getString(columnIndex3)
                        }
                        track.artist = artist
                        val columnIndex4 = cursor.getColumnIndex("title")
                        track.title = if (cursor.isNull(columnIndex4)) "" else cursor.getString(columnIndex4)
                        val columnIndex5 = cursor.getColumnIndex("description")
                        track.description = if (cursor.isNull(columnIndex5)) "" else cursor.getString(columnIndex5)
                        val columnIndex6 = cursor.getColumnIndex("published")
                        track.published = if (cursor.isNull(columnIndex6)) System.currentTimeMillis() else cursor.getLong(columnIndex6)
                        // ytPlayListId is always cleared for tracks read from the database.
                        track.ytPlayListId = ""
                        val columnIndex7 = cursor.getColumnIndex("duration_text")
                        track.durationText = if (cursor.isNull(columnIndex7)) "" else cursor.getString(columnIndex7)
                        val columnIndex8 = cursor.getColumnIndex("bookmark_position")
                        track.bookmarkPositionMs = if (cursor.isNull(columnIndex8)) -1L else cursor.getLong(columnIndex8)
                        val columnIndex9 = cursor.getColumnIndex("bookmark_playlist_id")
                        track.bookmarkPlaylistId = if (cursor.isNull(columnIndex9)) -1L else cursor.getLong(columnIndex9)
                        val columnIndex10 = cursor.getColumnIndex("listened")
                        track.providerViews = if (cursor.isNull(columnIndex10)) 0L else cursor.getLong(columnIndex10)
                        val columnIndex11 = cursor.getColumnIndex("playcnt")
                        track.playCount = if (cursor.isNull(columnIndex11)) 0L else cursor.getLong(columnIndex11)
                        val columnIndex12 = cursor.getColumnIndex("favorite")
                        track.favorite = (if (cursor.isNull(columnIndex12)) 0 else cursor.getInt(columnIndex12)).toByte()
                        val columnIndex13 = cursor.getColumnIndex("tags")
                        track.tags = if (cursor.isNull(columnIndex13)) "" else cursor.getString(columnIndex13)
                        val columnIndex14 = cursor.getColumnIndex("download_status")
                        track.downloadStatus = (if (cursor.isNull(columnIndex14)) 0 else cursor.getInt(columnIndex14)).toByte()
                        val columnIndex15 = cursor.getColumnIndex("license")
                        track.license = if (cursor.isNull(columnIndex15)) "" else cursor.getString(columnIndex15)
                        val columnIndex16 = cursor.getColumnIndex("provider")
                        track.provider = if (cursor.isNull(columnIndex16)) 0 else cursor.getInt(columnIndex16)
                        val columnIndex17 = cursor.getColumnIndex("provider_id")
                        track.providerId = if (cursor.isNull(columnIndex17)) "" else cursor.getString(columnIndex17)
                        val columnIndex18 = cursor.getColumnIndex("modified")
                        track.modified = if (cursor.isNull(columnIndex18)) 0L else cursor.getLong(columnIndex18)
                        val columnIndex19 = cursor.getColumnIndex("lyrics")
                        track.lyrics = if (cursor.isNull(columnIndex19)) "" else cursor.getString(columnIndex19)
                        val columnIndex20 = cursor.getColumnIndex("artist_art")
                        track.artistArtWeb = if (cursor.isNull(columnIndex20)) "" else cursor.getString(columnIndex20)
                        // The cover source depends on these checks. Local tracks and the listed
                        // providers take coverart_path. All others take TextUtil.chooseArtwork of
                        // album_art and artist_art, with NULL read as an empty string.
                        val isLocal = !track.isNotLocal()
                        val isType4 = track.isType30or40()
                        if (isLocal || isType4 || track.isPodcast() || track.isJamendo() || track.isProvider216() || track.isProvider217() || track.provider == 202 || track.isProvider218()) {
                            val columnIndex21 = cursor.getColumnIndex("coverart_path")
                            if (cursor.isNull(columnIndex21)) {
                                coverArtPath = null
                            } else {
                                coverArtPath = cursor.getString(columnIndex21)
                            }
                            if (coverArtPath == null) {
                                albumArt = ""
                            } else {
                                albumArt = coverArtPath
                            }
                            track.coverArt = albumArt
                        } else {
                            val columnIndex22 = cursor.getColumnIndex("album_art")
                            if (cursor.isNull(columnIndex22)) {
                                albumArt = ""
                            } else {
                                albumArt = cursor.getString(columnIndex22)
                            }
                            val columnIndex23 = cursor.getColumnIndex("artist_art")
                            if (cursor.isNull(columnIndex23)) {
                                artistArt = null
                            } else {
                                artistArt = cursor.getString(columnIndex23)
                            }
                            if (artistArt == null) {
                                artistArt = ""
                            }
                            track.coverArt = TextUtil.chooseArtwork(albumArt, artistArt)
                        }
                        playlist.tracks.add(track)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e2: Exception) {
            CrashReporter.recordException(e2)
        }
    }

    /**
     * Returns the highest id among playlists of the given type, or -1 when none exists. The safe
     * call skips reading when rawQuery gives a null cursor.
     */
    fun findPlaylistIdByType(db: SQLiteDatabase, type: Int): Long {
        val statement: String = "select id from playlist where type = " + type + " order by id desc"
        var playlistIdByType: Long = -1L
        db.rawQuery(statement, null)?.use { result ->
            if (result.moveToFirst()) {
                val index = result.getColumnIndex("id")
                if (index >= 0) {
                    playlistIdByType = result.getLong(index)
                }
            }
        }
        return playlistIdByType
    }

    /**
     * Runs LatestPlaylistQuery with selection on IoDispatcher through DatabaseReadCoroutine and
     * returns the result untyped. A fresh Playlist is placed in the Ref and also passed to
     * DatabaseReadCoroutine. Callers cast the result to Playlist and treat id -1 as no match.
     */
    suspend fun queryPlaylist(context: Context, selection: String): Any? {
        val result = Ref.ObjectRef<Playlist?>()
        result.element = Playlist()
        val playlist = result.element
        val query = LatestPlaylistQuery(result, selection)
        return withContext(IoDispatcher, DatabaseReadCoroutine(query, context, playlist))
    }

    /**
     * The keyword is escaped and quoted, and the type is appended as a number. On a miss, the
     * returned playlist has id -1 and carries this keyword and type, so a later savePlaylist
     * inserts it with them.
     */
    suspend fun findPlaylistByKeyword(context: Context, keyword: String, playlistType: Int): Playlist {
        val selection = "keyword = '" + TextUtil.escapeSingleQuotes(keyword) + "' and type = " + playlistType
        val result = queryPlaylist(context, selection) as Playlist
        if (result.id == -1L) {
            result.keyword = keyword
            result.type = playlistType
            return result
        }
        return result
    }

    val instance get() = this

    /** The playlist stored under [ytId], else a new one of [type] that carries it (PageLoader). */
    suspend fun loadPlaylistByYoutubeId(context: Context, ytId: String, type: Int): Any =
        findPlaylistByYoutubeId(context, ytId).also { if (it.id == -1L) it.type = type }

    /**
     * The selection matches youtube_id against the escaped ytId. On a miss, the returned playlist
     * has id -1 and providerId set to ytId, which savePlaylist writes back into youtube_id when it
     * inserts.
     */
    suspend fun findPlaylistByYoutubeId(context: Context, ytId: String): Playlist {

        val selection = "youtube_id = '".plus(TextUtil.escapeSingleQuotes(ytId)).plus("'")
        val result = queryPlaylist(context, selection) as Playlist
        if (result.id == -1L) {
            result.providerId = ytId
            return result
        }
        return result
    }

    /**
     * Returns the cached id for types 14 to 17 when it is set. Otherwise it runs
     * PlaylistIdByTypeQuery on IoDispatcher with -1 as the default and caches the result for those
     * four types. A -1 result leaves the cache unset, so the next call queries again. Other types
     * are queried on every call.
     */
    suspend fun getPlaylistIdForType(context: Context, type: Int): Long {
        if (type == 16 && defaultPlaylistId != -1L) return defaultPlaylistId
        if (type == 15 && likedPlaylistId != -1L) return likedPlaylistId
        if (type == 17 && downloadsPlaylistId != -1L) return downloadsPlaylistId
        if (type == 14 && historyPlaylistId != -1L) return historyPlaylistId

        val coroutine = PlaylistIdByTypeQuery(type)
        val result = (withContext(IoDispatcher, DatabaseReadCoroutine(coroutine, context, -1L)) as Number).toLong()

        when (type) {
            14 -> historyPlaylistId = result
            15 -> likedPlaylistId = result
            16 -> defaultPlaylistId = result
            17 -> downloadsPlaylistId = result
        }
        return result
    }

    suspend fun applyDefaultBookmark(context: Context, playlist: Playlist) {
        // The type-16 id is resolved before the block is built, because PlaylistTrackCountUpdater
        // is given it. The block then runs through CacheWriteBlock on IoDispatcher.
        val defaultId = getPlaylistIdForType(context, 16)
        val block = PlaylistTrackCountUpdater(playlist, defaultId)
        withContext(IoDispatcher, CacheWriteBlock(block, context))
    }

    suspend fun findTrack(context: Context, query: String): Track {
        // The query string goes to TrackByIdQuery, and the result is cast to Track.
        val result = withContext(IoDispatcher, DatabaseReadCoroutine(TrackByIdQuery(query), context, ArrayList<Any>()))
        return result as Track
    }

    /**
     * Each playlist gets its own PlaylistTrackInserter, awaited before the next one starts, so
     * playlists are handled one at a time in list order.
     */
    suspend fun updatePlaylists(context: Activity, list: List<Playlist>) {
        for (playlist in list) {
            val coroutine = PlaylistTrackInserter(playlist)
            withContext(IoDispatcher, ContextBlock(coroutine, context))
        }
    }

    suspend fun refreshPlaylistDetails(context: Context, sourceId: Long, targetId: Long, text: String) {
        // Options.addToTop chooses ReplacePlaylistTracks, and otherwise AppendTrackToPlaylist
        // runs. Both get the same sourceId, targetId and text and run on IoDispatcher through
        // ContextBlock.
        if (Options.addToTop) {
            val coroutine = ReplacePlaylistTracks(sourceId, targetId, text)
            withContext(IoDispatcher, ContextBlock(coroutine, context))
        } else {
            val coroutine = AppendTrackToPlaylist(sourceId, targetId, text)
            withContext(IoDispatcher, ContextBlock(coroutine, context))
        }
    }
}
