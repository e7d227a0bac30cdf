package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The AI song generator's progress, shown by [PelriRixScreen] while app.lantenix.SongGenerationTask runs. */
class PelriRixState : ViewModel() {
	/** 0.1 to 0.9 through the steps, 1 when the song is made. */
	val progressFlow = MutableStateFlow(0f)
	/** The cover art's file, once made. */
	val pathFlow = MutableStateFlow("")
	val titleFlow = MutableStateFlow("")
	/** The song's description and keywords. */
	val descriptionFlow = MutableStateFlow("")
}
