package app.main.handlers

import android.content.DialogInterface
import android.widget.EditText

/**
 * A dialog button that hands its field's text on. Kind 1: the field holds a number, given to
 * [action] as an Int (-1 when it holds none).
 */
class EditTextDismissListener(private val kind: Int, private val editText: EditText, private val action: (Any?) -> Any?) :
	DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface?, which: Int) {
		val text = editText.text.toString().trim()
		when (kind) {
			1 -> action(text.toIntOrNull() ?: -1)
			else -> action(text)
		}
		dialog?.dismiss()
	}
}
