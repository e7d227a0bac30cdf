/*
 * Shows the soft keyboard for an EditText in steps posted to the view's message queue. Action 1
 * asks InputMethodManager to show input implicitly, action 0 does that only if the field already
 * has focus, and any other action requests focus first.
 */
package app.support

import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.getSystemService

class FocusRunnable(private val editText: EditText, private val action: Int): Runnable {
    override fun run() {
        when (action) {
            0 -> {
                editText.run {
                    if (isFocused) editText.post(FocusRunnable(editText, 1))
                }
            }
            1 -> {
                editText.context.getSystemService<InputMethodManager>()?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
            else -> {
                editText.run {
                    requestFocus()
                    editText.post(FocusRunnable(editText, 1))
                }
            }
        }
    }
}
