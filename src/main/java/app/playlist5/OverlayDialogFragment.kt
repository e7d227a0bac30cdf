/*
 * Builds a dialog whose cancel, bubble_head and setup views each get a ButtonClickListener with
 * index 0, 1 or 2. Only the showLinks flag is kept, and it lives in the fragment arguments, so
 * every read goes through requireArguments(). The window is made title-less before its content is
 * set, and it becomes an overlay only when overlay permission is granted. Its width is reset on
 * every resume.
 */
package app.playlist5

import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.main.handlers.DialogCallback
import app.support.AppUtils
import app.support.hideAllViews
import app.ui.DialogUtils
import com.at.MainActivity
import com.at.R

class OverlayDialogFragment() : DialogFragment() {
    /** [showLinks] goes into the arguments, which a re-created dialog gets back. */
    constructor(mainActivity: MainActivity, showLinks: Boolean, callback: DialogCallback) : this() {
        arguments = bundleOf("showLinks" to showLinks)
    }

    val mainActivity: MainActivity get() = requireActivity() as MainActivity
    val showLinks: Boolean get() = requireArguments().getBoolean("showLinks")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the activity is no longer alive, no view is created and the dialog shows nothing.
        return if (!AppUtils.isContextAlive(mainActivity))
            null
        else {
            val view = inflater.inflate(R.layout.overlay_or_setup_custom_key, container, false)
            // requestFeature has to run before the window receives content, which DialogFragment
            // sets after this method returns.
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

            // Setting an overlay type without the overlay permission would make showing the window
            // fail, so the type is applied only when it is granted.
            if (Settings.canDrawOverlays(mainActivity)) {
                dialog?.window?.setType(DialogUtils.overlayWindowType)
            }

            view.findViewById<ImageButton>(R.id.cancel).setOnClickListener(ButtonClickListener(this, 0))
            view.findViewById<TextView>(R.id.bubble_head).setOnClickListener(ButtonClickListener(this, 1))

            val setup = view.findViewById<TextView>(R.id.setup)
            val custom = view.findViewById<TextView>(R.id.custom)
            // When showLinks is true, both setup and custom are hidden; otherwise setup gets index
            // 2 and custom stays visible without a listener.
            if (showLinks) {
                hideAllViews(setup, custom)
            } else {
                setup.setOnClickListener(
                    ButtonClickListener(
                        this,
                        2
                    )
                )
            }

            return view
        }
    }

    override fun onResume() {
        super.onResume()

        // Set on each resume so that the window spans the full width and is only as tall as its
        // content.
        val attributes = dialog?.window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = attributes
    }
}
