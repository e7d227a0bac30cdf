package app.main.handlers

import app.ui.lists.ValueProvider

/** Targets shared by the app's dialogs. */
object DialogDefaults {
	/** The "no" button's target (DialogClickHandler 8): nothing happens, the dialog closes. */
	@JvmField
	val negativeAction = ValueProvider(0)
}
