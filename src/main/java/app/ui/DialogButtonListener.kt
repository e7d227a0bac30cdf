package app.ui

import android.content.DialogInterface

/** A dialog button that runs [action] when pressed; [kind] only tells the call sites apart. */
class DialogButtonListener(
    private val action: () -> Unit,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        action()
    }
}
