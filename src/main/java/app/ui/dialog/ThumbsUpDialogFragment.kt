/*
 * Shows a request dialog on a transparent window whose message is the owner activity's
 * thumbs_request_title text plus a space and an emoji. The yes and cancel buttons each get a
 * ThumbsClickListener on this fragment, with codes 0 and 1 respectively.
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
import com.at.R
import com.at.ui.chat.ChatActivity

class ThumbsUpDialogFragment : DialogFragment()
{
    /** The chat screen that shows the dialog; after a re-creation, the new one. */
    val chatActivity: ChatActivity get() = requireActivity() as ChatActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.requestFeature(1)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val view = inflater.inflate(R.layout.dialog_thumbs_up, container, false)!!
        // With a missing dialog or owner activity the text is empty, so only the emoji shows.
        val contentText = (dialog?.ownerActivity?.getText(R.string.thumbs_request_title) ?: "")

        view.findViewById<TextView>(R.id.textViewMessage)?.text = "$contentText \uD83D\uDC4D"

        view.findViewById<View>(R.id.buttonYes)?.setOnClickListener(ThumbsClickListener(this, 0))

        view.findViewById<View>(R.id.buttonCancel)?.setOnClickListener(ThumbsClickListener(this, 1))

        return view
    }
}
