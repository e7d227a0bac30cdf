// Stand-in for Firebase's transport runtime receiver (not served); app.action.ActionRunnable 14 only reads
// its field. Nothing registers it.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AlarmManagerSchedulerBroadcastReceiver : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent) {}

	companion object {
		@JvmField
		var a: Any? = null
	}
}
