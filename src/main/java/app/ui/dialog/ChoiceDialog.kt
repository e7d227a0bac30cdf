package app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.DialogUtils
import com.at.R

/**
 * The sort-order picker: lists the sort orders (the codes MusicUtils.filterTracksByMode and the
 * track queries know: 1, 2, 3, 4, 7, 8), marks [selected] and hands the picked code to [onPick].
 */
class ChoiceDialog(private val selected: Int, private val onPick: (Int) -> Unit) : DialogFragment() {
    /** The framework's re-creation after a rotation or a process restore: [onPick] is gone, so the picker closes (onCreate). */
    constructor() : this(0, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val labels = context.resources.getStringArray(R.array.sort_order_labels)
        return AlertDialog.Builder(context, DialogUtils.dialogTheme)
            .setSingleChoiceItems(labels, ORDERS.indexOf(selected)) { dialog, which ->
                dialog.dismiss()
                onPick(ORDERS[which])
            }
            .create()
    }

    companion object {
        val ORDERS = intArrayOf(1, 2, 3, 4, 7, 8)
    }
}
