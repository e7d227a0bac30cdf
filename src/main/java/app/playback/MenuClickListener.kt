/*
 * Sends a menu tap to search, playback, paywall, review, sort, rename or feedback actions, chosen
 * by the action code. The keyword searches (codes 0, 1, 8 and 11) run only for a non-blank
 * playlist keyword, and only while the adapter's labelRes differs from that code's own value (4,
 * 5, 6 and 3).
 */
package app.playback

import android.view.View
import app.main.handlers.CrashReporter
import app.main.handlers.ClickHandler
import app.support.StoragePermissions
import app.support.AppConfig
import app.ui.DialogUtils
import com.at.BaseApplication
import com.at.MainActivity

class MenuClickListener(private val fragment: PlaylistAdapter, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val adapter = fragment
                if (!adapter.playlist.keyword.isBlank() && adapter.labelRes != 4) {
                    // When the adapter is finished, the music suffix is stripped before the radio
                    // search starts.
                    if (adapter.isFinished) adapter.stripMusicSuffix()
                    // The global list URL format is set to prefix + lazy tail + suffix before the
                    // radio search is launched; the related search below does the same with its
                    // own prefix and suffix.
                    val mode = "${AppConfig.mixQueryPrefix.value}${SearchLauncher.lazyTail.value}${AppConfig.mixQuerySuffix.value}"
                    BaseApplication.listUrlFormat = mode
                    // The cast throws if the fragment has no activity or it is not a MainActivity.
                    val activity = adapter.fragment.activity as MainActivity
                    SearchLauncher.searchRadio(activity, adapter.playlist.keyword, false, 39600000L, 120)
                }
            }
            1 -> {
                val adapter = fragment
                if (!adapter.playlist.keyword.isBlank() && adapter.labelRes != 5) {
                    val mode = "${AppConfig.relatedQueryPrefix.value}${SearchLauncher.lazyTail.value}${AppConfig.relatedQuerySuffix.value}"
                    BaseApplication.listUrlFormat = mode
                    SearchLauncher.searchRadio(adapter.fragment.activity as MainActivity, adapter.playlist.keyword, false, 0L, 121)
                }
            }
            // Codes 2 and 7 both go to playTrack, with the argument pairs (7, 141) and (1, 140).
            2 -> fragment.playTrack(7, 141)
            3 -> {
                // Without a context or application context, the paywall is not shown.
                val ctx = fragment.fragment.context ?: return
                val app = ctx.applicationContext ?: return
                CrashReporter.showPaywall(app, "feed", false, false)
            }
            // Codes 4 and 6 share openSortOptions, and codes 9 and 10 share openNameEditor.
            4 -> fragment.openSortOptions()
            5 -> {
                val activity = fragment.mainActivity ?: return
                DialogUtils.showReviewPrompt(activity, false)
            }
            6 -> fragment.openSortOptions()
            7 -> fragment.playTrack(1, 140)
            8 -> {
                val adapter = fragment
                val activity = adapter.fragment.activity as MainActivity
                // The local search waits on requestStoragePermission returning true; ClickHandler
                // with code 9 is passed along with the request.
                if (StoragePermissions.requestStoragePermission(activity, ClickHandler(activity, 9), 6)) {
                    if (!adapter.playlist.keyword.isBlank() && adapter.labelRes != 6) {
                        SearchLauncher.searchLocal(activity, adapter.playlist.keyword)
                    }
                }
            }
            9 -> fragment.openNameEditor()
            10 -> fragment.openNameEditor()
            11 -> {
                val adapter = fragment
                if (!adapter.playlist.keyword.isBlank() && adapter.labelRes != 3) {
                    SearchLauncher.searchOnProvider(adapter.playlist.keyword)
                }
            }
            // Code 12 and every unlisted code show track feedback.
            12 -> PlaylistAdapter.showTrackFeedback(fragment)
            else -> PlaylistAdapter.showTrackFeedback(fragment)
        }
    }
}
