/*
 * Shares every playlist as a file. Playlist id and title pairs are read from the database on the
 * IO dispatcher, each playlist is written to disk by PlaylistWriter under a cleaned-up title, and
 * the titles are collected. The matching share paths are then turned into FileProvider URIs and
 * sent in a single SEND_MULTIPLE intent. The file names written and the paths looked up must
 * match, because both come from the same sanitized title.
 */
package app.main.handlers

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.support.TextUtil
import app.data.PlaylistsQuery
import app.fetch.PlaylistWriter
import app.playlist4.PlaylistHelper
import app.ui.support.UiHelpers
import database.DatabaseReadCoroutine
import database.IoDispatcher
import app.playlist4.Playlist
import app.util.AppUtils
import com.at.MainActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SharePlaylistsTask(private val activity: MainActivity) {
    suspend fun run() {
        val pairs = ArrayList<Pair<*, *>>()
        val query = PlaylistsQuery(pairs)
        val data = withContext(
            IoDispatcher,
            DatabaseReadCoroutine(query, activity, pairs)
        )
        val files = ArrayList<String>()
        for (pair in data) {
            // A non-empty localized title replaces the stored one, and the result is then
            // sanitized so it can serve as a file name.
            var title = pair.second as String

            val cName = UiHelpers.localizeTitle(title)
            if (cName.isNotEmpty()) title = cName
            title = TextUtil.sanitizeFileName(title)
            val p = Playlist()
            p.id = (pair.first as Number).toLong()
            p.title = title
            withContext(Dispatchers.IO) {
                PlaylistWriter(activity, p, "", true)
            }
            files.add(title)
        }
        // With no playlists, nothing is shared and no intent is started.
        if (files.isNotEmpty()) {
            val intent = Intent("android.intent.action.SEND_MULTIPLE")
            intent.setType("*/*")
            val uris = ArrayList<Uri>()
            for (name in files) {
                val path = PlaylistHelper.getSharePath(activity, name, true)
                val file = File(path)
                // A path with no file on disk is skipped, so if none exist the intent is still
                // sent, with an empty stream list.
                if (file.exists()) {
                    uris.add(FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file))
                }
            }
            intent.setFlags(1)
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris)
            intent.putExtra("android.intent.extra.SUBJECT", activity.getString(2131886167))
            intent.putExtra("android.intent.extra.TEXT", "Share playlists")
            AppUtils.prepareShareIntent(activity, intent)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }
}
