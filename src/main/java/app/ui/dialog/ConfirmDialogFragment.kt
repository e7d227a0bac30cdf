/*
 * Shows a confirm dialog on a transparent window. The message is the owner activity's
 * invalid_input text followed by a space and an emoji, and the cancel button gets a ClickHandler
 * built with this fragment and code 15.
 */
package app.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.listeners.ClickHandler
import com.at.R

class ConfirmDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.requestFeature(1)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val view = inflater.inflate(R.layout.dialog_confirm, container, false)
        // With no dialog or no owner activity the text falls back to empty, so the message shows
        // only the emoji.
        val contentText = (dialog?.ownerActivity?.getText(R.string.invalid_input) ?: "")

        view.findViewById<TextView>(R.id.textViewMessage)?.text = "$contentText \uD83D\uDE80"

        view.findViewById<TextView>(R.id.buttonCancel)?.setOnClickListener(ClickHandler(this, 15))
        return view
    }
}
