/*
 * Supplies the body of a composable alert as a function of a composer and change flags. A non-zero
 * kind is the outer entry: it remembers a kind 0 copy of itself under a fixed key and passes that
 * copy to AppUtils.themed. Kind 0 builds the dismiss and confirm callbacks and keeps them in the
 * composer's remembered slots. It then passes them, with the if_you_disable text, title and
 * message, to TrackFormatter.show.
 */
package app.ui.dialog

import app.dialog.DialogDismissAction
import android.app.Dialog
import callbacks.ClickLambda
import com.at.R
import app.main.handlers.ResultCallback
import host.HostActivity
import lambdas.ComposableLambdaKt
import prompts.TrackFormatter
import R.Composer
import R.ConstantHolder
import app.ads.AppUtils

class AlertDialogContentLambda(
    val activity: HostActivity,
    val dialog: Dialog,
    val callbackResult: ResultCallback,
    val title: String,
    val message: String,
    val kind: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer: Composer = p1 as Composer
        val changedInstance: Int = (p2 as Number).toInt()
        when (kind) {
            0 -> {
                // Skips only when the low two flag bits are 2 and the composer allows skipping.
                // For flags 6, 6 and 3 is 2, so a skipping composer keeps its last output; for
                // flags 7 it draws.
                if ((changedInstance and 0x3) == 0x2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val name: String = activity.getString(R.string.if_you_disable)
                    // Each remembered slot sits in its own replace group closed by end(false). The
                    // groups must open and close in the same order on every pass, or the slots
                    // would not line up.
                    composer.startReplaceGroup(1016703283)
                    val dialog: Dialog = dialog
                    val dialogChanged = composer.changedInstance(dialog)
                    var block: Any? = composer.rememberedValue()
                    val empty = ConstantHolder.empty
                    // The dismiss action is rebuilt only when the dialog instance changed or the
                    // slot was never filled.
                    if (dialogChanged || block === empty) {
                        block = DialogDismissAction(dialog, 5)
                        composer.updateRememberedValue(block)
                    }
                    val onDismiss = block as () -> Unit
                    composer.end(false)
                    composer.startReplaceGroup(1016705036)
                    val callback: ResultCallback = callbackResult
                    // A changed callback or a changed dialog rebuilds the confirm lambda, since it
                    // captures both.
                    val changed = composer.changed(callback) or composer.changedInstance(dialog)
                    var onResult: Any? = composer.rememberedValue()
                    if (changed || onResult === empty) {
                        onResult = ClickLambda(11, callback, dialog)
                        composer.updateRememberedValue(onResult)
                    }
                    val onConfirm = onResult as Function1<Any?, Any?>
                    composer.end(false)
                    TrackFormatter.show(name, onDismiss, onConfirm,
                        0L, 0L, 0L, title, message, composer, 0)
                }
            }

            else -> {
                if ((changedInstance and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val callback: ResultCallback = callbackResult
                    val titleText: String = title
                    val dialog: Dialog = dialog
                    val messageText: String = message
                    val name3 = ComposableLambdaKt.remember(-1300350103, AlertDialogContentLambda(activity, dialog, callback, titleText, messageText, 0), composer)
                    AppUtils.themed(name3, composer, 6)
                }
            }
        }
        return Unit
    }
}
