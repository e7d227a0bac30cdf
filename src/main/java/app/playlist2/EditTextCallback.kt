package app.playlist2

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import input.TextWatcherHelper

/**
 * One callback object for several callers; kind picks the work. Kind 6: the clear icon of a text
 * field, invoked with the field, empties it. Built with a TextWatcherHelper and an action, it
 * watches the search field: after each change it runs the action (which shows or hides the clear
 * icon) and hands the new text to the helper.
 */
class EditTextCallback(private val target: Any?, private val kind: Int) : (Any?) -> Unit, TextWatcher {
    private var action: (() -> Unit)? = null

    constructor(watcher: TextWatcherHelper, action: () -> Unit) : this(watcher, -1) {
        this.action = action
    }

    override fun invoke(value: Any?) {
        when (kind) {
            // The sort order picked in the track list's header (ChoiceDialog): the shown tracks are put in that order.
            4 -> {
                val adapter = target as app.playback.PlaylistAdapter
                val order = value as Int
                adapter.playlist.sortOrder = order
                adapter.playlist.tracks = ArrayList(app.main.handlers.MusicUtils.filterTracksByMode(order, adapter.playlist.tracks))
                adapter.refreshList()
            }
            6 -> (value as EditText).setText("")
            // The language picked for the lyrics translation (LyricsClickListener 1): kept, and the page is translated into it.
            11 -> {
                val activity = target as com.at.lyrics.LyricsActivity
                val code = (value as app.ui.dialog.TitleData).value
                if (code.isBlank()) return
                com.at.components.options.Options.languageCodeLyrics = code
                activity.languageCode = code
                app.storage.OptionsStore.writeOptionsFile(activity)
                activity.loadLyricsUrl(app.support.AppUtils.buildUrl("") + code + "&u=" + (activity.pendingUrl ?: activity.azLyricsUrl))
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        action?.invoke()
        (target as? TextWatcherHelper)?.invoke(s?.toString() ?: "")
    }
}
