package app.playback

import com.at.MainActivity

class SaveNotificationTask(
    private val activity: MainActivity,
    private val key: String
) {
    /**
     * Only forwards the stored key and activity to SearchLauncher.newSearch.
     */
    suspend operator fun invoke() {
        SearchLauncher.newSearch(activity, key)
    }
}
