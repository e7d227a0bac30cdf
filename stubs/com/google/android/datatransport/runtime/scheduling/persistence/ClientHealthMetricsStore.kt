// Stand-in for Firebase's data-transport metrics store (Firebase transport is not served), read by the
// merged class app.bridge.ActionAdapter (type 13), which nothing creates for it.
package com.google.android.datatransport.runtime.scheduling.persistence

interface ClientHealthMetricsStore {
	fun h(): Any?

	fun d()
}
