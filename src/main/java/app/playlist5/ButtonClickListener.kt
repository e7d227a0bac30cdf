package app.playlist5

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.main.handlers.ClickHandler

/**
 * OverlayDialogFragment's buttons: 0 closes it, 1 starts the floating player (the drawer's item),
 * 2 opens the "display over other apps" setting.
 */
class ButtonClickListener(private val dialog: OverlayDialogFragment, private val kind: Int) : View.OnClickListener {
	override fun onClick(view: View) {
		val activity = dialog.mainActivity
		when (kind) {
			1 -> ClickHandler(activity, 10).invoke()
			2 -> activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
		}
		dialog.dismissAllowingStateLoss()
	}
}
