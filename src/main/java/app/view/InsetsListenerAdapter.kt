package app.view

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * The insets listener that InsetsPaddingListener leaves on its first view once it has padded
 * them (kind 16): later insets pass through unchanged, so the padding is applied once.
 */
class InsetsListenerAdapter(private val kind: Int) : OnApplyWindowInsetsListener {
	override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = insets
}
