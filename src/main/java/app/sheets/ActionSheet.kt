/*
 * Builds the sheet's content in code as a vertical LinearLayout with four text rows: import from
 * an account, import from Apple Music, open the playlist generator, and share all playlists. A tap
 * on any row first dismisses the sheet and then runs that row's action. The row actions that need
 * MainActivity use a safe cast, so they do nothing when the host is another activity. Callers open
 * the sheet through the companion's show, which attaches it under a fixed tag.
 */
package app.sheets

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.main.handlers.SharePlaylistsTask
import kotlinx.coroutines.launch
import com.at.MainActivity
import com.at.R
import com.at.generation.playlist.PlaylistgenActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet of actions. Kind 3 is the playlists screen's: import playlists from an account or from Apple Music,
 * open the playlist generator (the header buttons that screen hides), or share every playlist.
 */
class ActionSheet(private val kind: Int = 3) : BottomSheetDialogFragment() {

    companion object {
        fun show(activity: AppCompatActivity, sheet: ActionSheet) {
            sheet.show(activity.supportFragmentManager, "action_sheet")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        // Sets the label from a string resource id; setPadding takes raw pixels, not dp.
        fun row(text: Int, action: () -> Unit) {
            val view = TextView(context)
            view.setText(text)
            view.setPadding(48, 36, 48, 36)
            view.setOnClickListener {
                // Dismissing with state loss allowed keeps a tap that arrives after the host saved
                // its state from throwing.
                dismissAllowingStateLoss()
                action()
            }
            list.addView(view)
        }
        row(R.string.import_playlists) {
            (activity as? MainActivity)?.openAccountPicker(true)
        }
        row(R.string.import_apple_music_playlist) {
            (activity as? MainActivity)?.let { app.defaults.AppleMusicHelper.startPlaylistImport(it) }
        }
        row(R.string.generate_playlist) {
            activity?.let { it.startActivity(Intent(it, PlaylistgenActivity::class.java)) }
        }
        // The job runs in the activity's lifecycleScope, so the share goes on after the dismissed
        // sheet is destroyed.
        row(R.string.share_all_playlists) {
            (activity as? MainActivity)?.let { it.lifecycleScope.launch { SharePlaylistsTask(it).run() } }
        }
        return list
    }
}
