// Interim stand-in for com.at.SettingsActivity, the settings screen, which is still in src/pending
// (it needs pieces not yet in the build). Only what the built code calls: the popup size choice
// repaints the screen's rows. The issue that brings the real screen in deletes this file.
package com.at

import androidx.appcompat.app.AppCompatActivity

open class SettingsActivity : AppCompatActivity() {
	/** Repaints every settings row from Options. */
	open fun updateViews() {}

	companion object {
		const val DEFAULT_SIZE_INDEX = 0
	}
}
