// Stand-in for the app's merged helper class app.ui.support.UiHelpers, which stays in src/pending
// until its Compose and library parts build. Only the two title localizers that Playlist calls:
// without the running main screen they return the title unchanged, as the app's own do; and
// setStateValue (GenerateMusicAction).
package app.ui.support

abstract class UiHelpers {
    companion object {
        fun localizeTitle(title: String): String = title
        fun localizeShortTitle(title: String): String = title

        /** Sets [state] to [value] (the song list's instrumental flag, GenerateMusicAction mode 1). */
        fun setStateValue(state: androidx.compose.runtime.MutableState<Any?>, value: Any?) {
            state.value = value
        }
    }
}
