/*
 * Draws a message dialog with the stop_playing text, fixed colors and a remembered dismiss action.
 * As in the sibling lambdas, a non-zero kind remembers a kind 0 copy of itself under a fixed key
 * and hands it to AppUtils.themed, while kind 0 draws the content.
 */
package app.ui.dialog

import app.dialog.DialogDismissAction
import android.app.Dialog
import android.content.Context
import com.at.R
import graphics.ColorKt
import lambdas.ComposableLambdaKt
import R.Composer
import R.ConstantHolder
import app.ads.AppUtils
import app.ui.support.UiHelpers

class DialogStringLambda(val context: Context, val dialog: Dialog, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer: Composer = p1 as Composer
        val changedInstance: Int = (p2 as Number).toInt()
        when (kind) {
            0 -> {
                // The content is redrawn unless the low two flag bits are 2 and the composer may
                // skip.
                if ((changedInstance and 0x3) == 0x2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val name: String = context.getString(R.string.stop_playing)
                    composer.startReplaceGroup(574242289)
                    val dialog = dialog
                    val changed = composer.changedInstance(dialog)
                    var block = composer.rememberedValue()
                    // Reuses the remembered DialogDismissAction(dialog, 3) unless the dialog
                    // instance changed or nothing is stored yet.
                    if (changed || block === ConstantHolder.empty) {
                        block = DialogDismissAction(dialog, 3)
                        composer.updateRememberedValue(block)
                    }
                    val onDismiss = block as Function0<Unit>
                    composer.end(false)
                    // Unlike DialogActivityLambda, this passes three explicit colors together with
                    // the flag word 28032.
                    UiHelpers.messageDialog(
                        name,
                        onDismiss,
                        ColorKt.color(4289267515L),
                        ColorKt.color(4293467747L),
                        ColorKt.color(4284682131L),
                        composer, 28032, 0
                    )
                }
            }

            else -> {
                if ((changedInstance and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val name = dialog
                    val name3 =
                        ComposableLambdaKt.remember(-1188050211, DialogStringLambda(context, name, 0), composer)
                    AppUtils.themed(name3, composer, 6)
                }
            }
        }

        return Unit
    }
}
