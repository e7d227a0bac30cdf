/*
 * Provides one dialog button listener whose action depends on its kind. Most kinds cast the stored
 * target to a callable type and invoke it. Kind 0 applies a chosen popup size, and the else branch
 * resumes playback on a player service. The clicked button index is used only by kind 0 and by
 * kinds 15 and 16, which pass it on. If the target has the wrong type for its kind, the cast
 * throws ClassCastException on click.
 */
package app.main.handlers

import android.content.DialogInterface
import com.at.SettingsActivity
import com.at.components.cutter.MediaEditActivity
import com.at.components.options.Options
import com.at.player.PlayerService
import app.playlist2.ConfirmAction
import app.util2.AppHelpers
import app.ui.lists.ValueProvider
import app.player.DeferredAction
import app.player.listeners.ActivityAction
import callbacks.ActivityCallback

class DialogClickHandler(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val source = target
        when (kind) {
            0 -> {
                val state = SettingsActivity.DEFAULT_SIZE_INDEX

                // For kind 0, which is the index of the chosen list item and becomes the stored
                // popup size. The settings views are refreshed before the overlay is touched.
                Options.size = which
                (source as SettingsActivity).updateViews()
                // The overlay changes only while it is visible and a service instance exists. If
                // the service is not busy, the layout is reapplied with its current parameters. If
                // it is busy, only the parameters change: they move to the saved position with
                // zero width and height.
                if (PlayerService.overlayVisible) {
                    val dialog = Options.size
                    val service = PlayerService.instance
                    if (service != null) {
                        Options.size = dialog
                        if (!service.busy) {
                            PlayerService.updateOverlayLayout(PlayerService.overlayLayout, service.overlayParams)
                        } else {
                            service.overlayParams?.x = Options.x
                            service.overlayParams?.y = Options.y
                            service.overlayParams?.width = 0
                            service.overlayParams?.height = 0
                        }
                    }
                }
                // The event name carries the new index, for example settings_popup_size_2.
                AppHelpers.logEventSimple("settings_popup_size_${Options.size}")
            }
            1 -> {
                (source as ConfirmAction).invoke()
            }
            2 -> {
                (source as () -> Unit).invoke()
            }
            3, 11, 12 -> {
                (source as DeferredAction).invoke()
            }
            4, 5, 9 -> {
                (source as ClickHandler).invoke()
            }
            6 -> {
                // Kind 6 dismisses the dialog before it runs the provider.
                dialog.dismiss()
                (source as ValueProvider).invoke()
            }
            7 -> {
                (source as ConfirmAction).invoke()
            }
            8 -> {
                // Kind 8 only checks the target's type and runs nothing.
                source as ValueProvider
            }
            10 -> {
                (source as ActivityAction).invoke()
            }
            13 -> {
                (source as ActivityCallback).invoke()
            }
            14 -> {
                (source as MediaEditActivity).finish()
            }
            15 -> {
                // The target, dialog and button index are handed to a static function.
                com.onesignal.notifications.internal.registration.impl.a_2.b.f(source as com.onesignal.notifications.internal.registration.impl.a_2, dialog, which)
            }
            16 -> {
                com.vungle.ads.internal.presenter.f_2.a(source as com.vungle.ads.internal.presenter.f_2, dialog, which)
            }
            else -> {
                // Any other kind clears the service's showing-dialog flag, starts playback with
                // true, and then closes the dialog.
                val service = source as PlayerService
                service.isShowingDialog = false
                service.startPlayback(true)
                dialog.dismiss()
            }
        }
    }
}
