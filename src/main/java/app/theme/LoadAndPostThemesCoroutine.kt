/*
 * Backs a LiveData builder: fetching and name lookup run on the IO dispatcher, then the finished
 * list is emitted once. A failed fetch yields an empty list.
 */
package app.theme

import androidx.lifecycle.LiveDataScope
import com.at.BaseApplication
import com.at.ui.themes.ThemeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.support.AppUtils
import app.support.LocaleHelper

/**
 * Loads the remote themes on the IO dispatcher, maps them to [Theme] items with localized names and emits them
 */
class LoadAndPostThemesCoroutine(val model: ThemeViewModel) {

    suspend fun load(scope: LiveDataScope<List<Theme>>) {
        val loader: ThemeListLoader = model.loader
        val data = withContext(Dispatchers.IO) {
            loader.fetchThemes().map {
                // Keeps the raw remote name when there is no main activity or it is no longer
                // alive, so no string is read from a dead context.
                val name = BaseApplication.mainActivity.let { activity ->
                    when {
                        activity == null -> it.name
                        !AppUtils.isContextAlive(activity) -> it.name
                        else -> {
                            val resId = LocaleHelper.findResourceIdByName(
                                activity,
                                it.name
                            )
                            // A result of -1 means no resource matches the name, so the remote
                            // name is shown unchanged.
                            val message = if (resId != -1) activity.getString(resId)
                            else it.name
                            message
                        }
                    }
                }
                // A transparency of 0 becomes 19, for example. Type "light" gives id 11, and any
                // other type gives 10.
                Theme(
                    name = name,
                    url = it.background,
                    transparency = if (it.transparency == 0) 19 else it.transparency,
                    id = if (it.type == "light") 11 else 10
                )
            }
        }
        scope.emit(data)
    }
}
