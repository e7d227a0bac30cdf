package app.defaults

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The Apple Music import screen's model: the import's state, which the screen shows. */
class PdfPage : ViewModel() {
    @JvmField val screenState = MutableStateFlow<SongListUpdater>(EmptyState)
}
