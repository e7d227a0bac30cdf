package app.themes

import com.at.ui.themes.RemoteTheme
import retrofit2.Response

/** The themes the server lists; the service is made when they are first asked for. */
class ThemeRemoteData(private val service: () -> ThemeService) {
    private val themeService by lazy(service)

    suspend fun getThemes(): Response<List<RemoteTheme>> = themeService.getThemes()
}
