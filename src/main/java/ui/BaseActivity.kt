package ui

import android.os.Bundle
import app.support.applyCurrentTheme
import app.ui.LocalizedAppCompatActivity

/** The app's plain screens (settings): in the configured language, with the current light/dark theme. */
open class BaseActivity : LocalizedAppCompatActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		applyCurrentTheme(this)
		super.onCreate(savedInstanceState)
	}
}
