/*
 * Draws a message dialog with the no_data_service text that closes through a remembered dismiss
 * action. Kind 0 is the content. Any other kind remembers a kind 0 copy under a fixed key and
 * wraps it in AppUtils.themed.
 */
package app.ui.dialog

import app.dialog.DialogDismissAction
import android.app.Activity
import android.app.Dialog
import com.at.R
import lambdas.ComposableLambdaKt
import R.Composer
import R.ConstantHolder
import app.ads.AppUtils
import app.ui.support.UiHelpers

class DialogActivityLambda(
    val activity: Activity,
    val dialog: Dialog,
    val kind: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? {
        val composer: Composer = p1 as Composer
        val changedInstance: Int = (p2 as Number).toInt()
        when (kind) {
            0 -> {
                // Skips when flag bits 0 and 1 equal 2 and the composer may skip: flags 2 or 6
                // skip, while flags 3 draw.
                if ((changedInstance and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val name: String = activity.getString(R.string.no_data_service)
                    composer.startReplaceGroup(-1113506545)
                    val dialog = dialog
                    val changed = composer.changedInstance(dialog)
                    var block = composer.rememberedValue()
                    // DialogDismissAction(dialog, 4) is kept across passes and rebuilt only if the
                    // dialog instance changes or the slot is unset.
                    if (changed || block === ConstantHolder.empty) {
                        block = DialogDismissAction(dialog, 4)
                        composer.updateRememberedValue(block)
                    }
                    val onDismiss = block as Function0<Unit>
                    composer.end(false)
                    // The colors are left at 0L here, unlike DialogStringLambda, which passes
                    // explicit ones.
                    UiHelpers.messageDialog(name, onDismiss, 0L, 0L, 0L, composer, 0, 28)
                }
            }

            else -> {
                if ((changedInstance and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val name = dialog
                    val name3 = ComposableLambdaKt.remember(-658254229, DialogActivityLambda(activity, name, 0), composer)
                    AppUtils.themed(name3, composer, 6)
                }
            }
        }

        return Unit
    }
}
