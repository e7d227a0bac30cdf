// Stand-in for a library part that is restricted in the served library: androidx.core's ActivityRecreator,
// which app.dispatch.TaskRunnable 15 posts below API 28. Kind 0 recreates the activity through ActivityCompat.
package compat

import android.app.Activity
import androidx.core.app.ActivityCompat

class ActivityRunnable(val activity: Activity, val kind: Int) : Runnable {
	override fun run() {
		if (kind == 0) ActivityCompat.recreate(activity)
	}
}
