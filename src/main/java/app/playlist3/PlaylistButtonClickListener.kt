/*
 * Handles taps on a PlaylistAdapter's buttons, with mode picking the action: 0 creates a playlist,
 * 1 opens the account picker, 2 opens playlist generation, 3 shows ActionSheet(3) and any other
 * value opens the paywall. Each branch first takes the host fragment's activity and returns
 * quietly if it is missing, not alive or of the wrong class.
 */
package app.playlist3

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.billing.BillingManager
import app.sheets.ActionSheet
import app.support.AppUtils.isContextAlive
import app.support.AppUtils.isFragmentAlive
import app.ui.DialogUtils
import app.util2.AppHelpers
import com.at.MainActivity
import com.at.components.options.Options
import com.at.generation.playlist.PlaylistgenActivity
import kotlinx.coroutines.launch

class PlaylistButtonClickListener(val adapter: PlaylistAdapter, val mode: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when(mode) {

            0 -> {

                val fragment = adapter.host
                val activity = fragment.activity as? MainActivity ?: return
                // Mode 0 also checks the fragment, because createPlaylist runs in the fragment's
                // lifecycleScope and is cancelled with it.
                if (!isContextAlive(activity) || !isFragmentAlive(fragment)) {
                    return
                }
                val scope = fragment.lifecycleScope
                scope.launch {
                    activity.createPlaylist(scope)
                }

            }

            1 -> {

                val activity = adapter.host.activity as? MainActivity ?: return
                if (!isContextAlive(activity)) {
                    return
                }
                activity.openAccountPicker(true)

            }

            2 -> {

                val activity = adapter.host.activity as? MainActivity ?: return
                if (!isContextAlive(activity)) {
                    return
                }
                AppHelpers.logEventSimple("playlistgen_opened")
                // Non-premium users may open the generator until Options.playlistgenCount reaches
                // the free limit, each open adding one: with a limit of 3 the counts go 1, 2, 3,
                // and the fourth tap depends on the time check.
                var allowed = true
                if (!BillingManager.isPremium()) {
                    val count = Options.playlistgenCount
                    if (count < AppHelpers.freePlaylistgenLimit) {
                        Options.playlistgenCount = count + 1
                    } else {
                        // the free limit resets once a day has passed
                        allowed = System.currentTimeMillis() - Options.playlistgenTimestamp >= 86400000L
                        if (allowed) {
                            // An open after the wait starts a new count at 1, which counts this
                            // open itself.
                            Options.playlistgenCount = 1
                        }
                    }
                }
                // A blocked user gets a dialog whose button leads to showPremiumOffer instead of
                // the generator.
                if (!allowed) {
                    val title = activity.getString(2131887686)
                    val message = activity.getString(2131887268)
                    AppHelpers.logEventSimple("playlistgen_limit_reached")
                    DialogUtils.showTitledDialog(activity, title, message) {
                        activity.showPremiumOffer()
                    }
                } else {
                    activity.startActivity(
                        Intent(activity, PlaylistgenActivity::class.java)
                            .setFlags(276824064)
                    )
                }

            }

            3 -> {

                val activity = adapter.host.activity as? AppCompatActivity ?: return
                if (!isContextAlive(activity)) {
                    return
                }
                ActionSheet.show(activity, ActionSheet(3))

            }

            else -> {

                val activity = adapter.host.activity as? MainActivity ?: return
                if (!isContextAlive(activity)) {
                    return
                }
                activity.openPaywall(true)

            }

        }

    }
}
