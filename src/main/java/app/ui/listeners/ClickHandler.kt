package app.ui.listeners

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.media3.ui.PlayerControlView
import app.main.handlers.PlaybackQueue
import app.main.handlers.recordException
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
import callbacks.FragmentCallback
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
import hb.G_2
import J2.d_2
import app.util6.A_2
import m3.e_2
import m3.i
import m3.s_2
import y2.j_2
import y2.k_2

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
                    SuggestionProvider.search(
                        context,
                        FragmentCallback(fragment),
                        null,
                        12
                    )
                }
            }
            1->{
                val browserAdapter = target as RecyclerViewController
                // v must be non-null; a null result skips the callback.
                val viewHolder = browserAdapter.recyclerView?.N(v!!)
                if (viewHolder != null) {
                    browserAdapter.layoutProvider.invoke(browserAdapter.recyclerView, viewHolder.adapterPosition, v)
                }
            }
            2->{
                (target as LocalizedAppCompatActivity).onBackPressed()
            }
            3->{
                (target as androidx.mediarouter.app.e_2).dismiss()
            }
            4->{
                MaxNativeAdView.b(target as MaxNativeAd, v)
            }
            5->{
                val materialDatePicker=target as MaterialDatePicker<*>
                materialDatePicker.A.setEnabled(materialDatePicker.e().V())
                materialDatePicker.y.toggle()
                // Flips n: 1 becomes 0, and any other value, 0 included, becomes 1.
                materialDatePicker.n = if (materialDatePicker.n == 1) 0 else 1
                materialDatePicker.i(materialDatePicker.y)
                materialDatePicker.h()
            }

            6->{
                (target as PlayerControlView).k(!(target as PlayerControlView).k0)
            }

            7->{
                val playerControlView = (target as e_2).l
                val player = playerControlView.j0
                // Unless a player exists and m(29) is true, nothing changes and k stays open.
                if (player != null && (player as d_2).m(29)) {
                    val builder = j_2((playerControlView.j0 as A_2).P())
                    builder.a(1)
                    builder.f(1)
                    (playerControlView.j0 as A_2).d0(k_2(builder))
                    // Entry 1 of j is relabelled with the auto string once the new selection is
                    // applied.
                    playerControlView.f.j[1] = playerControlView.resources.getString(
                        R.string.exo_track_selection_auto)
                    playerControlView.k.dismiss()
                }
            }

            8->{
                val holder = target as i
                val bindingAdapterPosition = holder.bindingAdapterPosition
                val playerControlView = holder.e
                val anchor = playerControlView.z
                // Position 0 passes g and position 1 passes i, both with anchor z; any other
                // position, including -1, only dismisses k.
                if (bindingAdapterPosition == 0) {
                    playerControlView.d(playerControlView.g, anchor)
                } else if (bindingAdapterPosition == 1) {
                    playerControlView.d(playerControlView.i, anchor)
                } else {
                    playerControlView.k.dismiss()
                }
            }

            9->{
                val playerControlView = (target as e_2).l
                val player = playerControlView.j0
                // Same guard as type 7: no player or a false m(29) leaves everything unchanged.
                if (player != null && (player as d_2).m(29)) {
                    val builder = j_2((playerControlView.j0 as A_2).P())
                    builder.a(3)
                    builder.p = -3
                    builder.c(arrayOf<String>())
                    builder.o = 0
                    (playerControlView.j0 as A_2).d0(k_2(builder))
                    playerControlView.k.dismiss()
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
                if (PlaybackQueue.isCurrentTrackStreamable && context.isSheetExpanded) {
                    context.collapseSheet()
                }
                G_2.q(itemListDialogFragment.owner, null, DismissAndCollapse(itemListDialogFragment, context, null), 3)
            }

            15->{
                PaywallActivity.showPaywall(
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
