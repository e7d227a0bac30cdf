// Stand-in for Firebase's data-transport event store (Firebase transport is not served), read by the
// merged class app.bridge.ActionAdapter (types 14 and the work initializer), which nothing creates for it.
package com.google.android.datatransport.runtime.scheduling.persistence

interface EventStore {
	fun A(): Any?

	fun C(): Iterable<*>
}
