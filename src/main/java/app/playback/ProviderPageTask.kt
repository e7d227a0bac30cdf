package app.playback

import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Opens a provider's page: the playlist stored under [providerId] (a new one of type 100 when none
 * is stored), shown titled [title]; the page loads its tracks (cache or network) when it shows.
 */
class ProviderPageTask(
    private val activity: MainActivity,
    private val providerId: String,
    private val title: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        openPage(activity, providerId, 100, title, -1L, false, false, false)
    }
}
