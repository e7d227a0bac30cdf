package app.main.handlers

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.common.toFileName
import app.data.PlaylistsQuery
import app.db.DbDispatcher
import app.db.DbTask
import app.export.ExportPlaylistTask
import app.playlist4.Playlist
import app.playlist.PlaylistStorage
import app.util.AppUtils
import app.util.PlaylistNameUtils
import com.at.MainActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Exports every playlist to a file and offers all files that exist in one multi-item share.
 */
class SharePlaylistsTask(private val activity: MainActivity) {
    suspend fun run() {
        val pairs = ArrayList<Pair<*, *>>()
        val query = PlaylistsQuery(pairs, null)
        // The playlist list is read on the database dispatcher. Each pair holds an id and a title.
        val data = withContext(
            DbDispatcher.context,
            DbTask(query, activity, pairs, null) as suspend CoroutineScope.() -> ArrayList<Pair<*, *>>
        )
        val files = ArrayList<String>()
        for (pair in data) {
            var title = pair.second as String

            // A custom name replaces the stored title, and the result is then made file-safe. The
            // same name is later used to find the exported file, so both must follow these steps
            // in this order.
            val cName = PlaylistNameUtils.getCustomName(title)
            if (cName.isNotEmpty()) title = cName
            title = toFileName(title)
            val p = Playlist()
            p.id = (pair.first as Number).toLong()
            p.title = title
            // Exports run one at a time, and each finishes before its name is recorded.
            withContext(
                Dispatchers.IO,
                ExportPlaylistTask(activity, p, "", true, null) as suspend CoroutineScope.() -> Any?
            )
            files.add(title)
        }
        if (files.isNotEmpty()) {
            val intent = Intent("android.intent.action.SEND_MULTIPLE")
            intent.setType("*/*")
            val uris = ArrayList<Uri>()
            for (name in files) {
                val path = PlaylistStorage.getFilePath(activity, name, true)
                val file = File(path)
                // Playlists whose file is missing after export are left out of the share.
                if (file.exists()) {
                    // The authority must match a FileProvider declared for this package, or
                    // getUriForFile throws.
                    uris.add(FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file))
                }
            }
            intent.setFlags(1)
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris)
            intent.putExtra("android.intent.extra.SUBJECT", activity.getString(2131886167))
            intent.putExtra("android.intent.extra.TEXT", "Share playlists")
            AppUtils.prepareShareIntent(activity, intent)
            intent.setFlags(268435456)
            activity.startActivity(intent)
        }
    }
}
