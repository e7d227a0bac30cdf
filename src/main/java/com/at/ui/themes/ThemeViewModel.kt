package com.at.ui.themes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.main.handlers.ActionFunction
import app.theme.LoadAndPostThemesCoroutine
import app.theme.ObserveThemesCoroutine
import app.theme.Theme
import app.theme.ThemeListLoader
import com.at.R

/** The themes screen's list: the themes the app carries, then those of the themes server. */
class ThemeViewModel(val loader: ThemeListLoader) : ViewModel() {

    /**
     * The themes the app carries: dark, light, and the custom theme (id 12, as the picked image's
     * theme is stored), which opens the image picker.
     */
    val localThemes: List<Theme> = listOf(
        Theme(nameId = R.string.theme_dark, color = R.color.window_dark, id = 0),
        Theme(nameId = R.string.theme_light, color = R.color.window_light, id = 1),
        Theme(nameId = R.string.theme_custom, color = R.color.accent, id = CUSTOM)
    )

    /** The carried themes merged (ActionFunction 2) with the server's once those are loaded. */
    val themes: LiveData<List<Theme>> = MediatorLiveData<List<Theme>>().apply {
        var local: List<Theme>? = null
        var remote: List<Theme>? = null
        val merge = ActionFunction(2)
        @Suppress("UNCHECKED_CAST")
        addSource(liveData { ObserveThemesCoroutine(this@ThemeViewModel).observe(this) }) {
            local = it
            value = merge(local, remote) as List<Theme>
        }
        @Suppress("UNCHECKED_CAST")
        addSource(liveData { LoadAndPostThemesCoroutine(this@ThemeViewModel).load(this) }) {
            remote = it
            value = merge(local, remote) as List<Theme>
        }
    }

    companion object {
        /** Options.theme of a background picked from the device. */
        const val CUSTOM = 12
    }
}
