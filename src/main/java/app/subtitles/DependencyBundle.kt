package app.subtitles

import android.content.Context
import androidx.lifecycle.ViewModel
import app.support.ContextDataSourceFactory
import com.at.ui.chat.ChatViewModel
import network.ApiClient
import okhttp3.internal.publicsuffix.a_2
import runtime.ObjectHolder

/** Makes the view models that take dependencies: the chat's, with its completion client. */
class DependencyBundle(private val context: Context) {
    val viewModelKeys: Set<String> = setOf(ChatViewModel::class.java.name)

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        ChatViewModel::class.java -> ChatViewModel(ObjectHolder(ApiClient(), 0), a_2(0), ContextDataSourceFactory(context)) as T
        else -> throw IllegalArgumentException(modelClass.name)
    }
}
