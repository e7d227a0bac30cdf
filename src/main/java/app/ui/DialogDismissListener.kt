package app.ui

import android.content.DialogInterface

/** A dialog button that just closes its dialog; [kind] only tells the call sites apart. */
class DialogDismissListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
