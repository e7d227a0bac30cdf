package app.ui.listeners

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.media3.ui.PlayerControlView
import app.main.handlers.PlaybackQueue
import app.main.handlers.CrashReporter.recordException
import app.search.SuggestionProvider
import app.support.AppUtils
import app.ui.LocalizedAppCompatActivity
import app.ui.RecyclerViewController
import app.ui.dialog.ConfirmDialogFragment
import app.ui.dialog.DismissAndCollapse
import app.ui.dialog.GlideImageDialogFragment
import app.ui.dialog.ItemListDialogFragment
import app.ui.dialog.MessageDialog
import app.ui.dialog.RateDialog
import runtime.ObjectHolder
import app.main.handlers.CrashReporter
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.at.BaseApplication
import com.at.MainActivity
import com.at.PaywallActivity
import com.at.R
import com.google.android.material.datepicker.MaterialDatePicker
import com.inmobi.media.N6_2
import com.inmobi.media.i2_2
import com.inmobi.media.l8_2
import m3.s_2

/**
 * Click listener that runs the handling selected by [type] on [target].
 */
class ClickHandler(val target: Any?, val type: Int) : View.OnClickListener {


    /**
     * type also fixes target's runtime type; a mismatch throws ClassCastException, and any type
     * outside 0–17 treats target as MessageDialog.
     */
    override fun onClick(v: View?) {
        when (type){
            0->{
                val fragment = (target as DelayedTask).fragment as AppListFragment
                val context = fragment.activity
                // Search runs only from a live MainActivity; otherwise the click does nothing.
                if (context is MainActivity && AppUtils.isContextAlive(context)) {
                    SuggestionProvider.startSearch(
                        context,
                        ObjectHolder(fragment),
                        null,
                        12
                    )
                }
            }
            1->{
                val browserAdapter = target as RecyclerViewController
                // v must be non-null; a null result skips the callback.
                val viewHolder = browserAdapter.recyclerView?.getChildViewHolder(v!!)
                if (viewHolder != null) {
                    browserAdapter.layoutProvider.invoke(browserAdapter.recyclerView, viewHolder.adapterPosition, v)
                }
            }
            2->{
                (target as LocalizedAppCompatActivity).onBackPressed()
            }
            3->{
                (target as android.app.Dialog).dismiss()
            }
            4->{
                MaxNativeAdView.b(target as MaxNativeAd, v)
            }
            5->{
                val materialDatePicker=target as MaterialDatePicker<*>
                // The picker's header toggle: flips between calendar and text input. The picker
                // keeps that state to itself, so its own toggle button does the switch.
                materialDatePicker.view?.findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle)?.performClick()
            }

            6->{
                // The full-screen button: the view flips its own full-screen state.
                (target as PlayerControlView).findViewById<View>(androidx.media3.ui.R.id.exo_fullscreen)?.performClick()
            }

            7->{
                // The audio track list's "auto" row: the player's own choice of audio track again.
                val playerControlView = target as PlayerControlView
                val player = playerControlView.player
                // Unless a player exists and can take new track selection parameters, nothing
                // changes.
                if (player != null && player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    val builder = player.trackSelectionParameters.buildUpon()
                    builder.clearOverridesOfType(androidx.media3.common.C.TRACK_TYPE_AUDIO)
                    builder.setTrackTypeDisabled(androidx.media3.common.C.TRACK_TYPE_AUDIO, false)
                    player.trackSelectionParameters = builder.build()
                    // The settings menu's relabel ("auto") and closing are the control view's own.
                }
            }

            8->{
                // A row of the control view's settings menu: position 0 opens the speed list,
                // position 1 the audio track list, any other only closes the menu; the row's own
                // click handler in the control view does this.
                val holder = target as RecyclerView.ViewHolder
                holder.itemView.performClick()
            }

            9->{
                // The subtitle list's "off" row.
                val playerControlView = target as PlayerControlView
                val player = playerControlView.player
                // Same guard as type 7: no player or no track selection leaves everything unchanged.
                if (player != null && player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    val builder = player.trackSelectionParameters.buildUpon()
                    builder.clearOverridesOfType(androidx.media3.common.C.TRACK_TYPE_TEXT)
                    // All flags but "forced" are ignored: only forced subtitles still show.
                    builder.setIgnoredTextSelectionFlags(-3)
                    builder.setPreferredTextLanguages()
                    builder.setPreferredTextRoleFlags(0)
                    player.trackSelectionParameters = builder.build()
                }
            }

            10->{
                val viewPagerIndicator = target as s_2
                viewPagerIndicator.g()
                // v must be non-null; a click from any other id runs only g().
                if (v!!.id == R.id.viewPagerIndicatorNext) {
                    viewPagerIndicator.q.start()
                } else if (v.id == R.id.viewPagerIndicatorPrev) {
                    viewPagerIndicator.r.start()
                }
            }
            11->{
                N6_2.a(target as N6_2, v)
            }

            12->{
                i2_2.a(target as i2_2, v)
            }

            13->{
                l8_2.a(target as l8_2, v)
            }

            14->{
                val itemListDialogFragment = target as ItemListDialogFragment
                // Throws when the dialog is detached, since a null activity fails the cast.
                val context = itemListDialogFragment.activity as MainActivity
                // Allowing state loss keeps the dismiss from failing after state is saved; any
                // other exception is recorded so the collapse and G_2.q still run.
                try {
                    itemListDialogFragment.dismissAllowingStateLoss()
                } catch (e: Exception) {
                    recordException(e)
                }
                // Collapses only for a streamable current track while the sheet is expanded.
                if (PlaybackQueue.isCurrentTrackStreamable && context.isSheetExpanded()) {
                    context.collapseSheet()
                }
                itemListDialogFragment.owner.launch(block = DismissAndCollapse(itemListDialogFragment, context))
            }

            15->{
                CrashReporter.showPaywall(
                    ((target as ConfirmDialogFragment).activity as Context?)!!,
                    "advanced_features",
                    false,
                    false
                )
            }

            16->{
                val context = BaseApplication.mainActivity
                // A missing or dead activity skips the settings screen, but the dialog is still
                // dismissed.
                if (context != null && AppUtils.isContextAlive(context)) {
                    val intent = Intent()
                    intent.action = "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
                    intent.data = Uri.parse("package:" + context.packageName)
                    // startActivity throws when no activity handles the intent; the failure is
                    // recorded instead of ending the click.
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        recordException(e)
                    }
                }
                (target as GlideImageDialogFragment).dismiss()
            }

            17->{
                (target as RateDialog).rateNow()
            }

            else-> {
                (target as MessageDialog).dismiss()
            }
        }
    }
}
