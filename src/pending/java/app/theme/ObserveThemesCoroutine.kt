package app.theme

import androidx.lifecycle.LiveDataScope
import com.at.ui.themes.ThemeViewModel

/**
 * Emits the stored theme list
 */
class ObserveThemesCoroutine(val model: ThemeViewModel) {

    /**
     * Emits one value, the list held by debugFlags when this runs.
     */
    suspend fun observe(scope: LiveDataScope<List<Theme>>) {
        val chatsLive = model.debugFlags.themes
        scope.emit(chatsLive)
    }
}
