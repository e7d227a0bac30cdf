package app.compose

import android.content.DialogInterface
import com.at.BaseApplication

/**
 * The dialogs' button actions that end a prompt; [kind] picks which.
 * 7: the "subscribe" button of the remove-ads prompt (AppHelpers.showConfirmDialog) opens the
 * paywall from the main screen.
 */
class PromptFinisher(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            7 -> {
                dialog?.dismiss()
                BaseApplication.mainActivity?.openPaywall(true)
            }
            else -> throw IllegalArgumentException("no action of kind $kind")
        }
    }
}
