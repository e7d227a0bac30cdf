/*
 * Passes a view's touches to a gesture detector and shows a quit dialog on behalf of the page
 * listener that owns it. The owner's dialogShown flag and the player service's isShowingDialog
 * flag both guard showDialog, so no new dialog is built while either is set. Each call that passes
 * the first guard then calls the owner's finishDialog in the same pass.
 */
package app.touch

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.main.handlers.DialogClickHandler
import app.main.handlers.DialogClickListener
import app.main.handlers.DismissHandler
import app.main.handlers.CrashReporter.recordException
import app.ui.CancelAction
import app.ui.DialogUtils
import app.ui.GestureListener
import com.at.BaseApplication
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService
import androidx.appcompat.app.AlertDialog

class GestureTouchListener(
    val owner: PageChangeListener,
    context: PlayerService,
) : View.OnTouchListener {

    val detector = GestureDetector(context, GestureListener(this, 0))

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)

        // Returning false leaves the event unconsumed, so the view and its parents still handle it
        // after the detector has seen it.
        return false
    }

    fun showDialog() = with(owner) {
        if (!dialogShown) {
            dialogShown = true

            PlayerService.instance?.also { player ->
                if (!player.isShowingDialog) {
                    player.isShowingDialog = true

                    // In pip mode the dialog attaches to the main activity, otherwise to the
                    // player service; if the chosen one is null, nothing is shown but finishDialog
                    // still runs.
                    val act = if (Options.pip) BaseApplication.mainActivity else player

                    act?.let { ctx ->
                        try {
                            // The yes, no, cancel and dismiss actions each get a handler bound to
                            // the player with its own code.
                            AlertDialog.Builder(ctx, DialogUtils.dialogTheme).run {
                                setPositiveButton(
                                    ctx.getString(R.string.yes),
                                    DialogClickHandler(player, 17)
                                )
                                setNegativeButton(
                                    ctx.getString(R.string.no),
                                    DialogClickListener(3, player, "")
                                )
                                setOnCancelListener(CancelAction(player, 2))
                                setOnDismissListener(DismissHandler(player, 2))
                                setTitle(ctx.getString(R.string.quit))
                                DialogUtils.showDialogSafely(player.applicationContext, this.create())

                            }
                        } catch (e: Exception) {
                            // Failures while building or showing the dialog are recorded and
                            // swallowed, and isShowingDialog stays true.
                            recordException(e)
                        }
                    }
                }
            }

            // Runs right after the dialog is requested, not after the user answers.
            finishDialog()
        }
    }
}
