// Stand-in for Firebase's data-transport uploader (Firebase transport is not served): its metrics store,
// read by the merged class app.bridge.ActionAdapter (type 15), which nothing creates for it.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore

interface Uploader {
	val i: ClientHealthMetricsStore
}
