/*
 * Exports a playlist to a file at a share path. It snapshots the playlist, reloads the snapshot's
 * tracks from the database, then builds a one-line header followed by one tab-separated row per
 * track. Downloads are gzip-compressed and passed through xorInPlace before writing, while other
 * exports are written as text. An empty track list deletes the target instead. The result is null
 * only for a null context.
 */
package app.fetch

import android.content.Context
import app.artist.Track
import app.database.ops.TrackLoader
import app.main.handlers.CrashReporter
import app.playlist4.Playlist
import app.playlist4.PlaylistHelper
import app.support.AppUtils
import app.support.FileUtils
import app.ui.DialogUtils
import database.CopyToCacheTask
import database.IoDispatcher
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.withContext

internal suspend fun PlaylistWriter(
    context: Context?,
    playlist: Playlist,
    sourcePath: String,
    isDownload: Boolean,
): Unit? {
    // A null context yields null, while a context that isContextAlive rejects yields Unit with
    // nothing written.
    if (context == null) return null

    if (!AppUtils.isContextAlive(context)) {
        return Unit
    }

    val content = ArrayList<Track>(10)
    for (item in playlist.tracks) {
        content.add(item.copy())
    }
    // The snapshot carries every field of the source, so the database load below fills this object
    // rather than the caller's playlist.
    val playlistData = Playlist(
        playlist.id,
        playlist.providerId,
        playlist.provider,
        playlist.title,
        playlist.coverArt,
        playlist.position,
        playlist.continuation,
        playlist.page,
        playlist.type,
        playlist.channelId,
        playlist.description,
        playlist.sortOrder,
        playlist.keyword,
        playlist.trackCount,
        playlist.typeFilter,
        playlist.retentionMs,
        content
    )

    val title = playlistData.displayTitleSafe
    val share = PlaylistHelper.getSharePath(
        context,
        sourcePath + title,
        isDownload
    )
    // Interpolation happens before trimIndent, which drops the blank first and last lines and the
    // shared indent. For a title T and cover C the header becomes "1", three tabs, T, a tab, C and
    // a tab, ending in a single LF, unlike the CRLF rows.
    val headerText =
        "\n            1\t\t\t${playlistData.title}\t${playlistData.coverArt}\t\n            \n            ".trimIndent()

    // Rows are built from playlistData.tracks as this load leaves them.
    withContext(IoDispatcher, CopyToCacheTask(TrackLoader(context, playlistData), context))

    if (!playlistData.tracks.isEmpty()) {
        val sb = StringBuilder()
        for (track in playlistData.tracks) {
            var trackCount = track.provider
            // A provider code of 200 or less is replaced by the derived type. The same value goes into
            // both the URL and the provider column.
            if (trackCount <= 200) {
                trackCount = track.type
            }

            // For example, a provider of 150 with type 3 passes 3 here and also writes 3 as the
            // second column, while a provider of 350 keeps 350.
            val urlValue = track.resolveUrl(trackCount);

            val providerId = track.providerId
            // Row columns are url, provider code, title, empty, artist, empty, album, duration and
            // providerId, and each row ends with CRLF.
            sb.append(urlValue)
            sb.append('\t')
            sb.append(trackCount)
            sb.append('\t')
            sb.append(track.title)
            sb.append("\t\t")
            sb.append(track.artist)
            sb.append("\t\t")
            sb.append(track.album)
            sb.append('\t')
            sb.append(track.durationMs)
            sb.append('\t')
            sb.append(providerId)
            sb.append("\r\n")
        }
        val content = sb.toString()
        val body = headerText + content

        if (isDownload) {
            // Downloads are gzip-compressed and obfuscated with the app key
            val storage = body.toByteArray(Charsets.UTF_8)
            // If compression throws, this stays an empty array, which is then still transformed
            // and written.
            var compressed = ByteArray(0)
            try {
                val out = ByteArrayOutputStream(storage.size)
                GZIPOutputStream(out).use { it.write(storage) }
                compressed = out.toByteArray()
            } catch (e: IOException) {
                CrashReporter.recordException(e)
            }
            AppUtils.xorInPlace(compressed, AppUtils.keyLazy.value)
            // An empty share path skips writing without any report, whereas a file that cannot be
            // created is reported.
            if (share.isNotEmpty()) {
                val root = File(share)
                if (root.exists() || FileUtils.createFileWithParents(root)) {
                    try {
                        FileOutputStream(root).use {
                            it.write(compressed)
                        }
                    } catch (e: IOException) {
                        CrashReporter.recordException(e)
                    }
                } else {
                    DialogUtils.reportAndNotify()
                }
            }
        } else if (share != null) {
            val root = File(share)
            if (root.exists() || FileUtils.createFileWithParents(root)) {
                try {
                    // createNewFile just returns false when the file already exists, and
                    // FileOutputStream then truncates any earlier content.
                    root.createNewFile()
                    // The writer uses the platform default charset, which is UTF-8 on Android and
                    // so matches the explicit encoding of the download branch.
                    OutputStreamWriter(FileOutputStream(root)).use { it.append(body) }
                } catch (e: IOException) {
                    CrashReporter.recordException(e)
                }
            } else {
                DialogUtils.reportAndNotify()
            }
        }
    } else {
        // With no tracks, an existing export at the share path is deleted and nothing is written.
        try {
            val root = File(share)
            if (root.exists()) {
                root.delete()
            }
        } catch (e: Exception) {
            CrashReporter.recordException(e)
        }
    }
    return Unit
}
