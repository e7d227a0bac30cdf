// Stand-in for AndroidX MediaRouter's route button (androidx.mediarouter is not served here). Once
// the Cast framework has set it up, a tap opens the device chooser, which finds no device.
package androidx.mediarouter.app

import androidx.appcompat.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import com.at.R

class MediaRouteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageButton(context, attrs) {
	/** Set by CastButtonFactory.setUpMediaRouteButton. */
	var routeSelectorSet = false

	init {
		contentDescription = context.getString(R.string.cast_to)
		setImageResource(android.R.drawable.ic_menu_share)
	}

	override fun performClick(): Boolean {
		super.performClick()
		if (!routeSelectorSet) return false
		AlertDialog.Builder(context).setTitle(R.string.cast_to).setMessage(R.string.cast_no_devices)
			.setNegativeButton(android.R.string.cancel, null).show()
		return true
	}
}
