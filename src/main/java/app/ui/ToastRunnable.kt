package app.ui

import android.content.Context
import android.widget.Toast
import app.support.AppUtils
import com.at.R

/**
 * Shows [text] as a toast for [duration], replacing the one DialogUtils holds; nothing for a blank
 * text or a context that can no longer show UI. Built with a kind only (the billing errors), it
 * shows the error string.
 */
class ToastRunnable(
    private val context: Context,
    private val text: String,
    private val duration: Int,
    private val kind: Int,
) : Runnable {
    constructor(context: Context, kind: Int) : this(context, context.getString(R.string.error), Toast.LENGTH_LONG, kind)

    override fun run() {
        if (text.isBlank() || !AppUtils.isContextAlive(context)) return
        DialogUtils.cancelToast()
        DialogUtils.currentToast = Toast.makeText(context, text, duration)
        DialogUtils.currentToast?.show()
    }
}
