package app.main.handlers

import runtime.ObjectHolder
import app.net.ApiClient
import app.support.ContextDataSourceFactory
import com.at.ui.chat.ChatViewModel
import com.at.ui.themes.ThemeViewModel
import javax.inject.Provider

/**
 * A Provider that builds a new view model on each get, chosen by index. Index 0 builds a
 * ChatViewModel, and index 1 builds a ThemeViewModel from the parent's theme list loader. Any
 * other index throws AssertionError.
 */
class ViewModelFactory(
    private val parent: AppComponent,
    private val module: AppModule,
    private val index: Int,
) : Provider<Any> {
    override fun get(): Any {
        val kind = index
        when (kind) {
            0 -> {
                val service = module.parent.chatServiceProvider.get()
                val client = ApiClient()
                // The service is set on the client before the client is wrapped in the holder.
                client.service = service
                val holder = ObjectHolder(client)
                val scanService = okhttp3.internal.publicsuffix.a_2(29)
                // A missing context fails here with a NullPointerException rather than reaching
                // ContextDataSourceFactory.
                val context = module.parent.contextModule.context
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                val objectHolder = ContextDataSourceFactory(context)
                return ChatViewModel(holder, scanService, objectHolder)
            }
            1 -> {
                val repository = parent.themeListLoaderProvider.get()
                return ThemeViewModel(repository)
            }
            else -> throw AssertionError(kind)
        }
    }
}
