// Stand-in for Firebase's data-transport work initializer (Firebase transport is not served): its event
// store and scheduler, read by the merged class app.bridge.ActionAdapter, which nothing creates for it.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

interface WorkInitializer {
	val b: EventStore
	val c: WorkScheduler
}
