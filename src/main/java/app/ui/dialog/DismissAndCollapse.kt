package app.ui.dialog

import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Run after the playlist picker was cancelled (ClickHandler kind 14): hands the picker's caller
 * the "nothing picked" entry (id and pinnedId -1), so it writes nothing.
 */
class DismissAndCollapse(
    private val fragment: ItemListDialogFragment,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.continuation(PlaylistEntry(-1L, ""))
    }
}
