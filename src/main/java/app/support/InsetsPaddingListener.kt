/*
 * Sets each given view's top padding to the system-bar top inset plus extraPadding, leaving the
 * other sides as they are. When useSafeArea is false it hands the first view's insets to an
 * InsetsListenerAdapter and, on API 30 and above, consumes the insets.
 */
package app.support

import android.os.Build
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.view.InsetsListenerAdapter

class InsetsPaddingListener(
	private val views: Array<View>,
	private val useSafeArea: Boolean,
	private val extraPadding: Int
) : OnApplyWindowInsetsListener {

	override fun onApplyWindowInsets(
		view: View,
		insets: WindowInsetsCompat
	): WindowInsetsCompat {
		val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
		val topStatusBarHeight = statusBarInsets.top
		// The top system-bar inset is also kept in AppUtils2.statusBarHeight.
		AppUtils2.statusBarHeight = topStatusBarHeight

		views.forEach {
			it.setPadding(
				it.paddingLeft,
				topStatusBarHeight + extraPadding,
				it.paddingRight,
				it.paddingBottom
			)
		}

		if (!useSafeArea) {
			// This requires views to hold at least one element.
			ViewCompat.setOnApplyWindowInsetsListener(
				views[0],
				InsetsListenerAdapter(16)
			)

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
				return WindowInsetsCompat.CONSUMED
		}

		return insets
	}
}
