package app.theme

import androidx.lifecycle.LiveDataScope
import com.at.ui.themes.ThemeViewModel

/**
 * Emits the stored theme list
 */
class ObserveThemesCoroutine(val model: ThemeViewModel) {

    /**
     * Emits one value, the model's carried themes when this runs.
     */
    suspend fun observe(scope: LiveDataScope<List<Theme>>) {
        val chatsLive = model.localThemes
        scope.emit(chatsLive)
    }
}
