// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (androidx.media's MediaStyle, whose compact-view actions are set through a field). No job of the app reaches it.
package media

import androidx.media.app.NotificationCompat

class CompactMediaStyle : NotificationCompat.MediaStyle() {
	var compactActions: IntArray = IntArray(0)
		set(value) {
			field = value
			setShowActionsInCompactView(*value)
		}
}
