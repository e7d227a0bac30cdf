// Stand-in for Firebase's data-transport work scheduler (Firebase transport is not served): schedules
// an upload of a context's events. No transport runs here.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import com.google.android.datatransport.runtime.TransportContext

interface WorkScheduler {
	fun a(context: TransportContext, attempt: Int)
}
