package playlistui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import com.at.generation.playlist.PlaylistgenActivity
import kotlinx.coroutines.launch
import ui.PlaylistgenLaunchCoroutine

/**
 * Generate: builds a playlist from the genre ([genre]) and the prompt ([prompt]) on the screen's
 * scope (PlaylistgenLaunchCoroutine); [busy] shows the progress while it works.
 */
class GenerateClickHandler(
    private val activity: PlaylistgenActivity,
    private val busy: MutableState<Boolean>,
    private val genre: MutableState<String>,
    private val prompt: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            PlaylistgenLaunchCoroutine(activity, busy, genre, prompt).run()
        }
    }
}
