package app.util2

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.dialog.TitleData

object PlayerSettings {
	/** [text]'s lines. */
	@JvmStatic
	fun splitLines(text: String): List<String> = text.split("\n")

	/**
	 * A dialog titled [title] that lists [items] by their title; a tap hands the picked item to [onPick]
	 * and closes it. [subtitle] is its one button (it closes the list); [cancelable] lets Back close it.
	 */
	@JvmStatic
	fun buildLanguageList(items: List<TitleData>, title: String, subtitle: String, cancelable: Boolean, onPick: (Any?) -> Unit): DialogFragment =
		LanguageListDialog(items, title, subtitle, onPick).also { it.isCancelable = cancelable }

	class LanguageListDialog(
		private val items: List<TitleData>,
		private val title: String,
		private val button: String,
		private val onPick: (Any?) -> Unit,
	) : DialogFragment() {
		/** The framework's re-creation after a rotation or a process restore: the opener's items and pick are gone, so the list closes (onCreate). */
		constructor() : this(emptyList(), "", "", {})

		override fun onCreate(savedInstanceState: Bundle?) {
			super.onCreate(savedInstanceState)
			if (savedInstanceState != null) dismissAllowingStateLoss()
		}

		override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
			AlertDialog.Builder(requireContext())
				.setTitle(title)
				.setItems(items.map { it.title }.toTypedArray()) { _, which -> onPick(items[which]) }
				.setNegativeButton(button, null)
				.create()
	}
}
