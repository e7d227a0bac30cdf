package com.at.ui.submit

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.at.R

/** What one field's text dialog edits: its hint, the value shown and then typed, and the OK label. */
class EditInfo(val type: Int) {
	var hint: String = ""
	var inputValue: String = ""
	var acceptButtonText: String = ""

	companion object {
		/** A one-field text entry. */
		const val EDITTEXT = 1
	}
}

/** Hears how a field's text dialog ends: OK with the accepted value, or cancel. */
interface EditInputListener {
	fun onOkHit(v: View, inputValue: EditInfo)
	fun onCancelHit(v: View)
}

/** Checks a typed value: the message to show when it is refused, null when it is accepted. */
fun interface StringInputValidator {
	fun validate(value: String): String?
}

/**
 * The submit forms' text dialog: one text field (the layout's R.id.string_input) under the hint,
 * prefilled with the current value. OK runs the validator; a refused value stays in the open dialog
 * with the validator's message, an accepted one is handed to the listener and the dialog closes.
 */
class StringInputDialog private constructor(
	private val activity: Activity,
	private val layoutId: Int,
	private val info: EditInfo,
	private val listener: EditInputListener,
	private val validator: StringInputValidator,
) {
	fun show(): AlertDialog {
		val view = LayoutInflater.from(activity).inflate(layoutId, null)
		val input = view.findViewById<EditText>(R.id.string_input)
		input.hint = info.hint
		input.setText(info.inputValue)
		val dialog = AlertDialog.Builder(activity)
			.setTitle(info.hint)
			.setView(view)
			.setPositiveButton(info.acceptButtonText, null)
			.setNegativeButton(android.R.string.cancel) { _, _ -> listener.onCancelHit(view) }
			.create()
		dialog.show()
		// Set after show() so that a refused value keeps the dialog open.
		val ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
		ok.setOnClickListener {
			val value = input.text.toString()
			val error = validator.validate(value)
			if (error != null) {
				input.error = error
			} else {
				info.inputValue = value
				dialog.dismiss()
				listener.onOkHit(ok, info)
			}
		}
		return dialog
	}

	companion object {
		/** A dialog laid out by [layoutId] over [activity], editing [info]. */
		@JvmStatic
		fun getByLayoutId(layoutId: Int, activity: Activity, info: EditInfo, listener: EditInputListener, validator: StringInputValidator) =
			StringInputDialog(activity, layoutId, info, listener, validator)
	}
}
