package app.main.handlers

import android.view.View
import android.widget.Toast
import utils.ActivityHelper

/** A view's tap. Kind 5: the settings screen's version line shows the device and system line (ActivityHelper.summary). */
class ClickAction(private val kind: Int) : View.OnClickListener {
	override fun onClick(view: View) {
		if (kind == 5) Toast.makeText(view.context, ActivityHelper.summary(true), Toast.LENGTH_LONG).show()
	}
}
