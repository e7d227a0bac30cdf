package app.subtitles

import android.content.Context
import app.fetch.CacheRefreshTask
import app.playlist4.Playlist
import app.playlist4.PlaylistActions
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import androidx.lifecycle.ViewModel
import app.support.ContextDataSourceFactory
import app.theme.ThemeListLoader
import app.themes.ThemeRemoteData
import app.themes.ThemeService
import com.at.ui.chat.ChatViewModel
import com.at.ui.themes.ThemeViewModel
import network.ApiClient
import okhttp3.internal.publicsuffix.a_2
import runtime.ObjectHolder

/**
 * Makes the view models that take dependencies: the chat's, with its completion client, and the
 * themes screen's, with the loader of the server's themes.
 */
class DependencyBundle(private val context: Context) : PlaylistActions {
    /** The kind-7 role (ApplySetup): the source of a web page opened as a list, read from the cache or the network. */
    constructor(kind: Int, activity: MainActivity, name: String) : this(activity)

    override suspend fun onAction(playlist: Playlist) = withContext(Dispatchers.IO) { CacheRefreshTask(context, playlist).run() }

    val viewModelKeys: Set<String> = setOf(ChatViewModel::class.java.name, ThemeViewModel::class.java.name)

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        ChatViewModel::class.java -> ChatViewModel(ObjectHolder(ApiClient(), 0), a_2(0), ContextDataSourceFactory(context)) as T
        ThemeViewModel::class.java -> ThemeViewModel(ThemeListLoader(ThemeRemoteData { ThemeService.create() })) as T
        else -> throw IllegalArgumentException(modelClass.name)
    }
}
