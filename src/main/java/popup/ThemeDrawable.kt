package popup

import android.content.Context
import android.widget.ListView

/** A popup's drop-down list, whose selection highlight can be hidden. */
class ThemeDrawable(context: Context) : ListView(context) {
	fun setListSelectionHidden(hidden: Boolean) {
		selector.alpha = if (hidden) 0 else 255
	}
}
